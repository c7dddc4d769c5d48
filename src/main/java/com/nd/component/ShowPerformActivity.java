package com.nd.component;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.component.upload.StartTimeJsonBean;
import com.nd.component.upload.StartTimeUploadUtils;
import com.nd.smartcan.appfactory.defaultfactorybusiness.ApfEventBeanOrmDao;

/**
 * The timings of one recorded app start (the intent's "appfactory_per@@" extra names it), as JSON.
 */
public class ShowPerformActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
        String id = getIntent().getStringExtra("appfactory_per@@");
        StartTimeJsonBean bean = StartTimeUploadUtils.getStart(new ApfEventBeanOrmDao(), id);
        try {
            text.setText(bean == null ? id : new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(bean));
        } catch (JsonProcessingException e) {
            text.setText(e.getMessage());
        }
    }
}
