package com.solvetro.supernatural_evil_receptacle_full.entities;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Button extends Image {

    public Button(Texture texture) {

        super(texture);

    }

    /**
     * Fades to transparent over 0.1 s, then hides the button and runs the callback; a null
     * callback is allowed.
     */
    public void hide(final Runnable runnable) {

        AlphaAction alphaAction = new AlphaAction();
        alphaAction.setAlpha(0); //hide
        alphaAction.setDuration(0.1f);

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

        // The sequence makes the visibility change and the callback wait until the fade has
        // finished.
        SequenceAction sequenceAction = new SequenceAction();
        sequenceAction.addAction(alphaAction);
        sequenceAction.addAction(runnableAction);

        addAction(sequenceAction);

    }

    public void show() {

        // A hide still fading is cancelled, or it would hide the button again. Alpha is reset to 0
        // so that the fade-in always starts from fully transparent, even if that hide was cut
        // short.
        clearActions();
        setColor(1, 1, 1, 0);
        setVisible(true);

        AlphaAction alphaAction = new AlphaAction();
        alphaAction.setAlpha(1); //show
        alphaAction.setDuration(0.1f);

        addAction(alphaAction);

    }

}
