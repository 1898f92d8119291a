/*
 * Wraps one Music track with flags for playing, paused and stopped, and each setter leaves exactly
 * one of them true. play starts only when not already playing, pause only when playing, unpause
 * only from paused, and stop from any state that is not already stopped.
 */
package com.brimeza;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.Disposable;

class MusicGame implements Disposable {
    private Music music;
    private boolean isPlaying, isStopped, isPaused;

    public MusicGame(Music music) {
        this.music = music;
        isPlaying = false;
        isStopped = false;
        isPaused = false;
    }

    public void stop() {
        if (isStopped == false) {
            setStopped();
            music.stop();
        }
    }

    public void unpause() {
        if (isPaused) {
            play();
        }
    }

    public void pause() {
        // A fresh instance, with all flags false, ignores pause until play has run.
        if (isPaused == false && isPlaying) {
            setPaused();
            music.pause();
        }
    }

    public void play() {
        if (isPlaying == false) {
            setPlaying();
            // Resets the volume to 0.3 at every start, replacing any earlier setVolume value.
            music.setVolume(0.3f);
            music.play();
        }
    }

    public void setPlaying() {
        isStopped = false;
        isPaused = false;
        isPlaying = true;
    }

    public void setPaused() {
        isStopped = false;
        isPaused = true;
        isPlaying = false;
    }

    public void setStopped() {
        isStopped = true;
        isPaused = false;
        isPlaying = false;
    }

    public void setLooping(boolean isLooping) {
        music.setLooping(isLooping);
    }

    public boolean isLooping() {
        return music.isLooping();
    }

    public void setVolume(float volume) {
        music.setVolume(volume);
    }

    @Override
    public void dispose() {
        music.dispose();
    }
}
