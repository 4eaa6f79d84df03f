package com.solvetro.supernatural_evil_receptacle_full;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.managers.PreferencesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.SceneManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.LevelsListScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.MainMenuScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.LevelList;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * The host's part of a run: launches MainActivity under Robolectric as a device would, pumps its
 * main looper, and plays the game through touches, keys and the accelerometer on the game view.
 * Coordinates are the game's 480x800 stage units.
 */
public final class GameHost {
    /**
     * Name of the preferences file the game reads at launch. saveProgress and SettingsKeptTest
     * write into it before launching so that the launch sees their values.
     */
    public static final String PREFERENCES = "MPIGames.SupernaturalReceptacleEvil";

    public static MainActivity activity;
    private static View view;
    private static ShadowSensorManager sensors;
    private static Sensor accelerometer;
    private static long downTime;
    private static boolean paced;

    private GameHost() {
    }

    /** Saves the progress a player has reached, before the launch reads it. */
    public static void saveProgress(int doorIndex) {
        // commit() writes synchronously, so the value is stored before launch() reads it. The door
        // index is zero-based.
        RuntimeEnvironment.getApplication().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .edit().putInt("doorIndex", doorIndex).commit();
    }

    /** Launches the game and waits for the main menu. */
    public static MainActivity launch() {
        start();
        // The scene slides in, so the test also waits for Y to reach 0. A tap made earlier would
        // land away from where the tests aim.
        waitFor(() -> SceneManager.getInstance().getActiveScene() instanceof MainMenuScene
                && SceneManager.getInstance().getActiveScene().getY() == 0, 60000);
        // Pacing starts only here, so the loading before the menu runs as fast as it can.
        paced = true;
        System.out.println("Active scene: " + scene().getClass().getSimpleName());
        return activity;
    }

    /** Launches the game as a device does, with an accelerometer and media that plays for an hour, longer than any sitting. */
    public static void start() {
        // Every media source reports 3600000 ms, which is one hour, so the music never completes
        // during a test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        sensors = shadowOf(manager);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        // setup() takes the activity through create, start and resume, as a device launch does.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        view = ((AndroidGraphics) activity.getGraphics()).getView();
    }

    /** Launches as a player who has reached level n and opens it with the main menu's first button. */
    public static void openLevel(int n) {
        // Progress is stored zero-based: openLevel(10) saves 9, as InventoryTest does to reach
        // level10.
        saveProgress(n - 1);
        launch();
        // (240, 456) is the main menu's first button.
        tap(240, 456);
        waitForScene(LevelList.getLevelClassById(n - 1));
    }

    /** Waits for level n's exit, taps it at the point, and checks the next scene and the saved progress. */
    public static void exit(int n, float x, float y) {
        // Waits for any NextLevel actor to become visible. The 200 ms pump lets it settle before
        // the tap.
        waitFor(() -> find(scene(), NextLevel.class).stream().anyMatch(Actor::isVisible), 30000);
        pump(200);
        tap(x, y);
        // Level ids are zero-based, so id n is level n + 1. After level 50 the game goes to the
        // level list instead. The saved progress must then equal n.
        waitForScene(n < 50 ? LevelList.getLevelClassById(n) : LevelsListScene.class);
        assertEquals(n, PreferencesManager.getInstance().getLastOpenedDoor());
    }

    public static Screen screen() {
        return (Screen) Game.getInstance().getScreen();
    }

    public static Scene scene() {
        return SceneManager.getInstance().getActiveScene();
    }

    /** Runs the game for about the given wall-clock time. */
    public static void pump(long millis) {
        // The do-while always runs at least one frame, even for 0 ms. key() relies on this to get
        // a frame between down and up.
        long end = System.currentTimeMillis() + millis;
        do {
            frame();
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Runs one frame. Once the menu is up, frames are paced at 60 a second, as on a device, since
     * some levels count frames; loading runs unpaced.
     */
    private static void frame() {
        long start = System.currentTimeMillis();
        // Advances the main looper's clock by 16 ms and runs what falls due: one frame at 60 a
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        try {
            // Sleeps for what is left of the 16 ms slot, and at least 1 ms. A frame that took 10
            // ms sleeps 6. Unpaced, every frame sleeps 2 ms.
            Thread.sleep(paced ? Math.max(1, 16 - (System.currentTimeMillis() - start)) : 2);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of dropping it.
            Thread.currentThread().interrupt();
        }
    }

    /** Runs the game until the condition holds; fails after the timeout. */
    public static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            // The condition is checked before the clock, so a condition that already holds returns
            // without running a frame.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting; active scene " + scene());
            frame();
        }
    }

    /** Waits until a scene of the class is active and has slid into place. */
    public static void waitForScene(Class<?> sceneClass) {
        waitFor(() -> sceneClass.isInstance(scene()) && scene().getY() == 0 && scene().isVisible(), 30000);
        pump(100);
    }

    /** Sends one touch event at the stage point to the game view, without running a frame. */
    private static void send(int action, float x, float y) {
        // Converts stage units to screen pixels, which is what the view's touch events use.
        Vector2 point = screen().stageToScreenCoordinates(new Vector2(x, y));
        long now = SystemClock.uptimeMillis();
        // Each event of a gesture carries the time of its ACTION_DOWN. That time is kept here so
        // later moves and the up reuse it.
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, now, action, point.x, point.y, 0));
    }

    private static void touch(int action, float x, float y) {
        send(action, x, y);
        frame();
    }

    public static void down(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
    }

    public static void move(float x, float y) {
        touch(MotionEvent.ACTION_MOVE, x, y);
    }

    public static void up(float x, float y) {
        touch(MotionEvent.ACTION_UP, x, y);
    }

    public static void tap(float x, float y) {
        down(x, y);
        up(x, y);
        // Lets the game handle the release before the next action.
        pump(50);
    }

    /** Taps the point n times before the next frame, as a finger quicker than the frame rate does. */
    public static void quickTaps(float x, float y, int n) {
        for (int i = 0; i < n; i++) {
            // No frame runs between these events, so all n taps reach the game within a single
            // frame.
            send(MotionEvent.ACTION_DOWN, x, y);
            send(MotionEvent.ACTION_UP, x, y);
        }
        frame();
    }

    /** Taps each point {x, y} once, in order. */
    public static void tapEach(float[][] points) {
        for (float[] point : points) tap(point[0], point[1]);
    }

    /** Taps each point {x, y, n} n times, in order. */
    public static void tapTimes(float[][] plan) {
        for (float[] step : plan) {
            // step[2] is a float count, so 2.5 would tap three times.
            for (int i = 0; i < step[2]; i++) tap(step[0], step[1]);
        }
    }

    /** Turns each jigsaw piece {turns, x, y, toX, toY} upright with taps on it, then drags it home. */
    public static void placePieces(float[][] pieces) {
        for (float[] piece : pieces) {
            // piece[0] is the number of quarter taps; each tap is followed by 500 ms for the turn
            // to play out.
            for (int turn = 0; turn < piece[0]; turn++) {
                tap(piece[1], piece[2]);
                pump(500);
            }
            drag(piece[1], piece[2], piece[3], piece[4]);
            pump(300);
        }
    }

    /** Drags one finger through the points, in steps of at most 5 units. */
    public static void drag(float... points) {
        down(points[0], points[1]);
        glide(points);
        up(points[points.length - 2], points[points.length - 1]);
        pump(50);
    }

    /** Moves the finger that is down from the first point through the others, in steps of at most 5 units. */
    public static void glide(float... points) {
        for (int i = 2; i < points.length; i += 2) {
            float fromX = points[i - 2], fromY = points[i - 1];
            // One step per 5 units, rounded up, and at least one step so a zero-length segment
            // still sends a move. For example, 200 units gives 40 moves.
            int steps = (int) Math.max(1, Math.ceil(Math.hypot(points[i] - fromX, points[i + 1] - fromY) / 5));
            for (int s = 1; s <= steps; s++) {
                // s starts at 1 because the finger is already at the segment's start.
                move(fromX + (points[i] - fromX) * s / steps, fromY + (points[i + 1] - fromY) * s / steps);
            }
        }
    }

    /** The point on the circle round (x, y) at the angle, in degrees. */
    public static float[] onCircle(float x, float y, float radius, float degrees) {
        double angle = Math.toRadians(degrees);
        return new float[] {x + radius * (float) Math.cos(angle), y + radius * (float) Math.sin(angle)};
    }

    /** Moves the finger that is down along the circle round (x, y) from one angle to another, in degrees. */
    public static void circle(float x, float y, float radius, float from, float to) {
        // One step per 2 degrees. Going from 0 to 90 gives 45 steps and 46 moves, counting both
        // ends.
        int steps = (int) Math.ceil(Math.abs(to - from) / 2);
        for (int s = 0; s <= steps; s++) {
            float[] point = onCircle(x, y, radius, from + (to - from) * s / steps);
            move(point[0], point[1]);
        }
    }

    /** Drags one finger round (x, y) from the first angle through the others, in degrees, without lifting. */
    public static void dragAround(float x, float y, float radius, float... angles) {
        float[] start = onCircle(x, y, radius, angles[0]);
        down(start[0], start[1]);
        for (int i = 1; i < angles.length; i++) circle(x, y, radius, angles[i - 1], angles[i]);
        float[] end = onCircle(x, y, radius, angles[angles.length - 1]);
        up(end[0], end[1]);
        pump(50);
    }

    /** Puts two fingers down, the first at (x0, y0), then the second at (x1, y1); with down false, lifts them again. */
    public static void twoFingers(boolean down, float x0, float y0, float x1, float y1) {
        Vector2 a = screen().stageToScreenCoordinates(new Vector2(x0, y0));
        Vector2 b = screen().stageToScreenCoordinates(new Vector2(x1, y1));
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        ids[1].id = 1;
        at[0].x = a.x;
        at[0].y = a.y;
        at[1].x = b.x;
        at[1].y = b.y;
        long now = SystemClock.uptimeMillis();
        // Places pointer index 1 in the action's index bits, marking the second finger as the one
        // going down or up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        if (down) {
            // The first finger goes down through the normal path, so downTime is set for the
            // gesture. On release, the second finger lifts before the first, in the order a device
            // reports.
            touch(MotionEvent.ACTION_DOWN, x0, y0);
            view.dispatchTouchEvent(MotionEvent.obtain(downTime, now, MotionEvent.ACTION_POINTER_DOWN | second, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        } else {
            view.dispatchTouchEvent(MotionEvent.obtain(downTime, now, MotionEvent.ACTION_POINTER_UP | second, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
            touch(MotionEvent.ACTION_UP, x0, y0);
        }
        pump(50);
    }

    /** The middle of an actor, in stage units. */
    public static float[] centre(Actor actor) {
        // Converts the actor's local midpoint to stage coordinates, which accounts for its
        // parents' positions.
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        return new float[] {centre.x, centre.y};
    }

    /** Taps the middle of an actor. */
    public static void tap(Actor actor) {
        float[] centre = centre(actor);
        tap(centre[0], centre[1]);
    }

    /**
     * A point of the area, in stage units, where a touch reaches the owner (the area or a group
     * holding it) and not an actor over it, with a margin for the rounding to screen pixels; on
     * screen between the inventory bar and the HUD. Null where there is none.
     */
    public static float[] uncovered(Actor area, Actor owner) {
        // Scans a 3-unit grid from the top row down and returns the first point that qualifies.
        for (float y = area.getHeight() - 3; y > 0; y -= 3) {
            for (float x = 2; x < area.getWidth(); x += 3) {
                Vector2 point = area.localToStageCoordinates(new Vector2(x, y));
                // A y of 220 to 715 keeps the point between the inventory bar and the HUD. An x of
                // 3 to 477 keeps the 3-unit margin inside the 480-unit width. All four corners at
                // ±3 must reach the owner.
                if (point.y > 220 && point.y < 715 && point.x > 3 && point.x < 477 && reaches(point.x - 3, point.y - 3, owner) && reaches(point.x + 3, point.y + 3, owner)
                        && reaches(point.x - 3, point.y + 3, owner) && reaches(point.x + 3, point.y - 3, owner)) {
                    return new float[] {point.x, point.y};
                }
            }
        }
        return null;
    }

    private static boolean reaches(float x, float y, Actor owner) {
        // Passing true means only touchable actors can be hit, as with a real touch.
        Actor hit = screen().getSceneHolder().hit(x, y, true);
        // libGDX's isDescendantOf also holds for the owner itself.
        return hit != null && hit.isDescendantOf(owner);
    }

    /** The actors of a class in the scene and the HUD, in drawing order. */
    public static <T extends Actor> List<T> find(Class<T> type) {
        List<T> found = new ArrayList<>();
        // The scene is collected before the HUD, so the scene's actors come first in the list.
        collect(screen().getSceneHolder().getRoot(), type, found);
        collect(screen().getRoot(), type, found);
        return found;
    }

    /** The actors of a class under a group. */
    public static <T extends Actor> List<T> find(Group root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends Actor> void collect(Actor actor, Class<T> type, List<T> found) {
        // A matching group is added before its children, giving depth-first drawing order.
        if (type.isInstance(actor)) found.add(type.cast(actor));
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) collect(child, type, found);
        }
    }

    /** Holds the device so that the accelerometer reads these values, for a few frames. */
    public static void tilt(float x, float y, float z) {
        // Sends a single reading. The 100 ms pump gives the game frames to act on it.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {x, y, z}).build());
        pump(100);
    }

    /** Holds a key on the game view for about the given time. */
    public static void hold(int keyCode, long millis) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        pump(millis);
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        pump(50);
    }

    /** Presses and releases a key on the game view. */
    public static void key(int keyCode) {
        // With 0 ms, pump still runs one frame, so the game sees the key down before the key up.
        hold(keyCode, 0);
    }
}
