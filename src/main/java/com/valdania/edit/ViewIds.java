/*
 * Gathers layout view ids under named constants, each equal to the R.id of the same name, so other
 * code can refer to them through one class.
 */
package com.valdania.edit;

/**
 * The ids of the layout views that the screens look up.
 */
public final class ViewIds {
    public static final int homeFilter = R.id.homeFilter;
    public static final int homeGraffiti = R.id.homeGraffiti;
    public static final int homeMosaic = R.id.homeMosaic;
    public static final int homeText = R.id.homeText;
    public static final int homeCrop = R.id.homeCrop;
    public static final int homeEdit = R.id.homeEdit;
    public static final int homeMine = R.id.homeMine;
    public static final int tab2Gif = R.id.tab2Gif;
    public static final int tab2Splicing = R.id.tab2Splicing;
    public static final int tab2Mine = R.id.tab2Mine;
    /**
     * topBar and topbar are two distinct ids: the GIF, graffiti and splicing screens find
     * R.id.topBar, while the feedback, works list and privacy screens find R.id.topbar, so a
     * layout must use the one its screen looks up.
     */
    public static final int topBar = R.id.topBar;
    public static final int topbar = R.id.topbar;
    public static final int flPicture = R.id.flPicture;
    public static final int adContainer = R.id.adContainer;
    public static final int magicImage = R.id.magicImage;
    public static final int recyclerPictureFilter = R.id.recyclerPictureFilter;
    public static final int cropView = R.id.cropView;
    public static final int recyclerPictureCrop = R.id.recyclerPictureCrop;
    public static final int stickerView = R.id.stickerView;
    public static final int rv_typeface = R.id.rv_typeface;
    public static final int rv_color = R.id.rv_color;
    public static final int alphaBar = R.id.alphaBar;
    public static final int imb_add = R.id.imb_add;
    public static final int core = R.id.core;
    public static final int iv_picture = R.id.iv_picture;
    public static final int lay_nativeAd = R.id.lay_nativeAd;
}
