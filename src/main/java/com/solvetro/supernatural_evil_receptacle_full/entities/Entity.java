/*
 * An image item that flies into a free inventory cell when clicked and serves as its own tween
 * accessor. The constructor works out the scale that fits the texture into a 72-unit cell.
 * pushToInventory moves the entity from scene coordinates to screen coordinates, reparents it next
 * to the inventory and runs a position and scale timeline whose callback hands it to the cell.
 * getFromInventory only clears the flag and touchability that pushToInventory set, and getValues
 * and setValues map the integer tween types to actor properties.
 */
package com.solvetro.supernatural_evil_receptacle_full.entities;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.supernatural_evil_receptacle_full.Game;
import com.solvetro.supernatural_evil_receptacle_full.Screen;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;

public class Entity extends Image implements TweenAccessor<Entity> {

    /**
     * Tween type ids read by getValues and setValues; they must stay distinct.
     */
    public static final int POS_XY = 1;
    public static final int CPOS_XY = 2;
    public static final int SCALE_XY = 3;
    public static final int ROTATION = 4;
    public static final int OPACITY = 5;
    public static final int TINT = 6;

    private boolean isInInventory = false;

    private float inventoryScale = 1;

    public Entity(Texture texture, ClickListener listener) {

        super(texture);

        // scale down so the entity fits into an inventory cell
        if (getWidth() > 72 || getHeight() > 72) {

            // The larger side is scaled to 72: a 144 by 96 texture gets 72/144 = 0.5 and ends at
            // 72 by 48, while a texture no larger than 72 on either side keeps 1.
            if (getWidth() > getHeight()) {

                inventoryScale = 72 / getWidth();

            } else {

                inventoryScale = 72 / getHeight();

            }

        }

        // With the default listener a click only pushes the entity while it is outside the
        // inventory; a supplied listener replaces that behaviour entirely.
        if (listener == null) { //if not specified special listener, use standard

            addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {

                    if (!isInInventory) {

                        pushToInventory();

                    }

                }

            });

        } else {

            addListener(listener);

        }

    }

    public Entity(Texture texture) {

        this(texture, null);

    }

    public boolean isInInventory() {

        return isInInventory;

    }

    /**
     * Only touch and the flag are restored; position, scale and parent stay as the inventory left
     * them.
     */
    public void getFromInventory() {

        setTouchable(Touchable.enabled);

        isInInventory = false;

    }

    public void pushToInventory() {

        // Projecting with the scene holder's camera and unprojecting with the screen's camera
        // carries the current on-screen spot into the screen camera's space, so the flight starts
        // where the entity is seen.
        final Vector3 pos = new Vector3(getX(), getY(), 0);

        ((Screen) Game.getInstance().getScreen()).getSceneHolder().getCamera().project(pos);

        ((Screen) Game.getInstance().getScreen()).getCamera().unproject(pos);
        final Inventory.Cell freeCell = ((Screen) Game.getInstance().getScreen()).getInventory().findFreeCell();

        // With no free cell nothing happens and the entity stays touchable.
        if (freeCell != null) {

            // Touch is turned off for the flight and stays off in the cell until getFromInventory.
            setTouchable(Touchable.disabled);

            isInInventory = true;

            AudioManager.getInstance().play("sfx/pushToInventory.ogg");

            // The cell is locked during the flight and unlocked in the completion callback just
            // before putEntity.
            freeCell.lock();

            ((Screen) Game.getInstance().getScreen()).getInventory().getParent().addActor(this);

            setPosition(pos.x, 792 - pos.y);

            // The starting scale tracks the scene camera's zoom: zoom 1 gives 1, zoom 0.5 gives
            // 1.5.
            setScale(2 - ((OrthographicCamera) ((Screen) Game.getInstance().getScreen()).getSceneHolder().getCamera()).zoom);

            // Centres the scaled entity in the cell, offset by the inventory's position: cell x 10
            // and width 80 with entity width 144 at scale 0.5 gives 10 + 40 - 36 = 14, plus the
            // inventory x.
            float inventoryX = freeCell.getX() + freeCell.getWidth() / 2 -
                               getWidth() * inventoryScale / 2 +
                               ((Screen) Game.getInstance().getScreen()).getInventory().getX();
            float inventoryY = freeCell.getY() + freeCell.getHeight() / 2 -
                               getHeight() * inventoryScale / 2 +
                               ((Screen) Game.getInstance().getScreen()).getInventory().getY();

            final Vector2 target = new Vector2(inventoryX, inventoryY);

            final Entity entity = this;

            // Over 0.6 s the position glides to the cell while the scale first swells to 3 in 0.3
            // s and then settles to inventoryScale in the next 0.3 s.
            Timeline.createSequence()
                    .beginParallel()
                    .push(Tween.to(this, Entity.POS_XY, .6f)
                               .target(target.x, target.y))
                    .beginSequence()
                    .push(Tween.to(this, Entity.SCALE_XY, .3f)
                               .target(3, 3))
                    .push(Tween.to(this, Entity.SCALE_XY, .3f)
                               .target(inventoryScale,
                                       inventoryScale))
                    .end()
                    .end()
                    .setCallback(new TweenCallback() {

                        @Override
                        public void onEvent(int i, BaseTween<?> baseTween) {

                            // The entity is taken off its current parent before the cell receives
                            // it.
                            remove();

                            freeCell.unlock();

                            freeCell.putEntity(entity);

                        }
                    })
                    .start(Game.getInstance().getTweenManager());

        }

    }

    public void hide(final Runnable runnable) {

        // Fades out over 0.3 s; only then is the entity made invisible and the runnable run, if
        // any.
        AlphaAction alphaAction = new AlphaAction();
        alphaAction.setAlpha(0); //hide
        alphaAction.setDuration(0.3f);

        RunnableAction runnableAction = new RunnableAction();

        runnableAction.setRunnable(new Runnable() {

            @Override
            public void run() {

                setVisible(false);
                if (runnable != null) {

                    runnable.run();

                }

            }
        });

        SequenceAction sequenceAction = new SequenceAction();
        sequenceAction.addAction(alphaAction);
        sequenceAction.addAction(runnableAction);

        addAction(sequenceAction);

    }

    public void show() {

        // A hide still fading is cancelled, or it would hide the entity again.
        clearActions();
        // Alpha starts at 0, so the 0.1 s fade-in always begins from transparent.
        setColor(1, 1, 1, 0);
        setVisible(true);

        AlphaAction alphaAction = new AlphaAction();
        alphaAction.setAlpha(1); //show
        alphaAction.setDuration(0.1f);

        addAction(alphaAction);

    }

    @Override
    public int getValues(Entity target, int tweenType, float[] returnValues) {

        // Returns the count of values written, which the tween engine uses as the number of values
        // to interpolate; CPOS_XY reports the centre and TINT only RGB.
        switch (tweenType) {

            case Entity.CPOS_XY:
                returnValues[0] = target.getX() + target.getWidth() / 2;
                returnValues[1] = target.getY() + target.getHeight() / 2;

                return 2;

            case Entity.POS_XY:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();

                return 2;

            case Entity.OPACITY:
                returnValues[0] = target.getColor().a;

                return 1;

            case Entity.ROTATION:
                returnValues[0] = target.getRotation();

                return 1;

            case Entity.SCALE_XY:
                returnValues[0] = target.getScaleX();
                returnValues[1] = target.getScaleY();

                return 2;

            case Entity.TINT:

                returnValues[0] = target.getColor().r;
                returnValues[1] = target.getColor().g;
                returnValues[2] = target.getColor().b;

                return 3;

            default:
                // An unknown type fails only with assertions enabled; otherwise -1 is returned.
                assert false;

                return -1;

        }

    }

    @Override
    public void setValues(Entity target, int tweenType, float[] newValues) {

        switch (tweenType) {

            case Entity.CPOS_XY:
                // CPOS_XY takes a centre, so half the size is subtracted to get the lower-left
                // position.
                target.setPosition(newValues[0] - target.getWidth() / 2, newValues[1] - target.getHeight() / 2);

                break;

            case Entity.POS_XY:
                target.setPosition(newValues[0], newValues[1]);

                break;

            case Entity.OPACITY:
                // Only alpha changes; the colour's RGB is kept.
                Color color = target.getColor();
                color.set(color.r, color.g, color.b, newValues[0]);
                target.setColor(color);

                break;

            case Entity.ROTATION:
                target.setRotation(newValues[0]);

                break;

            case Entity.SCALE_XY:
                target.setScale(newValues[0], newValues[1]);

                break;


            case Entity.TINT:
                // TINT keeps the current alpha.
                target.setColor(new Color(newValues[0], newValues[1], newValues[2], target.getColor().a));

                break;

            default:
                assert false;

                break;

        }

    }

}
