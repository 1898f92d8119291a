/*
 * Plain holder of a position, rotation and speed as public mutable floats.
 */
package com.caltalor;

public class Point {
	public float x;
	public float y;
	public float rotation;
	public float speed;

	public Point(float x, float y, float rotation, float speed) {
		this.x = x;
		this.y = y;
		this.rotation = rotation;
		this.speed = speed;
	}
}
