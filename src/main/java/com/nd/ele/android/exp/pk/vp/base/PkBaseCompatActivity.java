package com.nd.ele.android.exp.pk.vp.base;

import com.nd.ele.android.exp.core.base.BaseCoreCompatActivity;
import com.nd.ele.android.exp.data.service.DataLayer;

/**
 * A PK page of its own, with the PK's data layer.
 */
public abstract class PkBaseCompatActivity extends BaseCoreCompatActivity {

    public DataLayer getDataLayer() {
        return PkBaseFragment.pkDataLayer();
    }
}
