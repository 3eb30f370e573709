/*
 * Routes results of the multi-picture picker opened by Tab2Frament. Request code 1 wraps each
 * picked path in a PictureSortModel and opens GifActivity with that list, and code 2 hands the
 * picked models to SplicingActivity unchanged. A failed pick or any other code does nothing.
 */
package com.valdania.edit.fragment;

import android.content.Context;

import androidx.activity.result.ActivityResultCallback;

import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.PickerMediaResult;
import com.valdania.edit.activty.function.GifActivity;
import com.valdania.edit.activty.function.SplicingActivity;
import com.valdania.edit.entity.PictureSortModel;

import java.util.ArrayList;
import java.util.Iterator;

final class PickResultCallback implements ActivityResultCallback<PickerMediaResult> {
    /**
     * Context captured at registration and used to start both activities.
     */
    final Context context;

    PickResultCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onActivityResult(PickerMediaResult it) {
        if (it.isSuccess()) {
            switch (it.getRequestCode()) {
                case 1:
                    ArrayList<PictureSortModel> pictures = new ArrayList<>();
                    Iterator<MediaModel> iterator = it.getResultData().iterator();
                    while (iterator.hasNext()) {
                        MediaModel model = iterator.next();
                        String path = model.getPath();
                        // Each entry is stamped with the current time as it is added, so stamps
                        // follow pick order unless the clock changes; entries added in the same
                        // millisecond share one.
                        pictures.add(new PictureSortModel(path, System.currentTimeMillis()));
                    }
                    GifActivity.Companion.start(this.context, pictures);
                    return;
                case 2:
                    SplicingActivity.Companion.start(this.context, it.getResultData());
                    return;
                default:
                    return;
            }
        }
    }
}
