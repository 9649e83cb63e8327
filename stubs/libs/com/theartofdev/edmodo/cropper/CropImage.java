// Stand-in for com.theartofdev.edmodo:android-image-cropper (not served by any registry):
// only the members the app calls, written from its callers.
package com.theartofdev.edmodo.cropper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picking an image (camera or gallery) and cropping it in {@link CropImageActivity}.
 */
public final class CropImage {
    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    /**
     * A chooser between the gallery (and, if asked, documents) and the camera; the camera writes
     * to {@link #getCaptureImageOutputUri(Context)}.
     */
    public static Intent getPickImageChooserIntent(Context context, CharSequence title, boolean includeDocuments, boolean includeCamera) {
        List<Intent> intents = new ArrayList<>();
        if (includeCamera) {
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, getCaptureImageOutputUri(context));
            intents.add(camera);
        }
        if (includeDocuments) {
            Intent documents = new Intent(Intent.ACTION_GET_CONTENT);
            documents.setType("image/*");
            intents.add(documents);
        }
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        gallery.setType("image/*");
        Intent chooser = Intent.createChooser(gallery, title);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Intent[0]));
        return chooser;
    }

    /**
     * Where the camera writes its picture: a content address of the app's FileProvider (authority
     * "&lt;package&gt;.fileprovider", declared in the app's manifest), as Android refuses file addresses.
     */
    public static Uri getCaptureImageOutputUri(Context context) {
        // Falls back to the internal cache where the library gives a null address when there is no
        // external cache. It also returns a FileProvider content address where the library returns
        // a file address, so with this stub the app's manifest must declare that provider.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(dir, "pickImageResult.jpeg"));
    }

    /**
     * The picked image: the intent's data, or the camera's output when the intent carries none.
     */
    public static Uri getPickImageResultUri(Context context, Intent data) {
        boolean isCamera = data == null || data.getData() == null
                || MediaStore.ACTION_IMAGE_CAPTURE.equals(data.getAction());
        return isCamera ? getCaptureImageOutputUri(context) : data.getData();
    }

    /**
     * True when reading the uri needs READ_EXTERNAL_STORAGE, which the app doesn't hold yet.
     */
    public static boolean isReadExternalStoragePermissionsRequired(Context context, Uri uri) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && isUriRequiresPermissions(context, uri);
    }

    public static boolean isUriRequiresPermissions(Context context, Uri uri) {
        try {
            InputStream stream = context.getContentResolver().openInputStream(uri);
            if (stream != null) {
                stream.close();
            }
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * The result {@link CropImageActivity} returned in its intent.
     */
    public static ActivityResult getActivityResult(Intent data) {
        return data != null ? (ActivityResult) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT) : null;
    }

    /**
     * Options of one crop: aspect ratio, size of the result, shape.
     */
    public static final class ActivityBuilder {
        private final Uri source;
        private final CropImageOptions options = new CropImageOptions();

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            options.aspectRatioX = aspectRatioX;
            options.aspectRatioY = aspectRatioY;
            options.fixAspectRatio = true;
            return this;
        }

        /**
         * Only width and height are stored. The library also selects its resize-inside mode here,
         * which keeps the aspect ratio and only shrinks; this stub's CropImageActivity instead
         * scales the result to exactly this size, stretching or enlarging it.
         */
        public ActivityBuilder setRequestedSize(int width, int height) {
            options.requestedWidth = width;
            options.requestedHeight = height;
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            options.cropShape = cropShape;
            return this;
        }

        public Intent getIntent(Context context) {
            // The options go in unchecked, unlike the library, whose getIntent validates them and
            // throws IllegalArgumentException on invalid values.
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, source);
            intent.putExtra(CROP_IMAGE_EXTRA_OPTIONS, options);
            return intent;
        }

        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(getIntent(context), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * The cropped image: where it was written, or the error.
     */
    public static final class ActivityResult implements Parcelable {
        private final Uri originalUri;
        private final Uri uri;
        private final Exception error;

        public ActivityResult(Uri originalUri, Uri uri, Exception error) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.error = error;
        }

        private ActivityResult(Parcel in) {
            originalUri = in.readParcelable(Uri.class.getClassLoader());
            uri = in.readParcelable(Uri.class.getClassLoader());
            error = (Exception) in.readSerializable();
        }

        public Uri getOriginalUri() {
            return originalUri;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        public boolean isSuccessful() {
            return error == null;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(originalUri, flags);
            dest.writeParcelable(uri, flags);
            dest.writeSerializable(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in);
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }

    static final class CropImageOptions implements Parcelable {
        boolean fixAspectRatio;
        int aspectRatioX = 1;
        int aspectRatioY = 1;
        int requestedWidth;
        int requestedHeight;
        CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;

        CropImageOptions() {
        }

        private CropImageOptions(Parcel in) {
            fixAspectRatio = in.readInt() != 0;
            aspectRatioX = in.readInt();
            aspectRatioY = in.readInt();
            requestedWidth = in.readInt();
            requestedHeight = in.readInt();
            cropShape = CropImageView.CropShape.values()[in.readInt()];
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(fixAspectRatio ? 1 : 0);
            dest.writeInt(aspectRatioX);
            dest.writeInt(aspectRatioY);
            dest.writeInt(requestedWidth);
            dest.writeInt(requestedHeight);
            dest.writeInt(cropShape.ordinal());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
            @Override
            public CropImageOptions createFromParcel(Parcel in) {
                return new CropImageOptions(in);
            }

            @Override
            public CropImageOptions[] newArray(int size) {
                return new CropImageOptions[size];
            }
        };
    }
}
