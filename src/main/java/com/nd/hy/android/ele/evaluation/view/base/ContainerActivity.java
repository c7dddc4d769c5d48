package com.nd.hy.android.ele.evaluation.view.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.hy.android.ele.evaluation.view.evaluation.EvaluationFragment;

/**
 * Hosts one evaluation page, picked by its tag, with the caller's arguments.
 */
public class ContainerActivity extends BaseActivity {

    private static final String KEY_TAG = "menu_fragment_tag";

    public static void start(Context context, MenuFragmentTag tag, Bundle args) {
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtra(KEY_TAG, tag);
        if (args != null) {
            intent.putExtras(args);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment;
        switch ((MenuFragmentTag) getIntent().getSerializableExtra(KEY_TAG)) {
            case EvaluationFragment:
            default:
                fragment = new EvaluationFragment();
                break;
        }
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
}
