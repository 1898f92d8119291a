/*
 * Platform hooks for sign-in, rating, achievements and scores, called from shared game code.
 */
package com.brimeza;

public interface PlayServices {
    public void signIn();
    public void signOut();
    public void rateGame();
    public void unlockAchievement();
    public void submitScore(int i, int points);
    public void showAchievement();
    public void showScore();
    public boolean isSignedIn();

}
