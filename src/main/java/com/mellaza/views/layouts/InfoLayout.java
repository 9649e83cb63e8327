/*
 * Frame container that switches between its content RecyclerViews, an error message view and a
 * no-data message view. The constructor reads an optional description from the styled attributes.
 * initialize runs once both message views are set: it collects the other RecyclerView children,
 * passes the description to the no-data view and starts in the content state. The show methods and
 * hideAll then change visibility across the same three groups, and each makes at most one group
 * visible.
 */
package com.mellaza.views.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewGroupKt;
import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.views.StyleableIds;
import com.mellaza.views.utils.InfoMessageView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashSet;
import java.util.Iterator;

public class InfoLayout extends FrameLayout {
    /**
     * This is null when the attribute is absent, and then the no-data view keeps its own
     * description.
     */
    private final String emptyDescription;
    public InfoMessageView errorView;
    public InfoMessageView noDataView;
    /**
     * Filled by initialize. Because it is a set, a second initialize adds no duplicates.
     */
    private final HashSet<View> recyclerViews = new HashSet<>();

    public InfoLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public InfoLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        // Reads the value from the attribute set first, then from the default style attribute. The
        // finally block recycles the array even if the read throws.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attributeSet, StyleableIds.infoLayout, defStyleAttr, 0);
        try {
            this.emptyDescription = attributes.getString(StyleableIds.infoLayoutDescription);
        } finally {
            attributes.recycle();
        }
    }

    public InfoLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public InfoMessageView getErrorView() {
        InfoMessageView view = this.errorView;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("errorView");
        throw null;
    }

    public InfoMessageView getNoDataView() {
        InfoMessageView view = this.noDataView;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("noDataView");
        throw null;
    }

    /**
     * Unlike the show methods, this leaves every group hidden.
     */
    public void hideAll() {
        getNoDataView().setVisibility(View.GONE);
        getErrorView().setVisibility(View.GONE);
        Iterator<View> it = this.recyclerViews.iterator();
        while (it.hasNext()) {
            it.next().setVisibility(View.GONE);
        }
    }

    /**
     * Must run after errorView and noDataView are set, because the loop compares each child with
     * them and the getters throw while unset. Only direct children are scanned, so a RecyclerView
     * nested inside another child is not tracked.
     */
    public void initialize() {
        // Remember the child RecyclerViews so they can be swapped with the info views
        Iterator<View> it = ViewGroupKt.getChildren(this).iterator();
        while (it.hasNext()) {
            View child = it.next();
            // The message views are excluded first. Among the other children only RecyclerViews
            // are kept, so any other direct child keeps its own visibility across state changes.
            if (!Intrinsics.areEqual(child, getNoDataView()) && !Intrinsics.areEqual(child, getErrorView()) && (child instanceof RecyclerView)) {
                this.recyclerViews.add(child);
            }
        }
        String description = this.emptyDescription;
        if (description != null) {
            getNoDataView().setDescription(description);
        }
        // Starts in the content state: both message views gone and the tracked lists visible.
        showContent();
    }

    public void setErrorView(InfoMessageView view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.errorView = view;
    }

    public void setNoDataView(InfoMessageView view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.noDataView = view;
    }

    /**
     * If no RecyclerView child was collected, this only hides the two message views.
     */
    public void showContent() {
        getNoDataView().setVisibility(View.GONE);
        getErrorView().setVisibility(View.GONE);
        Iterator<View> it = this.recyclerViews.iterator();
        while (it.hasNext()) {
            it.next().setVisibility(View.VISIBLE);
        }
    }

    public void showError() {
        getNoDataView().setVisibility(View.GONE);
        getErrorView().setVisibility(View.VISIBLE);
        Iterator<View> it = this.recyclerViews.iterator();
        while (it.hasNext()) {
            it.next().setVisibility(View.GONE);
        }
    }

    public void showNoData() {
        getNoDataView().setVisibility(View.VISIBLE);
        getErrorView().setVisibility(View.GONE);
        Iterator<View> it = this.recyclerViews.iterator();
        while (it.hasNext()) {
            it.next().setVisibility(View.GONE);
        }
    }
}
