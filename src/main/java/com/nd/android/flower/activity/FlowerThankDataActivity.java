package com.nd.android.flower.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.FlowerMsgSet;
import com.nd.android.backpacksystem.sdk.util.ConstDefine;
import com.nd.android.flower.service.FlowerService;
import com.nd.android.flower.view.FlowerMsgSetView;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The thanks that the user gives for flowers: the message (a text or a voice message) set on the
 * backpack service, shown and changed in the message set view.
 */
public class FlowerThankDataActivity extends SocialBaseCompatActivity {
    private static final int THANKS = 1;
    private FlowerMsgSetView msgSetView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msgSetView = new FlowerMsgSetView(this);
        setContentView(msgSetView);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
            msgSetView.setTitle(title);
        }
        // the view's buttons read the set's type (0: the message asked with flowers, else thanks)
        FlowerMsgSet empty = new FlowerMsgSet();
        empty.setType(THANKS);
        msgSetView.setData(empty);
        msgSetView.setFlowerMsgSetListener(new FlowerMsgSetView.IFlowerMsgSetListener() {
            @Override
            public boolean upload(int msgType, String msg) {
                // called off the main thread; a recorded voice (msgType 1, a local file) would go to
                // the content service first, which is not written: it counts as not sent
                if (msgType != 0) {
                    return false;
                }
                try {
                    BackpackManager.getInstance().getFlowerService().setThanksMessage(
                            ConstDefine.getFlowerItemType(FlowerThankDataActivity.this), msg, "");
                    return true;
                } catch (DaoException e) {
                    return false;
                }
            }

            @Override
            public boolean delete() {
                FlowerService.sendMessage(FlowerThankDataActivity.this, "thank_set_type", "", "", null);
                return true;
            }

            @Override
            public void downloadVoiceSuc(String url, String path) {
            }
        });
        FlowerService.getThanksMessage2(this, new FlowerService.MsgCallback() {
            @Override
            public void onResult(FlowerMsgSet data, DaoException error) {
                if (data != null && !isFinishing()) {
                    data.setType(THANKS);
                    msgSetView.setData(data);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        msgSetView.destroy();
        super.onDestroy();
    }
}
