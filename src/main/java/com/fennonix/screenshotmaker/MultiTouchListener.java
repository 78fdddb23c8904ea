package com.fennonix.screenshotmaker;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves the touched view with one finger, and with two moves and scales it and, while
 * isRotateEnabled, rotates it. Points are taken in the parent's coordinates, so they stay put
 * while the view moves under them.
 */
public class MultiTouchListener implements View.OnTouchListener {
    public boolean isRotateEnabled = true;
    private float lastX, lastY, lastSpan, lastAngle;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        // A finger that is lifting no longer counts.
        int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        List<float[]> points = new ArrayList<>();
        for (int i = 0; i < event.getPointerCount() && points.size() < 2; i++) {
            if (i != lifted) {
                float[] point = {event.getX(i), event.getY(i)};
                view.getMatrix().mapPoints(point);
                points.add(point);
            }
        }
        float[] first = points.get(0), second = points.get(points.size() - 1);
        float x = (first[0] + second[0]) / 2, y = (first[1] + second[1]) / 2;
        float span = (float) Math.hypot(second[0] - first[0], second[1] - first[1]);
        float angle = (float) Math.toDegrees(Math.atan2(second[1] - first[1], second[0] - first[0]));
        if (action == MotionEvent.ACTION_MOVE) {
            view.setTranslationX(view.getTranslationX() + x - lastX);
            view.setTranslationY(view.getTranslationY() + y - lastY);
            if (span > 0 && lastSpan > 0) {
                view.setScaleX(view.getScaleX() * span / lastSpan);
                view.setScaleY(view.getScaleY() * span / lastSpan);
                if (isRotateEnabled) {
                    view.setRotation(view.getRotation() + angle - lastAngle);
                }
            }
        }
        lastX = x;
        lastY = y;
        lastSpan = span;
        lastAngle = angle;
        return true;
    }
}
