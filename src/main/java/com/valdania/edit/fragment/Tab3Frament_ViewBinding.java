/*
 * Fills the list and topbar fields of Tab3Frament from the inflated view; findRequiredViewAsType
 * throws when an id is missing or the view has another type.
 */
package com.valdania.edit.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.valdania.edit.R;

public class Tab3Frament_ViewBinding implements Unbinder {
    /**
     * Kept only for unbind, and null once unbound.
     */
    private Tab3Frament target;

    public Tab3Frament_ViewBinding(Tab3Frament target, View source) {
        this.target = target;
        target.list = (RecyclerView) Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        target.topbar = (QMUITopBarLayout) Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    }

    /**
     * Clears the bound fields, so the destroyed views are no longer referenced.
     */
    @Override
    public void unbind() {
        Tab3Frament target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.list = null;
        target.topbar = null;
    }
}
