package com.nd.sdp.uc.ui.activity;

import android.content.Intent;

import com.nd.sdp.uc.PageManager;

/**
 * A UC page whose result (set with setPageResult) goes to PageManager when it closes, as well as
 * to the activity that started it.
 */
public class UcResultActivity extends UcBaseActivity {
    private int mResultCode = RESULT_CANCELED;
    private Intent mResultData;

    public final void setPageResult(int resultCode, Intent data) {
        synchronized (this) {
            mResultCode = resultCode;
            mResultData = data;
        }
    }

    @Override
    public void finish() {
        int resultCode;
        Intent resultData;
        synchronized (this) {
            resultCode = mResultCode;
            resultData = mResultData;
        }
        setResult(resultCode, resultData);
        PageManager.getInstance().onActivityResult(getClass().getName(), resultCode, resultData);
        super.finish();
    }
}
