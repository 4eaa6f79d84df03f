/*
 * Wraps a particle effect, loaded from particles/<name>.p with its images read from the gfx
 * folder, as a stage actor. The effect follows the actor's position and is stepped and drawn each
 * frame.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class Particle extends Actor {
    private ParticleEffect effect = new ParticleEffect();

    public Particle(String fileName) {
        effect.load(Gdx.files.internal("particles/" + fileName + ".p"), Gdx.files.internal("gfx"));
    }

    public void start() {
        effect.start();
    }

    @Override
    public void setPosition(float x, float y) {
        effect.setPosition(x, y);
        super.setPosition(x, y);
    }

    @Override
    protected void setStage(Stage stage) {
        // Leaving the stage, as when its scene is cleared, frees the textures the effect loaded.
        if (stage == null && getStage() != null)
            effect.dispose();
        super.setStage(stage);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        if (!effect.isComplete())
            effect.setPosition(getX(), getY());
        // Drawing with the frame's delta time also advances the effect, so it only progresses
        // while the actor is drawn; until it completes, it keeps following the actor.
        effect.draw(batch, Gdx.graphics.getDeltaTime());
    }
}
