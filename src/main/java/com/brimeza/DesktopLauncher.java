package com.brimeza;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in a portrait desktop window, with the stand-in platform as its ads, Play Games
 * and Facebook.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        DesktopPlatform platform = new DesktopPlatform();
        platform.app = new CaltaLor3(platform, platform);
        platform.signIn();
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(540, 960);
        new Lwjgl3Application(platform.app, config);
    }
}
