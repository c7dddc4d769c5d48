// Stand-in for the pop menu library's menu (the library is not in the tree): a dialog of rows, one
// a menu item (its icon and label), shown at the touched point over the page, which is dimmed
// behind it (no blur is drawn); a row's click closes the menu and runs the item's action.
package com.nd.module_popmenu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_popmenu.model.PopMenuItem;

import java.util.List;

public class BlurPopMenu extends Dialog {

    private final LinearLayout rows;

    public BlurPopMenu(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setBackgroundColor(0xFFFFFFFF);
        setContentView(rows);
        setCanceledOnTouchOutside(true);
    }

    public void bindMenuItems(List<PopMenuItem> items) {
        rows.removeAllViews();
        for (final PopMenuItem item : items) {
            TextView row = new TextView(getContext());
            row.setText(item.getLabel());
            row.setTextColor(0xFF333333);
            row.setPadding(32, 24, 32, 24);
            row.setGravity(Gravity.CENTER_VERTICAL);
            if (item.getIconResId() != 0) {
                row.setCompoundDrawablesWithIntrinsicBounds(item.getIconResId(), 0, 0, 0);
                row.setCompoundDrawablePadding(16);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (item.getAction() != null) {
                        item.getAction().run();
                    }
                }
            });
            rows.addView(row);
        }
    }

    /** Shows the menu at x, y (screen pixels) over activity, dimming it behind. */
    public void showWithBlur(Activity activity, int x, int y) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = x;
            params.y = y;
            params.dimAmount = 0.4f;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        show();
    }
}
