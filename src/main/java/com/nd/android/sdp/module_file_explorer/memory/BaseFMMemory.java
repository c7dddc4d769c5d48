/*
 * Base for one storage root entry: it holds a root path, and subclasses provide only the icon and
 * label. A click opens FileExplorerActivity at that path, or shows a toast when the path is null
 * or empty.
 */
package com.nd.android.sdp.module_file_explorer.memory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.sdp.module_file_explorer.FileExplorerActivity;
import com.nd.android.sdp.module_file_explorer.utils.ToastUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

public abstract class BaseFMMemory implements IFMMemory {

    /**
     * Root directory handed to the explorer; set once in the constructor, may be empty.
     */
    protected String mPath;


    public BaseFMMemory(String path) {
        mPath = path;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(Context context) {
        if(TextUtils.isEmpty(mPath)){
            ToastUtils.display(context, R.string.file_explorer_get_sd_root_path_failed);
        }else{

            // startActivityForResult needs an Activity, so the given context is converted to one
            // first.
            Activity ac = StyleUtils.contextThemeWrapperToActivity(context);
            Intent intent = new Intent();
            intent.putExtra("CUR_PATH", mPath);
            intent.setClass(ac,FileExplorerActivity.class);
            // The result comes back to that Activity's onActivityResult under request code 2.
            ac.startActivityForResult(intent, 2);
        }

    }
}
