/*
 * Declares the sign-in, rating, leaderboard score and achievement calls the game makes through a
 * platform service.
 */
package com.caltalor;

public interface PlayServices {
    boolean isSignedIn();
    void signIn();
    void signOut();
    void rateGame();
    void submitScore(int score, int id);
    void unlockAchievement();
    void showAchievement();
    void showScore();
}
