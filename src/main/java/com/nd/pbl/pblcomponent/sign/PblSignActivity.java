/*
 * Entry screen for signing in: it sets an empty RelativeLayout with id root as its content, then
 * places one sign fragment in it. The fragment is chosen from the component's sign_type property.
 * "fjt" and "star" pick their own fragments; any other value, or no component instance, picks
 * PblSign99uFragment.
 */
package com.nd.pbl.pblcomponent.sign;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ComponentBase;

import javax.inject.Singleton;

/**
 * Componet签到入口类
 */
@Singleton
public class PblSignActivity extends BaseActivity {

    public PblSignActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        RelativeLayout layout = new RelativeLayout(this);
        // afterCreate replaces into this id, so this layout must already be the content view when
        // that runs.
        layout.setId(R.id.root);
        setContentView(layout);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        ComponentBase componentBase = LifeComponent.instance();
        // "def" is passed as the default and is also used when no component instance exists, and
        // both lead to the 99u fragment.
        String type = componentBase != null ? componentBase.getProperty("sign_type", "def") : "def";
        Fragment fragment;
        if ("fjt".equals(type)) {
            fragment = new PblSignFJTFragment();
        } else if ("star".equals(type)) {
            fragment = new PblSignStarFragment();
        } else {
            fragment = new PblSign99uFragment();
        }

        transaction.replace(R.id.root, fragment
        ).commit();
    }

    @Override
    public void loadData() {

    }

}
