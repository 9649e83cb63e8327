// Stand-in for com.crystal:crystalrangeseekbar (not served by the registries): only what the app calls.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;

/**
 * A horizontal seekbar with one thumb. The range comes from the layout attributes
 * app:min_value / app:max_value (0..100 when absent); start value and colours are set
 * from code and take effect with {@link #apply()}.
 */
public class CrystalSeekbar extends View {
    static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private final float minValue;
    private final float maxValue;
    private float minStartValue;
    private float selectedValue;
    private int barColor = Color.LTGRAY;
    private int barHighlightColor = Color.DKGRAY;
    private int thumbColor = Color.DKGRAY;
    private int thumbHighlightColor = Color.BLACK;
    private boolean dragging;
    private OnSeekbarChangeListener onSeekbarChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public CrystalSeekbar(Context context) {
        this(context, null);
    }

    public CrystalSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrystalSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        minValue = attrs == null ? 0f : attrs.getAttributeFloatValue(RES_AUTO, "min_value", 0f);
        maxValue = attrs == null ? 100f : attrs.getAttributeFloatValue(RES_AUTO, "max_value", 100f);
        minStartValue = minValue;
        selectedValue = minValue;
    }

    public CrystalSeekbar setBarHighlightColor(int color) {
        barHighlightColor = color;
        return this;
    }

    public CrystalSeekbar setLeftThumbColor(int color) {
        thumbColor = color;
        return this;
    }

    public CrystalSeekbar setLeftThumbHighlightColor(int color) {
        thumbHighlightColor = color;
        return this;
    }

    public CrystalSeekbar setMinStartValue(float value) {
        minStartValue = value;
        return this;
    }

    /** Applies the start value set before and redraws; listeners hear only of changes the user makes. */
    public void apply() {
        selectedValue = Math.max(minValue, Math.min(maxValue, minStartValue));
        invalidate();
    }

    public Number getSelectedMinValue() {
        return Math.round(selectedValue);
    }

    public void setOnSeekbarChangeListener(OnSeekbarChangeListener listener) {
        onSeekbarChangeListener = listener;
    }

    private void notifyChanged() {
        if (onSeekbarChangeListener != null) {
            onSeekbarChangeListener.valueChanged(getSelectedMinValue());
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
        float x = valueToX(selectedValue);
        paint.setColor(barHighlightColor);
        canvas.drawRect(valueToX(minValue), cy - barHeight / 2, x, cy + barHeight / 2, paint);
        paint.setColor(dragging ? thumbHighlightColor : thumbColor);
        canvas.drawCircle(x, cy, thumbRadius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the thumb jumps to the touch point
            case MotionEvent.ACTION_MOVE:
                selectedValue = xToValue(event.getX());
                invalidate();
                notifyChanged();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
