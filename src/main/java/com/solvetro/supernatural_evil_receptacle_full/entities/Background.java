/*
 * Loads a level's background texture from the resource manager by level number and file extension,
 * and draws it at the actor's position raised by 200 units, tinted only by the parent's alpha.
 */
package com.solvetro.supernatural_evil_receptacle_full.entities;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;

public class Background extends Actor {

    private Texture background;


    public static enum EXT {

        PNG,
        JPG

    }

    public Background(int currentLevel, EXT ext) {

        setBackground(currentLevel, ext);

    }

    public Background(int currentLevel) {

        setBackground(currentLevel, EXT.JPG);

    }

    public void setBackground(int currentLevel,
                              EXT ext) {

        // For level 4 with the default extension the key is
        // "gfx/levels/backgrounds/background4.jpg"; any value other than PNG yields ".jpg".
        String strBackground = "gfx/levels/backgrounds/background" + currentLevel +
                               (ext == EXT.PNG ? ".png" : ".jpg");

        background = ResourcesManager.getInstance().get(strBackground);

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        batch.setColor(1, 1, 1, parentAlpha);

        batch.draw(background, getX(), getY() + 200);

    }

}
