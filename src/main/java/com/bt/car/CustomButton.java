/*
 * Draws an outlined polygon through caller-supplied points and declines presses that land outside
 * it.
 */
package com.bt.car;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class CustomButton extends View {

    private ArrayList<Point> points;

    public Paint paint = new Paint();

    public CustomButton(Context context, ArrayList<Point> points) {
        super(context);
        this.points = points;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        paint.setStyle(Paint.Style.STROKE);
        Path path = new Path();
        // The list needs at least one point; the path closes back to the first.
        path.moveTo(points.get(0).x, points.get(0).y);
        for (int i = 1; i < points.size(); i++) {
            path.lineTo(points.get(i).x, points.get(i).y);
        }
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Point point = new Point((int) event.getX(), (int) event.getY());
            // Returning false on the down event leaves the gesture unconsumed, so its later events
            // do not come here.
            if (!contains(point)) {
                return false;
            }
        }
        return super.onTouchEvent(event);
    }

    // Ray casting: toggles on each polygon edge crossed by a horizontal ray from the point
    public boolean contains(Point point) {
        int i;
        int j;
        boolean result = false;
        // j trails i, so the first edge tested is the closing one from last point to first; the y
        // test rules out a zero divisor. For a 10×10 square at the origin, point (5,5) crosses
        // only the edge at x 10, giving true.
        for (i = 0,j = points.size() - 1; i < points.size(); j = i++) {
            if ((points.get(i).y > point.y) != (points.get(j).y > point.y) && (point.x < (points.get(j).x - points.get(i).x)
                    * (point.y - points.get(i).y) / (points.get(j).y - points.get(i).y) + points.get(i).x)) {
                result = !result;
            }
        }
        return result;
    }
}
