/*
 * A point in a scene plus a type that marks it as an entry or exit. SceneGenerator reads pairs of
 * these to link consecutive blocks.
 */
package com.brimeza;

import com.badlogic.gdx.math.Vector2;

public class SceneInOut{
    private float x;
    private float y;
    private types type;

    public SceneInOut(){

    }

    public SceneInOut(float x, float y){
        this.x = x;
        this.y = y;
    }

    public SceneInOut(float x, float y, types type){
        this.x = x;
        this.y = y;
        this.type = type;
    }

    public SceneInOut(Vector2 vector, types type){
        this.x = vector.x;
        this.y = vector.y;
        this.type = type;
    }

    public enum types {
        type_in,
        type_out
    }

    public void setX(float x){
        this.x = x;
    }

    public void setY(float y){
        this.y = y;
    }

    public void set(float x, float y){
        this.x = x;
        this.y = y;
    }

    public void setType(types type){
        this.type = type;
    }

    /**
     * Only the exact string "in" gives type_in; any other text gives type_out.
     */
    public void setType(String type){
        if (type.equals("in")){
            this.type = types.type_in;
        } else this.type = types.type_out;
    }

    public float getX(){
        return x;
    }

    public float getY(){
        return y;
    }

    public types getType(){
        return type;
    }

    /**
     * A new vector on each call, so changing it leaves this point unchanged.
     */
    public Vector2 getVector(){
        return new Vector2(x, y);
    }

    @Override
    public String toString(){
        return "SceneInOut " + type + " : " + x + " " + y;
    }

    /**
     * Mirrors x across the viewport width; y and type stay.
     */
    public void flip(){
        this.x = Constants.VIEWPORT_WIDTH - x;
    }
}
