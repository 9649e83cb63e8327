package com.mellaza.views.cards;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mellaza.common.models.user.ContactGroup;
import com.mellaza.listeners.ContactGroupClickListener;

/**
 * Card showing a contact group's name and colour. The child view fields stay null until a subclass
 * assigns them, so bind must only run after that.
 */
public class ContactGroupView extends FrameLayout {
    public View groupColorView;
    protected TextView nameTextView;
    protected TextView menuTextView;

    private ContactGroup currentGroup;

    public ContactGroupView(Context context) {
        this(context, null, 0);
    }

    public ContactGroupView(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
    }

    /**
     * Shows the contact group information for a given contact group and, if a valid callback has been passed, a menu option to
     * invoke this callback.
     *
     * @param group    A contact group to be bound to this view.
     * @param callback An optional callback which will be invoked when the user clicks on a contextual menu button.
     */
    public void bind(@NonNull ContactGroup group, @Nullable ContactGroupClickListener callback) {
        setCurrentGroup(group);

        getNameTextView().setText(group.getName());

        // Color.parseColor throws IllegalArgumentException for an unknown or malformed colour
        // string, so the group's colour must be a parseable value such as "#RRGGBB".
        getGroupColorView().setBackgroundColor(Color.parseColor(group.getColor()));

        // Both branches set visibility so a rebound view never keeps the menu state of an earlier
        // bind. When hidden, the old listener stays attached but cannot be clicked.
        if (callback != null) {
            getMenuTextView().setVisibility(View.VISIBLE);
            getMenuTextView().setOnClickListener(view -> callback.onContactGroupClick(group, view));
        } else {
            getMenuTextView().setVisibility(View.GONE);
        }
    }

    public View getGroupColorView() {
        return this.groupColorView;
    }

    protected TextView getNameTextView() {
        return this.nameTextView;
    }

    protected TextView getMenuTextView() {
        return this.menuTextView;
    }

    @Nullable public ContactGroup getCurrentGroup() {
        return this.currentGroup;
    }

    public void setGroupColorView(View colorView) {
        this.groupColorView = colorView;
    }

    protected void setMenuTextView(TextView menuTextView) {
        this.menuTextView = menuTextView;
    }

    protected void setNameTextView(TextView nameTextView) {
        this.nameTextView = nameTextView;
    }

    public void setCurrentGroup(@Nullable ContactGroup group) {
        this.currentGroup = group;
    }
}
