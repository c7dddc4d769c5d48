/*
 * Shows a screen of rebate tips built from two integer config values read through FlowerService:
 * one for daily received flowers and one for birthday flowers. Each tip block is shown only when
 * its value is above zero. The divider between the blocks is shown only when both blocks are
 * shown.
 */
package com.nd.android.flower.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.nd.android.flower.service.FlowerService;
import com.nd.app.factory.tbdx.R;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.sdp.imapp.fix.Hack;

public class FlowerRebateTipActivity extends SocialBaseCompatActivity {

    private TextView rebateTipView;
    private TextView birthRebateTipView;
    private View tipLine;

    public FlowerRebateTipActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getText(R.string.flower_rebate_tip_activity_title));
        setContentView(R.layout.flower_rebate_tip_activity);

        // Must run first, because the text views and divider used below are assigned there.
        initViews();

        int dayReceiveFlower = FlowerService.getConfigInt(this, "day_per_receive_count");
        int dayReceiveFlowerBirth = FlowerService.getConfigInt(this, "day_per_receive_count_birth");

        if (dayReceiveFlowerBirth > 0) {
            findViewById(R.id.ll_rebate_birth_tip).setVisibility(View.VISIBLE);
            // The format string gets the same value for all three placeholders.
            birthRebateTipView.setText(String.format(getString(R.string.flower_rebate_flower_birth_tip), dayReceiveFlowerBirth, dayReceiveFlowerBirth, dayReceiveFlowerBirth));
        }

        if (dayReceiveFlower > 0) {
            findViewById(R.id.ll_rebate_tip).setVisibility(View.VISIBLE);
            rebateTipView.setText(String.format(getString(R.string.flower_rebate_flower_tip), dayReceiveFlower, dayReceiveFlower, dayReceiveFlower));
        }

        // Both values above zero mean both blocks are visible, so the divider is needed to
        // separate them.
        if (dayReceiveFlowerBirth > 0 && dayReceiveFlower > 0) {
            tipLine.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.flower_rebate_tip_activity_title);

        tipLine = findViewById(R.id.view_rebate_tip_line);
        rebateTipView = (TextView) findViewById(R.id.tv_rebate_tip);
        birthRebateTipView = (TextView) findViewById(R.id.tv_rebate_birth_tip);
    }
}
