/*
 * Shows and edits the general profile fields: first and last name, street, zip, city, country and
 * email. The getters return the current text of each EditText as a String, and the setters write
 * it back. Country is shown as the label on a button whose clicks the caller handles, and email is
 * only displayed. None of the views is looked up here, so a subclass such as
 * EditGeneralBaseProfileView_ must assign them after inflation before any getter or setter is
 * used.
 */
package com.mellaza.views.modes.settings.editprofile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.appcontext.CountryCode;
import com.mellaza.common.models.station.waypoint.Country;
import com.mellaza.views.StringIds;
import com.mellaza.views.buttons.MellaZaInputButton;

import kotlin.Unit;

/**
 * Each public accessor dereferences its view with no null check and throws until the view has been
 * assigned.
 */
public class EditProfileFormView extends LinearLayout {
  protected EditText cityEditText;
  protected MellaZaInputButton countryButton;
  protected TextView emailTextView;
  protected EditText firstNameEditText;
  protected EditText lastNameEditText;
  protected EditText streetEditText;
  protected EditText zipEditText;

  public EditProfileFormView(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }

  public EditProfileFormView(Context paramContext, AttributeSet paramAttributeSet, int pos)
  {
    super(paramContext, paramAttributeSet, pos);
  }

  public String getCity()
  {
    // getText returns the live Editable, and toString takes a snapshot, which is an empty string
    // for an empty field.
    return getCityEditText().getText().toString();
  }

  protected EditText getCityEditText()
  {
    return this.cityEditText;
  }

  protected MellaZaInputButton getCountryButton()
  {
    return this.countryButton;
  }

  /**
   * Email is a TextView, not an EditText, so it has a setter but no String getter.
   */
  protected TextView getEmailTextView()
  {
    return this.emailTextView;
  }

  public String getFirstName()
  {
    return getFirstNameEditText().getText().toString();
  }

  protected EditText getFirstNameEditText()
  {
    return this.firstNameEditText;
  }

  public String getLastName()
  {
    return getLastNameEditText().getText().toString();
  }

  protected EditText getLastNameEditText()
  {
    return this.lastNameEditText;
  }

  public String getStreet()
  {
    return getStreetEditText().getText().toString();
  }

  protected EditText getStreetEditText()
  {
    return this.streetEditText;
  }

  public String getZip()
  {
    return getZipEditText().getText().toString();
  }

  protected EditText getZipEditText()
  {
    return this.zipEditText;
  }

  public void setCity(String paramString)
  {
    getCityEditText().setText(paramString);
  }

  protected void setCityEditText(EditText paramEditText)
  {
    this.cityEditText = paramEditText;
  }

  @SuppressLint({"SetTextI18n"})
  public void setCountry(Country country) {
    String label;
    // A null country and a country without a label both end up with the placeholder string from
    // editProfileCountry.
    if (country == null) {
      label = null;
    } else {
      label = country.getLabel();
    }
    if (label == null) {
      String str = getResources().getString(StringIds.editProfileCountry);
      label = str;
    }
    // localUnit stays null only when country is null, so exactly one of the two setText calls
    // below runs.
    Unit localUnit = null;
    if (country != null) {
      // The text is the looked-up code, a space, then the label. A country labelled Austria whose
      // name maps to code AT shows "AT Austria", and one with no label shows the code before the
      // placeholder.
      getCountryButton()
        .setText(CountryCode.Companion.lookup(country.getName()).getCode() + " " + label);

      localUnit = Unit.INSTANCE;
    }
    // Reached only for a null country, so the button shows the placeholder alone.
    if (localUnit == null) {
      getCountryButton().setText(label);
    }
  }

  protected void setCountryButton(MellaZaInputButton paramMellaZaInputButton)
  {
    this.countryButton = paramMellaZaInputButton;
  }

  public void setEmail(String paramString)
  {
    getEmailTextView().setText(paramString);
  }

  protected void setEmailTextView(TextView paramTextView)
  {
    this.emailTextView = paramTextView;
  }

  public void setFirstName(String paramString)
  {
    getFirstNameEditText().setText(paramString);
  }

  protected void setFirstNameEditText(EditText paramEditText)
  {
    this.firstNameEditText = paramEditText;
  }

  public void setLastName(String paramString)
  {
    getLastNameEditText().setText(paramString);
  }

  protected void setLastNameEditText(EditText paramEditText)
  {
    this.lastNameEditText = paramEditText;
  }

  /**
   * The form only forwards the listener, and choosing a country and calling setCountry is left to
   * the caller.
   */
  public void setOnCountryClickListener(View.OnClickListener paramOnClickListener)
  {
    getCountryButton().setOnClickListener(paramOnClickListener);
  }

  public void setStreet(String paramString)
  {
    getStreetEditText().setText(paramString);
  }

  protected void setStreetEditText(EditText paramEditText)
  {
    this.streetEditText = paramEditText;
  }

  public void setZip(String paramString)
  {
    getZipEditText().setText(paramString);
  }

  protected void setZipEditText(EditText paramEditText)
  {
    this.zipEditText = paramEditText;
  }
}
