/*
 * A minimal activity that only inflates the ele_etc_test_activity layout.
 */
package com.nd.hy.android.e.train.certification.library.view;

import android.app.Activity;
import android.os.Bundle;

import com.nd.app.factory.tbdx.R;

public class TestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ele_etc_test_activity);

    }
}
