package com.nd.module_popup.debug.base;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 弹出框调试页面的基类：在 mRootLayout 里逐个添加按钮
 */
public abstract class AbstractPopupTestActivity extends Activity {
    protected LinearLayout mRootLayout;

    public Button createButton(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        mRootLayout.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return button;
    }
}
