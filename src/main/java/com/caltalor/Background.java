/*
 * Draws an endlessly scrolling backdrop from three stacked texture slots filled from four
 * preloaded textures. Each act compares the ship's height with the middle slot. Once the ship
 * passes halfway up that slot, the slots shift down by one and a random texture, different from
 * the two still shown, goes on top. draw paints the three slots at x 0 and their stored y
 * positions with blending off.
 */
package com.caltalor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

public class Background extends Image {
    private static final String TAG = "Background";

    private CaltaLor3 app;
    private Ship ship;

    private float startY = 0;
    private float backgroundHeight = 0;
    private float texture1Y = 0;
    private float texture2Y = 0;
    private float texture3Y = 0;
    private Texture texture1;
    private Texture texture2;
    private Texture texture3;
    private int textureWidth;
    private int textureHeight;
    private Array<Texture> textures;

    public Background(CaltaLor3 app, Ship ship) {
        this.app = app;
        this.ship = ship;

        init();
    }

    private void init() {

        loadTextures();

        backgroundHeight = textures.get(0).getHeight();
        // The lowest slot starts 960 units below zero, and each slot above it sits one texture
        // height higher.
        startY = -960;

        texture1Y = startY;
        texture2Y = texture1Y + backgroundHeight;
        texture3Y = texture2Y + backgroundHeight;

        texture1 = textures.get(0);
        texture2 = textures.get(1);
        texture3 = textures.get(2);
        textureWidth = texture1.getWidth();
        textureHeight = texture1.getHeight();

    }

    private void loadTextures() {
        textures = new Array<Texture>();
        Array<String> textureNames = new Array<String>();
        textureNames.add("pink_background_1.png");
        textureNames.add("pink_background_2.png");
        textureNames.add("pink_background_3.png");
        textureNames.add("pink_background_4.png");

        for (String name : textureNames) {
            // The textures must already be loaded through AssetsManager.loadGame. Linear filtering
            // smooths them when they are scaled.
            Texture texture = AssetsManager.getManager().get(name, Texture.class);
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            textures.add(texture);
        }
    }

    /**
     * Called after the shift, so it excludes the two slots still in use. With four distinct
     * textures two candidates remain, so three consecutive slots never repeat a texture.
     */
    private Texture getTextureRandom() {
        Array<Texture> texturesToLoot = new Array<Texture>();
        texturesToLoot.addAll(this.textures);
        texturesToLoot.removeValue(texture1, true);
        texturesToLoot.removeValue(texture2, true);
        return texturesToLoot.random();
    }

    @Override
    public void act(float delta) {
        // With a texture height of 1920, slot 2 starts at 960, so the shift fires once the ship
        // passes 1920 and leaves the slots at 960, 2880 and 4800. At most one shift happens per
        // call.
        if (ship.getY() > texture2Y + backgroundHeight/2) {
            texture1 = texture2;
            texture1Y = texture2Y;
            texture2 = texture3;
            texture2Y = texture3Y;
            texture3 = getTextureRandom();
            texture3Y += backgroundHeight;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Blending is off for the opaque backdrop and is turned back on so actors drawn later
        // still blend with alpha.
        batch.disableBlending();
        batch.draw(texture1, 0, texture1Y);
        batch.draw(texture2, 0, texture2Y);
        batch.draw(texture3, 0, texture3Y);
        batch.enableBlending();
    }
}
