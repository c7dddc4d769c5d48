/*
 * Dialog offering four canned thank-you replies to the user identified by mUid. Tapping one sends
 * it as a text IM message through an AppFactory event, shows a confirmation toast and closes the
 * dialog. onCreate sets the title-less layout and then binds the reply views.
 */
package com.nd.module_birthdaywishes.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.view.utils.ToastUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 感谢对话框
 */
public class BirthdayWishesThanksDialog extends Dialog implements View.OnClickListener {

    private String mUid;


    public BirthdayWishesThanksDialog(Context context, String uid) {
        super(context, R.style.MyDialog);
        this.mUid = uid;
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Must run after setContentView in onCreate, because findViewById looks the reply views up in
     * the dialog's content.
     */
    private void initEvent() {
        setCanceledOnTouchOutside(true);
        findViewById(R.id.surprise_thanks01).setOnClickListener(this);
        findViewById(R.id.surprise_thanks02).setOnClickListener(this);
        findViewById(R.id.surprise_thanks03).setOnClickListener(this);
        findViewById(R.id.surprise_thanks04).setOnClickListener(this);
    }

    private void initView() {

    }

    /**
     * The event map has URI set to the target uid, type 1, and message set to a JSON array string
     * with one object, {"content_type":"TEXT","content":{"text":content}}. A JSONException is only
     * logged, and the event still fires with whatever was built.
     */
    private void triggerEventImMessagePost(String content) {
        MapScriptable map = new MapScriptable();
        map.put("URI", mUid);
        map.put("type", 1);

        JSONObject message = new JSONObject();
        try {
            message.put("content_type", "TEXT");
            JSONObject contentObject = new JSONObject();
            contentObject.put("text", content);
            message.put("content", contentObject);
        } catch (JSONException e) {
            Log.e("BWThanksDialog", "triggerEventImMessagePost: ", e);
        }

        JSONArray array = new JSONArray();
        array.put(message);
        map.put("message", array.toString());

        AppFactory.instance().triggerEvent(getContext(), "event_ims_message_post", map);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Each reply is a fixed prefix followed by a localized string; an unmatched id sends
        // nothing but still reaches the toast and dismissal below.
        if (id == R.id.surprise_thanks01) {
            triggerEventImMessagePost("[sys:1001]"+getContext().getString(R.string.birthdaywishes_surprise_thanks_01));
        } else if (id == R.id.surprise_thanks02) {
            triggerEventImMessagePost("[sys:1053]"+getContext().getString(R.string.birthdaywishes_surprise_thanks_02));
        } else if (id == R.id.surprise_thanks03) {
            triggerEventImMessagePost("[sys:1014]"+getContext().getString(R.string.birthdaywishes_surprise_thanks_03));
        } else if (id == R.id.surprise_thanks04) {
            triggerEventImMessagePost("[sys:1007]"+getContext().getString(R.string.birthdaywishes_surprise_thanks_04));
        }
        ToastUtil.show(getContext(), R.string.birthdaywishes_surprise_thanks_done);
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, because Android rejects it once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.birthdaywishes_dialog_surprise_thanks);

        initView();
        initEvent();
    }
}
