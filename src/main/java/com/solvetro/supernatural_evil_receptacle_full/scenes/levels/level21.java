/*
 * Builds a vampire-coffin puzzle scene whose steps are linked only through the shared fields and
 * click listeners set up in create. Opening the coffin lid makes the vampire rise and starts a
 * six-second countdown that restarts the level. Digging at the stone with the shovel yields the
 * stake, and striking the vampire with it cancels that countdown. Once the stake is in, using the
 * barrel on the vampire sets it alight and fades the whole vampire group, after which the
 * next-level exit is shown. Actors are added in a fixed order, which sets which ones are drawn on
 * top and hit first.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.Entity;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;

import java.util.HashMap;

public class level21 extends GameScene implements IGameScene {

    /**
     * Level index, used both for the inventory and as the key when fetching this level's textures.
     */
    private final int curLvl = 21;

    /**
     * Dig site: tapped with the shovel it yields the stake, and it stops responding once the
     * vampire's countdown runs out.
     */
    private Image stone;

    private Image coffinLidClosed;
    private Image coffinLidOpened;
    private Image stakePlaced;
    private Image flame;

    private Image vampire;
    /**
     * Holds the vampire together with the placed stake and the flame, so one alpha fade on the
     * group removes all three at once.
     */
    private Group grVampire;

    /**
     * Inventory items: the shovel digs the stake out of the stone, the stake pins the vampire, and
     * the barrel burns it.
     */
    private Entity stake;
    private Entity shovel;
    private Entity barrel;

    private NextLevel nextLevel;

    {
        // Declares the sound files this level plays, under the SOUND key of the inherited
        // resources map.
        resources = new HashMap<ResourcesManager.ResourceType, Array<String>>() {{
            put(ResourcesManager.ResourceType.SOUND, new Array<>(new String[]{
                    "sfx/l_moveStone.ogg", "sfx/l_ghoulSound.ogg",
                    "sfx/l_hitBody1.ogg", "sfx/l_ghostScream.ogg", "sfx/l_fireballBursting.ogg", "sfx/l_ghostFarLaugh01.ogg", }));
        }};
    }

    @Override
    public void create() {
        getInventory().setLevelIndex(curLvl);

        addActor(new Background(curLvl, Background.EXT.JPG));

        nextLevel = new NextLevel(curLvl);
        nextLevel.setPosition(0, 400);
        nextLevel.setSize(200, 300);

        barrel = new Entity(
                ResourcesManager.getInstance().getItem(curLvl, "barrel.png")
        );
        barrel.setPosition(10, 362);
        addActor(barrel);


        coffinLidClosed = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "coffinLidClosed.png"));
        coffinLidClosed.setPosition(103, 382);
        coffinLidClosed.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                AudioManager.getInstance().play("sfx/l_moveStone.ogg");
                VibrateManager.getInstance().vibrate(100);

                // Hiding the closed lid also takes it out of hit testing, so the rising sequence
                // below cannot be started a second time.
                coffinLidClosed.setVisible(false);
                // In the vampire's action the steps run in parallel. From scale 0 it grows by 1 in
                // the first second and by 0.1 more over five seconds, reaching 1.1 at five
                // seconds, while it fades in to full alpha over the first second.
                coffinLidOpened.setVisible(true);

                // the vampire rises and, unless stopped within 6 seconds, the level restarts
                vampire.addAction(Actions.sequence(
                        Actions.parallel(
                                Actions.show(),
                                Actions.alpha(1f, 1f),
                                Actions.scaleBy(1f, 1f, 1f),
                                Actions.scaleBy(0.1f, 0.1f, 5f),
                                Actions.delay(6f,
                                        Actions.sequence(
                                                Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // When the countdown expires, the stone is disabled,
                                                        // so the stake can no longer be dug out during the
                                                        // final growth before the restart.
                                                        stone.setTouchable(Touchable.disabled);
                                                        AudioManager.getInstance().play("sfx/l_ghoulSound.ogg");
                                                    }
                                                }),
                                                Actions.scaleBy(0.5f, 0.5f, 0.5f),
                                                Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Reached only if no stake strike has cleared the
                                                        // vampire's actions within the six seconds.
                                                        restart();
                                                    }
                                                })
                                        )
                                )
                        )
                        )
                );
                super.clicked(event, x, y);
            }
        });
        addActor(coffinLidClosed);

        coffinLidOpened = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "coffinLidOpened.png"));
        coffinLidOpened.setPosition(171, 257);
        coffinLidOpened.setVisible(false);
        addActor(coffinLidOpened);


        stake = new Entity(
                ResourcesManager.getInstance().getItem(curLvl, "stake.png")
        );
        stake.setPosition(177, 319);
        stake.setVisible(false);
        addActor(stake);


        grVampire = new Group();

        vampire = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "vampire.png"));
        vampire.setPosition(99, 204);
        vampire.setVisible(false);
        // Starts hidden, transparent and at scale 0, so the rising sequence grows it from nothing.
        vampire.getColor().a = 0f;
        // Scaling pivots on a point a third of the way up the image, so the vampire grows outward
        // from there rather than from its corner.
        vampire.setOrigin((vampire.getWidth() / 2), (vampire.getHeight() / 3));
        vampire.setScale(0f, 0f);
        vampire.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // A stake strike clears every vampire action, which cancels the pending restart,
                // and pins the scale at 1 in case it was mid-growth, for example at 1.05.
                if (getInventory().isActiveItemEquals(stake)) {
                    AudioManager.getInstance().play("sfx/l_hitBody1.ogg");
                    AudioManager.getInstance().play("sfx/l_ghostScream.ogg");

                    VibrateManager.getInstance().vibrate(100);

                    getInventory().getActiveCell().reset();

                    vampire.getActions().clear();
                    vampire.setScale(1f);

                    stakePlaced.setVisible(true);
                }else if (getInventory().isActiveItemEquals(barrel) && stakePlaced.isVisible()){
                    AudioManager.getInstance().play("sfx/l_fireballBursting.ogg");

                    VibrateManager.getInstance().vibrate(100);

                    getInventory().getActiveCell().reset();

                    // The stake dims to 0.7 alpha rather than vanishing; the group fade below then
                    // hides it along with the vampire.
                    stakePlaced.addAction(Actions.alpha(0.7f,1f));

                    // The flame, held at alpha 0 until now, fades in over a second while an
                    // endless loop flickers it between 0.9 and 1 every 0.1 seconds.
                    flame.addAction(Actions.parallel(
                            Actions.alpha(1f, 1f),
                            Actions.repeat(-1,
                                    Actions.sequence(
                                            Actions.alpha(0.9f, 0.05f),
                                            Actions.alpha(1f, 0.05f)
                                    )
                            )

                    ));
                    // After a one-second pause the whole group fades out over four seconds, so the
                    // exit appears five seconds after the barrel is used.
                    grVampire.addAction(Actions.sequence(
                            Actions.delay(1f),
                            Actions.alpha(0f, 4f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    AudioManager.getInstance().play("sfx/l_ghostFarLaugh01.ogg");
                                    nextLevel.setVisible(true);
                                }
                            }))
                    );
                }
                super.clicked(event, x, y);
            }
        });
        grVampire.addActor(vampire);

        stakePlaced = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "stakePlaced.png"));
        stakePlaced.setPosition(226, 472);
        stakePlaced.setVisible(false);
        // Disabled for touch so that taps on the drawn stake fall through to the vampire below it.
        stakePlaced.setTouchable(Touchable.disabled);
        grVampire.addActor(stakePlaced);

        flame = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "flame.png"));
        flame.setPosition(0, 200);
        // Transparent from the start; only the barrel step makes it visible.
        flame.getColor().a = 0;
        flame.setTouchable(Touchable.disabled);
        grVampire.addActor(flame);


        addActor(grVampire);

        shovel = new Entity(
                ResourcesManager.getInstance().getItem(curLvl, "shovel.png")
        );
        shovel.setPosition(27, 200);
        addActor(shovel);

        stone = new Image((Texture) ResourcesManager.getInstance().getItem(curLvl, "stone.png"));
        stone.setPosition(389, 200);
        stone.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (getInventory().isActiveItemEquals(shovel)) {
                    VibrateManager.getInstance().vibrate(100);
                    getInventory().getActiveCell().reset();
                    // The tap point, in the stone's local coordinates, is offset by the stone's
                    // position to place the stake where the dig happened. For example, a tap at
                    // (10, 5) puts it at (399, 205).
                    stake.setPosition(stone.getX() + x, stone.getY() + y);
                    stake.setVisible(true);
                    stake.pushToInventory();
                }
                super.clicked(event, x, y);
            }
        });
        addActor(stone);

        // Added last so the exit sits above every other actor.
        addActor(nextLevel);
    }

    public void checkSuccess() {

    }

}
