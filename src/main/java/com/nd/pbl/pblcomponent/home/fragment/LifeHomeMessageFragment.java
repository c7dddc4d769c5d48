/*
 * Shows one mascot message line, with an arrow when the mascot has a link, picked from a list of
 * mascots that each have a time window. afterCreate first fills the view from the JSON copy kept
 * in shared preferences. Each onResume then asks CardCmd.getMascot for fresh data, at most once
 * per ten seconds. A successful result is written back under that preference key and passed to
 * setMascot, which stores the picked mascot as the text view's tag. A tap reads that tag: with a
 * link it opens the page, otherwise it retries the load.
 */
package com.nd.pbl.pblcomponent.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.BaseFragment;
import com.nd.pbl.pblcomponent.command.CardCmd;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.home.PblMeActivity;
import com.nd.pbl.pblcomponent.home.domain.MascotInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

import java.io.IOException;

public class LifeHomeMessageFragment extends BaseFragment {

    private TextView message_text_view;
    private View message_arrow;

    /**
     * Wall-clock millis when the last request started; it starts at zero, so the first loadMascot
     * always sends a request.
     */
    private long lastLoadTime;

    @Override
    protected int getViewLayout() {
        return R.layout.starapp_life_fragment_message;
    }

    @Override
    protected void afterCreate(View root, Bundle savedInstanceState) {

        message_text_view = (TextView) findView(R.id.message_text_view);
        message_arrow = findView(R.id.message_arrow);
        message_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setMascot sets this tag and clears it when nothing matches, so null means no
                // mascot is currently shown.
                MascotInfo.Mascot info = (MascotInfo.Mascot) message_text_view.getTag();
                if (info == null || TextUtils.isEmpty(info.getLink())) {
                    loadMascot();
                } else {
                    URLParam.goPage(getContext(), info.getLink());
                }

            }
        });

        // Uses the same store name and key that onSuccess writes, so the last fetched data appears
        // before the network answers; JSON that fails to parse leaves the view blank.
        String text = new SharedPreferencesUtil(getContext(), "event_pblcomponent_mascot_store_name").getString("event_pblcomponent_mascot_store_key");
        if (text != null && text.trim().length() > 0) {
            try {
                MascotInfo info = JsonUtils.json2pojo(text, MascotInfo.class);
                setMascot(info);
            } catch (IOException e) {

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMascot();
    }

    private void loadMascot() {
        long time = System.currentTimeMillis();
        // abs also counts a clock set back by more than ten seconds as time passed. The time is
        // recorded before the call, so a request that never succeeds still holds off retries for
        // ten seconds.
        if (Math.abs(time - lastLoadTime) > 10000) {
            lastLoadTime = time;
            CardCmd.getMascot(weakWrap(new StarCallBack<MascotInfo>() {

                @Override
                public void onSuccess(MascotInfo result) {
                    // The callback may arrive after the fragment has left its activity, so views
                    // are touched only while it is attached and the activity is not finishing.
                    if (result != null && isAdded() && (!getActivity().isFinishing())) {
                        try {
                            SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(getContext(), "event_pblcomponent_mascot_store_name");
                            preferencesUtil.putString("event_pblcomponent_mascot_store_key", JsonUtils.obj2json(result));
                        } catch (IOException e) {
                        }
                        setMascot(result);
                    }
                }
            }));
        }
    }

    /**
     * 设置吉祥物信息
     */
    private void setMascot(MascotInfo info) {
        MascotInfo.Mascot mascot = null;
        if (info != null && info.getMascots() != null && info.getMascots().length > 0) {
            long time = System.currentTimeMillis() / 1000;
            for (int i = 0; i < info.getMascots().length; i++) {
                if (info.getMascots()[i] != null) {
                    long start = info.getMascots()[i].getStartTime();
                    long end = info.getMascots()[i].getEndTime();
                    // Now is in seconds. A millisecond value divided by it gives about 1000, and a
                    // seconds value gives about 1, so anything over 900 is taken as milliseconds:
                    // start 2,000,000,000 with now 2,000,000 gives 1000, and start becomes
                    // 2,000,000.
                    if (time > 0 && start / time > 900) {
                        start = start / 1000;
                    }
                    if (time > 0 && end / time > 900) {
                        end = end / 1000;
                    }
                    // The first mascot whose window holds now wins; start must be strictly
                    // earlier, and an end of 0 means the window has no end.
                    if (start < time && (end > time || end == 0)) {
                        mascot = info.getMascots()[i];
                        break;
                    }
                }
            }
        }
        if (mascot != null) {
            message_text_view.setText(mascot.getMessage() == null ? "" : mascot.getMessage());
            message_text_view.setTag(mascot);
            if (!TextUtils.isEmpty(mascot.getLink())) {
                message_arrow.setVisibility(View.VISIBLE);
            } else {
                message_arrow.setVisibility(View.INVISIBLE);
            }

            if (getActivity() instanceof PblMeActivity) {
            }
        } else {
            // With no match, the text and tag are cleared, so a later tap triggers a reload rather
            // than opening an old link.
            message_text_view.setText("");
            message_text_view.setTag(null);
            message_arrow.setVisibility(View.INVISIBLE);

            if (getActivity() instanceof PblMeActivity) {
            }
        }
    }
}
