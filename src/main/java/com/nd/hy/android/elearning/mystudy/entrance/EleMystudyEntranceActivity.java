package com.nd.hy.android.elearning.mystudy.entrance;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.hy.android.frame.EleAppFactory;

/**
 * The component's test page ("test"): a button for each of my study's pages.
 */
public class EleMystudyEntranceActivity extends Activity {

    private static final String[] PAGES = {"learningCenter", "main", "learning", "learned", "exam", "signup", "mine", "search"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (final String page : PAGES) {
            Button button = new Button(this);
            button.setText(page);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EleAppFactory.getInstance().goPage(EleMystudyEntranceActivity.this, "cmp://com.nd.sdp.component.ele-my-study/" + page);
                }
            });
            layout.addView(button);
        }
        setContentView(layout);
    }
}
