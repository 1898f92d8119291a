/*
 * Actor that draws a string with a BitmapFont at its own position vector; the setPosition(x, y)
 * and addPosition overrides keep that vector in step with the actor's position. The font is either
 * passed in or built by generateFont from size, which defaults to 20.
 */
package com.brimeza;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;

public class TextActor extends ImageGame implements Disposable {
    protected BitmapFont font;
    protected String text;
    protected Vector2 position;
    protected int size = 20;

    public TextActor() {
    }

    public TextActor(BitmapFont font, String text, Vector2 position) {
        this.font = font;
        this.text = text;
        this.position = position;
    }

    public TextActor(String text, Vector2 position) {
        this.text = text;
        this.position = position;
    }

    @Override
    public void setPosition(float x, float y) {
        // Writes into the existing vector, so position has to be set first; the no-argument
        // constructor leaves it null until setPosition(Vector2) assigns one.
        position.x = x;
        position.y = y;
        super.setPosition(x, y);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPosition(Vector2 position) {
        this.position = position;
    }

    public void setFontSize(int size) {
        this.size = size;
    }

    public void generateFont() {
        font = FontGenerator.generateFont(size);
    }

    public void setFont(BitmapFont font) {
        this.font = font;
    }

    public String getText() {
        return text;
    }

    public Vector2 getPosition() {
        return position;
    }

    public BitmapFont getFont() {
        return font;
    }

    public int getSize() {
        return size;
    }

    /**
     * The clone is given the same BitmapFont and Vector2 objects, so moving one actor's text also
     * moves the other's, and disposing one disposes the shared font.
     */
    @Override
    public TextActor clone() {
        TextActor clone = new TextActor();
        clone.setText(this.getText());
        clone.setFontSize(this.getSize());
        clone.setFont(this.getFont());
        clone.setPosition(this.getPosition());
        return clone;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Draws at the position vector, not through the actor's colour or parentAlpha.
        font.draw(batch, text, position.x, position.y);
    }

    @Override
    public void addPosition(float x, float y) {
        position.x += x;
        position.y += y;
        super.addPosition(x, y);
    }

    @Override
    public void dispose() {
        font.dispose();
    }
}
