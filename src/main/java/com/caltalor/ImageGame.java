/*
 * Wraps a scene2d Image whose name doubles as the key of a sprite in the shared atlas, so setName
 * followed by loadTexture gives it its picture, size and centred origin.
 */
package com.caltalor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

public class ImageGame extends Image {

    protected String name = "";

    public ImageGame() {
        super();
    }

    public void addPosition(float x, float y) {
        super.setPosition(this.getX() + x, this.getY() + y);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    // Mirrors the position horizontally across the viewport width
    public void flip() {
        // For a viewport 480 wide, x 10 and width 50 give x 420, leaving the right edge 10 from
        // the right border.
        setPosition(Constants.VIEWPORT_WIDTH - getX() - getWidth(), getY());
    }

    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void setRotation(float degrees) {
        super.setRotation(degrees);
    }

    public void setPosition(float x, float y) {
        super.setPosition(x, y);
    }

    public void createBody() {

    }


    public ImageGame clone() {
        ImageGame imageGame = new ImageGame();
        imageGame.setName(this.getName());
        // The name is set first because loadTexture reads it; size and origin then come from the
        // sprite.
        imageGame.loadTexture();
        imageGame.setPosition(this.getX(), this.getY());
        return imageGame;
    }

    public void loadTexture() {
        // An empty name leaves the image without a drawable.
        if (!name.isEmpty()) {
            Sprite sprite = AssetsManager.manager.getSpriteFromAtlas(name);
            setDrawable(new SpriteDrawable(sprite));
            setSize(sprite.getWidth(), sprite.getHeight());
            // A 64 by 32 sprite gets origin (32, 16), so rotation and scaling happen around its
            // centre.
            setOrigin(sprite.getWidth() / 2f, sprite.getHeight() / 2f);
        }
    }

    public void setName(String name) {
        super.setName(name);
        this.name = name;
    }

    public void moveObject(float x, float y) {
        // Subtracts the offset, the opposite of addPosition.
        super.setPosition(this.getX() - x, this.getY() - y);
    }
}
