/*
 * Forwards any tag and message to the libGDX application log as strings, with an empty tag by
 * default.
 */
package com.solvetro.supernatural_evil_receptacle_full.managers;

import com.badlogic.gdx.Gdx;

public class LogManager {

    public static void log(Object s) {
        log("", s);
    }

    public static void log(Object tag, Object s) {
        Gdx.app.log(String.valueOf(tag), String.valueOf(s));
    }
}
