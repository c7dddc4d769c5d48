/*
 * Title bar with left, centre and right text views and a right button, inflated from a layout into
 * the header itself. The bind methods attach text, icons and click handlers. The bindBackAction
 * variants put a back icon on the left view and make a tap go back from an activity or finish a
 * fragment's host activity. Subclasses can hook afterCreate, which runs once the child views are
 * found, and override getBackResId to change the default back icon.
 */
package nd.sdp.elearning.studytasks.widget.custom;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

/**
 * 基础通用标题栏
 */
public class SimpleHeader extends RelativeLayout {
    private static final String TAG = "SimpleHeader";
    private TextView mTvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;
    private Button mBtnRight;
    private FrameLayout mVgCenter;

    private static final int DEFAULT_RES_BACK = R.drawable.ic_header_back_selector;

    public SimpleHeader(Context context) {
        this(context, (AttributeSet) null);
    }

    public SimpleHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context ctx) {

        initView(ctx);
    }

    private void initView(Context ctx) {
        // Inflating with this header as the attached root makes the views its children, so the
        // findViewById calls below find them.
        LayoutInflater.from(ctx).inflate(R.layout.el_task_include_common_header, this, true);
        mTvLeft = (TextView) findViewById(R.id.tv_header_left);
        mTvCenter = (TextView) findViewById(R.id.tv_header_center);
        mTvRight = (TextView) findViewById(R.id.tv_header_right);
        mBtnRight = (Button) findViewById(R.id.btn_header_right);
        // Runs from the constructor, so a subclass's own field initialisers have not yet run when
        // its override is called.
        afterCreate(ctx);
    }

    protected void afterCreate(Context ctx) {

    }

    public TextView getLeftView() {
        return mTvLeft;
    }

    public TextView getCenterView() {
        return mTvCenter;
    }

    public TextView getRightView() {
        return mTvRight;
    }

    public void cleanLeftView() {
        // Clears the text and the listener; any icon set by bindBackAction stays.
        bindLeftView(null, null);
    }

    public void bindLeftView(String text, View.OnClickListener listener) {
        mTvLeft.setText(text);
        mTvLeft.setOnClickListener(listener);
    }

    public void bindRightView(int res, String text, View.OnClickListener listener) {
        // The view is hidden only when there is neither an icon nor text, so res 0 with "Save"
        // stays visible. INVISIBLE keeps its space in the layout.
        boolean isVis = !(res == 0 && TextUtils.isEmpty(text));
        mTvRight.setText(text);
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
        mTvRight.setVisibility(isVis ? VISIBLE : INVISIBLE);
        mTvRight.setOnClickListener(listener);
    }

    public void bindRightButton(View.OnClickListener listener) {
        mBtnRight.setOnClickListener(listener);
    }

    public Button getmBtnRight() {
        return mBtnRight;
    }

    public void bindBackAction(final Activity activity) {
        bindBackAction(activity, getBackResId());
    }

    public void bindBackAction(final Activity activity, int res) {
        // The chosen icon id is worked out and applied to the left view.
        if (res == 0) {
            // 0 means the default from getBackResId, which subclasses may override.
            res = getBackResId();
        }
        mTvLeft.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);

        bindLeftView(null, new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    // Back goes through onBackPressed, so the activity's own back handling
                    // applies; a null activity makes the tap do nothing.
                    activity.onBackPressed();
                }
            }
        });
    }

    public void bindBackAction(final Fragment fragment) {
        bindBackAction(fragment, getBackResId());
    }

    public void bindBackAction(final Fragment fragment, int res) {
        if (fragment == null) {
            Log.e(TAG, "fragment is null");
            return;
        }

        if (res == 0) {
            // Unlike the activity variant, 0 here falls back to the constant, not to getBackResId.
            res = DEFAULT_RES_BACK;
        }
        mTvLeft.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);

        bindLeftView(null, new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host activity is read at tap time, so a fragment detached by then gives null
                // and the tap does nothing.
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    public void setCenterText(CharSequence text) {
        mTvCenter.setText(text);
    }
    public void setCenterText(int resId) {
        mTvCenter.setText(resId);
    }

    protected int getBackResId() {
        return DEFAULT_RES_BACK;
    }
}
