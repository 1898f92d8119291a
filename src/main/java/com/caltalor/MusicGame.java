/*
 * Wraps a libGDX Music track with three mutually exclusive flags (playing, paused, stopped) that
 * the setters keep consistent. play, pause, unpause and stop check those flags first, so repeated
 * calls reach the track only once. play always resets the volume to 0.3, replacing any earlier
 * setVolume.
 */
package com.caltalor;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.Disposable;

class MusicGame implements Disposable {

    private Music music;
    private boolean isPlaying;
    private boolean isStopped;
    private boolean isPaused;

    public MusicGame(Music music) {
        this.music = music;
        isPlaying = false;
        isStopped = false;
        isPaused = false;
    }

    public void stop() {
        if(!isStopped) {
            setStopped();
            music.stop();
        }
    }

    /**
     * Resumes only from a paused state, by going through play, which also reapplies the 0.3
     * volume.
     */
    public void unpause() {
        if(isPaused) {
            play();
        }
    }

    /**
     * Pausing needs the track to be playing; a stopped or fresh track is left alone.
     */
    public void pause() {
        if(!isPaused && isPlaying) {
            setPaused();
            music.pause();
        }
    }

    public void play() {
        if(!isPlaying) {
            setPlaying();
            music.setVolume(0.3f);
            music.play();
        }
    }

    public void setPlaying() {
        isStopped = false;
        isPaused = false;
        isPlaying= true;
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

    public void setLooping(boolean looping) {
        music.setLooping(looping);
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
