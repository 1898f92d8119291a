/*
 * Wraps a libGDX Sound and keeps flags for the last state requested of it; stop and pause are
 * passed to the sound only when it is not already in that state.
 */
package com.brimeza;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Disposable;

public class SoundGame implements Disposable {

    private Sound sound;
    private boolean isPlaying;
    private boolean isStopped;
    private boolean isPaused;

    public SoundGame(Sound sound) {
        this.sound = sound;
        isPlaying = false;
        isStopped = false;
        isPaused = false;
    }

    public void stop() {
        if (!isStopped) {
            setStopped();
            sound.stop();
        }
    }

    public void pause() {
        if (!isPaused) {
            setPaused();
            sound.pause();
        }
    }

    public void play() {
        if (!isPlaying) {
            setPlaying();
            sound.play();
            isPlaying = false;
        }
    }

    /**
     * Each of these setters clears the other two flags, so at most one of playing, paused and
     * stopped is true.
     */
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

    @Override
    public void dispose() {
        sound.dispose();
    }
}
