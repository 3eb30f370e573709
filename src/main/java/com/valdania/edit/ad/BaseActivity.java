/*
 * Base class for screens: onCreate sets the subclass's layout and then calls initViews, and the
 * class owns at most one loading dialog at a time.
 */
package com.valdania.edit.ad;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Base of the screens. The ad SDK is not rebuilt: this is a stand-in in which showAd() goes
 * straight on to onPostCreate(), and showBanner and showNativeAd show nothing.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private QMUITipDialog loading;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes in before initViews, so findViewById calls made there find their views.
        setContentView(getLayoutId());
        initViews();
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    protected void showAd() {
        // This onPostCreate takes no arguments, so it is not the framework's onPostCreate(Bundle);
        // it is run from showAd.
        onPostCreate();
    }

    /**
     * Runs once the ad that showAd() asked for is done.
     */
    protected void onPostCreate() {
    }

    protected void showLoading(String text) {
        // Dismissing any earlier dialog first keeps at most one loading dialog. hideLoading nulls
        // the field, so calling it twice is harmless.
        hideLoading();
        loading = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(text)
                .create();
        loading.show();
    }

    protected void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    protected void showBanner(ViewGroup container) {
    }

    protected void showNativeAd(ViewGroup container) {
    }
}
