/*
 * Activity base that installs an optional Toolbar as the support action bar after the parent's
 * creation step. It also offers a helper that turns the navigation icon into a back button that
 * closes the activity.
 */
package com.nd.hy.elearnig.certificate.sdk.view.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public abstract class BaseToolbarEleActivity extends BaseActivity {

    protected Toolbar mToolbar;

    protected Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    protected void onBaseCreate(Bundle state) {
        super.onBaseCreate(state);

        mToolbar = findViewById(getToolbarId(), Toolbar.class);
        // Layouts without a view under getToolbarId keep no action bar instead of failing.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
    }

    /**
     * @return toolbar id
     */
    protected int getToolbarId() {
        return R.id.tb_common;
    }

    /**
     * Needs the toolbar found in onBaseCreate, because getToolbar returns null before that or when
     * the layout has none.
     */
    protected void setClickNavigationToFinish() {
        getToolbar().setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    {
        // Never runs; only keeps a reference to the Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
