/*
 * A 3-2-1 countdown drawn at the center of the viewport. start turns drawing on; each tick then
 * steps down one number, restarts a shrink from scale 3.5 to 0 over a second and plays a tick
 * sound. After the fourth tick the countdown stops and isDone turns true, and reset arms it again.
 */
package com.brimeza;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

public class Counter extends Image {

    private TextureRegion currentTexture;
    private byte current = 3;
    private Array<TextureRegion> times;
    private boolean started = false, isDone = false;
    private SoundManager soundManager;

    public Counter(SoundManager soundManager) {
        this.soundManager = soundManager;

        init();
    }

    public void init() {
        times = new Array<TextureRegion>();

        times.add(AssetsManager.getManager().getTextureRegionFromAtlas("1"));
        times.add(AssetsManager.getManager().getTextureRegionFromAtlas("2"));
        // Index 3 repeats the "3" region, so the image shown before the first tick and after it
        // are both "3".
        times.add(AssetsManager.getManager().getTextureRegionFromAtlas("3"));
        times.add(AssetsManager.getManager().getTextureRegionFromAtlas("3"));

        started = false;
        current = 3;
    }

    public void act(float delta) {
        if (started)
            super.act(delta);
    }

    public void draw(Batch batch, float parentAlpha) {
        if (started) {
            super.draw(batch, parentAlpha);

            currentTexture = times.get(current);
            float width = currentTexture.getRegionWidth();
            float height = currentTexture.getRegionHeight();

            // Putting the origin at half the region size makes the scale action shrink the digit
            // around the screen center.
            batch.draw(currentTexture, Constants.VIEWPORT_WIDTH/2 - width/2 , Constants.VIEWPORT_HEIGHT/2 - height/2, width/2, height/2,
                    width, height, getScaleX(), getScaleY(), 0);
        }
    }

    public void reset () {
        started = false;
        isDone = false;
        current = 3;
    }

    public void start() {
        started = true;
    }

    public void tick () {
        if (started && !isDone) {
            current --;

            clearActions();
            setScale(3.5f);
            addAction(Actions.scaleTo(0, 0, 1f));
            soundManager.play("counter.wav");

            // Trace: current goes 3 → 2 ("3") → 1 ("2") → 0 ("1") → -1. At -1 started is cleared,
            // so draw never reads index -1.
            if (current == -1) {
                started = false;
                isDone = true;
            }
        }
    }

    public boolean isDone () {
        return isDone;
    }
}
