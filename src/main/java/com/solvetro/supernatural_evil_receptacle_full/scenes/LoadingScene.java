/*
 * Draws a centred loading image and, on every frame, a bar over it whose width follows
 * ResourcesManager's loading progress. create() must run before draw(), because draw() uses both
 * the image and the bar region that create() sets up.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.solvetro.supernatural_evil_receptacle_full.Scene;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;

/**
 * 载入场景需要显示进度条
 */
public class LoadingScene extends Scene {

    private TextureRegion loadLine;
    private Image loading;

    @Override
    public void create() {
        loading = new Image((Texture) ResourcesManager.getInstance().get("gfx/loading.png"));
        addActor(loading);
        // Centres the image on the point (240, 550).
        loading.setPosition(240 - loading.getWidth() / 2,
                550 - loading.getHeight() / 2);

        loadLine = new TextureRegion((Texture) ResourcesManager.getInstance().get("gfx/loadLine.png"));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The region is cut to 265 pixels times the progress; for example, progress 0.5 gives
        // 132.5, which the int cast truncates to 132.
        loadLine.setRegionWidth((int) (265 * ResourcesManager.getInstance().getLoadingProgress()));
        // The bar is placed at the image's position plus the scene's own offset, shifted 4 pixels
        // right and 3 up.
        batch.draw(loadLine,
                getX() + loading.getX() + 4,
                getY() + loading.getY() + 3);
    }

    /**
     * Left empty, so the back key does nothing while loading.
     */
    @Override
    public void back() {

    }
}
