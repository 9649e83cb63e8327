// Stand-in for com.theartofdev.edmodo:android-image-cropper (not served by any registry):
// only the members the app calls, written from its callers.
package com.theartofdev.edmodo.cropper;

/**
 * The crop options the app uses.
 */
public final class CropImageView {
    /**
     * Not a view here, unlike the library's, which is a FrameLayout.
     */
    private CropImageView() {
    }

    public enum CropShape {
        RECTANGLE,
        OVAL
    }
}
