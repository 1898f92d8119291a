/*
 * Actor that draws a string with a BitmapFont at its own position vector, which setPosition(x, y)
 * and addPosition keep in step with the actor's coordinates. The font is passed in, set, or built
 * by generateFont from size, which defaults to 20.
 */
package com.caltalor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;
import com.brimeza.FontGenerator;

public class TextActor extends ImageGame implements Disposable {

	protected String text;
	protected Vector2 position;
	protected int size = 20;
	protected BitmapFont font;
	
	public TextActor(BitmapFont font, String text, Vector2 position)
	{
		this.font = font;
		this.text = text;
		this.position = position;
		
	}
	
	/**
	 * Leaves position and font null; call setPosition(Vector2) and set or generate a font before
	 * setPosition(x, y), draw or dispose.
	 */
	public TextActor()
	{
		
	}
	
	public TextActor(String text, Vector2 position)
	{
		this.text = text;
		this.position = position;
	}
	
	@Override
	public void setPosition(float x, float y)
	{
		this.position.x = x;
		this.position.y = y;
		super.setPosition(x, y);
	}
	
	public void setText(String text)
	{
		this.text = text;
	}
	
	/**
	 * Replaces the vector itself without moving the actor's own x and y.
	 */
	public void setPosition(Vector2 position)
	{
		this.position = position;
	}
	
	public void setFontSize(int size)
	{
		this.size = size;
	}
	
	public void generateFont()
	{
		this.font = FontGenerator.generateFont(this.size);
	}
    
    public void setFont(BitmapFont font)
    {
    	this.font = font;
    }
    
    public String getText()
    {
    	return this.text;
    }
    
    public Vector2 getPosition()
    {
    	return this.position;
    }
    
    public BitmapFont getFont()
    {
    	return this.font; 
    }
    
    public int getSize()
    {
    	return this.size;
    }
	
	/**
	 * The clone shares this actor's font and position vector, so moving either moves both, and
	 * disposing one's font affects the other.
	 */
	public TextActor clone()
	{
		TextActor clone = new TextActor();

		clone.setText(this.getText());
		clone.setFontSize(getSize());
		clone.setFont(this.getFont());
		clone.setPosition(this.getPosition());
		
		return clone;
	}

	public void draw(Batch batch, float parentAlpha)
	{
		this.font.draw(batch, text, position.x, position.y);
	}
	
	public void addPosition(float x, float y)
	{
		this.position.x+=x;
		this.position.y+=y;
		
		super.addPosition(x, y);
	}
	
	@Override
	public void dispose()
	{
		this.font.dispose();
	}
	
	
}
