/*
 * Shows a column of five footprint images that fade in and out in a staggered, endless loop, each
 * jumping to a new random horizontal spot before it reappears. The constructor stacks the images
 * 30 units apart and hides them. Calling activate gives each image a delay of i half-seconds, then
 * a repeating cycle of reposition, fade in, hold, fade out and hold. The images array is shared by
 * the constructor, activate and the runnable closures, which look images up by index.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels.entities.effects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;

public class EffTraces extends Effect {

    private final int amountSteps = 5;

    private Array<Boolean> isFirstStep;

    private Array<Image> images;

    private float currentPosY;

    private final float timeStep = .5f;
    private final float rangeX = 50;
    private final float stepY = 30;

    private Texture texture;

    public EffTraces() {

        images = new Array<Image>();

        currentPosY = 0;

        // The group spans the horizontal range by all five steps, so 50 by 150.
        setSize(rangeX, stepY * amountSteps);

        isFirstStep = new Array<Boolean>();

        for (int i = 0; i < amountSteps; i++) {
            isFirstStep.add(true);
        }

        texture = ResourcesManager.getInstance().get("gfx/levels/items/footprint.png");
        for (int i = 0; i < amountSteps; i++) {
            Image image = new Image(texture);
            // The pre-increment places the first image at y 30 and the last at 150, with x random
            // in [0, 50).
            image.setPosition((float) (Math.random() * rangeX), currentPosY += stepY);
            // Images start fully transparent, so nothing shows until activate starts the fades.
            image.getColor().a = 0;
            addActor(image);
            images.add(image);
        }
    }

    @Override
    public void activate() {

        if (images.size > 0) {
            for (int i = 0; i < amountSteps; i++) {
                images.get(i).addAction(getAllSequenceAction(i));
            }
        }
    }

    private SequenceAction getAllSequenceAction(int iActor) {
        SequenceAction sequenceAction = new SequenceAction();
        // The start delay is timeStep times the index: image 0 starts at once and image 4 after 2
        // seconds.
        sequenceAction.addAction(getDelayAction(iActor));
        sequenceAction.addAction(getRepeatAction(iActor));
        return sequenceAction;
    }

    private RepeatAction getRepeatAction(int iActor) {
        RepeatAction repeatAction = new RepeatAction();
        repeatAction.setAction(getSequenceAction(iActor));
        // The cycle never ends on its own; each pass takes 0.5 + 1.5 + 0.5 + 1.5 = 4 seconds.
        repeatAction.setCount(RepeatAction.FOREVER);
        return repeatAction;
    }

    private SequenceAction getSequenceAction(final int iActor) {
        SequenceAction sequenceAction = new SequenceAction();
        sequenceAction.addAction(getRunnableAction(iActor));
        sequenceAction.addAction(getAlphaAction(1));
        sequenceAction.addAction(getDelayAction(3));
        sequenceAction.addAction(getAlphaAction(0));
        sequenceAction.addAction(getDelayAction(3));
        return sequenceAction;
    }

    private AlphaAction getAlphaAction(float a) {
        AlphaAction alphaAction = new AlphaAction();
        alphaAction.setAlpha(a);
        alphaAction.setDuration(timeStep);
        return alphaAction;
    }

    private RunnableAction getRunnableAction(final int iActor) {
        RunnableAction runnableAction = new RunnableAction();
        runnableAction.setRunnable(new Runnable() {
            @Override
            public void run() {
                // This runs at the start of each cycle, while the image is still transparent, so
                // the jump is not seen.
                images.get(iActor).setX((float) Math.random() * rangeX);
            }
        });
        return runnableAction;
    }

    private DelayAction getDelayAction(float t) {
        DelayAction delayAction = new DelayAction();
        // t multiplies timeStep, so getDelayAction(3) waits 1.5 seconds.
        delayAction.setDuration(timeStep * t);
        return delayAction;
    }
}
