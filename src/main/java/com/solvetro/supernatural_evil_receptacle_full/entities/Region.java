/*
 * A rectangular area that mirrors its actor bounds into a Rectangle, so contains can test points
 * against its position and size in the parent's coordinates. setX, setY, positionChanged and
 * setSize copy the new values into the Rectangle before the actor applies them. In debug builds it
 * also draws a one-unit outline from four stretched images, which setSize resizes and setColor
 * tints.
 */
package com.solvetro.supernatural_evil_receptacle_full.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.solvetro.supernatural_evil_receptacle_full.Game;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;

public class Region extends Group {

    private Rectangle rectangle;
    private Group grLine;

    public Region(float x, float y, float width, float height)
    {
        // The rectangle must exist before setBounds, because the overridden positionChanged, which
        // setBounds calls, writes to it.
        rectangle = new Rectangle(x, y, width, height);
        setBounds(x, y, width, height);
        drawRectangle();
    }

    /**
     * The point is in the parent's coordinate space, because the rectangle holds the actor's
     * position rather than 0,0.
     */
    public boolean contains(float x, float y)
    {
        return rectangle.contains(x, y);
    }

    private void drawRectangle()
    {
        if(Game.DEBUG) {
            // The lines are created only on the first call, while the group has no children; later
            // calls only resize them.
            if (getChildren().size == 0) {
                grLine = new Group();
                for (int i = 0; i < 4; i++) {
                    grLine.addActor(new Image(ResourcesManager.getInstance().<Texture>get("gfx/pointWhite.jpg")));
                }
                addActor(grLine);
            }

            float lineWidth = 1;

            // Children 0 to 3 are the left, top, right and bottom edges, each lineWidth thick and
            // laid out in local coordinates from 0,0.
            grLine.getChildren().get(0).setBounds(0, 0, lineWidth, rectangle.height);
            grLine.getChildren().get(1).setBounds(0, 0 + rectangle.height, rectangle.width, lineWidth);
            grLine.getChildren().get(2).setBounds(0 + rectangle.width, 0, lineWidth, rectangle.height);
            grLine.getChildren().get(3).setBounds(0, 0, rectangle.width, lineWidth);
        }
    }

    @Override
    public void setSize(float width, float height) {
        rectangle.setWidth(width);
        rectangle.setHeight(height);
        // The rectangle gets the new size before drawRectangle reads it.
        drawRectangle();
        super.setSize(width, height);
    }

    @Override
    public void setX(float x) {
        rectangle.setX(x);
        super.setX(x);
    }

    @Override
    public void setY(float y) {
        rectangle.setY(y);
        super.setY(y);
    }

    @Override
    protected void positionChanged() {
        // setPosition, moveBy and move actions change the position without setX or setY.
        rectangle.setPosition(getX(), getY());
        super.positionChanged();
    }

    @Override
    public void setColor(Color color) {
        // Only the outline images are tinted; the group's own color is left unchanged, and outside
        // debug builds the call does nothing.
        if(Game.DEBUG) {
            for (Image line : grLine.getChildren().toArray(Image.class))
                line.setColor(color);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }
}
