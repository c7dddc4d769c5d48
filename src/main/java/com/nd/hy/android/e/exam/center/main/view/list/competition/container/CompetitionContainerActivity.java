package com.nd.hy.android.e.exam.center.main.view.list.competition.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.e.exam.center.main.view.base.BaseSingleFragmentActivity;

/**
 * The competitions (the page "brainquiz"): those open to join, to book and to challenge, under a
 * title bar.
 */
public class CompetitionContainerActivity extends BaseSingleFragmentActivity<CompetitionContainerFragment> {

    public static void launch(Context context) {
        Intent intent = new Intent(context, CompetitionContainerActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected CompetitionContainerFragment onCreateFragment() {
        return CompetitionContainerFragment.newInstance(true);
    }
}
