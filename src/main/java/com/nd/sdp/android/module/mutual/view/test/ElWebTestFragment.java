/*
 * Builds a webview page route from two text fields and opens it when the button is tapped.
 * initView looks up the button and both fields. afterCreate attaches a click handler that
 * URL-encodes the typed address and title as UTF-8, puts them into the query of a cmp webview
 * route, logs the route and hands it to EleAppFactory for navigation. The handler dereferences mBt
 * right away, so initView has to have run before afterCreate.
 */
package com.nd.sdp.android.module.mutual.view.test;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.hy.android.react.image.zoom.StringUtil;
import com.nd.sdp.android.module.mutual.view.base.BaseStudyFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ElWebTestFragment extends BaseStudyFragment {
    Button mBt;
    EditText mEt;
    EditText mEt1;

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay.
     */
    public ElWebTestFragment() {
    }

    /**
     * The arguments bundle is empty; nothing is passed to the fragment through it.
     */
    public static ElWebTestFragment newInstance() {
        Bundle args = new Bundle();
        ElWebTestFragment fragment = new ElWebTestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.el_mf_test_main;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank address does nothing, while an empty title is still sent as an empty
                // parameter.
                if (StringUtil.isNotBlank(mEt.getText().toString())) {
                    String url = mEt.getText().toString();
                    // Both start empty so that a failed encoding sends an empty parameter instead
                    // of the text "null"; UTF-8 is always supported, so neither catch block is
                    // expected to run.
                    String u1="";
                    String u2="";
                    try {
                        u1=URLEncoder.encode(url, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    try {
                        u2=URLEncoder.encode(mEt1.getText().toString(), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String x = "cmp://com.nd.hy.elearning/webview?load_url="+u1+"&title="+u2;
                    Ln.d("webcmp:"+x);
                    EleAppFactory.getInstance().goPage(getContext(),x);
                }
            }
        });
    }

    @Override
    protected void initView() {
        mBt=getViewById(R.id.btweb);
        mEt=getViewById(R.id.webet);
        mEt1=getViewById(R.id.title);
    }

}
