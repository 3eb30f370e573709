/*
 * Base class for fragments: it keeps the host context and activity from attach, runs
 * bindClickListeners as the view setup, and leads requestDispatch straight into the subclass's
 * dispatchSelection.
 */
package com.valdania.edit.ad;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.valdania.edit.base.BaseFragment;

/**
 * Base of the tabs. The ad SDK is not rebuilt: this is a stand-in in which requestDispatch() goes
 * straight on to dispatchSelection(), with no ad shown before it.
 */
public abstract class AdFragment extends BaseFragment {
    protected FragmentActivity hostActivity;
    protected Context hostContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
        // requireActivity succeeds here because onAttach runs once the fragment has a host.
        hostActivity = requireActivity();
    }

    @Override
    protected void initView() {
        bindClickListeners();
    }

    protected void bindClickListeners() {
    }

    protected void requestDispatch() {
        dispatchSelection();
    }

    protected abstract void dispatchSelection();

    protected void showTip(View view, String text) {
        QMUITipDialog tip = new QMUITipDialog.Builder(hostContext)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(text)
                .create();
        tip.show();
        // The success tip dismisses itself after 1500 ms through the given view's message queue.
        view.postDelayed(tip::dismiss, 1500);
    }
}
