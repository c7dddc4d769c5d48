/*
 * Base screen that, during onBaseCreate, sets the content view from the layout id a subclass
 * supplies, and offers short toast helpers.
 */
package com.nd.sdp.android.ele.study.plan.player.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.android.skin.ISkinDelegate;
import com.nd.ele.android.view.base.BaseEleCompatActivity;

public abstract class BaseActivity extends BaseEleCompatActivity implements ISkinDelegate {

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(getLayoutId());
    }

    /**
     * Subclasses return the layout resource to inflate, read once from onBaseCreate.
     */
    protected abstract int getLayoutId();

    protected void showMessage(CharSequence charSequence) {
        // Null or empty text is skipped so no blank toast shows; the resource-id overload below
        // does no such check.
        if (!TextUtils.isEmpty(charSequence)) {
            Toast.makeText(this, charSequence, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showMessage(int resid) {
        Toast.makeText(this, resid, Toast.LENGTH_SHORT).show();
    }

}
