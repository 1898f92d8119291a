/*
 * Holds one scene's placement settings: the spacing before and after the scene, its allowed level
 * range, a flip flag and a first-scene flag, all set once in the constructor. canBeDisplayed
 * checks a level against the range, treating 0 as no limit on that side.
 */
package com.brimeza;

/**
 * Klasa zawierająca definicję parametrów danej sceny
 */

public class SceneParameters {
    private static final String TAG = "SceneParameters";
    private boolean first_scene;
    private float distance_before, distance_after, min_lvl, max_lvl;
    private boolean can_flip;
    public SceneParameters(boolean first_scene,
                           float distance_before,
                           float distance_after,
                           float min_lvl,
                           float max_lvl,
                           boolean can_flip){
        this.first_scene = first_scene;
        this.distance_before = distance_before;
        this.distance_after = distance_after;
        this.min_lvl = min_lvl;
        this.max_lvl = max_lvl;
        this.can_flip = can_flip;
    }

    /**
     * A bound of 0 is ignored. With min 2 and max 5, level 1 and level 6 are rejected and 3
     * passes; with min 0 and max 5, any level up to 5 passes.
     */
    public boolean canBeDisplayed(float lvl){
        if(lvl < getMinLvl() && getMinLvl() != 0){
            return false;
        }
        else if (lvl > getMaxLvl() && getMaxLvl() != 0){
            return false;
        }
        return true;
    }

    public boolean getFirstScene(){
        return first_scene;
    }

    public float getDistanceBefore(){
        return distance_before;
    }

    public float getDistanceAfter(){
        return distance_after;
    }

    public float getMinLvl() { return min_lvl; }

    public float getMaxLvl() { return max_lvl; }

    public boolean getCanFlip() {return can_flip;}

    /**
     * Builds a one-line summary of all six fields for logging.
     */
    @Override
    public String toString(){
        String info = "First " + first_scene + " :: " +
                " distanceBefore = " + distance_before + " :: " +
                " distanceAfter = " + distance_after + " :: " +
                " minLVL = " + min_lvl + " :: " +
                " maxLVLV = " + max_lvl + " :: " +
                " canFlip " + can_flip;
        return info;
    }

}
