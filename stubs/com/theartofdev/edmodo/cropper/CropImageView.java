package com.theartofdev.edmodo.cropper;

/**
 * Stand-in for the image cropper library's view: only the guideline modes WvMChromeClient names.
 */
public final class CropImageView {

    public enum Guidelines { OFF, ON }

    private CropImageView() {}
}
