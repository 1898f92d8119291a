/*
 * Wraps a libGDX Sound with three state flags, and stop, pause and play call the Sound only when
 * not already in that state. Each set method makes one flag true and clears the others.
 */
package com.caltalor;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Disposable;

public class SoundGame implements Disposable {

    private Sound sound;
    private boolean isStopped;
    private boolean isPaused;
    private boolean isPlaying;
    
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

    public void play() 
    {
        if (!isPlaying) 
        {
            setPlaying();
            sound.play();
            // Cleared right after the call, so every play() plays the sound again and a later
            // stop() still reaches the Sound.
            isPlaying = false;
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

    @Override
    public void dispose() 
    {
    	sound.dispose();
    }
}
