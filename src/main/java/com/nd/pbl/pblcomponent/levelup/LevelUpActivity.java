/*
 * Full-screen level-up notice: shows HTML text passed in the launching intent, and closes when its
 * button is tapped.
 */
package com.nd.pbl.pblcomponent.levelup;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

import javax.inject.Singleton;

/**
 * 等级提升界面
 */
@Singleton
public class LevelUpActivity extends Activity {
	/**
	 * Intent extra key; the value is HTML rendered with Html.fromHtml.
	 */
	public static final String KEY_CONTENT_TEXT = "KEY_CONTENT_TEXT";
    private TextView starapp_life_level_up_content;
    private TextView starapp_life_level_up_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.starapp_life_level_up_activity);
        starapp_life_level_up_content = (TextView) findViewById(R.id.starapp_life_level_up_content);
        starapp_life_level_up_btn = (TextView) findViewById(R.id.starapp_life_level_up_btn);
        loadData();
        initClick();
	}

    private void loadData(){
        String contentText = getIntent().getStringExtra(KEY_CONTENT_TEXT);
        // A missing or whitespace-only text hides the content view entirely rather than showing it
        // empty.
        if(contentText != null && contentText.trim().length() > 0){
        	starapp_life_level_up_content.setText(Html.fromHtml(contentText));
        	starapp_life_level_up_content.setVisibility(View.VISIBLE);
        }
        else{
            starapp_life_level_up_content.setVisibility(View.GONE);
        }
    }

    /**
     * The button only closes the screen; no result is returned.
     */
    private void initClick(){
        starapp_life_level_up_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				finish();
            }
        });
    }
}
