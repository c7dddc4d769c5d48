/*
 * Base activity that shows one fragment of type F in a container built in code. On creation it
 * prepares the container, then looks up a fragment by tag and asks the subclass for a new one only
 * when none is found. A recreated activity therefore reuses the fragment the manager restored
 * instead of adding a second one.
 */
package com.nd.hy.elearnig.certificate.sdk.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.hy.elearnig.certificate.sdk.utils.FragmentUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * activity 基类只包含一个 fragment
 */
public abstract class BaseSingleFragmentActivity<F extends Fragment> extends BaseToolbarEleActivity {

    protected F mFragment;

    /**
     * 创建主要显示的 fragment
     */
    protected abstract F onCreateFragment();

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        FragmentUtil.generateContainerForActivity(this);
        onAttachFragment();

    }

    /**
     * 关联 Fragment
     */
    protected void onAttachFragment(){
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(getFragmentTag());

        if (fragment == null) {
            mFragment = onCreateFragment();
        } else {
            // Unchecked cast: it relies on nothing else in this activity registering a different
            // fragment type under the same tag.
            mFragment = (F) fragment;
        }

        FragmentUtil.addFragmentToContentView(this, mFragment, getFragmentTag());
    }

    /**
     * 获取 fragment tag
     */
    protected String getFragmentTag() {
        // The same tag drives both the lookup and the add, so overriding it changes both together.
        return "SingleFragment";
    }

    {
        // Never runs; only keeps a reference to the Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
