package com.nd.hy.android.elearning.mystudy.view.mystudy.adapter;

import android.content.Context;

import com.nd.hy.android.elearning.mystudy.view.mystudy.EleStudyMineOnClickListener;
import com.nd.sdp.android.learning.card.model.LearningUnit;

import java.util.List;

/**
 * The finished courses: learning cards with the load-more row, as the review list shows them.
 */
public class EleStudyMineCompleteAdapter extends EleStudyMineReviewAdapter {

    public EleStudyMineCompleteAdapter(Context context, List<LearningUnit> list, EleStudyMineOnClickListener listener) {
        super(context, list, listener);
    }
}
