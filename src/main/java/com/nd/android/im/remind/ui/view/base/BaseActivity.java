package com.nd.android.im.remind.ui.view.base;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * The remind pages: the up button of the action bar goes back.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
