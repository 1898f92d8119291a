/*
 * Plays particle bursts at bonuses, using one pool for BonusPoint and one for MegaBonusPoints.
 * addBonusEffect takes an effect from the matching pool and places it at the bonus. act updates
 * each running effect and frees finished ones back to their pool, and draw renders them, then
 * restores the batch blend function, which the emitters are set to leave changed. The constructor
 * loads both pool templates, so the effect files and the particles atlas must already be in the
 * asset manager.
 */
package com.caltalor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public class ParticleEffects extends Actor {
    /**
     * Running effects from each pool; act frees each one back to its pool once it completes.
     */
    public Array<ParticleEffectPool.PooledEffect> pooledEffects = new Array<ParticleEffectPool.PooledEffect>();
    public Array<ParticleEffectPool.PooledEffect> pooledMegaEffects = new Array<ParticleEffectPool.PooledEffect>();
    public ParticleEffectPool particleEffectPool;
    public ParticleEffectPool particleMegaEffectPool;

    public ParticleEffects() {
        loadBonusEffects();
    }

    private void loadBonusEffects() {
        ParticleEffect particle = AssetsManager.getManager().get("particles/bonusPointEffectNew.party", ParticleEffect.class);
        TextureAtlas atlas = AssetsManager.getManager().get("orig/particlesPack.txt", TextureAtlas.class);
        particle.loadEmitterImages(atlas);
        // Emitters leave the batch blend function as they set it, which is why draw saves and
        // restores it around the effects.
        particle.setEmittersCleanUpBlendFunction(false);
        // Initial capacity 3 and at most 12 free effects kept for reuse; the mega pool below uses
        // 1 and 6.
        particleEffectPool = new ParticleEffectPool(particle, 3, 12);

        particle = AssetsManager.getManager().get("particles/megaBonusPointEffectNew.party", ParticleEffect.class);
        atlas = AssetsManager.getManager().get("orig/particlesPack.txt", TextureAtlas.class);
        particle.loadEmitterImages(atlas);
        particle.setEmittersCleanUpBlendFunction(false);
        particleMegaEffectPool = new ParticleEffectPool(particle, 1, 6);
    }

    public void addBonusEffect(Bonus bonus) {
        // Any other kind of bonus gets no effect.
        if (bonus instanceof BonusPoint || bonus instanceof MegaBonusPoints) {
            ParticleEffectPool.PooledEffect pooledEffect;
            if (bonus instanceof BonusPoint) {
                pooledEffect = particleEffectPool.obtain();
            } else {
                pooledEffect = particleMegaEffectPool.obtain();
            }
            // The effect is placed at the bonus position that includes its transformations, as the
            // bonus reports it.
            Vector2 position = bonus.getPositionIncludingTransformations();
            pooledEffect.setPosition(position.x, position.y);

            if (bonus instanceof BonusPoint) {
                pooledEffects.add(pooledEffect);
            } else {
                pooledMegaEffects.add(pooledEffect);
            }
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        int pooledEffectsSize = pooledEffects.size;
        if (pooledEffectsSize > 0) {
            // Walking backwards lets removeIndex drop an item without shifting the ones not yet
            // visited.
            for (int i = pooledEffectsSize - 1; i >= 0; i--) {
                ParticleEffectPool.PooledEffect effect = pooledEffects.get(i);
                effect.update(delta);
                if (effect.isComplete()) {
                    // free hands the effect back to the pool it came from for reuse.
                    effect.free();
                    pooledEffects.removeIndex(i);
                }
            }
        }

        int pooledMegaEffectsSize = pooledMegaEffects.size;
        if (pooledMegaEffectsSize > 0) {
            for (int i = pooledMegaEffectsSize - 1; i >= 0; i--) {
                ParticleEffectPool.PooledEffect effect = pooledMegaEffects.get(i);
                effect.update(delta);
                if (effect.isComplete()) {
                    effect.free();
                    pooledMegaEffects.removeIndex(i);
                }
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        int pooledEffectsSize = pooledEffects.size;
        int pooledMegaEffectsSize = pooledMegaEffects.size;

        // The blend function is only read and reset when there is something to draw.
        if (pooledEffectsSize != 0 || pooledMegaEffectsSize != 0) {
            // don't trash the blend function as Emitter handles it for us
            int src = batch.getBlendSrcFunc();
            int dst = batch.getBlendDstFunc();

            if (pooledEffectsSize > 0) {
                for (int i = pooledEffectsSize - 1; i >= 0; i--) {
                    ParticleEffectPool.PooledEffect effect = pooledEffects.get(i);
                    effect.draw(batch);
                }
            }

            if (pooledMegaEffectsSize > 0) {
                for (int i = pooledMegaEffectsSize - 1; i >= 0; i--) {
                    ParticleEffectPool.PooledEffect effect = pooledMegaEffects.get(i);
                    effect.draw(batch);
                }
            }

            // restore old blend function.
            batch.setBlendFunction(src, dst);
        }
    }
}
