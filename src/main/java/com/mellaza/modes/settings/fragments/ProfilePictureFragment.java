/*
 * Lets the user view, replace or remove a profile picture. A picked image goes through a square
 * oval crop in the CropImage library, is decoded into selectedBitmap and is shown at once. The
 * toolbar menu is rebuilt from the profile and that bitmap. Saving or deleting writes an
 * ImageUpdateWrapper into the profile and sends it through UserRepository.updateUser, with
 * SaveSuccessHandler and SaveFailureHandler closing the LoadingDialog. The toolbar and
 * profileImageView fields must be assigned before setupViews runs.
 */
package com.mellaza.modes.settings.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.transition.Fade;
import android.transition.TransitionInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.mellaza.ClickApplication;
import com.mellaza.R;
import com.mellaza.ServiceLocator;
import com.mellaza.image.FragmentKt;
import com.mellaza.image.LogKt;
import com.mellaza.image.ViewUtils;
import com.mellaza.requests.PermissionCheckListener;
import com.mellaza.common.models.ImageUpdateWrapper;
import com.mellaza.common.models.user.UserProfile;
import com.mellaza.account.UserRepository;
import com.mellaza.utils.ImagePicker;
import com.mellaza.views.dialog.LoadingDialog;
import com.karumi.dexter.Dexter;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Unit;

import java.io.File;

import nl.komponents.kovenant.ui.KovenantUiApi;

public class ProfilePictureFragment extends Fragment {
    public static final Companion companion = new Companion();
    @Nullable
    public String fallbackImageUrl;
    @Nullable
    public UserProfile profile;
    protected CircleImageView profileImageView;
    @Nullable
    protected Bitmap selectedBitmap;
    protected Toolbar toolbar;
    /**
     * Only decides whether profileImageView draws the image as a circle; startCrop always uses an
     * oval crop shape.
     */
    public boolean circularCrop = true;

    private static final void onDeleteConfirmed(ProfilePictureFragment fragment, DialogInterface dialog, int which) {
        fragment.saveProfileImage(false);
    }

    private static final void onDeleteCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static final void onMediaPermissionGranted(ProfilePictureFragment fragment, Uri imageUri) {
        fragment.startCrop(imageUri);
    }

    private static final void onViewClicked(ProfilePictureFragment fragment, View view) {
        fragment.goBack();
    }

    // false removes the current picture, true uploads the selected bitmap
    public void saveProfileImage(boolean hasChanges) {
        UserProfile user = this.profile;
        // A profile is required, and an upload also needs a selected bitmap; for example,
        // saveProfileImage(true) with selectedBitmap null skips to the error report below.
        if (user != null && (!hasChanges || this.selectedBitmap != null)) {
            if (user != null) {
                user.setEditedImage(new ImageUpdateWrapper(hasChanges, this.selectedBitmap));
            }
            Context requireContext = requireContext();
            String string = getString(R.string.button_title_offer_edit);
            // Shown before the request starts; whichever handler runs below closes it.
            LoadingDialog dialog = new LoadingDialog(requireContext, string).show();
            UserRepository userRepository = ServiceLocator.Companion.getUserRepository();
            UserProfile userProfile = this.profile;
            Intrinsics.checkNotNull(userProfile);
            // successUi and failUi deliver the outcome on the UI thread: success navigates up,
            // failure shows the error after the dialog closes.
            KovenantUiApi.failUi(KovenantUiApi.successUi(userRepository.updateUser(userProfile).getPromise(), new SaveSuccessHandler(dialog, this)), new SaveFailureHandler(dialog, this));
            return;
        }
        // Reached when the guard fails; without a root view nothing is reported.
        View view = getView();
        if (view != null) {
            ViewUtils.showError(view, new RuntimeException("profile or image is null -> shouldn't happen"));
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }

    protected Toolbar getToolbar() {
        Toolbar toolbar2 = this.toolbar;
        if (toolbar2 != null) {
            return toolbar2;
        }
        Intrinsics.throwUninitializedPropertyAccessException("toolbar");
        return null;
    }

    protected CircleImageView getProfileImageView() {
        CircleImageView circleImageView = this.profileImageView;
        if (circleImageView != null) {
            return circleImageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("profileImageView");
        return null;
    }

    public void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.delete_picture);
        builder.setMessage(getString(R.string.deletePictureConfirmation));
        // The negative button carries the delete action and the positive button only dismisses.
        builder.setNegativeButton(R.string.delete_picture, (dialogInterface, which) -> onDeleteConfirmed(this, dialogInterface, which));
        builder.setPositiveButton(getString(R.string.cancel), (dialogInterface, which) -> onDeleteCancelled(dialogInterface, which));
        Dialog create = builder.create();
        create.show();
    }

    public void loadProfileImage() {
        Unit bitmapShown;
        // A selected bitmap wins; bitmapShown stays null only when there is none, and only then is
        // a URL loaded.
        Bitmap bitmap = this.selectedBitmap;
        if (bitmap != null) {
            getProfileImageView().setImageBitmap(bitmap);
            bitmapShown = Unit.INSTANCE;
        } else {
            bitmapShown = null;
        }
        if (bitmapShown == null) {
            String imageUrl = this.fallbackImageUrl;
            UserProfile userProfile = this.profile;
            if (userProfile != null) {
                // A present profile replaces the fallback even when its URL is null or blank; for
                // example, a profile with a blank URL and fallbackImageUrl set returns below
                // without loading anything.
                imageUrl = userProfile.getPicassoImageUrl();
            }
            if (imageUrl == null || StringsKt.isBlank(imageUrl)) {
                return;
            }
            Picasso.get().load(imageUrl).placeholder(R.drawable.ic_profile_dummy).into(getProfileImageView());
        }
    }

    public void goBack() {
        NavHostFragment.findNavController(this).navigateUp();
    }

    public void handleCropResult(int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; a cancelled crop leaves everything as it was.
        if (resultCode == -1) {
            String imagePath = CropImage.getActivityResult(data).getUri().getPath();
            if (imagePath != null) {
                // decodeFile yields null for an unreadable file, which clears selectedBitmap and
                // skips the update below; a null path keeps any earlier bitmap, which is then
                // shown again.
                this.selectedBitmap = BitmapFactory.decodeFile(new File(imagePath).getAbsolutePath());
            }
            Bitmap bitmap = this.selectedBitmap;
            if (bitmap != null) {
                getProfileImageView().setImageBitmap(bitmap);
                // The toolbar is rebuilt so it now offers the save menu for the new bitmap.
                refreshToolbar();
            }
        }
    }

    public void handlePickResult(int resultCode, Intent data) {
        if (resultCode == -1) {
            final Uri imageUri = ImagePicker.Companion.getPickedImageUri(requireContext(), data);
            if (imageUri == null) {
                return;
            }
            // Some URIs need storage read permission before the crop screen can open them; Dexter
            // asks for it, and PermissionCheckListener is handed the startCrop callback.
            if (CropImage.isReadExternalStoragePermissionsRequired(requireContext(), imageUri)) {
                View container = getView();
                if (container != null) {
                    Dexter.withActivity(getActivity()).withPermissions("android.permission.READ_EXTERNAL_STORAGE").withListener(new PermissionCheckListener(container, R.string.permission_media_access_title, R.string.permission_media_access_description, R.string.permission_media_access_denied, () -> onMediaPermissionGranted(this, imageUri))).check();
                    return;
                }
                return;
            }
            startCrop(imageUri);
        }
    }

    public void setupViews() {
        refreshToolbar();
        loadProfileImage();
        getProfileImageView().setDisableCircularTransformation(!this.circularCrop);
        View view = getView();
        if (view != null) {
            // A tap on the root view that no child consumes navigates up.
            view.setOnClickListener(clicked -> onViewClicked(this, clicked));
        }
    }

    public void refreshToolbar() {
        LogKt.logNoop();
        // Cleared first because inflateMenu appends to the existing items, so repeated refreshes
        // would otherwise stack menus.
        getToolbar().getMenu().clear();
        FragmentKt.setupBackButton(this, getToolbar());
        if (this.profile != null) {
            Toolbar toolbar2 = getToolbar();
            int menuRes;
            if (this.selectedBitmap == null) {
                UserProfile userProfile = this.profile;
                Intrinsics.checkNotNull(userProfile);
                String imageUrl = userProfile.getImageUrl();
                // Example: with no selected bitmap, a blank imageUrl gives toolbar_edit_picture, a
                // non-blank one gives toolbar_edit_picture_delete; any selected bitmap gives
                // toolbar_edit_picture_save. This reads getImageUrl, while loadProfileImage uses
                // getPicassoImageUrl.
                menuRes = (imageUrl == null || StringsKt.isBlank(imageUrl)) ? R.menu.toolbar_edit_picture : R.menu.toolbar_edit_picture_delete;
            } else {
                menuRes = R.menu.toolbar_edit_picture_save;
            }
            toolbar2.inflateMenu(menuRes);
            getToolbar().setOnMenuItemClickListener(item -> onMenuItemClicked(this, item));
            return;
        }
        getToolbar().getMenu().clear();
    }

    public void startCrop(Uri imageUri) {
        // Square 1:1 crop with an oval outline, asking for a 300 by 300 result, delivered to this
        // fragment rather than to the activity.
        CropImage.activity(imageUri).setAspectRatio(1, 1).setRequestedSize(300, 300).setCropShape(CropImageView.CropShape.OVAL).start(requireContext(), this);
    }

    private static final boolean onMenuItemClicked(ProfilePictureFragment fragment, MenuItem item) {
        if (item.getItemId() == R.id.editPicture) {
            fragment.launchImagePicker();
            return true;
        } else if (item.getItemId() == R.id.savePicture) {
            fragment.saveProfileImage(true);
            return true;
        } else if (item.getItemId() != R.id.deletePicture) {
            return false;
        } else {
            fragment.showDeleteDialog();
            return true;
        }
    }

    public void launchImagePicker() {
        Context context = getContext();
        if (context != null) {
            Intent pickIntent = ImagePicker.Companion.getPickImageIntent(context, getString(R.string.choose_picture), true, true);
            // No picker is launched while ClickApplication.isThrottled() reports true.
            if (!ClickApplication.isThrottled()) {
                startActivityForResult(pickIntent, 200);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSharedElementEnterTransition(TransitionInflater.from(getContext()).inflateTransition(R.transition.profile_picture_shared_transition));
        setSharedElementReturnTransition(TransitionInflater.from(getContext()).inflateTransition(R.transition.profile_picture_shared_transition));
        // The toolbar is excluded from the fade, so it does not fade in with the rest of the
        // screen.
        setEnterTransition(new Fade().excludeTarget(R.id.toolbar, true));
    }
}
