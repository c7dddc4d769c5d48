package com.nd.hy.android.problem.patterns.view.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.config.ProblemFactoryConfig;

/**
 * Opens the problem page ({@link ProblemActivity}) of a component: its factories, what it plays
 * and the caller's own data, which the page hands its director with the drama's first event.
 */
public class PatternProvider {

    static final String KEY_DATA = "problem.patterns.DATA";
    static final String KEY_FACTORY_CONFIG = "problem.patterns.FACTORY_CONFIG";
    static final String KEY_DATA_CONFIG = "problem.patterns.DATA_CONFIG";
    static final String KEY_COMPONENT_ID = "problem.patterns.COMPONENT_ID";

    public static void startProblem(Context context, Bundle data, ProblemFactoryConfig problemFactoryConfig,
                                    ProblemDataConfig problemDataConfig, String componentId) {
        Intent intent = new Intent(context, ProblemActivity.class);
        intent.putExtra(KEY_DATA, data);
        intent.putExtra(KEY_FACTORY_CONFIG, problemFactoryConfig);
        intent.putExtra(KEY_DATA_CONFIG, problemDataConfig);
        intent.putExtra(KEY_COMPONENT_ID, componentId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
