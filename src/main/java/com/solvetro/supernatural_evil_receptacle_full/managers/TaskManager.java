/*
 * Runs queued tasks one at a time across frames, with update() called once per frame. A task stays
 * current until its update returns true, and then the next one is polled. While a task is current,
 * input is switched off; once the queue is empty, the screen's input processor is restored. The
 * queue is created with a capacity of 100.
 */
package com.solvetro.supernatural_evil_receptacle_full.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.AtomicQueue;
import com.solvetro.supernatural_evil_receptacle_full.Game;
import com.solvetro.supernatural_evil_receptacle_full.Screen;

/**
 * SINGLETON >>>
 */

public class TaskManager {

    private AtomicQueue<ITask> queue;
    private ITask currentTask;
    private static TaskManager instance;


    private TaskManager() {
        queue = new AtomicQueue<ITask>(100);
        currentTask = null;
    }

    public static TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    public void addCommand(ITask command) {
        queue.put(command);
    }

    public void update(float timeDelta) {
        if (currentTask == null) {
            currentTask = queue.poll();
        }

        if (currentTask != null) {
            if (Gdx.input.getInputProcessor() != null) {
                Gdx.input.setInputProcessor(null);
            }
            // A task ends in the frame in which it returns true; otherwise it is called again next
            // frame with that frame's delta.
            boolean isTaskFullyExecuted = currentTask.update(timeDelta);
            if (isTaskFullyExecuted) {
                currentTask = null;
            }
        } else {
            // Set on every frame that has no task, so input returns the frame after the queue
            // empties.
            Gdx.input.setInputProcessor(((Screen) Game.getInstance().getScreen()).getInputProcessor());
        }
    }

    public interface ITask {
        boolean update(float timeDelta);
    }

    public static class RunOnLoadResources implements ITask{

        private float FULLY_LOADED = 1f;
        private Runnable runnable;

        public RunOnLoadResources(Runnable runnable) {
            this.runnable =runnable;
        }

        @Override
        public boolean update(float timeDelta) {
            // Compares exactly with 1, the value the AssetManager reports once nothing is left
            // queued.
            boolean isDone = (ResourcesManager.getInstance().getLoadingProgress() ==FULLY_LOADED);
            if (isDone){
                runnable.run();
            }
            return isDone;
        }
    }

}
