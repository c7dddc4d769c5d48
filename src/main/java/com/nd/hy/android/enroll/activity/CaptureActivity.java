package com.nd.hy.android.enroll.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.nd.app.factory.tbdx.R;

/**
 * A plain stand-in for the voucher scanner (the camera and its QR decoder are not rebuilt): the
 * code a scan would read is typed in. The code is the user's account, or an address that carries
 * it as "user_id"; the voucher of that user in the unit ("unit_id") opens for verification.
 */
public class CaptureActivity extends AppCompatActivity {

    private static final String UNIT_ID = "unit_id";
    private static final String USER_ID = "user_id";

    public static void launch(Context context, String unitId) {
        context.startActivity(new Intent(context, CaptureActivity.class).putExtra(UNIT_ID, unitId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_enroll_activity_capture);
        final EditText etCode = (EditText) findViewById(R.id.e_enroll_et_capture_code);
        findViewById(R.id.e_enroll_btn_capture_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Long userId = parseUserId(etCode.getText().toString().trim());
                if (userId == null) {
                    etCode.setError(getString(R.string.e_enroll_capture_code_hint));
                    return;
                }
                EnrollmentsVoucherActivity.launch(CaptureActivity.this, getIntent().getStringExtra(UNIT_ID), userId);
                finish();
            }
        });
    }

    static Long parseUserId(String code) {
        String userId = code.contains("=") ? Uri.parse(code).getQueryParameter(USER_ID) : code;
        try {
            return userId == null ? null : Long.valueOf(userId);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
