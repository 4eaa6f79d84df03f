/*
 * Builds a settings dialog holding a sound toggle and a vibration toggle, and hands it out through
 * getSettingsDialog() for a caller to show. The sound box starts from AudioManager's current sound
 * volume. Clicking it sets both the sound and music volumes and starts or stops the background
 * track. The vibrate box reads and writes the "isVibrate" preference and passes the new value to
 * VibrateManager. The dialog's only button is a close button.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.solvetro.supernatural_evil_receptacle_full.Scene;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.PreferencesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;

public class SettingsScene extends Scene {

    private Dialog settingsDialog;
    private CheckBox checkBoxSound;

    // 振动
    private CheckBox checkBoxVibrate;

    public SettingsScene(Stage stage) {

        // The window style takes the title font, a white title colour, and the dialog background
        // image.
        Window.WindowStyle dialogWindowStyle = new Window.WindowStyle(new BitmapFont(Gdx.files.internal("font/carbon40.fnt"),
                new TextureRegion((Texture) ResourcesManager.getInstance().get("font/carbon40.png")), false), Color.WHITE,
                new TextureRegionDrawable(
                        new TextureRegion((Texture) ResourcesManager.getInstance().get("gfx/dialog.png"))));

        // Drawn across the whole stage behind the dialog while the dialog is modal.
        dialogWindowStyle.stageBackground = new TextureRegionDrawable(new TextureRegion((Texture) ResourcesManager.getInstance().get("gfx/stageBackground.png")));

        // Uses the same up/down frame layout as the main menu buttons, with smaller 202 by 55
        // cells: row 1 is up and row 0 is pressed.
        TextureRegion[][] smallT = new TextureRegion((Texture) ResourcesManager.getInstance().get("gfx/menuButton.png")).split(202, 55);
        TextButton.TextButtonStyle smallStyle = new TextButton.TextButtonStyle();
        smallStyle.up = new TextureRegionDrawable(smallT[1][0]);
        smallStyle.down = new TextureRegionDrawable(smallT[0][0]);


        smallStyle.font = new BitmapFont(Gdx.files.internal("font/carbon30.fnt"),
                new TextureRegion((Texture) ResourcesManager.getInstance().get("font/carbon30.png")), false);
        TextButton close = new TextButton("关闭", smallStyle);

        settingsDialog = new Dialog("设置", dialogWindowStyle);

        // Added without a result object, so a click runs Dialog's default handling, which hides
        // the dialog.
        settingsDialog.button(close);

        Texture textureCheckBox = new Texture(Gdx.files.internal("gfx/checkBox.png"));
        CheckBox.CheckBoxStyle checkBoxStyle = new CheckBox.CheckBoxStyle();
        // The image is split into halves: the top half is the checked look and the bottom half the
        // unchecked one. For example, a 64-pixel-tall image uses y 0–31 for on and y 32–63 for
        // off.
        checkBoxStyle.checkboxOn = new TextureRegionDrawable(new TextureRegion(textureCheckBox, 0, 0, textureCheckBox.getWidth(), textureCheckBox.getHeight() / 2));
        checkBoxStyle.checkboxOff = new TextureRegionDrawable(new TextureRegion(textureCheckBox, 0, textureCheckBox.getHeight() / 2, textureCheckBox.getWidth(), textureCheckBox.getHeight() / 2));

        checkBoxStyle.font = new BitmapFont(Gdx.files.internal("font/carbon30.fnt"),
                new TextureRegion((Texture) ResourcesManager.getInstance().get("font/carbon30.png")), false);

        checkBoxSound = new CheckBox(" 音效", checkBoxStyle);

        // Only a volume of exactly 0 shows as unchecked, and any other value shows as checked;
        // equals compares the boxed Float value.
        if (AudioManager.getInstance().getSoundVolume().equals(0f)) {
            checkBoxSound.setChecked(false);
        } else {
            checkBoxSound.setChecked(true);
        }

        checkBoxSound.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Button's own click listener is added in its constructor, before this one, and it
                // toggles the checked state first, so isChecked() here already holds the new
                // state.
                if (checkBoxSound.isChecked()) {
                    // Sound on sets both volumes to full and restarts the background track; sound
                    // off zeroes both and stops the track, so this one box controls music as well.
                    AudioManager.getInstance().setSoundVolume(1f);
                    AudioManager.getInstance().setMusicVolume(1f);
                    AudioManager.getInstance().playBackground("mfx/background.ogg");
                } else {
                    AudioManager.getInstance().setSoundVolume(0f);
                    AudioManager.getInstance().setMusicVolume(0f);
                    AudioManager.getInstance().stopBackground();
                }
                super.clicked(event, x, y);
            }
        });


        checkBoxVibrate = new CheckBox(" 振动 ", checkBoxStyle);
        // Defaults to checked when no preference has been saved yet.
        checkBoxVibrate.setChecked(PreferencesManager.getInstance().getBoolean("isVibrate", true));

        checkBoxVibrate.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The value is stored and flushed before VibrateManager is updated, so the saved
                // preference and the live setting match after each click.
                PreferencesManager.getInstance().putBoolean("isVibrate", checkBoxVibrate.isChecked());
                PreferencesManager.getInstance().flush();
                VibrateManager.getInstance().setVibrate(checkBoxVibrate.isChecked());
                super.clicked(event, x, y);
            }
        });

        // Puts the sound box on its own row with 45 pixels above it, and the vibrate box on the
        // next row with 44 pixels of right padding.
        settingsDialog.getContentTable().add(checkBoxSound).pad(45, 0, 20, 0);
        settingsDialog.getContentTable().row();
        settingsDialog.getContentTable().add(checkBoxVibrate).pad(5, 0, 20, 44);
    }

    /**
     * Returns the same dialog instance every time, so its checkbox states carry over. The caller
     * is responsible for placing it on a stage.
     */
    public Dialog getSettingsDialog() {
        return settingsDialog;
    }
}
