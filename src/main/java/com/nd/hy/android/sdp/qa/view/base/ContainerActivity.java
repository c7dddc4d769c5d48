/*
 * Hosts one module screen chosen by a MenuFragmentTag. start packs the tag, plus any caller
 * extras, into the launching Intent, and onBaseCreate reads the tag back and places the fragment
 * from ModuleFragmentGenerator into the content container. When that fragment implements
 * DispatchFragment, or one is registered later through setDispatchFragment, back presses go to it
 * first. Normal back handling runs only when it returns false or none is set.
 */
package com.nd.hy.android.sdp.qa.view.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.nd.android.skin.ISkinDelegate;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.view.base.BaseEleCompatActivity;

/**
 * <p>ModuleContainerActivity全局通用的activity，定义了Module的父activity</p>
 */
public class ContainerActivity extends BaseEleCompatActivity implements ISkinDelegate {

    private static final String KEY_TAG = "ContainerActivity";
    private MenuFragmentTag fragmentTag;
    private DispatchFragment mDispatchFragment;

    /**
     * Caller extras are copied before the tag is written, so an extra stored under the same key is
     * replaced by the tag.
     */
    public static void start(Context context, MenuFragmentTag tag, Bundle bundle) {
        Intent intent = new Intent(context, ContainerActivity.class);
        Bundle data = new Bundle();
        if (bundle != null) {
            data.putAll(bundle);
        }
        data.putSerializable(KEY_TAG, tag);
        intent.putExtras(data);
        context.startActivity(intent);
    }

    @Override
    protected void onBaseCreate(Bundle bundle) {
        setContentView(R.layout.ele_qa_activity_container);
        fragmentTag = (MenuFragmentTag) getIntent().getSerializableExtra(KEY_TAG);
        FragmentTransaction tf = getSupportFragmentManager().beginTransaction();
        // After recreation the fragment manager already holds the previous fragment in the
        // container. Reusing it instead of generating a new one keeps a second copy from being
        // added on top.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.vg_container_content);
        Fragment fragment = restored != null ? restored : ModuleFragmentGenerator.getTargetFragment(fragmentTag, null);
        if (fragment instanceof DispatchFragment) {
            mDispatchFragment = (DispatchFragment) fragment;
        }
        if (fragment == null) {
            Log.e("ContainerActivity", "fragment is null,forget defined in ModuleFragmentGenerator.getTargetFragment()");
        } else if (restored == null) {
            tf.add(R.id.vg_container_content, fragment);
            tf.commit();
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    public void setDispatchFragment(DispatchFragment dispatchFragment) {
        mDispatchFragment = dispatchFragment;
    }

    @Override
    public void onBackPressed() {
        if (mDispatchFragment == null || !mDispatchFragment.handlerBackPressed())
            super.onBackPressed();
    }

    public interface DispatchFragment {
        boolean handlerBackPressed();
    }
}
