package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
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
    @Test
    public void assembleTheSkeleton() {
        openLevel(11);
        String[] order = {"spine", "chest", "sacrum", "head", "handL", "handR", "footL", "footR"};
        float[][] corners = {{255, 447}, {242, 544}, {235, 439}, {256, 635}, {219, 418}, {298, 425}, {229, 218}, {290, 219}};
        List<Image> bones = new ArrayList<>();
        for (String name : order) {
            Texture texture = ResourcesManager.getInstance().getItem(11, "s_" + name + ".png");
            bones.add(find(scene(), Image.class).stream().filter(image -> image.getDrawable() instanceof TextureRegionDrawable
                    && ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture() == texture).findFirst().get());
        }
        for (int pattern = 0; pattern < 30 && !bones.stream().allMatch(Image::isVisible); pattern++) {
            tilt(6, 0, 8);
            tilt(-6, 0, 8);
            tilt(6, 0, 8);
            tilt(-6, 0, 8);
        }
        tilt(0, 0, 9.8f);
        pump(2500);
        for (int i = 0; i < order.length; i++) {
            Image bone = bones.get(i);
            float[] grip = grip(bone);
            Vector2 corner = bone.localToStageCoordinates(new Vector2());
            drag(grip[0], grip[1], grip[0] + corners[i][0] - corner.x, grip[1] + corners[i][1] - corner.y);
        }
        drag(275, 450, 100, 450);
        pump(300);
        tap(75, 450);
        exit(11, 245, 450);
    }

    /** A point of the bone that no other actor covers. */
    private static float[] grip(Image bone) {
        for (float y = bone.getHeight() - 5; y > 0; y -= 5) {
            for (float x = 2; x < bone.getWidth(); x += 5) {
                Vector2 point = bone.localToStageCoordinates(new Vector2(x, y));
                if (point.y > 220 && screen().getSceneHolder().hit(point.x, point.y, true) == bone) return new float[] {point.x, point.y};
            }
        }
        throw new AssertionError("bone covered");
    }
}
