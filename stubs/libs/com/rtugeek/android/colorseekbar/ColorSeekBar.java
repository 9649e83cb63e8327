// Stand-in for com.rtugeek.android:colorseekbar (not served by any registry):
// only the members the app calls, written from its callers.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal bar of colours (a gradient through a few stops, app:colorSeeds = an array of colours
 * when the layout gives one); touching it picks the colour under the finger, which a thumb marks.
 */
public class ColorSeekBar extends View {
    private int[] stops = {
            Color.WHITE, Color.GRAY, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA
    };
    private static final int STEPS = 256;

    private final List<Integer> colors = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int position;
    private boolean initDone;
    private OnInitDoneListener onInitDoneListener;
    private OnColorChangeListener onColorChangeListener;

    public interface OnInitDoneListener {
        void done();
    }

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only app:colorSeeds is read from the layout. The library's other attributes, such as
        // those for its alpha bar, have no effect in this stub.
        int seeds = attrs == null ? 0 : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "colorSeeds", 0);
        if (seeds != 0) {
            TypedArray array = getResources().obtainTypedArray(seeds);
            stops = new int[array.length()];
            for (int i = 0; i < stops.length; i++) stops[i] = array.getColor(i, Color.BLACK);
            array.recycle();
        }
        for (int i = 0; i < STEPS; i++) {
            colors.add(colorAt(i / (float) (STEPS - 1)));
        }
    }

    private int colorAt(float fraction) {
        float scaled = fraction * (stops.length - 1);
        int index = Math.min((int) scaled, stops.length - 2);
        float local = scaled - index;
        int from = stops[index];
        int to = stops[index + 1];
        return Color.rgb(
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * local),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * local),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * local));
    }

    /**
     * The colours the bar offers, from left to right.
     */
    public List<Integer> getColors() {
        return colors;
    }

    public int getColor() {
        return colors.get(position);
    }

    /**
     * Moves the thumb to the colour (the first position with exactly this colour; else it stays).
     */
    public void setColor(int color) {
        int index = colors.indexOf(color);
        if (index >= 0) {
            setPosition(index);
        }
    }

    public void setOnInitDoneListener(OnInitDoneListener listener) {
        this.onInitDoneListener = listener;
        if (initDone && listener != null) {
            listener.done();
        }
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.onColorChangeListener = listener;
    }

    private void setPosition(int index) {
        position = Math.max(0, Math.min(STEPS - 1, index));
        invalidate();
        if (onColorChangeListener != null) {
            // The alpha position is always 0 because this stub has no alpha bar. The library can
            // show one and report its position here.
            onColorChangeListener.onColorChangeListener(position, 0, getColor());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!initDone) {
            initDone = true;
            if (onInitDoneListener != null) {
                onInitDoneListener.done();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0) {
            return;
        }
        float barTop = height / 3f;
        float barBottom = height * 2 / 3f;
        for (int x = 0; x < width; x++) {
            paint.setColor(colors.get(x * (STEPS - 1) / Math.max(1, width - 1)));
            canvas.drawRect(x, barTop, x + 1, barBottom, paint);
        }
        float thumbX = position * (width - 1) / (float) (STEPS - 1);
        paint.setColor(getColor());
        canvas.drawCircle(thumbX, height / 2f, height / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                setPosition(Math.round(event.getX() / Math.max(1, getWidth() - 1) * (STEPS - 1)));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
