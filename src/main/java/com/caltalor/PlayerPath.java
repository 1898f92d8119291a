/*
 * Draws a ship trail as a row of tinted copies of the tail texture, one for each recorded point,
 * newest first. addPoint puts a point at index 0 and drops the oldest past 28. draw tints each
 * point from a precomputed gradient between topColor and bottomColor, scales its width by the
 * speed stored at that point relative to Constants.SHIP_SPEED, and shrinks each older point by
 * Constants.PATH_SCALING_SPEED. act is empty, so the trail changes only when a caller adds points.
 */
package com.caltalor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;

class PlayerPath extends Image {

    private ArrayList<Point> points;
    private ArrayList<Color> colors;
    /**
     * Most points kept; it is also the number of precomputed colors, so colors.get(i) stays in
     * range in draw.
     */
    private int count = 28;
    /**
     * Gradient length: color i mixes the top color by (25 - i)/25 and the bottom color by i/25.
     */
    private float num = 25f;
    private boolean draw = true;
    private TextureRegion textureRegion;
    private float width;
    private float height;
    private float scale;
    private Color topColor;
    private Color bottomColor;
    private float currentScalingTime;
    private float shipNormalSpeed = Constants.SHIP_SPEED;

    public PlayerPath() {
        scale = 1.0f;
        topColor = Color.valueOf("D2FFFF");
        bottomColor = Color.valueOf("00BAFF");
        points = new ArrayList<Point>(count);
        colors = new ArrayList<Color>(count);

        textureRegion = AssetsManager.getManager().getTextureRegionFromParticles("tail_particle");
        width = textureRegion.getRegionWidth();
        height = textureRegion.getRegionHeight();
        for (int i = 0; i < count; i++) {
            Color currentColor;
            // For i = 5 the color is 0.8 of the top plus 0.2 of the bottom; i = 25 gives the plain
            // bottom color, which is reused for every index after it.
            float firstColorMultiplier = (num - i) / num;
            float secondColorMultiplier = i / num;
            if (i <= num) {
                currentColor = new Color(
                        topColor.r * firstColorMultiplier + bottomColor.r * secondColorMultiplier,
                        topColor.g * firstColorMultiplier + bottomColor.g * secondColorMultiplier,
                        topColor.b * firstColorMultiplier + bottomColor.b * secondColorMultiplier,
                        1);
            } else {
                currentColor = bottomColor;
            }
            colors.add(i, currentColor);
        }
    }

    public void addPoint(float x, float y, float angle, float speed) {
        // Points are kept newest first, so the last index holds the oldest one.
        if (points.size() >= count) {
            points.remove(count - 1);
        }
        Point pos = new Point(x - width / 2, y - height / 3, angle, speed);
        // Moves the point sideways against the heading and always upward: angle 30 gives coefX
        // -18, so the point moves 18 right and 18 up, while angle 0 gives no shift.
        float coefX = MathUtils.sinDeg(-angle) * 36;
        pos.x -= coefX;

        if (coefX < 0) {
            coefX *= -1;
        }

        pos.y += coefX;

        points.add(0, pos);
    }

    /**
     * Empty, so the trail changes only through addPoint and setScale.
     */
    @Override
    public void act(float dt) {
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (draw) {
            // The batch color is copied so it can be restored after the per-point tints.
            Color batchColor = batch.getColor().cpy();
            float tmpScale = scale;
            float size = points.size();
            for (int i = 0; i < size; i++) {
                Point p = points.get(i);
                batch.setColor(colors.get(i));
                // Speed is relative to SHIP_SPEED. At half of it the width halves while the height
                // stays normal.
                float scaleByY = p.speed / shipNormalSpeed;
                // only the height is kept from shrinking below its normal size
                float heightFactor = scaleByY < 1f ? 1f : scaleByY;
                float tmpWidth = width * scaleByY;
                // dx centers the narrowed quad within the full texture width.
                float dx = (width - tmpWidth * tmpScale) / 2;
                // Older points are raised 4 units per index at normal speed, so index 3 sits 12
                // units up.
                float dy = i * 4 * scaleByY;
                batch.draw(textureRegion, p.x + dx, p.y + dy, tmpWidth * tmpScale, height * tmpScale * heightFactor);
                // Each older point is scaled by one more factor of PATH_SCALING_SPEED, so sizes
                // fall off geometrically.
                tmpScale *= Constants.PATH_SCALING_SPEED;
            }
            batch.setColor(batchColor);
        }
    }

    public void setDraw(boolean value) {
        draw = value;
    }

    /**
     * Stores only the trail's base scale and leaves the actor's scale as it was.
     */
    @Override
    public void setScale(float value) {
        scale = value;
    }

    public void setCurrentScalingTime() {
        currentScalingTime = Constants.PATH_SCALING_BONUS_TIME;
    }
}
