package com.nd.hy.elearnig.certificate.sdk.view.certificate2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.nd.hy.elearnig.certificate.sdk.view.base.BaseActivity;

/**
 * The delivery of a posted certificate: shows its express number (the courier's tracking service
 * is outside and not rebuilt here).
 */
public class Kuaidi100Activity extends BaseActivity {

    private static final String KEY_EXPRESS_NUMBER = "express_number";

    public static void start(Context context, String expressNumber) {
        Intent intent = new Intent(context, Kuaidi100Activity.class);
        intent.putExtra(KEY_EXPRESS_NUMBER, expressNumber);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        TextView textView = new TextView(this);
        textView.setText(getIntent().getStringExtra(KEY_EXPRESS_NUMBER));
        setContentView(textView);
    }
}
