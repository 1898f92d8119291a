/*
 * Holds one scene's spacing and level range, as SceneLoader.implementSceneData builds them from
 * the file. The values are set once in the constructor and only read afterwards through getters
 * and canBeDisplayed.
 */
package com.caltalor;

public class SceneParameters {

    private static final String TAG = "SceneParameters";

    private boolean first_scene;
    private float distance_before;
    private float distance_after;
    private float min_lvl;
    private float max_lvl;
    private boolean can_flip;

    public SceneParameters(boolean firstScene, float distanceBefore, float distanceAfter, float minLvl, float maxLvl, boolean canFlip) {
        this.first_scene = firstScene;
        this.distance_before = distanceBefore;
        this.distance_after = distanceAfter;
        this.min_lvl = minLvl;
        this.max_lvl = maxLvl;
        this.can_flip = canFlip;
    }

    // A level bound of 0 means that side is unbounded
    public boolean canBeDisplayed(float currentLVL) {
        // Both bounds are inclusive. With min 3 and max 7, level 2 is rejected, 5 is accepted and
        // 8 is rejected. With max 0, level 8 is accepted.
        return (!(currentLVL < getMinLvl()) || getMinLvl() == 0)
                && (!(currentLVL > getMaxLvl()) || getMaxLvl() == 0);
    }

    public boolean getFirstScene() {
        return first_scene;
    }

    public float getDistanceBefore() {
        return distance_before;
    }

    public float getDistanceAfter() {
        return distance_after;
    }

    public float getMinLvl() {
        return min_lvl;
    }

    public float getMaxLvl() {
        return max_lvl;
    }

    public boolean getCanFlip() {
        return can_flip;
    }

    @Override
    public String toString() {

        String info = "First " + first_scene + " :: "
                + " distanceBefore = " + distance_before + " :: "
                + " distanceAfter = " + distance_after + " :: "
                + " minLVL = " + min_lvl + " :: "
                + " maxLVLV = " + max_lvl + " :: "
                + " canFlip " + can_flip;
        return info;
    }
}
