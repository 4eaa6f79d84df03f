/*
 * Solves level 31 by tapping seven panes, then checks the Particle's sparkle texture: its GL
 * handle must be non-zero before exit and 0 after, because libGDX sets a texture's handle to 0
 * when it is disposed.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import static com.solvetro.supernatural_evil_receptacle_full.GameHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.solvetro.supernatural_evil_receptacle_full.scenes.levels.entities.Particle;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 31: the seven window panes are tapped in the order of their colours; leaving frees the sparkle's texture. */
@RunWith(RobolectricTestRunner.class)
public class Level31Test {
    @Test
    public void lightThePanesInColourOrder() throws ReflectiveOperationException {
        openLevel(31);
        float[][] points = {{325, 711}, {161, 710}, {169, 331}, {169, 516}, {315, 331}, {243, 740}, {315, 516}};
        tapEach(points);
        // effect is a private field of Particle, so reflection reads it; if it is renamed,
        // getDeclaredField throws and the test fails.
        Field effect = Particle.class.getDeclaredField("effect");
        effect.setAccessible(true);
        // Takes the first Particle in the scene and the texture of the first sprite of its first
        // emitter; get(0) throws if the scene has no Particle.
        Texture sparkle = ((ParticleEffect) effect.get(find(scene(), Particle.class).get(0))).getEmitters().first().getSprites().first().getTexture();
        assertNotEquals(0, sparkle.getTextureObjectHandle());
        exit(31, 240, 450);
        assertEquals(0, sparkle.getTextureObjectHandle());
    }
}
