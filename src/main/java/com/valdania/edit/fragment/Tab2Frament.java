/*
 * Second tab with GIF, splicing and mine buttons, each behind the storage permission. A granted
 * click stores 1, 2 or 3 through setType and calls requestDispatch. dispatchSelection then
 * launches the multi-picture picker for 1 and 2, each with a count range and a matching request
 * code, or starts MinezpActivity for 3. Picked pictures go to PickResultCallback, registered in
 * onAttach, which opens GifActivity or SplicingActivity by that request code. Views come from an
 * id cache that is emptied in onDestroyView.
 */
package com.valdania.edit.fragment;

import android.content.Context;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import com.quexin.pickmedialib.PickerMediaContract;
import com.quexin.pickmedialib.PickerMediaParameter;
import com.valdania.edit.R;
import com.valdania.edit.ViewIds;
import com.valdania.edit.activty.MinezpActivity;
import com.valdania.edit.ad.AdFragment;
import com.valdania.edit.util.PermissionRequester;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

public final class Tab2Frament extends AdFragment {

    /**
     * Set in onAttach; dispatchSelection launches it without a null check, so dispatch must come
     * after attach.
     */
    private ActivityResultLauncher<PickerMediaParameter> pickerMedia;
    /**
     * -1 until a permission is granted; 1 is GIF, 2 is splicing, 3 is mine, and any other value
     * dispatches nothing.
     */
    private int type = -1;
    private HashMap<Integer, View> viewCache;

    public final int getType() {
        return this.type;
    }

    public final void setType(int i) {
        this.type = i;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void bindClickListeners() {
        findViewCached(ViewIds.tab2Gif).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // As in HomeFrament, type changes only once the permission callback reports the
                // permission granted.
                PermissionRequester.request(hostActivity, new PermissionRequester.Callback() {
                    @Override
                    public final void onGranted() {
                        Tab2Frament.this.setType(1);
                        requestDispatch();
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });
        findViewCached(ViewIds.tab2Splicing).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PermissionRequester.request(hostActivity, new PermissionRequester.Callback() {
                    @Override
                    public final void onGranted() {
                        Tab2Frament.this.setType(2);
                        requestDispatch();
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });
        findViewCached(ViewIds.tab2Mine).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PermissionRequester.request(hostActivity, new PermissionRequester.Callback() {
                    @Override
                    public final void onGranted() {
                        // Here even the mine button waits for the permission, unlike
                        // HomeFrament's, which opens MinezpActivity directly.
                        Tab2Frament.this.setType(3);
                        requestDispatch();
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });
    }

    @Override
    protected void dispatchSelection() {
        ActivityResultLauncher<PickerMediaParameter> launcher;
        PickerMediaParameter parameter;
        // Types 1 and 2 each build a parameter and share the launch below; 3 starts the activity
        // and returns; any other value returns at once.
        if (type != 1) {
            if (type != 2) {
                if (type == 3) {
                    // Passes the extra type as 2, where HomeFrament passes 1.
                    AnkoInternals.internalStartActivity(requireActivity(), MinezpActivity.class, new Pair[]{TuplesKt.to("type", 2)});
                }
                return;
            }
            launcher = this.pickerMedia;
            // Splicing asks for 2 to 9 pictures under request code 2, which PickResultCallback
            // sends to SplicingActivity.
            parameter = new PickerMediaParameter();
            parameter.picture();
            parameter.minCount(2);
            parameter.maxCount(9);
            parameter.requestCode(2);
        } else {
            launcher = this.pickerMedia;
            // GIF asks for 2 to 100 pictures under request code 1, which PickResultCallback turns
            // into PictureSortModel entries for GifActivity.
            parameter = new PickerMediaParameter();
            parameter.picture();
            parameter.minCount(2);
            parameter.maxCount(100);
            parameter.requestCode(1);
        }
        launcher.launch(parameter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback keeps the attach context to start the GIF and splicing activities;
        // registering here comes before the fragment is created, as AndroidX requires.
        this.pickerMedia = registerForActivityResult(new PickerMediaContract(), new PickResultCallback(context));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops views of the destroyed hierarchy so later lookups search the new one.
        clearViewCache();
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Same lookup as HomeFrament.findViewCached: with no fragment view it returns null and caches
     * nothing.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
