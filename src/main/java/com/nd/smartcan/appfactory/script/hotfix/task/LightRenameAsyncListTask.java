package com.nd.smartcan.appfactory.script.hotfix.task;

import android.content.Context;

import com.nd.smartcan.appfactory.script.hotfix.bean.LightUpdatingComponent;

import java.util.List;

/**
 * Puts each downloaded version in place of the one in use (RenameTask per component).
 */
public class LightRenameAsyncListTask extends NotifyableAsyncListTask<LightUpdatingComponent, Boolean> {

    private final Context mContext;

    public LightRenameAsyncListTask(Context context, List<LightUpdatingComponent> list) {
        super(list);
        mContext = context;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Boolean doInBackground(LightUpdatingComponent item) {
        new RenameTask(mContext, item.getComponentId(), item.getType()).run();
        return Boolean.TRUE;
    }

    @Override
    public void finish(LightUpdatingComponent item, Boolean result) {
    }
}
