/*
 * Keeps one shared libGDX asset manager and queues the game's textures, atlases, skin, particle
 * effects, fonts, sounds, music and scenes. Loaded fonts, atlas regions and sprites are then
 * returned by short name. getManager creates the instance on first use and registers the scene
 * loader, so queues and lookups have to go through it. Every load method only enqueues paths
 * except loadStartScreen, which blocks. The getters need their assets fully loaded and rebuild the
 * same paths the load methods used.
 */
package com.caltalor;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;

public class AssetsManager extends AssetManager implements Disposable {

    /**
     * The single shared instance. It stays null until getManager runs, and the instance methods
     * below load and read through it rather than through this.
     */
    public static AssetsManager manager;

    /**
     * Private so that instances only come from getManager, which also registers the scene loader.
     */
    private AssetsManager() {

    }

    public static AssetsManager getManager() {
        if (manager == null) {
            manager = new AssetsManager();
            // Registered once here so that queued scene .json paths loaded as Scene go through
            // SceneLoader, resolved as internal files.
            manager.setLoader(Scene.class, new SceneLoader(new InternalFileHandleResolver()));
        }
        return manager;
    }

    /**
     * Only drops the reference. The next getManager call builds a new manager with nothing loaded
     * and registers the scene loader again.
     */
    public static void resetManager() {
        manager = null;
    }

    public void loadStartScreen() {
        manager.load("launchScreen.png", Texture.class);
        // finishLoading blocks until every asset queued so far has loaded, not only the launch
        // image.
        manager.finishLoading();
    }

    /**
     * Only enqueues. Nothing here is usable until the caller drives the manager with update or
     * finishLoading.
     */
    public void loadGame() {
        manager.load("orig/imagesPack2.txt", TextureAtlas.class);
        manager.load("orig/framesPack.txt", TextureAtlas.class);
        manager.load("orig/particlesPack.txt", TextureAtlas.class);

        // The parameter makes the skin take its regions from the frames atlas instead of an atlas
        // named after the json file.
        manager.load("deathSkin.json", Skin.class, new SkinLoader.SkinParameter("orig/framesPack.txt"));

        manager.load("pink_background_1.png", Texture.class);
        manager.load("pink_background_2.png", Texture.class);
        manager.load("pink_background_3.png", Texture.class);
        manager.load("pink_background_4.png", Texture.class);

        loadParticles();
        loadFonts();
        loadSounds();
        loadScenes();
    }

    public void loadScenes() {
        Array<String> scenes = new Array<String>();
        scenes.add("tutorial");
        scenes.add("simple_bonus_1");
        scenes.add("simple_bonus_2");
        scenes.add("simple_bonus_3");
        scenes.add("simple_bonus_4");
        scenes.add("simple_bonus_5");
        scenes.add("simple_bonus_6");
        scenes.add("simple_bonus_7");
        scenes.add("speed_1");
        scenes.add("speed_2");
        scenes.add("speed_3");
        scenes.add("complex_bonus_1");
        scenes.add("complex_bonus_2");
        scenes.add("complex_bonus_3");
        scenes.add("complex_bonus_4");
        scenes.add("complex_bonus_5");
        scenes.add("transparent_1");
        scenes.add("transparent_2");
        scenes.add("inverse_1");
        scenes.add("rotating_blocks_1");
        scenes.add("rotating_blocks_2");
        scenes.add("rotating_blocks_3");
        scenes.add("rotating_blocks_4");
        scenes.add("rotating_blocks_5");
        scenes.add("rotating_blocks_6");
        scenes.add("complex_bonus_moving_1");
        scenes.add("complex_bonus_moving_2");
        scenes.add("simple_bonus_moving_1");
        scenes.add("simple_bonus_moving_2");
        scenes.add("simple_bonus_moving_3");
        scenes.add("simple_bonus_moving_4");
        scenes.add("nowa_scena3");
        scenes.add("nowa_scena5");
        scenes.add("nowa_scena7");
        scenes.add("nowa_scena8");
        scenes.add("nowa_scena9");
        scenes.add("lots_of_bonuses_1");
        scenes.add("lots_of_bonuses_2");

        // Each name maps to scenes/<name>.json, so tutorial becomes scenes/tutorial.json and needs
        // the Scene loader registered in getManager.
        for (String sceneName : scenes) {
            manager.load("scenes/" + sceneName + ".json", Scene.class);
        }
    }

    public void loadSounds() {

        // Keys are file names under music and values are their extensions. ObjectMap iteration
        // does not follow insertion order, so the queue order can differ from this listing.
        ObjectMap<String, String> sounds = new ObjectMap<String, String>();

        sounds.put("bonus_1", "wav");
        sounds.put("combo_final", "wav");
        sounds.put("new_record", "wav");
        sounds.put("bonus_2", "wav");
        sounds.put("bonus_3", "wav");
        sounds.put("bonus_inversion", "wav");
        sounds.put("bonus_slow", "wav");
        sounds.put("bonus_speed", "wav");
        sounds.put("bonus_transparent_off", "wav");
        sounds.put("bonus_transparent_on", "wav");
        sounds.put("explosion", "wav");
        sounds.put("wall_bounce", "wav");
        sounds.put("menu_click", "wav");
        sounds.put("counter", "wav");
        sounds.put("break_record", "wav");
        sounds.put("mega_bonus", "wav");

        for (ObjectMap.Entry<String, String> sound : sounds) {
            // For example, bonus_1 with wav queues music/bonus_1.wav as a Sound, which libGDX
            // keeps fully in memory.
            manager.load("music/" + sound.key + "." + sound.value, Sound.class);
        }

        // The two tracks load as Music, which streams from the file instead of being held whole in
        // memory.
        manager.load("music/menu_music.mp3", Music.class);
        manager.load("music/game_music.mp3", Music.class);

    }

    public void loadParticles() {
        ParticleEffectLoader.ParticleEffectParameter pep = new ParticleEffectLoader.ParticleEffectParameter();
        // Every effect below takes its images from the particles atlas, which loadGame also
        // queues.
        pep.atlasFile = "orig/particlesPack.txt";

        manager.load("particles/bonusPointEffectNew.party", ParticleEffect.class, pep);
        manager.load("particles/megaBonusPointEffectNew.party", ParticleEffect.class, pep);
        manager.load("particles/playerDestroy.party", ParticleEffect.class, pep);
        manager.load("particles/bestDistance.party", ParticleEffect.class, pep);
    }

    public void loadFonts() {
        Array<String> fontFnt = new Array<String>();
        fontFnt.add("fonts/fontMenu.fnt");
        fontFnt.add("fonts/fontPoints.fnt");
        fontFnt.add("fonts/fontBonusTime.fnt");
        fontFnt.add("fonts/fontCombo.fnt");
        fontFnt.add("fonts/fontDeathPoints.fnt");
        fontFnt.add("fonts/fontBestDistance.fnt");
        fontFnt.add("fonts/fontMenuSmall.fnt");

        for (int i = 0; i < fontFnt.size; i++) {
            manager.load(fontFnt.get(i), BitmapFont.class);
        }
    }

    public BitmapFont getFont(String name) {
        // getFont("fontMenu") resolves to fonts/fontMenu.fnt, matching a path queued in loadFonts.
        // get throws if that font has not finished loading.
        String fontName = "fonts/" + name + ".fnt";
        return manager.get(fontName, BitmapFont.class);
    }

    public TextureRegion getTextureRegionFromAtlas(String textureName) {
        TextureAtlas textureAtlas = manager.get("orig/imagesPack2.txt");
        // findRegion returns null when the images atlas has no region with that name.
        return textureAtlas.findRegion(textureName);
    }

    public TextureRegion getTextureRegionFromParticles(String textureName) {
        TextureAtlas textureAtlas = manager.get("orig/particlesPack.txt", TextureAtlas.class);

        return textureAtlas.findRegion(textureName);
    }

    public Sprite getSpriteFromAtlas(String spriteName) {
        TextureAtlas textureAtlas = manager.get("orig/imagesPack2.txt", TextureAtlas.class);
        // createSprite builds a new Sprite on each call, or returns null for a missing name, so a
        // caller can change its sprite without affecting others.
        return textureAtlas.createSprite(spriteName);
    }
}
