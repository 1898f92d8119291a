/*
 * Actor that plays short particle bursts where bonus points are collected, taking effects from two
 * pools: one for regular and one for mega bonuses. addBonusEffect obtains an effect and places it
 * at the bonus's transformed position. act advances every live effect and returns finished ones to
 * their pool. draw renders them all and restores the batch blend function once at the end. The
 * pools are filled from assets that must already be loaded when this actor is constructed.
 */
package com.brimeza;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

 public class ParticleEffects extends Actor {

     /**
      * Live regular bursts; each entry belongs to particleEffectPool and goes back to it once
      * complete.
      */
     public Array<ParticleEffectPool.PooledEffect> pooledEffects=new Array<ParticleEffectPool.PooledEffect>();
     public Array<ParticleEffectPool.PooledEffect> pooledMegaEffects=new Array<ParticleEffectPool.PooledEffect>();
     public ParticleEffectPool particleEffectPool;
     public ParticleEffectPool particleMegaEffectPool;

    public ParticleEffects(){
        loadBonusEffects();
    }

    private void loadBonusEffects() {

        // bonus point effect

        ParticleEffect effect=AssetsManager.getManager().get("particles/bonusPointEffectNew.party", ParticleEffect.class);
        effect.loadEmitterImages(AssetsManager.getManager().get("orig/particlesPack.txt", TextureAtlas.class));
        effect.setEmittersCleanUpBlendFunction(false);
        // Emitter blend cleanup is off, so each effect leaves its own blend function set, and draw
        // restores it once after all effects. The pool starts with 5 regular effects and keeps at
        // most 12 free ones.
        particleEffectPool =new ParticleEffectPool(effect,5,12);

        // mega bonus point effect
        ParticleEffect megaEffect=AssetsManager.getManager().get("particles/megaBonusPointEffectNew.party", ParticleEffect.class);
        megaEffect.loadEmitterImages(AssetsManager.getManager().get("orig/particlesPack.txt", TextureAtlas.class));
        megaEffect.setEmittersCleanUpBlendFunction(false);
        // The mega pool starts with 1 effect and keeps at most 6 free.
        particleMegaEffectPool =new ParticleEffectPool(megaEffect,1,6);

    }

     public void addBonusEffect(Bonus bonusPoint){
         // Other Bonus subclasses are ignored, so only these two kinds produce a burst.
         if(bonusPoint instanceof BonusPoint || bonusPoint instanceof MegaBonusPoints) {
             ParticleEffectPool.PooledEffect bonusPointEffect;
             if (bonusPoint instanceof BonusPoint) {
                 bonusPointEffect = particleEffectPool.obtain();
             } else {
                 bonusPointEffect = particleMegaEffectPool.obtain();
             }
             // The transformed position is used so the burst appears where the bonus is on screen,
             // even inside moved groups.
             Vector2 bonusPointPosition=bonusPoint.getPositionIncludingTransformations();
             bonusPointEffect.setPosition(bonusPointPosition.x, bonusPointPosition.y);
             if (bonusPoint instanceof BonusPoint) {
                 pooledEffects.add(bonusPointEffect);
             } else {
                 pooledMegaEffects.add(bonusPointEffect);

             }
         }
     }

    @Override
    public void act(float delta) {

        // Place objects to be updated at every frame here.
        super.act(delta);
        int effectsCount = pooledEffects.size;

        if (effectsCount > 0) {
            // Iterating from the end lets removeIndex drop a finished effect without skipping the
            // next one; free hands it back to its pool for reuse.
            for (int i = effectsCount - 1; i >= 0; i--) {
                ParticleEffectPool.PooledEffect effect = pooledEffects.get(i);
                effect.update(delta);
                if (effect.isComplete()) {
                    effect.free();
                    pooledEffects.removeIndex(i);
                }
            }
        }

        int megaEffectsCount = pooledMegaEffects.size;
        if (megaEffectsCount > 0) {
            for (int i = megaEffectsCount - 1; i >= 0; i--) {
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
        super.draw(batch,parentAlpha);
        int effectsCount = pooledEffects.size;
        int megaEffectsCount = pooledMegaEffects.size;
        if(effectsCount !=0 || megaEffectsCount !=0 ) {
            // Saved before drawing because the effects change the blend function and do not put it
            // back.
            int src = batch.getBlendSrcFunc();
            int dst = batch.getBlendDstFunc();

            if (effectsCount > 0) {
                // Newest effects are drawn first, so older ones end up on top.
                for (int i = effectsCount - 1; i >= 0; i--) {
                    ParticleEffectPool.PooledEffect effect = pooledEffects.get(i);
                    effect.draw(batch);
                }
            }

            if (megaEffectsCount > 0) {
                for (int i = megaEffectsCount - 1; i >= 0; i--) {
                    ParticleEffectPool.PooledEffect effect = pooledMegaEffects.get(i);
                    effect.draw(batch);
                }
            }

            batch.setBlendFunction(src, dst);
        }
    }

}
