/*
 * Records a drawn stroke as an android Path, and alongside it keeps the stroke's points, a
 * bounding box and drawing attributes (mode, fill, colour, style, brush size) that callers read
 * back. moveTo and quadTo each forward to Path, append their end point and widen the box. reset
 * clears the path, the points and the box together. extendBounds widens the box for points that do
 * not pass through these calls.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.shape;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class PathWithBounds extends Path {

    private int mode = 1;
    private boolean filled = false;
    private int color = 0xffffff;
    private int style = 1;
    private float size = 30;
    /**
     * A minimum of -1 means unset; the first moveTo or quadTo replaces it. The maximums start at
     * 0.
     */
    float minX = -1;
    float maxX = 0;
    float minY = -1;
    float maxY = 0;

    private List<PointF> points = new ArrayList<PointF>();

    public int getStyle() {
        return style;
    }

    public void setSize(float size) {
        this.size = size;
    }

    /**
     * Coordinates below zero never lower a minimum here. Because of the else-if, a point only
     * raises the maximum when it did not lower the minimum. For example, with minX 10 and maxX 20,
     * x=5 sets minX to 5 and leaves maxX at 20.
     */
    public void extendBounds(float x, float y) {
        if (x < minX && x >= 0) {
            minX = x;
        } else if (x > maxX) {
            maxX = x;
        }
        if (y < minY && y >= 0) {
            minY = y;
        } else if (y > maxY) {
            maxY = y;
        }
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public float getSize() {
        return size;
    }


    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return this.color;
    }


    public void setMode(int mode) {
        this.mode = mode;
    }


    public int getMode() {
        return this.mode;
    }

    public boolean isFilled() {
        return filled;
    }

    @Override
    public void moveTo(float x, float y) {
        super.moveTo(x, y);

        // Only end points are stored, never the control points of curves.
        points.add(new PointF(x, y));

        // Seeding the minimums with the first point stops the -1 sentinel from acting as a real
        // bound. For example, a first moveTo(40, 50) sets minX to 40; the else-if then finds 40 >
        // 0 and sets maxX to 40.
        if (minX == -1) {
            minX = x;
        }
        if (minY == -1) {
            minY = y;
        }

        if (x < minX) {
            minX = x;
        } else if (x > maxX) {
            maxX = x;
        }
        if (y < minY) {
            minY = y;
        } else if (y > maxY) {
            maxY = y;
        }
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        super.quadTo(x1, y1, x2, y2);

        // The control point x1,y1 goes into neither the point list nor the bounds, so the box
        // covers curve end points only.
        points.add(new PointF(x2, y2));

        if (minX == -1) {
            minX = x2;
        }
        if (minY == -1) {
            minY = y2;
        }

        if (x2 < minX) {
            minX = x2;
        } else if (x2 > maxX) {
            maxX = x2;
        }
        if (y2 < minY) {
            minY = y2;
        } else if (y2 > maxY) {
            maxY = y2;
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Restoring the sentinels together with the path stops bounds from carrying over into the
        // next stroke.
        points.clear();
        minX = -1;
        minY = -1;
        maxX = 0;
        maxY = 0;
    }
}
