/*
 * Base for grouped visual effects whose animation starts when activate is called.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels.entities.effects;

import com.badlogic.gdx.scenes.scene2d.Group;

public abstract class Effect extends Group {

    public abstract void activate();
}
