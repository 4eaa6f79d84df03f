/*
 * Runs a callback once the device's X acceleration, measured against a baseline, has passed a
 * sequence of thresholds in order, with at most one step per frame. requiredIndex holds the
 * progress. Unless timeout is -1, the progress is cleared each time the accumulated frame time
 * reaches timeout.
 */
package com.solvetro.supernatural_evil_receptacle_full.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.solvetro.supernatural_evil_receptacle_full.Game;

public class Tilt extends Actor {
    private Runnable runnable;
    private float[] angles;
    private float timeout;
    private float currentTime;
    private int requiredIndex;
    private float defaultAccelerometerX;
    private int key;

    public Tilt(float[] angles, Runnable runnable, float timeout, float defaultAccelerometerX)
    {
        this.angles = angles;
        this.runnable = runnable;
        this.timeout = timeout;
        requiredIndex = 0;

        // -1 means the current reading becomes the baseline, so tilt is measured from how the
        // device is held at construction.
        if(defaultAccelerometerX == -1)
            this.defaultAccelerometerX = Gdx.input.getAccelerometerX();
        else
            this.defaultAccelerometerX = defaultAccelerometerX;

        // Debug hotkey, replaceable via setHotKey.
        key = Input.Keys.T;
    }

    @Override
    public void act(float delta) {
        // Debug shortcut: while the key is held, the callback runs on every frame.
        if(Game.DEBUG && Gdx.input.isKeyPressed(key))
            runnable.run();

        // tilt relative to the starting position
        float accelerometerX =
                defaultAccelerometerX - Gdx.input.getAccelerometerX();

        // A positive threshold must be reached from below, and a zero or negative one fallen to;
        // for example, {3, -3} needs a swing to 3 and then to -3.
        if(angles[requiredIndex] > 0){
            if(accelerometerX >= angles[requiredIndex]){
                requiredIndex++;
            }
        }
        else{
            if(accelerometerX <= angles[requiredIndex]){
                requiredIndex++;
            }
        }

        // After the last threshold the callback runs, and both the progress and the timer restart.
        if(requiredIndex >= angles.length){runnable.run();
            requiredIndex = 0;
            currentTime = 0;
        }

        if(timeout != -1) {
            // For example, with timeout 2 and 0.5 s frames, currentTime reaches 2 after four
            // calls, and the fifth call drops any partial progress.
            if (currentTime >= timeout) {
                requiredIndex = 0;
                currentTime = 0;
            }

            currentTime += delta;
        }
    }

    public void setHotKey(Integer key)
    {
        this.key = key;
    }
}
