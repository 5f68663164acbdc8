/*
 * A Path that also carries one stroke's drawing settings (color, stroke width, mode, eraser flag,
 * brush size) and records the points and bounding box of the coordinates it is given. moveTo and
 * quadTo pass through to Path, store the end point and widen the box. reset clears the geometry,
 * the points and the box but keeps the settings, so the same object can take a new stroke with the
 * same style.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.util;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class DrawPath extends Path {

    private int color = 0xFFFFFF;
    private float strokeWidth = 30;
    private int mode = 1;
    /**
     * The minimums start at -1 as an "unset" marker that the first moveTo or quadTo replaces,
     * while the maximums start at 0.
     */
    float maxX = 0;
    float maxY = 0;
    float minX = -1;
    float minY = -1;
    private boolean eraser = false;
    private List<PointF> points = new ArrayList<>();
    private int brushSize = 1;

    public int getBrushSize() {
        return brushSize;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void updateBounds(float x, float y) {
        // Only non-negative values can lower the minimums here, whereas moveTo and quadTo accept
        // any value.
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

    public void setBrushSize(int size) {
        this.brushSize = size;
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public boolean isEraser() {
        return eraser;
    }

    @Override
    public void moveTo(float x, float y) {
        super.moveTo(x, y);
        points.add(new PointF(x, y));
        // The first point seeds the minimums: moveTo(40, 70) on a fresh path sets minX to 40, then
        // 40 > 0 sets maxX to 40, giving the box (40,70)-(40,70).
        if (minX == -1) minX = x;
        if (minY == -1) minY = y;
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
        // Only the curve's end point is recorded; the control point (x1, y1) never enters the
        // points or the bounds.
        points.add(new PointF(x2, y2));
        if (minX == -1) minX = x2;
        if (minY == -1) minY = y2;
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
        points.clear();
        // The box returns to its unset marker so that the next moveTo seeds it again.
        minX = minY = -1;
        maxX = maxY = 0;
    }
}
