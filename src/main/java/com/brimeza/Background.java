/*
 * Draws a vertically scrolling backdrop from three textures stacked one above another, picked from
 * the four pink backgrounds. The stack starts at y -960, and each slot sits one texture height
 * above the one below. On each act, once the ship climbs past the middle of the second slot, the
 * slots shift down one place and a random texture fills the new top slot. The textures are fetched
 * in the constructor, so they must already be loaded through AssetsManager.
 */
package com.brimeza;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

// class to deal with background exchange
public class Background extends Image {
    private static final String TAG = "Background";

    /**
     * Holds all four textures; the three slot fields always refer to entries of this array.
     */
    private Array<Texture> textures;
    private int textureWidth;
    private int textureHeight;
    private float startY = 0f;
    private float backgroundHeight = 0f;
    private float texture1Y = 0f;
    private float texture2Y = 0f;
    private float texture3Y = 0f;
    private Texture texture1;
    private Texture texture2;
    private Texture texture3;

    private CaltaLor3 app;
    private Ship ship;

    public Background(CaltaLor3 app, Ship ship){
        this.app = app;
        this.ship = ship;

        init();
    }

    private void init(){
        loadTextures();

        // The height of the first texture is used as the step for every slot, so the stack lines
        // up only if all four textures share that height.
        backgroundHeight = textures.get(0).getHeight();
        startY = -960f;

        texture1Y = startY;
        // With texture height H the slots sit at -960, -960 + H and -960 + 2H.
        texture2Y = texture1Y + backgroundHeight;
        texture3Y = texture2Y + backgroundHeight;

        texture1 = textures.get(0);
        texture2 = textures.get(1);
        texture3 = textures.get(2);

        textureWidth = texture1.getWidth();
        textureHeight = texture1.getHeight();
    }

    private void loadTextures(){
        textures = new Array<Texture>();
        Array<String> textureNames = new Array<String>();

        textureNames.add("pink_background_1.png");
        textureNames.add("pink_background_2.png");
        textureNames.add("pink_background_3.png");
        textureNames.add("pink_background_4.png");

        for(String name : textureNames){
            Texture texture = AssetsManager.getManager().get(name, Texture.class);
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            textures.add(texture);
        }
    }

    /**
     * Drops the two lower slots by identity, so the new top differs from both textures below it;
     * e.g. with slots 0, 1, 2 shifted to 1, 2, the pick is texture 0 or texture 3.
     */
    private Texture getTextureRandom(){
        Array<Texture> texturesToLoot = new Array<Texture>();
        texturesToLoot.addAll(textures);
        texturesToLoot.removeValue(texture1, true);
        texturesToLoot.removeValue(texture2, true);
        return texturesToLoot.random();
    }

    @Override
    public void act(float delta) {
        // The switch triggers at the midpoint of the second slot, e.g. -960 + 1.5H on the first
        // shift; at most one shift happens per call, so a large jump catches up over the following
        // frames.
        if(ship.getY() > texture2Y + backgroundHeight / 2f){
            texture1 = texture2;
            texture1Y = texture2Y;
            texture2 = texture3;
            texture2Y = texture3Y;
            texture3 = getTextureRandom();
            // The old top slot is now the second, so the new top sits one height above it.
            texture3Y += backgroundHeight;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        batch.draw(texture1, 0f, texture1Y);
        batch.draw(texture2, 0f, texture2Y);
        batch.draw(texture3, 0f, texture3Y);
    }
}
