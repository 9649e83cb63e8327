/*
 * Shows one waypoint label in a single text view, or a placeholder string with its own color when
 * no waypoint is given. The text view is supplied from outside through the public field or its
 * setter, and the getter throws until then.
 */
package com.mellaza.views.modes.offer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mellaza.common.models.station.waypoint.WayPoint;
import com.mellaza.image.ContextKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Base view showing an offer's waypoint.
 *
 */
@SuppressWarnings("WeakerAccess")
public class BaseWayPointInfoView extends ConstraintLayout {

    public TextView waypointTextView;

    public BaseWayPointInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseWayPointInfoView(Context context) {
        this(context, null, 0);
    }

    /**
     * Throws UninitializedPropertyAccessException naming the field while waypointTextView is null;
     * the throw null is never reached.
     */
    public TextView getWaypointTextView() {

        TextView textView = waypointTextView;

        if (textView == null) {

            Intrinsics.throwUninitializedPropertyAccessException("waypointTextView");

            throw null;
            
        }

        return textView;

    }

    public void setWaypointTextView(TextView waypointTextView) {

        this.waypointTextView = waypointTextView;
    }

    /**
     * Both branches set text and color together, so switching between a real waypoint and the
     * placeholder never leaves the previous color behind. Colors are resolved through
     * ContextKt.getColorCompat against this view's context.
     */
    public void bindWayPoint(WayPoint waypoint) {

        if (waypoint != null) {
            this.getWaypointTextView().setText(waypoint.getLabel(false, true, this.getContext()));
            this.getWaypointTextView().setTextColor(ContextKt.getColorCompat(getContext(), com.mellaza.R.color.waypoint_text));
        } else {
            this.getWaypointTextView().setText(this.getContext().getString(com.mellaza.R.string.waypoint_placeholder));
            this.getWaypointTextView().setTextColor(ContextKt.getColorCompat(getContext(), com.mellaza.R.color.waypoint_placeholder_text));
        }
    }
}
