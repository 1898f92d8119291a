/*
 * Shows a countdown image in the middle of the screen, one step per tick call. start makes it draw
 * and animate. Each tick moves to the previous region, sets the scale to 3.5, shrinks it to zero
 * over a second and plays a sound. After the fourth tick it stops, and isDone stays true until
 * reset.
 */
package com.caltalor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

public class Counter extends Image {
    private Array<TextureRegion> times;
    private boolean started = false;
    private byte current = 3;
    private boolean isDone = false;
    private SoundManager soundManager;

    public Counter(SoundManager soundManager) {
        this.soundManager = soundManager;
        init();
    }

    public void init() {
        times = new Array<TextureRegion>();
        times.add(AssetsManager.getManager().getTextureRegionFromAtlas("1"));
        // Indices run from 0 to 3 and current starts at 3. The regions shown are therefore "3"
        // before any tick, then "3", "2" and "1" as ticks bring current to 2, 1 and 0.
        times.add(AssetsManager.getManager().getTextureRegionFromAtlas("2"));
        times.add(AssetsManager.getManager().getTextureRegionFromAtlas("3"));
        times.add(AssetsManager.getManager().getTextureRegionFromAtlas("3"));
        started = false;
        current = 3;
    }

    public void act(float delta) {
        if (started) {
            super.act(delta);
        }
    }

    public void draw(Batch batch, float parentAlpha) {
        if (started) {
            super.draw(batch, parentAlpha);
            float width = times.get(current).getRegionWidth();
            float height = times.get(current).getRegionHeight();
            // Drawn centred in the viewport with the origin at the region's centre, so the scale
            // action shrinks it toward the middle.
            batch.draw(times.get(current),
                    Constants.VIEWPORT_WIDTH / 2 - width / 2, Constants.VIEWPORT_HEIGHT * 0.5f - height / 2,
                    width / 2, height / 2,
                    width, height,
                    getScaleX(), getScaleY(),
                    0);
        }
    }

    public void reset() {
        started = false;
        isDone = false;
        current = 3;
    }

    public void start() {
        started = true;
    }

    public void tick() {
        if (started && !isDone) {
            current--;
            this.clearActions();
            this.setScale(3.5f);
            addAction(Actions.scaleTo(0, 0, 1f));
            soundManager.play("counter.wav");
            // At -1 the index would be out of range, so started is cleared here and draw stops
            // reading times.
            if (current == -1) {
                started = false;
                isDone = true;

            }
        }
    }

    public boolean isDone() {
        return isDone;
    }
}
