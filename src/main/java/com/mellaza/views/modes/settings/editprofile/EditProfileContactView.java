/*
 * Groups the contact part of a profile form: phone, mobile, fax, website and YouTube text cells, a
 * language picker, and a business/private account switch. Each public method forwards to one
 * child, so every child field must be assigned, through the setters or by a subclass, before it is
 * used. The text cells are read and written as strings through EditProfileCell. The language cell
 * and the two account buttons only show state, and they report clicks through listeners supplied
 * by the caller.
 */
package com.mellaza.views.modes.settings.editprofile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mellaza.common.models.user.Language;
import com.mellaza.views.StringIds;
import com.mellaza.views.modes.settings.showprofile.AccountTypeView;
import com.mellaza.views.modes.settings.showprofile.ProfileInputButtonCell;

public class EditProfileContactView extends LinearLayout {

    protected EditProfileCell phoneCell;
    protected EditProfileCell mobileCell;
    protected EditProfileCell faxCell;
    protected EditProfileCell websiteCell;
    protected EditProfileCell youtubeCell;
    protected ProfileInputButtonCell languageCell;
    protected AccountTypeView businessCell;

    public EditProfileContactView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditProfileContactView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected EditProfileCell getPhoneCell() {
        return phoneCell;
    }

    protected void setPhoneCell(EditProfileCell phoneCell) {
        this.phoneCell = phoneCell;
    }

    protected EditProfileCell getMobileCell() {
        return mobileCell;
    }

    protected void setMobileCell(EditProfileCell mobileCell) {
        this.mobileCell = mobileCell;
    }

    protected EditProfileCell getFaxCell() {
        return faxCell;
    }

    protected void setFaxCell(EditProfileCell faxCell) {
        this.faxCell = faxCell;
    }

    protected EditProfileCell getWebsiteCell() {
        return websiteCell;
    }

    protected void setWebsiteCell(EditProfileCell websiteCell) {
        this.websiteCell = websiteCell;
    }

    protected EditProfileCell getYoutubeCell() {
        return youtubeCell;
    }

    protected void setYoutubeCell(EditProfileCell youtubeCell) {
        this.youtubeCell = youtubeCell;
    }

    protected ProfileInputButtonCell getLanguageCell() {
        return languageCell;
    }

    protected void setLanguageCell(ProfileInputButtonCell languageCell) {
        this.languageCell = languageCell;
    }

    protected AccountTypeView getBusinessCell() {
        return businessCell;
    }

    protected void setBusinessCell(AccountTypeView businessCell) {
        this.businessCell = businessCell;
    }

    /**
     * Passes through EditProfileCell.getText, so the result is null when that cell's Editable is
     * null.
     */
    public String getPhoneCellText() {
        return getPhoneCell().getText();
    }

    public String getMobileCellText() {
        return getMobileCell().getText();
    }

    public String getFaxCellText() {
        return getFaxCell().getText();
    }

    public String getYoutubeCellText() {
        return getYoutubeCell().getText();
    }

    public String getWebsiteCellText() {
        return getWebsiteCell().getText();
    }

    /**
     * These String overloads share their names with the protected setters that assign the child
     * cells. The String argument writes text into the existing cell instead of replacing the cell.
     * For example, setFaxCell("123") changes the fax text, while setFaxCell(someCell) swaps out
     * the fax cell itself.
     */
    public void setFaxCell(String faxNumber) {
        getFaxCell().setText(faxNumber);
    }

    public void setMobileCell(String mobileNumber) {
        getMobileCell().setText(mobileNumber);
    }

    public void setPhoneCell(String phoneNumber) {
        getPhoneCell().setText(phoneNumber);
    }

    public void setWebsiteCell(String website) {
        getWebsiteCell().setText(website);
    }

    public void setYoutubeCell(String youtubeChannel) {
        getYoutubeCell().setText(youtubeChannel);
    }

    /**
     * Only forwards the flag. How the account switch displays it is decided by AccountTypeView.
     */
    public void setIsBusinessCell(boolean isBusiness) {
        getBusinessCell().setIsBusiness(isBusiness);
    }

    /**
     * The business and private buttons take separate listeners, so a caller must set both to react
     * to either choice.
     */
    public void setBusinessButtonListener(View.OnClickListener listener) {
        getBusinessCell().getBusinessButton().setOnClickListener(listener);
    }

    public void setPrivateButtonListener(View.OnClickListener listener) {
        getBusinessCell().getPrivateButton().setOnClickListener(listener);
    }

    /**
     * A null language shows the language_not_selected string resource. Otherwise the language's
     * label is shown.
     */
    public void setLanguageCell(Language language) {
        if (language != null) {
            getLanguageCell().setText(language.getLabel());
        } else {
            getLanguageCell().setText(StringIds.language_not_selected);
        }
    }

    /**
     * Clicks are taken only from the language cell's input button.
     */
    public void setLanguageOnClickListener(View.OnClickListener listener) {
        getLanguageCell().getInputButton().setOnClickListener(listener);
    }
}
