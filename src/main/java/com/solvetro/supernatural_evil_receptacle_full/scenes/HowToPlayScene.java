/*
 * Builds a static instructions screen: create() puts a wrapped white label, drawn with the 40-size
 * bitmap font, into the scene, and back() hands control to the SceneManager to show the main menu.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.solvetro.supernatural_evil_receptacle_full.Scene;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.SceneManager;

public class HowToPlayScene extends Scene {

    private Label text;

    @Override
    public void create() {
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        // The glyph page comes from the texture already held by ResourcesManager, while the .fnt
        // descriptor is read from internal files; false means the font is not flipped on the y
        // axis.
        labelStyle.font = new BitmapFont(Gdx.files.internal("font/carbon40.fnt"), new TextureRegion((Texture) ResourcesManager.getInstance().get("font/carbon40.png")), false);
        labelStyle.fontColor = Color.WHITE;

        text = new Label("To advance to the next level you have to click the portal. To do this you have to open door. To open door use your fingers, tilts of your device and items.", labelStyle);
        // The box spans x 30 to 450 and y 200 to 600, leaving a 30-pixel margin on each side of
        // the 480-wide layout; with wrap on, lines break at the 420-pixel width.
        text.setBounds(30, 200, 420, 400);
        text.setWrap(true);

        addActor(text);
    }

    @Override
    public void back() {
        SceneManager.getInstance().changeScene(MainMenuScene.class);
    }
}
