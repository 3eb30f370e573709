/*
 * Tab showing a top bar and a list, both bound by ButterKnife; initView only sets the bar's title,
 * and dispatchSelection has nothing to do.
 */
package com.valdania.edit.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.valdania.edit.R;
import com.valdania.edit.ad.AdFragment;

public class Tab4Fragment extends AdFragment {
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab4;
    }

    @Override
    protected void initView() {
        this.topbar.setTitle("语录");
    }

    /**
     * No selection exists on this tab to dispatch.
     */
    @Override
    protected void dispatchSelection() {
    }
}
