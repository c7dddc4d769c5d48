package com.nd.ele.android.exp.pk.vp.base;

import android.os.Bundle;

import com.nd.ele.android.exp.core.base.BaseCoreFragment;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.data.service.manager.AnswerManager;
import com.nd.ele.android.exp.data.service.manager.PkGatewayManager;
import com.nd.ele.android.exp.data.service.manager.PkManager;

/**
 * A page of the PK, with the PK's data layer (the PK, PK gateway and answer services).
 */
public abstract class PkBaseFragment extends BaseCoreFragment {

    private static DataLayer sDataLayer;

    static synchronized DataLayer pkDataLayer() {
        if (sDataLayer == null) {
            sDataLayer = new DataLayer(new PkManager(), new PkGatewayManager(), new AnswerManager());
        }
        return sDataLayer;
    }

    public DataLayer getDataLayer() {
        return pkDataLayer();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
