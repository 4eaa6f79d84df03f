/*
 * A tutorial pointer that draws a sprite, chosen by type, instead of the image's own drawable.
 * play() resets the actor's transform, stops any earlier tweens on it and starts an endlessly
 * looping tween timeline chosen by the animation. The tweens write to the actor through setValues,
 * which copies position, scale, rotation and colour onto the sprite via updatePointer. The sprite
 * therefore follows the actor only through play and tween updates, not through plain actor
 * setters.
 */
package com.solvetro.supernatural_evil_receptacle_full.entities;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.solvetro.supernatural_evil_receptacle_full.Game;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;

public class HelpImage extends Image implements TweenAccessor<HelpImage> {

    public static enum Type {

        HAND,
        PHONE,
        ZOOM

    }

    public static enum Animation {

        POINT,
        SHAKE,
        POINT_INVENTORY,
        SLIDE,
        SCALE,
        ERASING

    }

    /**
     * Tween type ids read by getValues and setValues.
     */
    public static final int POS_XY = 1;
    public static final int CPOS_XY = 2;
    public static final int SCALE_XY = 3;
    public static final int ROTATION = 4;
    public static final int OPACITY = 5;
    public static final int TINT = 6;
    private Sprite pointer;
    /**
     * The three textures are fetched from the resource manager when each instance is built,
     * whichever type is used.
     */
    private Texture hand = ResourcesManager.getInstance().get("gfx/hand.png");
    private Texture phone = ResourcesManager.getInstance().get("gfx/phone.png");
    private Texture zoom = ResourcesManager.getInstance().get("gfx/zoom.png");
    private Type currentType;

    public HelpImage(Type type) {

        setType(type);

    }

    /**
     * Replaces the sprite with a fresh one for the type; it has none of the actor's position,
     * scale or colour until updatePointer runs.
     */
    public void setType(Type type) {

        switch (type) {

            case HAND:
                pointer = new Sprite(hand);

                break;

            case PHONE:
                pointer = new Sprite(phone);

                break;

            case ZOOM:
                pointer = new Sprite(zoom);

                break;

        }

    }

    public void play(float x, float y, Animation animation) {

        setPosition(x, y);
        // Only SCALE tweens the scale, so a SCALE stopped mid-cycle must not leave the pointer shrunk.
        setScale(1);

        updatePointer();

        // Tweens from an earlier play are killed so only one animation drives the pointer; without
        // this two loops would fight over the same values.
        Game.getInstance().getTweenManager().killTarget(this);

        switch (animation) {

            case POINT:
                // The pointer moves out to 15 units right and up and back, 0.7 s each way,
                // forever.
                pointer.setOrigin(0, 0);
                setRotation(0);
                setColor(1, 1, 1, 1);

                Timeline.createSequence()
                        .push(Tween.to(this, HelpImage.POS_XY, .7f)
                                   .target(x + 15, y + 15))
                        .push(Tween.to(this, HelpImage.POS_XY, .7f)
                                   .target(x,
                                           y))
                        .repeatYoyo(-1, 0f)
                        .start(Game.getInstance().getTweenManager());

                break;

            // POINT_INVENTORY and SHAKE tween no opacity, so they set it, as an earlier SLIDE can
            // have left the pointer transparent.
            case POINT_INVENTORY:
                pointer.setOrigin(0, 0);
                // Turned to 200 degrees, the pointer bobs 15 units up and back down.
                setRotation(200);
                setColor(1, 1, 1, 1);

                Timeline.createSequence()
                        .push(Tween.to(this, HelpImage.POS_XY, .7f)
                                   .target(x, y + 15))
                        .repeatYoyo(-1, 0f)
                        .start(Game.getInstance().getTweenManager());

                break;

            case SHAKE:
                // With the origin at the bottom centre, the rotation swings from 45 to -45 degrees
                // and back, 0.6 s each way.
                pointer.setOrigin(pointer.getWidth() / 2, 0);
                setRotation(45);
                setColor(1, 1, 1, 1);

                Timeline.createSequence()
                        .push(Tween.to(this, HelpImage.ROTATION, .6f)
                                   .target(-45))
                        .repeatYoyo(-1, 0f)
                        .start(Game.getInstance().getTweenManager());

                break;

            case SLIDE:
                pointer.setOrigin(0, 0);
                // Each cycle fades in over 0.3 s, moves 60 units down over 1 s and fades out over
                // 0.3 s, then pauses 0.3 s before repeating.
                setRotation(30);
                setColor(1, 1, 1, 0);

                Timeline.createSequence()
                        .push(Tween.to(this, HelpImage.OPACITY, .3f)
                                   .target(1))
                        .push(Tween.to(this, HelpImage.POS_XY, 1f)
                                   .target(x, y - 60))
                        .push(Tween.to(this, HelpImage.OPACITY, .3f)
                                   .target(0))
                        .repeat(-1, .3f)
                        .start(Game.getInstance().getTweenManager());

                break;

            case SCALE:
                // The origin is the centre so the pointer shrinks to 0.7 and grows back to 1
                // around its middle, 0.3 s each, with 0.3 s between cycles.
                pointer.setOrigin(pointer.getWidth() / 2, pointer.getHeight() / 2);
                setRotation(0);
                setColor(1, 1, 1, 1);

                Timeline.createSequence()
                        .push(Tween.to(this, HelpImage.SCALE_XY, .3f)
                                   .target(.7f,
                                           .7f))
                        .push(Tween.to(this, HelpImage.SCALE_XY, .3f)
                                   .target(1, 1))
                        .repeat(-1, .3f)
                        .start(Game.getInstance().getTweenManager());

                break;

            case ERASING:
                pointer.setOrigin(0, 0);
                // Tilted 45 degrees, the pointer slides 50 units right and back, 0.7 s each way.
                setRotation(45);
                setColor(1, 1, 1, 1);

                Timeline.createSequence()
                        .push(Tween.to(this, HelpImage.POS_XY, .7f)
                                   .target(x + 50, y))
                        .repeatYoyo(-1, 0f)
                        .start(Game.getInstance().getTweenManager());

                break;

        }

    }

    /**
     * Only the sprite is drawn, so parentAlpha is ignored and the actor's alpha reaches the screen
     * through the sprite's colour alone.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {

        pointer.draw(batch);

    }

    @Override
    public int getValues(HelpImage target, int tweenType, float[] returnValues) {

        // Returns the count of values written for the tween engine; CPOS_XY gives the centre and
        // TINT only RGB.
        switch (tweenType) {

            case HelpImage.CPOS_XY:
                returnValues[0] = target.getX() + target.getWidth() / 2;
                returnValues[1] = target.getY() + target.getHeight() / 2;

                return 2;

            case HelpImage.POS_XY:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();

                return 2;

            case HelpImage.OPACITY:
                returnValues[0] = target.getColor().a;

                return 1;

            case HelpImage.ROTATION:
                returnValues[0] = target.getRotation();

                return 1;

            case HelpImage.SCALE_XY:
                returnValues[0] = target.getScaleX();
                returnValues[1] = target.getScaleY();

                return 2;

            case HelpImage.TINT:
                returnValues[0] = target.getColor().r;
                returnValues[1] = target.getColor().g;
                returnValues[2] = target.getColor().b;

                return 3;

            default:
                // Unknown types fail only when assertions are enabled; otherwise -1 is returned.
                assert false;

                return -1;

        }

    }

    @Override
    public void setValues(HelpImage target, int tweenType, float[] newValues) {

        switch (tweenType) {

            case HelpImage.CPOS_XY:
                // The centre is turned back into the lower-left position by subtracting half the
                // size.
                target.setPosition(newValues[0] - target.getWidth() / 2, newValues[1] - target.getHeight() / 2);

                break;

            case HelpImage.POS_XY:
                target.setPosition(newValues[0], newValues[1]);

                break;

            case HelpImage.OPACITY:
                // Only alpha changes and RGB is kept; TINT below keeps alpha instead.
                Color color = target.getColor();
                color.set(color.r, color.g, color.b, newValues[0]);
                target.setColor(color);

                break;

            case HelpImage.ROTATION:
                target.setRotation(newValues[0]);

                break;

            case HelpImage.SCALE_XY:
                target.setScale(newValues[0], newValues[1]);

                break;


            case HelpImage.TINT:
                target.setColor(new Color(newValues[0], newValues[1], newValues[2], target.getColor().a));

                break;

            default:
                assert false;

                break;

        }

        // Every tween step ends here, which is how animated values reach the drawn sprite.
        updatePointer();

    }

    /**
     * Copies the actor's state onto the sprite; the sprite's origin, set in play, is left alone so
     * rotation and scale pivot where that animation chose.
     */
    private void updatePointer() {

        pointer.setPosition(getX(), getY());

        pointer.setScale(getScaleX(), getScaleY());

        pointer.setRotation(getRotation());

        pointer.setColor(getColor());

    }

}
