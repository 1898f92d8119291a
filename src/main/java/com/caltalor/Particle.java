/*
 * Wraps a ParticleEffect in a scene2d Image so the stage updates it in act and draws it in draw.
 * setPath loads the effect from the asset manager and attaches emitter images from the particles
 * atlas, and the setters then recolor, aim, spin or move its emitters. The reset flag makes a
 * finished effect restart, the run flag hides it while it keeps updating, and dispose frees the
 * effect.
 */
package com.caltalor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public class Particle extends Image implements Disposable {
    /**
     * When set, act restarts the effect once it completes, so it loops.
     */
    private boolean reset = false;
    /**
     * While false, draw skips both the effect and the image, though act still updates the effect.
     */
    private boolean run = true;
    private ParticleEffect particle;
    private String path;
    private Color color;

    /**
     * Until setPath loads an effect, the emitter loops find no emitters.
     */
    public Particle() {
        particle = new ParticleEffect();
    }

    /**
     * Only the first tint key of each emitter is recolored, since entries 0 to 2 hold its red,
     * green and blue, and later gradient keys keep their colors. The Image's own color stays
     * unchanged.
     */
    @Override
    public void setColor(Color color) {
        this.color = color;
        for (ParticleEmitter particleEmitter : particle.getEmitters()) {
            float[] tintColors = particleEmitter.getTint().getColors();
            tintColors[0] = color.r;
            tintColors[1] = color.g;
            tintColors[2] = color.b;
            particleEmitter.getTint().setColors(tintColors);
        }
    }

    public void load() {
        particle = AssetsManager.getManager().get(path, ParticleEffect.class);
        TextureAtlas atlas = AssetsManager.getManager().get("orig/particlesPack.txt", TextureAtlas.class);
        particle.loadEmitterImages(atlas);
    }

    /**
     * start does not set run back to true; setRun does that.
     */
    public void stop() {
        run = false;
        reset = false;
    }

    public void start() {
        particle.start();
    }

    /**
     * Loading happens at once, so the effect at this path and the particles atlas are read from
     * the asset manager right away.
     */
    public void setPath(String pathToFile) {
        path = pathToFile;
        load();
    }

    @Override
    public void setRotation (float degrees) {
        super.setRotation(degrees);
    }

    /**
     * Moves the effect along with the actor, whereas setStartPosition moves only the emitters.
     */
    @Override
    public void setPosition (float x, float y) {
        particle.setPosition(x, y);
        super.setPosition(x, y);
    }

    public void setStartPosition (float x, float y) {
        Array<ParticleEmitter> emitters = particle.getEmitters();
        for (int i = 0; i < emitters.size; i++) {
            ParticleEmitter emitter = particle.getEmitters().get(i);
            emitter.setPosition(x, y);
        }
    }

    public void setReset (boolean value) {
        reset = value;
    }

    public boolean getReset() {
        return reset;
    }

    public void setRun (boolean value) {
        run = value;
    }

    public void angleBy(float amountInDegrees) {
        // The +90 offset means input 0 emits at 90°. Spread is kept: high 60..120 gives half 30, so
        // input 0 gives high 120..60 and low 90.
        amountInDegrees += 90;

        Array<ParticleEmitter> emittersArray = particle.getEmitters();
        int emittersArraySize = particle.getEmitters().size;

        for (int i = 0; i < emittersArraySize; ++i) {
            ParticleEmitter.ScaledNumericValue angle = emittersArray.get(i).getAngle();
            // Half the width of the current high angle range, kept so the spread survives
            // re-aiming.
            float half = (angle.getHighMax() - angle.getHighMin()) / 2f;
            angle.setHigh(amountInDegrees + half, amountInDegrees - half);
            angle.setLow(amountInDegrees);
        }
    }

    /**
     * Sets each emitter's particle rotation to the given amount as a fixed value instead of adding
     * to it, and leaves the actor's own rotation as it was.
     */
    @Override
    public void rotateBy (float amountInDegrees) {
        Array<ParticleEmitter> emittersArray = particle.getEmitters();
        int emittersArraySize = particle.getEmitters().size;

        for (int i = 0; i < emittersArraySize; ++i) {
            ParticleEmitter.ScaledNumericValue rotation = emittersArray.get(i).getRotation();
            rotation.setLow(amountInDegrees);
            rotation.setHigh(amountInDegrees);
            rotation.setActive(true);
        }
    }

    @Override
    public void act(float dt) {
        // Checked before update, so a restarted effect moves forward in the same frame.
        if (reset && particle.isComplete()) {
            particle.reset();
        }
        particle.update(dt);
        super.act(dt);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (run) {
            particle.draw(batch);
            super.draw(batch, parentAlpha);
        }
    }

    @Override
    public void dispose() {
        particle.dispose();
    }

    @Override
    public boolean remove() {
        return super.remove();
    }

    public ParticleEffect getParticleEffect() {
        return particle;
    }
}
