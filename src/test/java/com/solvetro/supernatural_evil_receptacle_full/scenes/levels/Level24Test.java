/*
 * Opens level 24 and reads each ColorRegion tile's current colour through reflection. It taps each
 * tile forward to its index modulo 8 and calls exit for level 24. Tile i is paired with
 * centres[i], which relies on the order that find returns the tiles in.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 24: each of the eight tiles is tapped round to its own colour. */
@RunWith(RobolectricTestRunner.class)
public class Level24Test {
    @Test
    public void setEveryTileToItsColour() {
        openLevel(24);
        float[][] centres = {{66, 643}, {67, 534}, {67, 415}, {67, 302}, {409, 643}, {408, 533}, {408, 414}, {409, 303}};
        List<Image> tiles = find(scene(), Image.class).stream()
                .filter(image -> image.getClass().getSimpleName().equals("ColorRegion")).collect(Collectors.toList());
        int taps = 0;
        for (int i = 0; i < 8; i++) {
            // The tap count is floorMod(i - colour, 8). For example, tile 2 showing colour 5 gets
            // floorMod(-3, 8) = 5 taps.
            for (int n = Math.floorMod(i - colour(tiles.get(i)), 8); n > 0; n--, taps++) tap(centres[i][0], centres[i][1]);
        }
        // If no tile needed a tap, the first tile is tapped eight times, a full cycle back to its
        // own colour, so at least one tap always happens.
        for (int n = taps == 0 ? 8 : 0; n > 0; n--) tap(centres[0][0], centres[0][1]);
        exit(24, 240, 450);
    }

    private static int colour(Image tile) {
        try {
            // getField finds only public fields, and a missing or inaccessible curColor becomes an
            // AssertionError.
            return tile.getClass().getField("curColor").getInt(tile);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
