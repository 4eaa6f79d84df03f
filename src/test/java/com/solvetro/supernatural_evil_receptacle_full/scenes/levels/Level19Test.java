package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.solvetro.supernatural_evil_receptacle_full.entities.Region;

import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Level 19: five moves from the bottom right slot put every bottle in its place; a bottle dropped
 * on one that is still sliding sends that one to its new slot all the same.
 */
@RunWith(RobolectricTestRunner.class)
public class Level19Test {
    @Test
    public void slideTheBottlesHome() {
        openLevel(19);
        tap(240, 500);
        pump(1200);
        // The second flick starts before the first swap's half second is over, so it lands on a
        // bottle that is still sliding.
        flick(360, 415, 120, 635);
        flick(240, 525, 120, 635);
        pump(800);
        // Compared as sets, so order does not matter, but two bottles on one slot collapse to one
        // entry.
        assertEquals(places(Region.class, "BottleRegion"), places(Image.class, "Bottle"));

        // Starts level19 again so the plain solution runs from the initial layout.
        tap(42, 757);
        waitForScene(level19.class);
        tap(240, 500);
        pump(1200);
        // Each move starts from the bottom right slot at 360, 415.
        float[][] targets = {{120, 635}, {240, 525}, {120, 525}, {240, 635}, {240, 415}};
        for (float[] target : targets) {
            drag(360, 415, target[0], target[1]);
            pump(600);
        }
        exit(19, 240, 525);
    }

    /** Drags a bottle in two quick steps, well within the half second a swap takes. */
    private static void flick(float x, float y, float toX, float toY) {
        // Only two move events, with no pump, so the whole flick happens within one pause of the
        // game.
        down(x, y);
        move((x + toX) / 2, (y + toY) / 2);
        move(toX, toY);
        up(toX, toY);
    }

    /** Where the scene's actors of the class and simple name stand. */
    private static Set<String> places(Class<? extends Actor> type, String name) {
        // Positions are rounded to whole units so small float differences between a bottle and its
        // region still match.
        return find(scene(), type).stream().filter(actor -> actor.getClass().getSimpleName().equals(name))
                .map(actor -> Math.round(actor.getX()) + "," + Math.round(actor.getY())).collect(Collectors.toSet());
    }
}
