package com.nd.component.devtool;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.component.devtool.fragment.FragLazyComTrackSummary;

/**
 * Hosts the developer tool's fragments; the intent's KeyFirstFragmentTag names the first one.
 */
public class DevToolFragmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.dev_tool_container);
        setContentView(container);
        if (savedInstanceState == null
                && FragLazyComTrackSummary.TAG.equals(getIntent().getStringExtra("KeyFirstFragmentTag"))) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.dev_tool_container, new FragLazyComTrackSummary(), FragLazyComTrackSummary.TAG)
                    .commit();
        }
    }
}
