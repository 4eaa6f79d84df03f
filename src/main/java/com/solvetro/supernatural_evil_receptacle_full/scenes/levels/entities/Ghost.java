/*
 * Declares an empty scene2d actor with no behaviour of its own.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels.entities;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class Ghost extends Actor {
}
