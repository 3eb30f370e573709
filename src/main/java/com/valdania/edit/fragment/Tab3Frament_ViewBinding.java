package com.valdania.edit.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.valdania.edit.R;

/**
 * Assigns the bound fields. findRequiredViewAsType throws if an id is missing or the view has a
 * different type.
 */
public class Tab3Frament_ViewBinding implements Unbinder {
    public Tab3Frament_ViewBinding(Tab3Frament target, View source) {
        target.list = (RecyclerView) Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        target.topbar = (QMUITopBarLayout) Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    }

    /**
     * The fields are left set, so the views stay referenced after unbind.
     */
    @Override
    public void unbind() {
    }
}
