/*
 * Opens level 11 and finds the eight bone images by their textures. It tilts until all of them
 * show, then drags each one so that its lower left corner lands on a listed point. Bones lying
 * over the one to be moved are first dragged to the spots in ASIDE, and the helpers share the
 * index into that table. Hit tests on the scene holder decide which bone is on top.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 11: tilts throw the bones down; put together, the skeleton goes to its shade and the doors open. */
@RunWith(RobolectricTestRunner.class)
public class Level11Test {
    /**
     * These spots take the bones that are set aside; the table has four entries, so a fifth
     * set-aside would throw ArrayIndexOutOfBoundsException.
     */
    private static final float[][] ASIDE = {{10, 440}, {90, 440}, {350, 440}, {415, 440}};
    /**
     * This is the next free entry in ASIDE; clear advances it and nothing resets it.
     */
    private static int aside;

    @Test
    public void assembleTheSkeleton() {
        openLevel(11);
        // Names and corners pair by index; for example, "head" goes to (256, 635).
        String[] order = {"spine", "chest", "sacrum", "head", "handL", "handR", "footL", "footR"};
        float[][] corners = {{255, 447}, {242, 544}, {235, 439}, {256, 635}, {219, 418}, {298, 425}, {229, 218}, {290, 219}};
        List<Image> bones = new ArrayList<>();
        for (String name : order) {
            Texture texture = ResourcesManager.getInstance().getItem(11, "s_" + name + ".png");
            // A bone is matched by the identity of its texture with the one from the resource
            // manager; get throws if no image uses it.
            bones.add(find(scene(), Image.class).stream().filter(image -> image.getDrawable() instanceof TextureRegionDrawable
                    && ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture() == texture).findFirst().get());
        }
        // The loop runs at most 30 rounds of four tilts and stops early once every bone is
        // visible.
        for (int pattern = 0; pattern < 30 && !bones.stream().allMatch(Image::isVisible); pattern++) {
            tilt(6, 0, 8);
            tilt(-6, 0, 8);
            tilt(6, 0, 8);
            tilt(-6, 0, 8);
        }
        tilt(0, 0, 9.8f);
        // The device lies flat and the scene is given time to settle before any bone is dragged.
        pump(2500);
        for (int i = 0; i < order.length; i++) {
            // Bones are cleared and moved in the order listed, so one already put in place can
            // still be set aside later if it lies over a later bone.
            clear(bones.get(i), bones);
            moveTo(bones.get(i), corners[i]);
        }
        drag(275, 450, 100, 450);
        pump(300);
        tap(75, 450);
        exit(11, 245, 450);
    }

    /** Puts aside, out of the skeleton's way, the bones that still lie over this one. */
    private static void clear(Image bone, List<Image> bones) {
        // A null from uncovered means there is no free grip on the bone, so the top bone is moved
        // away and the check repeats. The recursion clears whatever covers that top bone first.
        while (uncovered(bone, bone) == null) {
            Image top = lyingOn(bone, bones);
            clear(top, bones);
            moveTo(top, ASIDE[aside++]);
        }
    }

    /** Drags the bone so that its lower left corner lands on the point. */
    private static void moveTo(Image bone, float[] corner) {
        float[] grip = uncovered(bone, bone);
        Vector2 at = bone.localToStageCoordinates(new Vector2());
        // The drag shifts the grip by the offset from the bone's lower left corner to the target.
        // For example, with the corner at (100, 200) and a target of (255, 447), the grip moves by
        // (155, 247).
        drag(grip[0], grip[1], grip[0] + corner[0] - at.x, grip[1] + corner[1] - at.y);
    }

    /** The uppermost bone over part of this one. */
    private static Image lyingOn(Image bone, List<Image> bones) {
        // The bone's area is sampled every 3 units in its own coordinates, and a touchable hit
        // returns the uppermost actor at each point.
        for (float y = 0; y < bone.getHeight(); y += 3) {
            for (float x = 0; x < bone.getWidth(); x += 3) {
                Vector2 point = bone.localToStageCoordinates(new Vector2(x, y));
                Actor top = screen().getSceneHolder().hit(point.x, point.y, true);
                if (top != bone && bones.contains(top)) return (Image) top;
            }
        }
        throw new AssertionError("nothing lies on " + bone);
    }
}
