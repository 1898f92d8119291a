/*
 * Plain mutable holder of a position together with a rotation and a speed.
 */
package com.brimeza;

public class Point {

    public float x,y;
    public float rotation;
    public float speed;

    public Point(float x, float y, float rotation, float speed)
    {
        this.x = x;
        this.y = y;

        this.rotation = rotation;
        this.speed = speed;
    }

}
