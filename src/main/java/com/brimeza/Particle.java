/*
 * Scene2d image that carries a libGDX particle effect, updating it in act and drawing it beneath
 * the image in draw. setPath loads the effect from the asset manager and binds its emitter images
 * to the particle atlas, replacing the blank effect made in the constructor. The run flag gates
 * drawing, and the reset flag makes a finished effect restart on its own. Emitter-level helpers
 * recolour, aim and spin it.
 */
package com.brimeza;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public class Particle extends Image implements Disposable {

    private ParticleEffect particle;
    private String path;
    private Color color;
    private boolean reset = false;
    private boolean run = true;

    public Particle() {
        particle = new ParticleEffect();


    }

    /**
     * Writes only the RGB of the first gradient stop in each emitter tint; later stops and alpha
     * are untouched, and the Image's own colour is not changed.
     */
    public void setColor(Color color){
        this.color=color;
        for (ParticleEmitter em: particle.getEmitters()) {
            float[] colors=em.getTint().getColors();
            colors[0]=color.r;
            colors[1]=color.g;
            colors[2]=color.b;
            em.getTint().setColors(colors);
        }
    }

    public void load(){
        particle=AssetsManager.getManager().get(path, ParticleEffect.class);
        particle.loadEmitterImages(AssetsManager.getManager().get("orig/particlesPack.txt", TextureAtlas.class));



    }
    /**
     * Hides the effect and turns off auto-restart, but act still updates it. start alone does not
     * show it again; setRun(true) is needed for that.
     */
    public void stop(){
        run = false;
        reset = false;
    }

    public void start(){
        particle.start();
    }




    /**
     * The path must already be loaded in the asset manager, since load reads it at once.
     */
    public void setPath(String path){
        this.path=path;
        load();
    }

    @Override
    public void setRotation(float rotation){
        super.setRotation(rotation);
    }

    @Override
    public void setPosition(float x, float y){
        particle.setPosition(x, y);
        super.setPosition(x,y);
    }

    /**
     * Moves only the emitters, leaving the actor where it is.
     */
    public void setStartPosition (float x, float y) {
        for (int i = 0; i < particle.getEmitters().size; ++i) {
            particle.getEmitters().get(i).setPosition(x,y);
        }
    }

    public void setReset(boolean val){
        reset = val;
    }
    public boolean getReset(){
        return reset;
    }

    public void setRun(boolean val){
        run = val;
    }

    /**
     * The +90 offset turns 0 into straight up. The high range keeps its spread around the new
     * heading: highMin 80 and highMax 100 give half 10, so angleBy(0) sets the bounds to 100 and
     * 80, with low 90.
     */
    public void angleBy(float degrees){
        degrees+=90;
        Array<ParticleEmitter> emitters = particle.getEmitters();
        int c = particle.getEmitters().size;
        for (int i = 0; i < c; ++i) {
            ParticleEmitter.ScaledNumericValue angle=  emitters.get(i).getAngle();

            float half =(angle.getHighMax()-angle.getHighMin())/2;
            // Low means that parcicle stops in this angle, high means the range to do that (simplification)
            angle.setHigh(degrees+half, degrees-half);
            angle.setLow(degrees);
        }

    }

    @Override
    public void rotateBy(float degrees){
        Array<ParticleEmitter> emitters = particle.getEmitters();
        int c = particle.getEmitters().size;
        for (int i = 0; i < c; ++i) {
            ParticleEmitter.ScaledNumericValue rotation=  emitters.get(i).getRotation();
            rotation.setLow(degrees);
            rotation.setHigh(degrees);
            rotation.setActive(true);
        }
    }

    @Override
    public void act(float delta) {
        // Place objects to be updated at every frame here.
        if(reset && particle.isComplete()){
            particle.reset();
        }

        particle.update(delta);
        super.act(delta);
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The image is drawn on top of the effect, and both are skipped while run is false.
        if(run){
            particle.draw(batch);
            super.draw(batch, parentAlpha);
        }
    }


    public void dispose(){
        particle.dispose();
    }


    @Override
    public boolean remove(){
      return  super.remove();
    }

    //method to get particle
    public ParticleEffect getParticleEffect(){
       return particle;
    }
}
