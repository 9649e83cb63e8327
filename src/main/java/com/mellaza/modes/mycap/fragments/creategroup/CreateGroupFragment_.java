/*
 * Concrete screen that wires the base class through the AndroidAnnotations runtime. onCreate
 * installs this fragment's notifier while it sets the application object. onCreateView inflates
 * the create-group layout, and onViewCreated fires onViewChanged. That callback looks up the
 * toolbar, name field and picker, binds six swatches and the save button to the base handlers, and
 * only then calls initView, which depends on those fields. onDestroyView clears the view
 * references until the next view arrives.
 */
package com.mellaza.modes.mycap.fragments.creategroup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.mellaza.MellaZa_;
import com.mellaza.R;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class CreateGroupFragment_ extends CreateGroupFragmentBase implements HasViews, OnViewChangedListener {

  private final Map<Class<?>, Object> instanceCache = new HashMap<Class<?>, Object>();

  /**
   * Root of the inflated layout; every view lookup goes through it and returns null while it is
   * unset.
   */
  private View rootView;

  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  private void injectDependencies(Bundle savedInstanceState) {
    // Registers with whichever notifier is installed at the moment, which is this fragment's
    // injector because onCreate swapped it in.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.app = MellaZa_.getInstance();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged after the base view setup, when rootView is set, so the lookups can find
    // the widgets.
    injector.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews view) {
    this.toolbar = (Toolbar) view.internalFindViewById(R.id.toolbar);
    this.nameEditText = (EditText) view.internalFindViewById(R.id.editTextField);
    this.colorPicker = (ColorSeekBar) view.internalFindViewById(R.id.colorPicker);
    View view_colorWhite = view.internalFindViewById(R.id.colorWhite);
    View view_colorRed = view.internalFindViewById(R.id.colorRed);
    View view_colorGray = view.internalFindViewById(R.id.colorGray);
    View view_colorYellow = view.internalFindViewById(R.id.colorYellow);
    View view_colorBlue = view.internalFindViewById(R.id.colorBlue);
    View view_colorGreen = view.internalFindViewById(R.id.colorGreen);
    View view_saveButton = view.internalFindViewById(R.id.saveButton);

    // A button missing from the layout is simply left without a listener, and the same holds for
    // every button below.
    if (view_colorWhite != null) {
      view_colorWhite.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          CreateGroupFragment_.this.pickWhite();
        }
      });
    }
    if (view_colorRed != null) {
      view_colorRed.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          CreateGroupFragment_.this.pickRed();
        }
      });
    }
    if (view_colorGray != null) {
      view_colorGray.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          CreateGroupFragment_.this.pickGray();
        }
      });
    }
    if (view_colorYellow != null) {
      view_colorYellow.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          CreateGroupFragment_.this.pickYellow();
        }
      });
    }
    if (view_colorBlue != null) {
      view_colorBlue.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          CreateGroupFragment_.this.pickBlue();
        }
      });
    }
    if (view_colorGreen != null) {
      view_colorGreen.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          CreateGroupFragment_.this.pickGreen();
        }
      });
    }
    if (view_saveButton != null) {
      view_saveButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          CreateGroupFragment_.this.onSaveClicked();
        }
      });
    }
    // Called last, because initView reads the toolbar, name field and picker assigned above.
    initView();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous notifier is saved and restored around dependency injection, so registration
    // reaches this fragment's injector and does not leak into other components.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout is inflated here only if the base class returned no view.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_create_group, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // After these are cleared the base getters throw until onViewChanged runs for a new view.
    rootView = null;
    toolbar = null;
    nameEditText = null;
    colorPicker = null;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final <T extends View> T internalFindViewById(int id) {
    // Returns null while no layout is attached, which is why every lookup result is null-checked.
    return rootView == null ? null : (T) rootView.findViewById(id);
  }

}
