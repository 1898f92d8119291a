/*
 * ParticleEffectPool subclass; the no-argument form pools a blank ParticleEffect, starting with
 * one and keeping at most two free.
 */
package com.brimeza;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

public class ParticlePool extends ParticleEffectPool {

    public ParticlePool(ParticleEffect effect, int initialCapacity, int max) {
        super(effect, initialCapacity, max);
    }

    public ParticlePool() {
        super(new ParticleEffect(), 1, 2);
    }
}
