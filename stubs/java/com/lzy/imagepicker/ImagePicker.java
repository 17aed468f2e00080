// Stand-in for ImagePicker (com.lzy.imagepicker, not served by the registry): the picker's settings, shared by the
// app and ImageGridActivity. The app's code calls some members by the letters of an obfuscated build:
// l = getInstance, O = setShowCamera, C = setCrop, L = setMultiMode, M = setSelectLimit, F = setFocusWidth,
// E = setFocusHeight, J = setOutPutX, K = setOutPutY, I = setSaveRectangle.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

public class ImagePicker {
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_SELECTED_IMAGES = "IMAGES";

    private static final ImagePicker INSTANCE = new ImagePicker();

    public ImageLoader imageLoader;
    public boolean showCamera = true;
    public boolean crop = true;
    public boolean multiMode = true;
    public int selectLimit = 9;
    public CropImageView.Style style = CropImageView.Style.RECTANGLE;
    public int focusWidth = 280;
    public int focusHeight = 280;
    public int outPutX = 800;
    public int outPutY = 800;
    public boolean saveRectangle = false;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public static ImagePicker l() {
        return INSTANCE;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public void O(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void C(boolean crop) {
        this.crop = crop;
    }

    public void L(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public void M(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void F(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void E(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void J(int outPutX) {
        this.outPutX = outPutX;
    }

    public void K(int outPutY) {
        this.outPutY = outPutY;
    }

    public void I(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }
}
