package com.nd.android.flower.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The user's new level after sending flowers (from the last level to the current one); a tap
 * closes it.
 */
public class LevelUpdateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView level = new TextView(this);
        level.setGravity(Gravity.CENTER);
        level.setTextSize(32);
        level.setText(getIntent().getIntExtra("last_level", 0) + " \u2192 " + getIntent().getIntExtra("current_level", 0));
        level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(level);
    }
}
