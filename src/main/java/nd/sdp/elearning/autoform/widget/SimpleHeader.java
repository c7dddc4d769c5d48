package nd.sdp.elearning.autoform.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The forms' title bar: a left action (icon and text), the title in the middle, a right action.
 */
public class SimpleHeader extends LinearLayout {
    private final TextView mLeft;
    private final TextView mCenter;
    private final TextView mRight;

    public SimpleHeader(Context context) {
        this(context, null);
    }

    public SimpleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeft = new TextView(context);
        mCenter = new TextView(context);
        mCenter.setGravity(Gravity.CENTER);
        mCenter.setTextSize(18);
        mRight = new TextView(context);
        addView(mLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mCenter, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mLeft.setVisibility(GONE);
        mRight.setVisibility(GONE);
    }

    public void bindLeftView(int iconRes, String text, View.OnClickListener listener) {
        bind(mLeft, iconRes, text, listener);
    }

    public void bindRightView(int iconRes, String text, View.OnClickListener listener) {
        bind(mRight, iconRes, text, listener);
    }

    private static void bind(TextView view, int iconRes, String text, View.OnClickListener listener) {
        view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        view.setText(TextUtils.isEmpty(text) ? "" : text);
        view.setOnClickListener(listener);
        view.setVisibility(VISIBLE);
    }

    public void setCenterText(CharSequence text) {
        mCenter.setText(text);
    }
}
