/*
 * Extends the Hermes app helper so that subclasses can reach the Context given to create through
 * mContext.
 */
package com.nd.hy.android.e.train.certification.library.view.base;

import android.content.Context;

import com.nd.hy.android.hermes.frame.HermesAppHelper;

public abstract class BaseAppHelper extends HermesAppHelper {

    protected Context mContext;

    @Override
    public void create(Context context){
        super.create(context);
        this.mContext = context;
    }



}
