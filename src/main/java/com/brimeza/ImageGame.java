/*
 * Shows one sprite from the shared atlas, found by the actor's name, and adds helpers to move the
 * image by offsets or mirror it across the viewport.
 */
package com.brimeza;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

public class ImageGame extends Image {
	/**
	 * Atlas key kept in step with setName; while it is empty, loadTexture leaves the drawable
	 * unset.
	 */
	protected String name="";
	public ImageGame(){
		
	}

	
	public void addPosition(float x, float y) {
		super.setPosition(this.getX()+x, this.getY()+y);
		
	}
	

	public void act(float delta){
		super.act(delta);
	}
	public void flip(){
		// Mirrors the image horizontally within the viewport width. Example: x=100 with width=200
		// becomes x=780.
		this.setPosition(Constants.VIEWPORT_WIDTH-this.getX()-this.getWidth(), this.getY());
	}
	
	public void draw(Batch batch, float parentAlpha){
		super.draw(batch, parentAlpha);
	}


	public void setRotation(float degrees){
		super.setRotation(degrees);
	}
	public void setPosition(float x, float y){
		super.setPosition(x, y);
	}
	public void createBody() {

	}

	/**
	 * Copies only the name, texture and position.
	 */
	public ImageGame clone(){
		ImageGame imageGame = new ImageGame();
		imageGame.setName(this.getName());
		imageGame.loadTexture();
		imageGame.setPosition(this.getX(), this.getY());
		return imageGame;
	}
	

	/**
	 * Size and origin follow the sprite, so rotation and scaling pivot on its centre.
	 */
	public void loadTexture(){
		if (!name.isEmpty()){
			 Sprite sprite = AssetsManager.manager.getSpriteFromAtlas(name);
			 this.setDrawable(new SpriteDrawable(sprite ));
			 this.setSize(sprite.getWidth(), sprite.getHeight());
			 this.setOrigin(sprite.getWidth()/2, sprite.getHeight()/2);
		}
	}
	public void setName(String name_){
		super.setName(name_);
		name=name_;
	}
	/**
	 * Subtracts the offsets, the reverse of addPosition.
	 */
	public void moveObject(float x, float y){
		super.setPosition(this.getX()-x, this.getY()-y);
	}		
}
