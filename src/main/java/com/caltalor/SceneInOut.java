/*
 * A mutable 2D point tagged as entry or exit of a scene block. SceneGenerator builds these at hole
 * centres, shifts y by the running scene height, and links each out to the following in with a
 * curve of bonus points; the coordinates (-1, -1) mark a block with no usable point.
 */
package com.caltalor;

import com.badlogic.gdx.math.Vector2;

public class SceneInOut {

    public enum types{
    	type_in,
    	type_out
    }
	
	private float x;
	private float y;
	private types type;

	/**
	 * Leaves type null; SceneGenerator sorts any non-type_in value, null included, into outs.
	 */
	public SceneInOut() {
		
	}
	
	public SceneInOut(float x, float y) {
		this.x = x;
		this.y = y;
	}	
	
	public SceneInOut(float x, float y, types type) {
		this.x = x;
		this.y = y;
		this.type = type;
	}

	public SceneInOut(Vector2 vector, types type) {
		this.x = vector.x;
		this.y = vector.y;
		this.type = type;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setType(types type) {
		this.type = type;
	}
	
	/**
	 * Any string other than "in", misspellings included, yields type_out.
	 */
	public void setType(String type) {
		if (type.equals("in")) {
			this.type = types.type_in;
		} else {
			this.type = types.type_out;
		}
	}

	public float getX() {
		return this.x;
	}

	public float getY() {
		return this.y;
	}
	
	public types getType() {
		return this.type;
	}
	
	/**
	 * Builds a new Vector2 each call, so editing the result never moves this point.
	 */
	public Vector2 getVector() {
		return new Vector2(x, y);
	}
	
	@Override
	public String toString() {
		return "SceneInOut " + type + " : " + x + " " + y;
	}

	//przy tworzeniu scene jezeli trzeba to po prostu tworzysz [1080 - x]
	public void flip() {
		// Mirrors about the viewport width: with width W, x = 200 becomes W - 200.
		this.x = Constants.VIEWPORT_WIDTH - this.x;
	}
}
