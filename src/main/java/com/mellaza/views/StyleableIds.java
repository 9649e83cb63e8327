/*
 * Exposes the styleable arrays and attribute indices for the views' custom attributes. Each int[]
 * is passed to obtainStyledAttributes, and each int indexes the TypedArray that call returns. An
 * index only fits the array of its own styleable: EditProfileCell_hint, for example, is read from
 * a TypedArray obtained with EditProfileCell.
 */
package com.mellaza.views;

import com.mellaza.R;

// Styleable attribute sets the views read, and the indices of their attributes
public final class StyleableIds {
    public static final int[] AccountTypeView = R.styleable.AccountTypeView;
    /**
     * Attributes shared by several styleables, such as description or icon, have a separate index
     * in each. Use the index that belongs to the array the TypedArray came from.
     */
    public static final int AccountTypeView_description = R.styleable.AccountTypeView_description;
    public static final int AccountTypeView_icon = R.styleable.AccountTypeView_icon;
    public static final int[] EditProfileCell = R.styleable.EditProfileCell;
    public static final int EditProfileCell_description = R.styleable.EditProfileCell_description;
    public static final int EditProfileCell_hint = R.styleable.EditProfileCell_hint;
    public static final int EditProfileCell_icon = R.styleable.EditProfileCell_icon;
    public static final int EditProfileCell_text = R.styleable.EditProfileCell_text;
    public static final int[] ProfileIconTextButtonCell = R.styleable.ProfileIconTextButtonCell;
    public static final int ProfileIconTextButtonCell_bold = R.styleable.ProfileIconTextButtonCell_bold;
    public static final int ProfileIconTextButtonCell_description = R.styleable.ProfileIconTextButtonCell_description;
    public static final int ProfileIconTextButtonCell_icon = R.styleable.ProfileIconTextButtonCell_icon;
    public static final int ProfileIconTextButtonCell_text = R.styleable.ProfileIconTextButtonCell_text;
    /**
     * From here on the field names start lowercase and drop the underscore, while the R.styleable
     * names keep the resource's form; continentCellIcon, for example, is ContinentCell_icon.
     */
    public static final int[] continentCell = R.styleable.ContinentCell;
    public static final int continentCellContinentId = R.styleable.ContinentCell_continentId;
    public static final int continentCellDescription = R.styleable.ContinentCell_description;
    public static final int continentCellIcon = R.styleable.ContinentCell_icon;
    public static final int continentCellText = R.styleable.ContinentCell_text;
    public static final int[] iconTextCell = R.styleable.IconTextCell;
    public static final int iconTextCellDescription = R.styleable.IconTextCell_description;
    public static final int iconTextCellIcon = R.styleable.IconTextCell_icon;
    public static final int iconTextCellText = R.styleable.IconTextCell_text;
    public static final int[] infoLayout = R.styleable.InfoLayout;
    public static final int infoLayoutDescription = R.styleable.InfoLayout_description;
    public static final int[] weekdayView = R.styleable.WeekdayView;
    public static final int weekdayViewWeekday = R.styleable.WeekdayView_weekday;
}
