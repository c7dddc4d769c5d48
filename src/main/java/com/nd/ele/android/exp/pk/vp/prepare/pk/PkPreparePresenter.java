package com.nd.ele.android.exp.pk.vp.prepare.pk;

import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.pk.vp.prepare.base.BasePrepareContract;
import com.nd.ele.android.exp.pk.vp.prepare.base.BasePreparePresenter;

/**
 * The presenter of the PK's prepare page: the PK's detail, rules and the user's chances.
 */
public class PkPreparePresenter extends BasePreparePresenter {

    public PkPreparePresenter(DataLayer dataLayer, BasePrepareContract.View view, BaseSchedulerProvider schedulerProvider,
                              String examId) {
        super(dataLayer, view, schedulerProvider, examId);
    }
}
