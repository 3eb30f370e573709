/*
 * Home screen that turns six tool buttons into a single-picture pick and a seventh button into a
 * direct jump to MinezpActivity. A click stores a code from 1 to 7 in type and then calls
 * requestDispatch; for the six tool buttons this happens only once the storage permission callback
 * reports the permission granted. dispatchSelection reads type and either launches the picker with
 * that code as request code or starts MinezpActivity. The pick callback decodes the chosen picture
 * into ThisUtils.mPictureBitmap and opens the tool activity for the returned code. Code 6 instead
 * hands the file to the image editor through editLauncher and refreshes the gallery when the
 * editor saves. Views are found through a per-fragment id cache that onDestroyView empties.
 */
package com.valdania.edit.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.MediaUtils;
import com.quexin.pickmedialib.PickerMediaContract;
import com.quexin.pickmedialib.PickerMediaParameter;
import com.quexin.pickmedialib.PickerMediaResult;
import com.valdania.edit.App;
import com.valdania.edit.R;
import com.valdania.edit.ViewIds;
import com.valdania.edit.activty.MinezpActivity;
import com.valdania.edit.activty.function.CropActivity;
import com.valdania.edit.activty.function.FilterActivity;
import com.valdania.edit.activty.function.GrafftitActivity;
import com.valdania.edit.activty.function.MosaicActivity;
import com.valdania.edit.activty.function.TextActivity;
import com.valdania.edit.ad.AdFragment;
import com.valdania.edit.util.BitmapScaler;
import com.valdania.edit.util.PermissionRequester;
import com.valdania.edit.util.ThisUtils;

import java.io.File;
import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import me.kareluo.imaging.IMGEditActivity;

import org.jetbrains.anko.internals.AnkoInternals;

public final class HomeFrament extends AdFragment {

    /**
     * Registered in onAttach; until then it is null and dispatchSelection does nothing for types 1
     * to 6.
     */
    private ActivityResultLauncher<PickerMediaParameter> pickerLauncher;
    /**
     * Starts the image editor for type 6; its result callback reads savePath, so savePath must be
     * set before each launch.
     */
    private ActivityResultLauncher<Intent> editLauncher;
    /**
     * Selected action: -1 before any click, 1 to 6 are tool pick request codes, and 7 opens
     * MinezpActivity; any other value makes dispatchSelection return without acting.
     */
    private int type = -1;
    /**
     * Both are set just before the editor launch: a clock reading of 1234 ms gives fileName
     * 1234.jpg, and savePath is the save directory string with 1234.jpg appended.
     */
    private String fileName = "";
    private String savePath = "";
    /**
     * Id-to-view cache, created on first lookup and emptied when the view is destroyed.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void bindClickListeners() {
        // Base-class bindings are made before the tool buttons get their listeners.
        super.bindClickListeners();
        findViewCached(ViewIds.homeFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // type is set only inside onGranted, so a refused permission leaves the previous
                // type in place and nothing is dispatched.
                PermissionRequester.request(hostActivity, new PermissionRequester.Callback() {
                    @Override
                    public final void onGranted() {
                        type = 1;
                        requestDispatch();
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });
        findViewCached(ViewIds.homeGraffiti).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PermissionRequester.request(hostActivity, new PermissionRequester.Callback() {
                    @Override
                    public final void onGranted() {
                        type = 2;
                        requestDispatch();
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });
        findViewCached(ViewIds.homeMosaic).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PermissionRequester.request(hostActivity, new PermissionRequester.Callback() {
                    @Override
                    public final void onGranted() {
                        type = 3;
                        requestDispatch();
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });
        findViewCached(ViewIds.homeText).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PermissionRequester.request(hostActivity, new PermissionRequester.Callback() {
                    @Override
                    public final void onGranted() {
                        type = 4;
                        requestDispatch();
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });
        findViewCached(ViewIds.homeCrop).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PermissionRequester.request(hostActivity, new PermissionRequester.Callback() {
                    @Override
                    public final void onGranted() {
                        type = 5;
                        requestDispatch();
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });
        findViewCached(ViewIds.homeEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PermissionRequester.request(hostActivity, new PermissionRequester.Callback() {
                    @Override
                    public final void onGranted() {
                        type = 6;
                        requestDispatch();
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });
        findViewCached(ViewIds.homeMine).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // No permission is requested here because this action picks no file.
                type = 7;
                requestDispatch();
            }
        });
    }

    @Override
    protected void dispatchSelection() {
        // Posting to a view's queue runs the switch later on the UI thread; type is read when the
        // runnable runs, not when it is posted, so the latest click wins.
        findViewCached(ViewIds.homeFilter).post(new Runnable() {
            @Override
            public final void run() {
                switch (type) {
                    // Types 1-6 pick one picture; the result is routed by its request code
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6: {
                        // Copied to a local so the null check and the launch use the same
                        // reference.
                        ActivityResultLauncher<PickerMediaParameter> launcher = pickerLauncher;
                        if (launcher == null) {
                            return;
                        }
                        // Asks for one picture, with the type as request code, so the callback can
                        // route it: type 3 comes back as code 3 and opens MosaicActivity.
                        PickerMediaParameter parameter = new PickerMediaParameter();
                        parameter.picture();
                        parameter.requestCode(type);
                        launcher.launch(parameter);
                        return;
                    }
                    case 7: {
                        // Passes the extra type as 1; Tab2Frament starts the same activity with 2.
                        AnkoInternals.internalStartActivity(requireActivity(), MinezpActivity.class, new Pair[]{TuplesKt.to("type", 1)});
                        return;
                    }
                    default:
                        return;
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach is early enough for AndroidX, which refuses launcher registration once a
        // fragment is past its created state.
        this.pickerLauncher = registerForActivityResult(new PickerMediaContract(), new ActivityResultCallback<PickerMediaResult>() {
            @Override
            public final void onActivityResult(PickerMediaResult it) {
                // A cancelled or failed pick leaves the bitmap and the screen unchanged.
                if (it.isSuccess()) {
                    // Only the first item is read, matching the single-picture request.
                    MediaModel first = it.getResultData().get(0);
                    // The decode bounds are half the screen size. For example, a 1080x2340 screen
                    // gives 540x1170. The result goes into the static ThisUtils.mPictureBitmap, which
                    // each pick overwrites.
                    ThisUtils.mPictureBitmap = BitmapScaler.decodeScaled(first.getPath(),
                            QMUIDisplayHelper.getScreenWidth(hostActivity) / 2,
                            QMUIDisplayHelper.getScreenHeight(hostActivity) / 2);
                    // The request code comes back as the type that was used at launch.
                    switch (it.getRequestCode()) {
                        case 1:
                            AnkoInternals.internalStartActivity(HomeFrament.this.requireActivity(), FilterActivity.class, new Pair[0]);
                            break;
                        case 2:
                            AnkoInternals.internalStartActivity(HomeFrament.this.requireActivity(), GrafftitActivity.class, new Pair[0]);
                            break;
                        case 3:
                            AnkoInternals.internalStartActivity(HomeFrament.this.requireActivity(), MosaicActivity.class, new Pair[0]);
                            break;
                        case 4:
                            AnkoInternals.internalStartActivity(HomeFrament.this.requireActivity(), TextActivity.class, new Pair[0]);
                            break;
                        case 5:
                            AnkoInternals.internalStartActivity(HomeFrament.this.requireActivity(), CropActivity.class, new Pair[0]);
                            break;
                        case 6: {
                            // Millisecond timestamp, so picks made in different milliseconds get
                            // distinct names.
                            fileName = System.currentTimeMillis() + ".jpg";
                            // The name is appended to getSaveDir() as is, with no separator
                            // inserted.
                            savePath = App.getContext().getSaveDir() + fileName;
                            String path = it.getResultData().get(0).getPath();
                            // The editor receives the source as a file Uri under IMAGE_URI and the
                            // output location under IMAGE_SAVE_PATH.
                            Uri uri = Uri.fromFile(new File(path));
                            Intent intent = new Intent(HomeFrament.this.getActivity(), IMGEditActivity.class);
                            intent.putExtra("IMAGE_URI", uri);
                            intent.putExtra("IMAGE_SAVE_PATH", savePath);
                            // savePath was assigned just above, and the result callback registered
                            // below uses it.
                            editLauncher.launch(intent);
                            break;
                        }
                        case 7:
                            AnkoInternals.internalStartActivity(HomeFrament.this.requireActivity(), MinezpActivity.class, new Pair[0]);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // Registered next to the picker launcher in onAttach, for the same lifecycle reason.
        this.editLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public final void onActivityResult(ActivityResult editResult) {
                // Cancelling the editor skips the gallery refresh and the tip.
                if (editResult.getResultCode() == Activity.RESULT_OK) {
                    // Asks the media utility to refresh the gallery for savePath, then shows a
                    // fixed tip anchored on the filter button's view.
                    MediaUtils.refreshGallery(hostContext, savePath);
                    showTip(findViewCached(ViewIds.homeFilter),
                            "\u4fdd\u5b58\u6210\u529f");
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed hierarchy, so the cache is emptied and the next
        // lookup searches the new view.
        clearViewCache();
    }

    /**
     * Removes only the entries and keeps the map; it may be called before any lookup, while the
     * map is still null.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Returns the cached view for id, or searches getView() and caches what it finds. With no
     * fragment view it returns null and caches nothing. An id absent from the layout stores null,
     * which the next call treats as a miss and searches again.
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
