package com.nd.sdp.android.learning.card.model;

import android.content.Context;

import com.nd.sdp.android.view.template.vm.TempViewModel;

import java.io.Serializable;

/**
 * What a learning unit carries beside its common fields: the card template it is shown in and
 * the model that fills that template.
 */
public interface ILearningExtra extends Serializable {

    int getViewType();

    TempViewModel getViewModel(Context context, LearningUnit unit);
}
