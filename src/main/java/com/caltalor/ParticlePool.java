/*
 * ParticleEffectPool subclass adding a no-argument constructor that pools an empty effect, with
 * initial capacity 1 and at most 2 free.
 */
package com.caltalor;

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
