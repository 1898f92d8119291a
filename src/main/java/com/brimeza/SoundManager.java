/*
 * Central audio access: it caches one SoundGame per effect path, loaded from the asset manager
 * under "music/" the first time it is requested, holds the looping game and menu music, and checks
 * the user's sound preference before starting anything.
 */
package com.brimeza;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;

class SoundManager implements Disposable {

    public ObjectMap<String, SoundGame> sounds;
    public MusicGame main;
    public MusicGame menu;
    private UserPreferences preferences;

    public SoundManager(UserPreferences preferences) {
        this.preferences = preferences;
        sounds = new ObjectMap<String, SoundGame>();
        main = new MusicGame(AssetsManager.getManager().get("music/game_music.mp3", Music.class));
        main.setLooping(true);
        menu = new MusicGame(AssetsManager.getManager().get("music/menu_music.mp3", Music.class));
        menu.setLooping(true);
    }

    /**
     * The path is relative to "music/". While sound is off, nothing is played and nothing new is
     * cached.
     */
    public void play(String path) {
        if (preferences.getSound()) {
            if (sounds.containsKey(path)) {
                sounds.get(path).play();
            } else {
                SoundGame sound = new SoundGame(AssetsManager.getManager().get("music/" + path, Sound.class));
                sounds.put(path, sound);
                sound.play();
            }
        }
    }

    public void play(MusicGame music) {
        if (preferences.getSound()) {
            music.play();
        }
    }

    public void pauseAll() {
        // Effects are stopped rather than paused, while both music tracks are paused.
        for (ObjectMap.Entry<String, SoundGame> sound : sounds) {
            sound.value.stop();
        }

        main.pause();
        menu.pause();
    }

    /**
     * Only menu music resumes, and only while sound is on; game music stays paused.
     */
    public void unpauseAll() {
        if (preferences.getSound()) {
            menu.unpause();
        }
    }

    @Override
    public void dispose() {
        // Releases every cached effect and both music tracks.
        for (ObjectMap.Entry<String, SoundGame> sound : sounds) {
            sound.value.dispose();
        }

        main.dispose();
        menu.dispose();
    }
}
