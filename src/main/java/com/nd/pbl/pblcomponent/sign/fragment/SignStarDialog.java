/*
 * Shows one sign-in entry in a dialog: its description as the title, one row per detail item, and
 * a single action button. Data may arrive before or after the views exist, so setData stores it
 * and onCreate re-applies it once the layout is inflated. The button either claims the entry's
 * reward through SignCmd or just closes. Which one it does depends on the entry's status, and the
 * label is chosen by the same check.
 */
package com.nd.pbl.pblcomponent.sign.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.sdp.star.starmodule.layout.LinearList;
import com.nd.pbl.pblcomponent.command.SignCmd;
import com.nd.pbl.pblcomponent.sign.domain.SignStarInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCallBackWeakFactory;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.sdp.star.starmodule.util.DisplayUtil;
import com.nd.sdp.star.starmodule.util.ToastUtil;

import java.util.HashMap;

public class SignStarDialog extends Dialog implements View.OnClickListener {
    private TextView title;
    private LinearLayout list;
    private TextView button;

    private SignStarInfo.SignData data;
    private StarCallBackWeakFactory factory = new StarCallBackWeakFactory();
    /**
     * Kept so that a claimed reward can ask the host to reload, which only happens when it is a
     * BaseActivity.
     */
    private Activity activity;

    public SignStarDialog(Activity context) {
        super(context, R.style.starapp_life_dialog_style);
        this.activity = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.starapp_life_sign_star_dialog);

        title = (TextView) findViewById(R.id.title);
        list = (LinearLayout) findViewById(R.id.list);
        button = (TextView) findViewById(R.id.button);

        button.setOnClickListener(SignStarDialog.this);

        // Re-runs binding for data set before the dialog was first shown, because setData skipped
        // drawing while the views were still null.
        setData(data);
    }

    /**
     * Always stores the entry, but draws it only once onCreate has run (a non-null button) and the
     * data is non-null. Passing null keeps whatever the views already show.
     */
    public void setData(SignStarInfo.SignData data) {
        this.data = data;

        if (button != null && data != null) {
            init();
        }
    }

    private void init() {
        title.setText(data.getDesc() == null ? "" : data.getDesc());

        // Inflates one item layout per detail and binds each through ViewHolder.
        LinearList.init(list, data.getDataDetails(), R.layout.starapp_life_sign_star_dialog_item, ViewHolder.class, null);

        // Status "20012001" picks the red selector and the receive label. Any other value, null
        // included, picks the blue selector and the ok label, matching the branch taken in
        // onClick.
        if ("20012001".equals(data.getStatus())) {
            button.setBackgroundDrawable(DisplayUtil.getDrawable(getContext(), R.drawable.starapp_life_general_button_redbutton_selector));
            button.setText(R.string.starapp_life_sign_star_dialog_button_receive);
        } else {
            button.setBackgroundDrawable(DisplayUtil.getDrawable(getContext(), R.drawable.starapp_life_general_button_bluebutton_selector));
            button.setText(R.string.starapp_life_sign_star_dialog_button_ok);
        }
    }

    @Override
    public void onClick(View v) {
        // Only a "20012001" entry sends a reward request, using the entry's name and the date the
        // fragment stamped onto it. Every other case simply closes the dialog.
        if (data != null && "20012001".equals(data.getStatus())) {
            SignCmd.receiveSignStarReward(factory.weakWrap(new StarCallBack<HashMap>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onSuccess(HashMap result) {
                    // The toast appears only when the response map carries a non-null
                    // reward_message.
                    if (result != null && result.get("reward_message") != null) {
                        ToastUtil.show(result.get("reward_message").toString());
                    }
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).loadData();
                    }
                    // In this callback the dialog closes only after a successful response.
                    dismiss();
                }
            }), data.getName(), data.getDate());
        } else {
            dismiss();
        }
    }

    /**
     * Binds one detail row: icon, text and amount, with fields cached in onCreateView for reuse in
     * onDataChange.
     */
    public static class ViewHolder implements LinearList.ViewHolder<SignStarInfo.SignDataDetail> {
        private ImageView image;
        private TextView text;
        private TextView amount;

        public ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onCreateView(int position, View view, ViewGroup parent) {
            image = (ImageView) view.findViewById(R.id.image);
            text = (TextView) view.findViewById(R.id.text);
            amount = (TextView) view.findViewById(R.id.amount);

            // The first row hides its separator, so lines appear only between rows.
            if (position == 0) {
                view.findViewById(R.id.line).setVisibility(View.GONE);
            }
        }

        @Override
        public void onDataChange(int position, View view, ViewGroup parent, SignStarInfo.SignDataDetail data) {
            if (data != null && data.getIcon() != null) {
                // The icon is loaded at 26dp converted to pixels for the current screen density.
                GlideImageLoader.with(view.getContext()).loadImage(data.getIcon(), DisplayUtil.dip2px(image.getContext(), 26.0F), image);
            } else {
                // Clears the icon when there is none, so no earlier image remains.
                image.setImageDrawable(null);
            }

            if (data != null && data.getText() != null) {
                text.setText(data.getText());
            } else {
                text.setText("");
            }

            if (data != null && data.getNum() != null) {
                amount.setText(data.getNum());
            } else {
                amount.setText("");
            }
        }
    }
}
