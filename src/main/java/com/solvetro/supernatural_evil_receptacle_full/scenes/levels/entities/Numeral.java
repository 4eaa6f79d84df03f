/*
 * Draws a single digit from a ten-strip texture. On each click it plays a sound, vibrates,
 * advances the digit by one with 9 wrapping to 0, and then runs an optional callback. The callback
 * runs after the increment, so it sees the new curNumber.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels.entities;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;

public class Numeral extends Actor {
    /**
     * Indexes textureRegions, so it must stay within 0–9, the ten strips cut from the texture.
     */
    public int curNumber;
    private Texture imgTexture;
    private TextureRegion[][] textureRegions;

    private String clickSfxPath;

    private Runnable runOnClick;

    public Numeral(int number, Texture texture, String clickSfxPath, Runnable runOnClick) {
        curNumber = number;
        // Fixed 100 by 100 box; draw stretches the digit strip to fill it.
        setSize(100, 100);

        imgTexture = texture;
        // Splits the texture into ten equal horizontal strips, one per digit, so row n is drawn
        // for digit n.
        textureRegions = new TextureRegion(imgTexture).split(imgTexture.getWidth(), imgTexture.getHeight() / 10);

        this.clickSfxPath = clickSfxPath;

        this.runOnClick = runOnClick;

        addListener(getClickListener());
    }

    private void numberUp() {
        if (curNumber < 9)
            curNumber++;
        else
            curNumber = 0;
    }

    private ClickListener getClickListener() {
        ClickListener clickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().play(clickSfxPath);
                VibrateManager.getInstance().vibrate(100);
                numberUp();
                if (runOnClick != null)
                    runOnClick.run();
                super.clicked(event, x, y);
            }
        };
        return clickListener;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(1, 1, 1, parentAlpha);
        // Passes origin, size, scale and rotation, so the strip fills the actor's box and follows
        // any transform applied to it.
        batch.draw(
                textureRegions[curNumber][0],
                getX(),
                getY(),
                getOriginX(),
                getOriginY(),
                getWidth(),
                getHeight(),
                getScaleX(),
                getScaleY(),
                getRotation()
        );
        super.draw(batch, parentAlpha);
    }
}
