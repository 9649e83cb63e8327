/*
 * Shows the company part of a user profile and hides itself for profiles that are not business
 * ones. bind first decides visibility from the profile's business flag. Only when the view stays
 * visible does it copy the company name, description, industry sector label, sector meta tags, tax
 * number and tax info into cells and text views. Those widgets are supplied through the protected
 * setters and must be in place before bind runs. Every missing value is shown as an empty string.
 */
package com.mellaza.views.modes.settings.showprofile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.common.models.user.IndustrySector;
import com.mellaza.common.models.user.UserProfile;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public class CompanyInfoView extends LinearLayout {

    protected ProfileIconTextCell companyCell;
    protected TextView companyDescriptionTextView;
    protected ProfileIconTextCell sectorCell;
    protected TextView metaTagsTextView;
    protected ProfileIconTextCell taxCell;
    protected TextView taxInfosTextView;

    public CompanyInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CompanyInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Hides this view unless the profile is a business profile.
     */
    private boolean isBusinessVisible(UserProfile userProfile) {
        // A null flag and a false flag both end in GONE: nil stays null when the flag is null, and
        // false returns early, so only Boolean.TRUE reaches VISIBLE. For example, isBusiness()
        // returning null hides the view and makes bind return.
        Boolean isBusiness = userProfile.isBusiness();
        Unit nil = null;
        if (isBusiness != null) {
            if (!isBusiness.booleanValue()) {
                CompanyInfoView.this.setVisibility(View.GONE);
                return false;
            }
            nil = Unit.INSTANCE;
        }
        if (nil == null) {
            CompanyInfoView.this.setVisibility(View.GONE);
            return false;
        }
        // Setting VISIBLE here matters when the same view is bound again, since an earlier
        // non-business profile may have set it GONE.
        CompanyInfoView.this.setVisibility(View.VISIBLE);
        return true;
    }

    private void setCompany(UserProfile userProfile) {
        String company = userProfile.getCompany();
        if (company == null) company = "";
        getCompanyCell().setText(company);
    }

    private void setCompanyDescription(UserProfile userProfile) {
        String companyDescription = userProfile.getCompanyDescription();
        if (companyDescription == null) companyDescription = "";
        getCompanyDescriptionTextView().setText(companyDescription);
    }

    private void setMetaTags(UserProfile userProfile) {
        String metaTags = userProfile.getSectorMetaTags();
        if (metaTags == null) metaTags = "";
        getMetaTagsTextView().setText(metaTags);
    }

    private void setSector(UserProfile userProfile) {
        IndustrySector sector = userProfile.getIndustrySector();
        String label = "";
        // Both the sector and its label are checked, so a sector without a label also yields an
        // empty cell.
        if (sector != null && sector.getLabel() != null)
            label = sector.getLabel();
        getSectorCell().setText(label);
    }

    private void setTax(UserProfile userProfile) {
        String tax = userProfile.getTaxNumber();
        if (tax == null) tax = "";
        getTaxCell().setText(tax);
    }

    private void setTaxInfo(UserProfile userProfile) {
        String taxInfo = userProfile.getTaxInfo();
        if (taxInfo == null) taxInfo = "";
        getTaxInfosTextView().setText(taxInfo);
    }

    public void bind(@NotNull UserProfile userProfile) {
        // Throws for a null profile before any widget is touched.
        Intrinsics.checkNotNullParameter(userProfile, "profile");
        // When the view is hidden the fields are not rewritten, so they keep whatever text an
        // earlier bind left.
        if (!isBusinessVisible(userProfile)) return;
        setCompany(userProfile);
        setCompanyDescription(userProfile);
        setSector(userProfile);
        setMetaTags(userProfile);
        setTax(userProfile);
        setTaxInfo(userProfile);
    }

    /**
     * Each getter returns whatever the matching protected setter stored, and null until then.
     */
    protected ProfileIconTextCell getCompanyCell() {
        return this.companyCell;
    }

    protected TextView getCompanyDescriptionTextView() {
        return this.companyDescriptionTextView;
    }

    protected TextView getMetaTagsTextView() {
        return this.metaTagsTextView;
    }

    protected ProfileIconTextCell getSectorCell() {
        return this.sectorCell;
    }

    protected ProfileIconTextCell getTaxCell() {
        return this.taxCell;
    }

    protected TextView getTaxInfosTextView() {
        return this.taxInfosTextView;
    }

    protected void setCompanyCell(ProfileIconTextCell cell) {
        this.companyCell = cell;
    }

    protected void setCompanyDescriptionTextView(TextView text) {
        this.companyDescriptionTextView = text;
    }

    protected void setMetaTagsTextView(TextView text) {
        this.metaTagsTextView = text;
    }

    protected void setSectorCell(ProfileIconTextCell cell) {
        this.sectorCell = cell;
    }

    protected void setTaxCell(ProfileIconTextCell cell) {
        this.taxCell = cell;
    }

    protected void setTaxInfosTextView(TextView text) {
        this.taxInfosTextView = text;
    }
}
