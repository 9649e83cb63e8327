/*
 * Shows a profile's contact details and turns four of them into actions. bind writes the account
 * type, language label, mobile, phone, fax, homepage and YouTube link into seven cells, with null
 * values shown as empty text. setOnClickListeners attaches handlers to the text views of the
 * mobile, phone, website and YouTube cells. Each handler reads the cell's text at click time, does
 * nothing when it is empty, and otherwise opens a dial screen or a view intent. The cells come
 * from the protected setters and must be set before bind or setOnClickListeners is called.
 */
package com.mellaza.views.modes.settings.showprofile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mellaza.common.models.user.Language;
import com.mellaza.common.models.user.UserProfile;
import com.mellaza.views.StringIds;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public class ContactInfoView extends LinearLayout {
    protected ProfileIconTextCell faxCell;
    protected ProfileIconTextCell isBusinessCell;
    protected ProfileIconTextCell languageCell;
    protected ProfileIconTextCell mobileCell;
    protected ProfileIconTextCell phoneCell;
    protected ProfileIconTextCell youtubeCell;
    protected ProfileIconTextCell webSiteCell;

    public ContactInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ContactInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void callMobile() {
        // ACTION_DIAL only prefills the number in the dialer without placing the call; empty text
        // returns early so no blank dial screen opens.
        if (TextUtils.isEmpty(getMobileCell().getTextView().getText())) return;
        Intent intent = new Intent(
                Intent.ACTION_DIAL,
                Uri.fromParts(
                        "tel",
                        getMobileCell().getTextView().getText().toString(),
                        null)
        );
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when getContext() is not an Activity
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    private void callPhone() {
        if (TextUtils.isEmpty(getPhoneCell().getTextView().getText())) return;
        Intent intent = new Intent(
                Intent.ACTION_DIAL,
                Uri.fromParts(
                        "tel",
                        getPhoneCell().getTextView().getText().toString(),
                        null)
        );
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    private void openWebsite() {
        if (TextUtils.isEmpty(getWebSiteCell().getTextView().getText())) return;

        String url = getWebSiteCell().getTextView().getText().toString();
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "https://" + url;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        getContext().startActivity(intent);
    }

    private void openYoutube() {
        if (TextUtils.isEmpty(getYoutubeCell().getTextView().getText())) return;
        String url = getYoutubeCell().getTextView().getText().toString();
        // Same prefixing as openWebsite, applied to the YouTube cell's text.
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "https://" + url;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        getContext().startActivity(intent);
    }

    /**
     * This private overload takes a UserProfile and is picked over the protected
     * setFaxCell(ProfileIconTextCell) by argument type; the language, mobile, phone and YouTube
     * setters are paired the same way.
     */
    private void setFaxCell(UserProfile userProfile) {
        String fax = userProfile.getFaxNumber();
        if (fax == null) fax = "";
        getFaxCell().setText(fax);
    }

    /**
     * Maps the business flag to text: true shows the account_type_business string, false the
     * account_type_private string, and null clears the cell because nil then stays null.
     */
    private void setIsBusinessCell(UserProfile userProfile) {
        Boolean isBusiness = userProfile.isBusiness();
        Unit nil = null;
        if (isBusiness != null) {
            ProfileIconTextCell cell;
            int text;
            if (isBusiness.booleanValue()) {
                // Both branches write the same cell; only the string resource differs.
                cell = getBusinessCell();
                text = StringIds.account_type_business;
            } else {
                cell = getBusinessCell();
                text = StringIds.account_type_private;
            }
            cell.setText(getContext().getString(text));
            nil = Unit.INSTANCE;
        }

        if (nil == null)
            getBusinessCell().setText("");
    }

    private void setLanguageCell(UserProfile userProfile) {
        Language lang = userProfile.getLanguage();
        String language = "";
        if (lang != null && lang.getLabel() != null)
            language = lang.getLabel();
        getLanguageCell().setText(language);
    }

    private void setMobileCell(UserProfile userProfile) {
        String mobile = userProfile.getMobileNumber();
        if (mobile == null) mobile = "";
        getMobileCell().setText(mobile);
    }

    private void setPhoneCell(UserProfile userProfile) {
        String phone = userProfile.getPhoneNumber();
        if (phone == null) phone = "";
        getPhoneCell().setText(phone);
    }

    /**
     * Note the lowercase s: setWebsiteCell fills the cell from the profile, whereas setWebSiteCell
     * stores the cell itself.
     */
    private void setWebsiteCell(UserProfile userProfile) {
        String webSite = userProfile.getHomepage();
        if (webSite == null) webSite = "";
        getWebSiteCell().setText(webSite);
    }

    private void setYoutubeCell(UserProfile userProfile) {
        String youtube = userProfile.getYoutubeLink();
        if (youtube == null) youtube = "";
        getYoutubeCell().setText(youtube);
    }

    /**
     * Throws for a null profile; otherwise each step writes its own cell, so a profile with every
     * field null leaves seven empty cells.
     */
    public void bind(@NotNull UserProfile userProfile) {
        Intrinsics.checkNotNullParameter(userProfile, "profile");
        setIsBusinessCell(userProfile);
        setLanguageCell(userProfile);
        setMobileCell(userProfile);
        setPhoneCell(userProfile);
        setFaxCell(userProfile);
        setWebsiteCell(userProfile);
        setYoutubeCell(userProfile);
    }

    protected ProfileIconTextCell getBusinessCell() {
        return this.isBusinessCell;
    }

    protected ProfileIconTextCell getFaxCell() {
        return this.faxCell;
    }

    protected ProfileIconTextCell getLanguageCell() {
        return this.languageCell;
    }

    protected ProfileIconTextCell getMobileCell() {
        return this.mobileCell;
    }

    protected ProfileIconTextCell getPhoneCell() {
        return this.phoneCell;
    }

    protected ProfileIconTextCell getWebSiteCell() {
        return this.webSiteCell;
    }

    protected ProfileIconTextCell getYoutubeCell() {
        return this.youtubeCell;
    }

    /**
     * Listeners go on the inner text views, not on the cells themselves; the fax, language and
     * account type cells get no listener here.
     */
    public void setOnClickListeners() {
        this.getMobileCell().getTextView().setOnClickListener(v -> callMobile());

        this.getPhoneCell().getTextView().setOnClickListener(v -> callPhone());

        this.getWebSiteCell().getTextView().setOnClickListener(v -> openWebsite());

        this.getYoutubeCell().getTextView().setOnClickListener(v -> openYoutube());
    }

    protected void setBusinessCell(ProfileIconTextCell businessCell) {
        this.isBusinessCell = businessCell;
    }

    protected void setFaxCell(ProfileIconTextCell cell) {
        this.faxCell = cell;
    }

    protected void setLanguageCell(ProfileIconTextCell cell) {
        this.languageCell = cell;
    }

    protected void setMobileCell(ProfileIconTextCell cell) {
        this.mobileCell = cell;
    }

    protected void setPhoneCell(ProfileIconTextCell cell) {
        this.phoneCell = cell;
    }

    protected void setWebSiteCell(ProfileIconTextCell cell) {
        this.webSiteCell = cell;
    }

    protected void setYoutubeCell(ProfileIconTextCell cell) {
        this.youtubeCell = cell;
    }
}
