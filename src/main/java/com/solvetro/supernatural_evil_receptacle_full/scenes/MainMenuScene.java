/*
 * Builds the main menu in the constructor: a title that pulses in opacity, and four vertically
 * stacked buttons for continue, level select, rate and share, all using one two-frame button
 * style. Continue goes straight to the scene of the level at the saved last opened door, or to the
 * level list once that door passes the level count. Rate and share each log an event and then call
 * into the platform activity held by Game. create() only relabels the first button between start
 * and continue, based on the saved progress.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.solvetro.supernatural_evil_receptacle_full.Game;
import com.solvetro.supernatural_evil_receptacle_full.Scene;
import com.solvetro.supernatural_evil_receptacle_full.managers.PreferencesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.SceneManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.LevelList;

public class MainMenuScene extends Scene {

    /**
     * Kept as a field because create() changes its label after construction.
     */
    private TextButton play;

    public MainMenuScene() {
        Image title = new Image((Texture) ResourcesManager.getInstance().get("gfx/title.png"));
        // Centres the title on x 250, with its bottom edge at y 550.
        title.setPosition(250f - title.getWidth() / 2, 550);
        addActor(title);
        // Fades to 60% opacity over 0.3 s and back to full over 0.3 s; a repeat count of -1 makes
        // the sequence loop forever.
        AlphaAction aa1 = Actions.alpha(0.6f, 0.3f);
        AlphaAction aa2 = Actions.alpha(1.0f, 0.3f);
        SequenceAction sa = Actions.sequence(aa1, aa2);
        RepeatAction ra = Actions.repeat(-1, sa);
        title.addAction(ra);

        // Splits the sheet into 415 by 113 cells; row 1 is the up frame and row 0 the pressed
        // frame, so the sheet needs at least two cells stacked vertically.
        TextureRegion[][] buttonTextures = new TextureRegion((Texture) ResourcesManager.getInstance().get("gfx/mainMenuButton.png")).split(415, 113);
        TextButton.TextButtonStyle defaultMainMenuButtonStyle = new TextButton.TextButtonStyle();
        defaultMainMenuButtonStyle.up = new TextureRegionDrawable(buttonTextures[1][0]);
        defaultMainMenuButtonStyle.down = new TextureRegionDrawable(buttonTextures[0][0]);

        // One font instance is shared by all four buttons through this style.
        defaultMainMenuButtonStyle.font = new BitmapFont(Gdx.files.internal("font/carbon40.fnt"), new TextureRegion((Texture) ResourcesManager.getInstance().get("font/carbon40.png")), false);

        // Starts with the continue label; create() replaces it based on the saved progress.
        play = new TextButton("继续游戏", defaultMainMenuButtonStyle);
        // The other three buttons centre themselves on play's width, which matches their own
        // because all four use the same style and background size.
        play.setPosition(240 - play.getWidth() / 2, 400);
        play.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The saved door doubles as the id of the next level to play. With 10 levels, door
                // 9 opens level 9, while door 10 gives 11 > 10, which has no such level, so the
                // level list opens instead.
                if (PreferencesManager.getInstance().getLastOpenedDoor() + 1 <= Game.LEVEL_COUNT) {
                    // LevelList maps a level id to the scene class that SceneManager should switch
                    // to.
                    SceneManager.getInstance().changeScene(LevelList.getLevelClassById(PreferencesManager.getInstance().getLastOpenedDoor()));
                }else{
                    SceneManager.getInstance().changeScene(LevelsListScene.class);
                }
            }
        });
        addActor(play);

        TextButton levels = new TextButton("选择关卡", defaultMainMenuButtonStyle);
        levels.setPosition(240 - play.getWidth() / 2, 300);
        levels.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SceneManager.getInstance().changeScene(LevelsListScene.class);
            }
        });
        addActor(levels);

        TextButton rate = new TextButton("打分", defaultMainMenuButtonStyle);
        rate.setPosition(240 - play.getWidth() / 2, 200);
        rate.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The analytics event is placed before the platform rate action runs.
                Game.getInstance().getActivity().placeEvent("Rate button pressed");
                Game.getInstance().getActivity().rate();
            }
        });
        addActor(rate);

        TextButton share = new TextButton("分享", defaultMainMenuButtonStyle);
        share.setPosition(240 - play.getWidth() / 2, 100);
        share.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Game.getInstance().getActivity().placeEvent("Share button pressed");
                Game.getInstance().getActivity().share();
            }
        });
        addActor(share);
    }

    @Override
    public void create() {
        // A saved door below 1 counts as a fresh game, so the button reads start game; from 1
        // upward it reads continue game.
        if (PreferencesManager.getInstance().getLastOpenedDoor() < 1) {
            play.setText("开始游戏");
        } else {
            play.setText("继续游戏");
        }
    }

    /**
     * Left empty, so the back key does nothing on the main menu.
     */
    @Override
    public void back() {

    }
}
