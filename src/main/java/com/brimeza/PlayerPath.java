/*
 * Draws a fading trail behind the ship from up to 28 recent points, newest first, each stamped
 * with one tail texture. addPoint pushes points, and draw stretches each stamp by the ship's speed
 * and shrinks it step by step along the trail.
 */
package com.brimeza;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;

class PlayerPath extends Image {

    private int count = 28; // Liczba linii na sciezce
    private float num = 25; // szerokosc sciezki, odlegosc w jednostkach między pierwszą a ostatnią linią
    private boolean draw = true;
    private ArrayList<Point> points;
    private ArrayList<Color> colors;
    private float width;
    private float height;
    private Color topColor;
    private Color bottomColor;
    private TextureRegion textureRegion;
    private float shipNormalSpeed=Constants.SHIP_SPEED;
    private float currentScalingTime;

    private float scale=1;

    public PlayerPath(){
        points= new ArrayList<Point>(count);
        colors= new ArrayList<Color>(count);
        textureRegion=AssetsManager.getManager().getTextureRegionFromParticles("tail_particle");
        width=textureRegion.getRegionWidth();
        height=textureRegion.getRegionHeight();

        topColor = Color.valueOf("D2FFFF");
        bottomColor = Color.valueOf("00BAFF");

        // Colours blend from topColor at index 0 to bottomColor at index 25, with weights
        // (25-i)/25 and i/25. Index 10 is 60% top and 40% bottom, and indexes 26 and 27 reuse
        // bottomColor itself.
        for (int i = 0; i < count; i++) {
            float a=(num-i)/num;
            float b=i/num;
            Color kolor;
            if(i<=num) {
                kolor = new Color(topColor.r * a + bottomColor.r * b,
                        topColor.g * a + bottomColor.g * b,
                        topColor.b * a + bottomColor.b * b, 1);
            } else {
                kolor = bottomColor;
            }
            colors.add(i,kolor);
        }

    }

    public void addPoint(float x, float y, float rotation, float speed){
        // Drops the oldest point once full, so the list never exceeds 28.
        if(points.size()>= count){
            points.remove(count-1);
        }
        Point pos=new Point(x-width/2, y-height/3, rotation, speed);
        // Dodaj przesunięcie prostopadłe do sciezki
        float transpose=MathUtils.sinDeg(-rotation)*36;
        // With rotation 30, sinDeg(-30)*36 is -18, so x moves right by 18; y always moves up by
        // the absolute amount, 18 here.
        pos.x-=transpose;
        if(transpose<0)transpose=transpose*(-1);
        pos.y+=transpose;
        points.add(0,pos);
    }

    @Override
    public void act(float delta) {
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(draw) {

            // Copied because setColor below changes the batch's colour object; the copy is
            // restored after the loop.
            Color c = batch.getColor().cpy();
            float tmpScale=scale;
            // rozmiar sciezki:
            float size = points.size();
            for (int i = 0; i < size; ++i) {
                Point pos = points.get(i);
                batch.setColor(colors.get(i));
                // Width scales with speed relative to SHIP_SPEED, so at half that speed it is half as
                // wide.
                // Height only grows with speed, never shrinks.
                float multiplierHeight=(pos.speed/shipNormalSpeed);
                float tmpWidth=width* multiplierHeight;
                // Centres the narrower stamp on the full texture width. Each segment is also
                // raised by 4 per index times the speed ratio, spreading the trail out at higher
                // speed.
                float offsetX = (width-tmpWidth*tmpScale)/2;
                  batch.draw(textureRegion, pos.x+offsetX, pos.y + i*4*multiplierHeight, tmpWidth*tmpScale, height*tmpScale*(multiplierHeight<1?1:multiplierHeight));
                   // Each later segment is scaled by PATH_SCALING_SPEED once more than the one
                   // before, compounding along the trail.
                   tmpScale = tmpScale* Constants.PATH_SCALING_SPEED;



            }
            batch.setColor(c);
        }
    }

    public void setDraw(boolean val){
        draw=val;
    }

    @Override
    public void setScale (float scale) {
      this.scale=scale;
    }

    public void setCurrentScalingTime() {
        currentScalingTime = Constants.PATH_SCALING_BONUS_TIME;
    }
}
