package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the image cropper library, which no registry serves: only the members that
 * WvMChromeClient calls. Its crop screen (CropImageActivity) hands back the image it was given.
 */
public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = Activity.RESULT_FIRST_USER + 1;

    static final String EXTRA_SOURCE = "crop.source";
    static final String EXTRA_RESULT = "crop.result";
    static final String EXTRA_ERROR = "crop.error";

    private CropImage() {}

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) return null;
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    /** Collects the crop options into the intent that starts the crop screen. */
    public static final class ActivityBuilder {
        private final Intent options = new Intent();

        ActivityBuilder(Uri source) {
            options.putExtra(EXTRA_SOURCE, source);
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            options.putExtra("crop.guidelines", guidelines.name());
            return this;
        }

        public ActivityBuilder setShowCropOverlay(boolean show) {
            options.putExtra("crop.overlay", show);
            return this;
        }

        public ActivityBuilder setBorderCornerColor(int color) {
            options.putExtra("crop.corner_color", color);
            return this;
        }

        public ActivityBuilder setBackgroundColor(int color) {
            options.putExtra("crop.background_color", color);
            return this;
        }

        public ActivityBuilder setOutputCompressQuality(int quality) {
            options.putExtra("crop.quality", quality);
            return this;
        }

        public Intent getIntent(Context context) {
            return new Intent(options).setClass(context, CropImageActivity.class);
        }
    }

    /** What the crop screen handed back: the image, or the error that stopped it. */
    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
