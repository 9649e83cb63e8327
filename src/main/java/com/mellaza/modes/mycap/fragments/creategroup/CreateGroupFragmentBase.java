/*
 * Backs a screen that creates a contact group, or edits one passed in the arguments, using a name
 * field and a color seek bar. A subclass must assign the toolbar, name field and picker before
 * calling initView. initView seeds a fragment-scoped view model once and then observes its name,
 * color and progress LiveData, so the widgets mirror it; saveInputs copies the widgets back on
 * save and on pause. Save progress drives a loading dialog whose failure or success callback shows
 * the error or navigates up. A global layout listener hides the activity's bottom bar while the
 * keyboard takes up much of the screen.
 */
package com.mellaza.modes.mycap.fragments.creategroup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.mellaza.ClickApplication;
import com.mellaza.MainActivity;
import com.mellaza.ViewModelCreatorFactory;
import com.mellaza.appcontext.LoadState;
import com.mellaza.image.FragmentKt;
import com.mellaza.image.ViewUtils;
import com.mellaza.common.models.ProgressModel;
import com.mellaza.common.models.user.ContactGroup;
import com.mellaza.views.dialog.LoadingDialog;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public class CreateGroupFragmentBase extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {

    public static final Companion companion = new Companion(null);

    /**
     * These view references are assigned by a subclass once the layout exists; their getters throw
     * while a reference is still null.
     */
    protected Toolbar toolbar;
    /**
     * Read by the view model creator, so it must be set before the view model is first requested.
     */
    protected ClickApplication app;

    protected EditText nameEditText;
    protected ColorSeekBar colorPicker;
    /**
     * Group read from the arguments; non-null means the screen edits an existing group instead of
     * creating one.
     */
    private ContactGroup group;
    /**
     * Built on first access through ViewModelProviders scoped to this fragment, so its name, color
     * and group outlive a rebuilt view.
     */
    private final Lazy viewModel$delegate = LazyKt.lazy(CreateGroupFragmentBase.this.new ViewModelLazy());
    /**
     * Dialog for the current save; it is null when no save is running or after a result has been
     * handled.
     */
    private LoadingDialog progressDialog;

    /**
     * Name observer: pushes the model's text into the field, including the value the field itself
     * wrote through saveInputs.
     */
    private static final void onNameChanged(CreateGroupFragmentBase createGroupFragmentBase, String str) {
        Intrinsics.checkNotNullParameter(createGroupFragmentBase, "this$0");
        createGroupFragmentBase.getNameEditText().setText(str);
    }

    /**
     * A null color value fails the not-null check here, so the color LiveData must never hold
     * null.
     */
    private static final void onColorChanged(CreateGroupFragmentBase createGroupFragmentBase, Integer num) {
        Intrinsics.checkNotNullParameter(createGroupFragmentBase, "this$0");
        Intrinsics.checkNotNullExpressionValue(num, "it");
        createGroupFragmentBase.setPreviewColor(num.intValue());
    }

    private static final void onProgressChanged(final CreateGroupFragmentBase createGroupFragmentBase, final ProgressModel progressModel) {
        Intrinsics.checkNotNullParameter(createGroupFragmentBase, "this$0");
        // A null progress model counts as no state and falls through to the last branch, which
        // closes any dialog.
        final LoadState loadState = progressModel == null ? null : (LoadState) progressModel.getProgress();
        if (loadState == LoadState.LOADING) {
            Context context = createGroupFragmentBase.getContext();
            // Without a context no dialog is created, so a later FAIL or SUCCESS finds no dialog
            // and runs neither callback.
            if (context != null) {
                createGroupFragmentBase.setProgressDialog(new LoadingDialog(context, ""));
                LoadingDialog progressDialog = createGroupFragmentBase.getProgressDialog();
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }
        } else if (loadState == LoadState.FAIL) {
            LoadingDialog progressDialog2 = createGroupFragmentBase.getProgressDialog();
            if (progressDialog2 != null) {
                // The failure handler is passed to the dialog as the action for a failed
                // dismissal, so the error appears through that path.
                progressDialog2.dismissWith(LoadState.FAIL, () -> onSaveFailed(createGroupFragmentBase, progressModel));
            }
        } else if (loadState == LoadState.SUCCESS) {
            LoadingDialog progressDialog3 = createGroupFragmentBase.getProgressDialog();
            if (progressDialog3 != null) {
                progressDialog3.dismissWith(LoadState.SUCCESS, () -> onSaveSucceeded(createGroupFragmentBase));
            }
        } else {
            // Any other state, including null, closes the dialog without a result and drops the
            // reference.
            LoadingDialog progressDialog4 = createGroupFragmentBase.getProgressDialog();
            if (progressDialog4 != null) {
                progressDialog4.dismiss(false);
            }
            createGroupFragmentBase.setProgressDialog(null);
        }
    }

    /**
     * Drops the dialog reference, then shows the exception carried as progress data, but only
     * while the fragment still has a view.
     */
    private static final void onSaveFailed(CreateGroupFragmentBase createGroupFragmentBase, ProgressModel progressModel) {
        Intrinsics.checkNotNullParameter(createGroupFragmentBase, "this$0");
        createGroupFragmentBase.setProgressDialog(null);
        Exception exc = (Exception) progressModel.getData();
        if (exc != null) {
            View view = createGroupFragmentBase.getView();
            if (view != null) {
                ViewUtils.showError(view, exc);
            }
        }
    }

    /**
     * Hides the keyboard while the view still exists, then pops this screen from the navigation
     * stack and clears the dialog reference.
     */
    private static final void onSaveSucceeded(CreateGroupFragmentBase createGroupFragmentBase) {
        Intrinsics.checkNotNullParameter(createGroupFragmentBase, "this$0");
        View view = createGroupFragmentBase.getView();
        if (view != null) {
            ViewUtils.hideKeyboard(view);
        }
        androidx.navigation.fragment.NavHostFragment.findNavController(createGroupFragmentBase).navigateUp();
        createGroupFragmentBase.setProgressDialog(null);
    }

    /**
     * Runs once the picker reports it is initialised and re-applies the stored color, so the snap
     * in setPreviewColor compares against the picker's colors.
     */
    private static final void onColorPickerInitDone(CreateGroupFragmentBase createGroupFragmentBase) {
        Intrinsics.checkNotNullParameter(createGroupFragmentBase, "this$0");
        Integer num = (Integer) createGroupFragmentBase.getViewModel().getColor().getValue();
        if (num != null) {
            createGroupFragmentBase.setPreviewColor(num.intValue());
        }
    }

    /**
     * Posted from onGlobalLayout; it does nothing once the fragment has lost its activity. The
     * cast assumes the host is MainActivity.
     */
    private static final void showBottomNavBar(CreateGroupFragmentBase createGroupFragmentBase) {
        Intrinsics.checkNotNullParameter(createGroupFragmentBase, "this$0");
        MainActivity mainActivity = (MainActivity) createGroupFragmentBase.getActivity();
        FrameLayout bottomNavBar = mainActivity == null ? null : mainActivity.getBottomNavBar();
        if (bottomNavBar != null) {
            bottomNavBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Factory for the lazy view model: it wraps a creator bound to this fragment, so the view
     * model receives this fragment's application object.
     */
    public final class ViewModelLazy extends Lambda implements Function0 {
        public ViewModelLazy() {
            super(0);
        }

        @Override
        public final Object invoke() {
            return (CreateGroupViewModel) ViewModelProviders.of(CreateGroupFragmentBase.this, new ViewModelCreatorFactory(new CreateGroupViewModelCreator(CreateGroupFragmentBase.this))).get(CreateGroupViewModel.class);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Turns a color resource into an int and snaps it through setPreviewColor; it is skipped while
     * the fragment is detached.
     */
    private final void resolveColor(int colorRes) {
        Context context = getContext();
        if (context != null) {
            setPreviewColor(androidx.core.content.ContextCompat.getColor(context, colorRes));
        }
    }

    /**
     * Like the other view getters, this throws an error naming the field when the field is unset,
     * so access before injection fails at once.
     */
    protected ClickApplication getApp() {
        ClickApplication clickApplication = this.app;
        if (clickApplication != null) {
            return clickApplication;
        }
        Intrinsics.throwUninitializedPropertyAccessException("app");
        throw null;
    }

    protected ColorSeekBar getColorPicker() {
        ColorSeekBar colorSeekBar = this.colorPicker;
        if (colorSeekBar != null) {
            return colorSeekBar;
        }
        Intrinsics.throwUninitializedPropertyAccessException("colorPicker");
        throw null;
    }

    public CreateGroupViewModel getViewModel() {
        return (CreateGroupViewModel) this.viewModel$delegate.getValue();
    }

    public ContactGroup getGroup() {
        return this.group;
    }

    public LoadingDialog getProgressDialog() {
        return this.progressDialog;
    }

    protected EditText getNameEditText() {
        EditText editText = this.nameEditText;
        if (editText != null) {
            return editText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("nameEditText");
        throw null;
    }

    protected Toolbar getToolbar() {
        Toolbar toolbar = this.toolbar;
        if (toolbar != null) {
            return toolbar;
        }
        Intrinsics.throwUninitializedPropertyAccessException("toolbar");
        throw null;
    }

    /**
     * Swatch handlers: each resolves its resource color and passes it through the same
     * nearest-color snap.
     */
    public void pickBlue() {
        resolveColor(com.mellaza.R.color.groupColorBlue);
    }

    public void pickGray() {
        resolveColor(com.mellaza.R.color.groupColorGray);
    }

    public void pickGreen() {
        resolveColor(com.mellaza.R.color.groupColorGreen);
    }

    public void pickRed() {
        resolveColor(com.mellaza.R.color.groupColorRed);
    }

    public void pickWhite() {
        resolveColor(com.mellaza.R.color.groupColorWhite);
    }

    public void pickYellow() {
        resolveColor(com.mellaza.R.color.groupColorYellow);
    }

    /**
     * The inputs are copied first, because save reads the name and color from the view model, not
     * from the widgets.
     */
    public void onSaveClicked() {
        saveInputs();
        getViewModel().save();
    }

    // Snaps the given color to the nearest color offered by the picker.
    public void setPreviewColor(int color) {
        int red = Color.red(color);
        int blue = Color.blue(color);
        int green = Color.green(color);
        // Squared RGB distance with alpha ignored; the strict comparison keeps the first of
        // equally close colors. With an input of (250,10,10) and candidates red (255,0,0) and
        // white (255,255,255), the distances are 25+100+100=225 and 25+60025+60025=120075, so red
        // wins.
        float minDistance = Float.MAX_VALUE;
        for (Integer num : getColorPicker().getColors()) {
            Intrinsics.checkNotNullExpressionValue(num, "it");
            int intValue = num.intValue();
            int red2 = Color.red(intValue);
            int blue2 = Color.blue(intValue);
            int green2 = Color.green(intValue);
            float exponent = (float) 2;
            float distance = (float) Math.pow(Math.abs(red - red2), exponent) + ((float) Math.pow(Math.abs(blue - blue2), exponent)) + ((float) Math.pow(Math.abs(green - green2), exponent));
            if (distance < minDistance) {
                color = num;
                minDistance = distance;
            }
        }
        // With an empty color list the input color is applied unchanged. The picker's value is
        // what saveInputs later reads back.
        getColorPicker().setColor(color);
    }

    public void setGroup(ContactGroup contactGroup) {
        this.group = contactGroup;
    }

    /**
     * Setting the name notifies the name observer, which writes the same text back into the field
     * while the fragment is started.
     */
    public void saveInputs() {
        getViewModel().getName().setValue(getNameEditText().getText().toString());
        getViewModel().getColor().setValue(Integer.valueOf(getColorPicker().getColor()));
    }

    public void setProgressDialog(LoadingDialog loadingDialog) {
        this.progressDialog = loadingDialog;
    }

    public void initView() {
        ContactGroup contactGroup;
        Bundle arguments = getArguments();
        if (arguments == null) {
            contactGroup = null;
        } else {
            // A missing bundle or missing "group" entry leaves the screen in create mode.
            contactGroup = (ContactGroup) arguments.getParcelable("group");
        }
        setGroup(contactGroup);
        ContactGroup group = getGroup();
        // The view model is seeded only while it has no group yet, so values edited before the
        // view was rebuilt are not reset to the argument.
        if (group != null && getViewModel().getGroup() == null) {
            getViewModel().setGroup(group);
            // The group's color string goes through Color.parseColor, which throws
            // IllegalArgumentException when the string is not a color it can parse.
            getViewModel().getColor().setValue(Integer.valueOf(Color.parseColor(group.getColor())));
            getViewModel().getName().setValue(group.getName());
        }
        // Needs the toolbar and name field to be injected already; the unset getters throw
        // otherwise.
        FragmentKt.setupBackButton(this, getToolbar(), getNameEditText());
        if (getGroup() != null) {
            // Only edit mode changes the title; create mode keeps the one from the layout.
            getToolbar().setTitle(com.mellaza.R.string.titleEditGroup);
        }
        observeViewModel();
        getColorPicker().setOnInitDoneListener(() -> onColorPickerInitDone(this));
        // The listener is removed before it is added, so repeated initView calls leave exactly one
        // registration on the tree observer.
        View view = getView();
        if (view != null) {
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.removeOnGlobalLayoutListener(this);
            }
        }
        View view2 = getView();
        if (view2 != null) {
            ViewTreeObserver viewTreeObserver2 = view2.getViewTreeObserver();
            if (viewTreeObserver2 != null) {
                viewTreeObserver2.addOnGlobalLayoutListener(this);
            }
        }
    }

    // Hides the bottom navigation while the soft keyboard covers more than 15% of the screen.
    @Override
    public void onGlobalLayout() {
        // The area hidden below the visible frame counts as keyboard height: root 2000 px with
        // frame bottom 1200 gives 800 > 300, which hides the bar; bottom 1950 gives 50, which
        // shows it again.
        Rect rect = new Rect();
        View view = getView();
        if (view != null) {
            view.getWindowVisibleDisplayFrame(rect);
        }
        View view2 = getView();
        View rootView = view2 == null ? null : view2.getRootView();
        Integer rootHeight = rootView == null ? null : Integer.valueOf(rootView.getHeight());
        Integer keyboardHeight = rootHeight == null ? null : Integer.valueOf(rootHeight.intValue() - rect.bottom);
        if (keyboardHeight != null) {
            if (keyboardHeight.intValue() > ((double) rootHeight.intValue()) * 0.15d) {
                MainActivity mainActivity = (MainActivity) getActivity();
                FrameLayout bottomNavBar = mainActivity == null ? null : mainActivity.getBottomNavBar();
                if (bottomNavBar != null) {
                    bottomNavBar.setVisibility(View.GONE);
                }
            } else {
                MainActivity mainActivity2 = (MainActivity) getActivity();
                if (mainActivity2 != null) {
                    FrameLayout bottomNavBar2 = mainActivity2.getBottomNavBar();
                    if (bottomNavBar2 != null) {
                        // Showing is posted to the bar's message queue, so it runs after the
                        // current layout pass.
                        bottomNavBar2.post(new Runnable() {

                            @Override
                            public final void run() {
                                CreateGroupFragmentBase.showBottomNavBar(CreateGroupFragmentBase.this);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * The observers are bound to the fragment's lifecycle; each delivers its current value when it
     * becomes active, which fills the widgets from the model.
     */
    public void observeViewModel() {
        getViewModel().getName().observe(this, str -> onNameChanged(this, str));
        getViewModel().getColor().observe(this, num -> onColorChanged(this, num));
        getViewModel().getProgress().observe(this, progressModel -> onProgressChanged(this, progressModel));
    }

    @Override
    public void onPause() {
        // Stores unsaved edits in the view model, which outlives the view, so the observers
        // restore them when the view is rebuilt.
        saveInputs();
        super.onPause();
    }
}
