// Stand-in for com.theartofdev.edmodo:android-image-cropper (not served by any registry):
// only the members the app calls, written from its callers.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the source image without asking: the largest centred part with the requested aspect
 * ratio, scaled to the requested size, masked to an oval if asked; written to the cache and
 * returned as {@link CropImage.ActivityResult} (RESULT_OK), or RESULT_CANCELED with the error.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        CropImage.CropImageOptions options = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        if (options == null) {
            options = new CropImage.CropImageOptions();
        }
        Intent result = new Intent();
        try {
            Bitmap cropped = crop(load(source), options);
            File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis()
                    + (options.cropShape == CropImageView.CropShape.OVAL ? ".png" : ".jpg"));
            try (OutputStream stream = new FileOutputStream(out)) {
                if (options.cropShape == CropImageView.CropShape.OVAL) {
                    cropped.compress(Bitmap.CompressFormat.PNG, 100, stream);
                } else {
                    cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                }
            }
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(source, Uri.fromFile(out), null));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(source, null, e));
            // Errors come back as RESULT_CANCELED here, while the library returns a separate error
            // result code.
            setResult(RESULT_CANCELED, result);
        }
        finish();
    }

    private Bitmap load(Uri source) throws Exception {
        try (InputStream stream = getContentResolver().openInputStream(source)) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            if (bitmap == null) {
                throw new IllegalArgumentException("not an image: " + source);
            }
            return bitmap;
        }
    }

    static Bitmap crop(Bitmap bitmap, CropImage.CropImageOptions options) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Rect area = new Rect(0, 0, width, height);
        if (options.fixAspectRatio && options.aspectRatioX > 0 && options.aspectRatioY > 0) {
            if ((long) width * options.aspectRatioY > (long) height * options.aspectRatioX) {
                int cropWidth = height * options.aspectRatioX / options.aspectRatioY;
                area.left = (width - cropWidth) / 2;
                area.right = area.left + cropWidth;
            } else {
                int cropHeight = width * options.aspectRatioY / options.aspectRatioX;
                area.top = (height - cropHeight) / 2;
                area.bottom = area.top + cropHeight;
            }
        }
        int outWidth = options.requestedWidth > 0 ? options.requestedWidth : area.width();
        int outHeight = options.requestedHeight > 0 ? options.requestedHeight : area.height();
        Bitmap out = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Rect target = new Rect(0, 0, outWidth, outHeight);
        // The mask makes the corners transparent, unlike the library, whose activity returns the
        // rectangular crop even for an oval shape. The PNG chosen for ovals in onCreate keeps that
        // transparency, while the library writes JPEG by default.
        if (options.cropShape == CropImageView.CropShape.OVAL) {
            canvas.drawOval(0, 0, outWidth, outHeight, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        canvas.drawBitmap(bitmap, area, target, paint);
        return out;
    }
}
