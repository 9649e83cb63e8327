/*
 * Groups the business part of a profile form: a company cell, a tax cell and a sector picker, plus
 * three free-text description fields. Callers fill it through the set methods and read it back
 * through the get methods. Each of these delegates to one child view, so the child fields must
 * already be assigned before any of them is used. The sector cell is not typed into by hand. Its
 * input button gets a click listener from the caller, and its text is set from the chosen sector's
 * string resource or a placeholder.
 */
package com.mellaza.views.modes.settings.editprofile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mellaza.common.models.user.IndustrySector;
import com.mellaza.common.models.user.IndustrySectors;
import com.mellaza.views.StringIds;
import com.mellaza.views.modes.settings.showprofile.ProfileInputButtonCell;

public class EditProfileBusinessView extends LinearLayout {

    /**
     * Unlike the other children, the company and sector cells are public fields as well as having
     * accessors, so outside code can reach them directly.
     */
    public EditProfileCell companyCell;
    public ProfileInputButtonCell sectorCell;
    protected EditProfileCell taxCell;
    protected EditText taxDescriptionEditText;
    protected EditText sectorDescriptionEditText;
    protected EditText companyDescriptionEditText;

    public EditProfileBusinessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditProfileBusinessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EditProfileCell getCompanyCell() {
        return companyCell;
    }

    public void setCompanyCell(EditProfileCell companyCell) {
        this.companyCell = companyCell;
    }

    public ProfileInputButtonCell getSectorCell() {
        return sectorCell;
    }

    public void setSectorCell(ProfileInputButtonCell sectorCell) {
        this.sectorCell = sectorCell;
    }

    protected EditProfileCell getTaxCell() {
        return taxCell;
    }

    protected void setTaxCell(EditProfileCell taxCell) {
        this.taxCell = taxCell;
    }

    protected EditText getTaxDescriptionEditText() {
        return taxDescriptionEditText;
    }

    protected void setTaxDescriptionEditText(EditText taxDescriptionEditText) {
        this.taxDescriptionEditText = taxDescriptionEditText;
    }

    protected EditText getSectorDescriptionEditText() {
        return sectorDescriptionEditText;
    }

    protected void setSectorDescriptionEditText(EditText sectorDescriptionEditText) {
        this.sectorDescriptionEditText = sectorDescriptionEditText;
    }

    protected EditText getCompanyDescriptionEditText() {
        return companyDescriptionEditText;
    }

    protected void setCompanyDescriptionEditText(EditText companyDescriptionEditText) {
        this.companyDescriptionEditText = companyDescriptionEditText;
    }

    /**
     * Returns what the company cell's edit text holds, which is null only when that cell's
     * Editable is null.
     */
    public String getCompanyText() {
        return getCompanyCell().getText();
    }

    public String getTaxText() {
        return getTaxCell().getText();
    }

    /**
     * Reads the current contents of the description field as a plain string, so whatever the user
     * has typed so far is included.
     */
    public String getTaxDescription() {
        return getTaxDescriptionEditText().getText().toString();
    }

    public String getSectorDescription() {
        return getSectorDescriptionEditText().getText().toString();
    }

    public String getCompanyDescription() {
        return getCompanyDescriptionEditText().getText().toString();
    }

    public void setCompany(String company) {
        getCompanyCell().setText(company);
    }

    public void setTax(String tax) {
        getTaxCell().setText(tax);
    }

    public void setTaxDescription(String taxDescription) {
        getTaxDescriptionEditText().setText(taxDescription);
    }

    public void setSectorDescription(String sectorDescription) {
        getSectorDescriptionEditText().setText(sectorDescription);
    }

    public void setCompanyDescription(String companyDescription) {
        getCompanyDescriptionEditText().setText(companyDescription);
    }

    /**
     * Only the sector cell's input button reacts to clicks, and the listener replaces any listener
     * set earlier on that button.
     */
    public void setIndustryOnClickListener(View.OnClickListener listener) {
        getSectorCell().getInputButton().setOnClickListener(listener);
    }

    /**
     * Falls back to the sector_not_selected string in two cases: no IndustrySector at all, or one
     * whose getIndustrySectors() is null. For example, a sector object with no IndustrySectors
     * value shows the same placeholder as passing null.
     */
    public void setSector(IndustrySector industrySector) {
        if (industrySector != null) {
            IndustrySectors sector = industrySector.getIndustrySectors();
            if (sector != null) {
                getSectorCell().setText(sector.getStringId());
            } else {
                getSectorCell().setText(StringIds.sector_not_selected);
            }
        } else {
            getSectorCell().setText(StringIds.sector_not_selected);
        }
    }
}
