package com.nd.smartcan.appfactory.script.hotfix.task;

import android.content.Context;

import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightVerificationInfo;
import com.nd.smartcan.appfactory.script.hotfix.dao.LightComponentVerificationDao;
import com.nd.smartcan.appfactory.script.security.SecurityUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

/**
 * Checks the files of each downloaded component in use against their recorded fingerprints; a
 * component whose files changed goes back to its packaged version.
 */
public class LightVerifyComponentAsyncListTask extends NotifyableAsyncListTask<LightComponent, Boolean> {

    private static final String TAG = "LightVerify";

    private final Context mContext;

    public LightVerifyComponentAsyncListTask(Context context, List<LightComponent> list) {
        super(list);
        mContext = context;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Boolean doInBackground(LightComponent component) {
        if (component.getLocation() != LightComponent.Location.DATA) {
            return Boolean.TRUE;
        }
        List<LightVerificationInfo> infos = LightComponentVerificationDao.getInstance()
                .queryByComponent(component.getComponentId(), component.getType());
        for (LightVerificationInfo info : infos) {
            String md5 = SecurityUtils.getFileMd5ByTimeAndSize(info.getFileName());
            if (md5 == null || !md5.equals(info.getMd5())) {
                Logger.w(TAG, "changed file " + info.getFileName() + ", back to the packaged " + component.getComponentId());
                LightAppFactory.getInstance().getLightComponentList().updateWithItem(new LightComponent(
                        component.getComponentId(), component.getType(), 0L, LightComponent.Location.ASSET,
                        component.getHost()), false);
                return Boolean.FALSE;
            }
        }
        return Boolean.TRUE;
    }

    @Override
    public void finish(LightComponent component, Boolean result) {
    }
}
