package com.brimeza;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * Builds the fonts of scene labels. It runs on the AssetManager's loader thread, which has no GL
 * context, so it creates no texture: it reads the menu font's .fnt data again and reuses the pages
 * of the menu font, which is loaded before the scenes.
 */
public class FontGenerator {

    /**
     * Returns a new font whose line height is size pixels. Disposing it leaves the shared pages.
     */
    public static BitmapFont generateFont(int size) {
        BitmapFont menuFont = AssetsManager.getManager().getFont("fontMenu");
        BitmapFont.BitmapFontData data = new BitmapFont.BitmapFontData(menuFont.getData().getFontFile(), false);
        BitmapFont font = new BitmapFont(data, menuFont.getRegions(), true);
        font.getData().setScale(size / data.lineHeight);
        return font;
    }
}
