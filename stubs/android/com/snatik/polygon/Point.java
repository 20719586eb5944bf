/*
 * Stand-in for the Point of the polygon library com.snatik.polygon (point-in-polygon checks),
 * which no Maven registry here serves: a point of the plane, x and y.
 */
package com.snatik.polygon;

public class Point {
    public final double x;
    public final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
