// Stand-in for rtugeek's ColorSeekBar, which no registry here serves: a bar of colours from black
// to white; a touch or drag picks the position under the finger and reports it with its colour.
package com.rtugeek.android.colorseekbar;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};
    private static final int MAX_POSITION = 100;

    private final Paint barPaint = new Paint();
    private final Paint markPaint = new Paint();
    private int colorBarPosition;
    private OnColorChangeListener listener;

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setColor(Color.DKGRAY);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    public void setColorBarPosition(int position) {
        colorBarPosition = Math.max(0, Math.min(MAX_POSITION, position));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        barPaint.setShader(new LinearGradient(0, 0, getWidth(), 0, COLORS, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, getHeight() / 4f, getWidth(), getHeight() * 3 / 4f, barPaint);
        float x = colorBarPosition * getWidth() / (float) MAX_POSITION;
        canvas.drawRect(x - 3, 0, x + 3, getHeight(), markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0) {
            return false;
        }
        setColorBarPosition(Math.round(event.getX() * MAX_POSITION / getWidth()));
        if (listener != null) {
            listener.onColorChangeListener(colorBarPosition, 0, colorAt(colorBarPosition));
        }
        return true;
    }

    /** The colour of the bar at position, between the two colours on either side of it. */
    private static int colorAt(int position) {
        float index = position * (COLORS.length - 1) / (float) MAX_POSITION;
        int left = Math.min((int) index, COLORS.length - 2);
        return (Integer) new ArgbEvaluator().evaluate(index - left, COLORS[left], COLORS[left + 1]);
    }
}
