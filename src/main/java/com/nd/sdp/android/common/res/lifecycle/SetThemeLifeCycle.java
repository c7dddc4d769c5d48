/*
 * Sets CommonBase_Theme as the theme of every CommonBaseCompatActivity when its theme is applied.
 */
package com.nd.sdp.android.common.res.lifecycle;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.serviceloader.annotation.Service;

/**
 * Description:设置主题，及换肤时应用到Activity中
 */
@Service(value = IActivityLifeCycle.class)
public class SetThemeLifeCycle extends ActivityLifeCycleAdapter {

    @Override
    public void onApplyTheme(CommonBaseCompatActivity activity) {
        activity.setTheme(R.style.CommonBase_Theme);
    }


}
