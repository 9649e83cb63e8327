// Stand-in for com.crystal:crystalrangeseekbar (not served by the registries): only what the app calls.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

/**
 * A horizontal seekbar with two thumbs selecting a range. The range comes from the layout
 * attributes app:min_value / app:max_value (0..100 when absent); start values and colours are
 * set from code and take effect with {@link #apply()}.
 */
public class CrystalRangeSeekbar extends View {
    private final float minValue;
    private final float maxValue;
    private float minStartValue;
    private float maxStartValue;
    private float selectedMin;
    private float selectedMax;
    private int barColor = Color.LTGRAY;
    private int barHighlightColor = Color.DKGRAY;
    private int leftThumbColor = Color.DKGRAY;
    private int leftThumbHighlightColor = Color.BLACK;
    private int rightThumbColor = Color.DKGRAY;
    private int rightThumbHighlightColor = Color.BLACK;
    /** The thumb being dragged: 0 none, 1 left, 2 right. */
    private int pressedThumb;
    private OnRangeSeekbarChangeListener onRangeSeekbarChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        // Only app:min_value and app:max_value are read here, straight from the layout's own
        // attributes. Values given through a style or theme, and attributes the library also
        // reads, such as bar_color, left_thumb_color, steps or gap, have no effect in this stub.
        minValue = attrs == null ? 0f : attrs.getAttributeFloatValue(CrystalSeekbar.RES_AUTO, "min_value", 0f);
        maxValue = attrs == null ? 100f : attrs.getAttributeFloatValue(CrystalSeekbar.RES_AUTO, "max_value", 100f);
        minStartValue = minValue;
        maxStartValue = maxValue;
        selectedMin = minValue;
        selectedMax = maxValue;
    }

    public CrystalRangeSeekbar setBarHighlightColor(int color) {
        barHighlightColor = color;
        return this;
    }

    public CrystalRangeSeekbar setLeftThumbColor(int color) {
        leftThumbColor = color;
        return this;
    }

    public CrystalRangeSeekbar setLeftThumbHighlightColor(int color) {
        leftThumbHighlightColor = color;
        return this;
    }

    public CrystalRangeSeekbar setRightThumbColor(int color) {
        rightThumbColor = color;
        return this;
    }

    public CrystalRangeSeekbar setRightThumbHighlightColor(int color) {
        rightThumbHighlightColor = color;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float value) {
        minStartValue = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float value) {
        maxStartValue = value;
        return this;
    }

    /** Applies the start values set before and redraws; listeners hear only of changes the user makes. */
    public void apply() {
        selectedMax = clamp(maxStartValue);
        selectedMin = Math.min(clamp(minStartValue), selectedMax);
        invalidate();
    }

    public Number getSelectedMinValue() {
        return Math.round(selectedMin);
    }

    public Number getSelectedMaxValue() {
        return Math.round(selectedMax);
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        onRangeSeekbarChangeListener = listener;
    }

    private float clamp(float value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    private void notifyChanged() {
        if (onRangeSeekbarChangeListener != null) {
            onRangeSeekbarChangeListener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    private float thumbRadius() {
        return 10 * density;
    }

    private float valueToX(float value) {
        float left = getPaddingLeft() + thumbRadius();
        float width = getWidth() - getPaddingRight() - thumbRadius() - left;
        return maxValue == minValue ? left : left + width * (value - minValue) / (maxValue - minValue);
    }

    private float xToValue(float x) {
        float left = getPaddingLeft() + thumbRadius();
        float width = getWidth() - getPaddingRight() - thumbRadius() - left;
        float fraction = width <= 0 ? 0 : Math.max(0f, Math.min(1f, (x - left) / width));
        return minValue + fraction * (maxValue - minValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * thumbRadius()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float barHeight = 3 * density;
        paint.setColor(barColor);
        canvas.drawRect(valueToX(minValue), cy - barHeight / 2, valueToX(maxValue), cy + barHeight / 2, paint);
        float left = valueToX(selectedMin);
        float right = valueToX(selectedMax);
        paint.setColor(barHighlightColor);
        canvas.drawRect(left, cy - barHeight / 2, right, cy + barHeight / 2, paint);
        paint.setColor(pressedThumb == 1 ? leftThumbHighlightColor : leftThumbColor);
        canvas.drawCircle(left, cy, thumbRadius(), paint);
        paint.setColor(pressedThumb == 2 ? rightThumbHighlightColor : rightThumbColor);
        canvas.drawCircle(right, cy, thumbRadius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = xToValue(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // the thumb nearer to the touch point is dragged
                pressedThumb = Math.abs(value - selectedMin) <= Math.abs(value - selectedMax) ? 1 : 2;
                if (selectedMin == selectedMax) {
                    pressedThumb = value < selectedMin ? 1 : 2;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the thumb jumps to the touch point
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb == 1) {
                    selectedMin = Math.min(value, selectedMax);
                } else if (pressedThumb == 2) {
                    selectedMax = Math.max(value, selectedMin);
                }
                invalidate();
                notifyChanged();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressedThumb = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
