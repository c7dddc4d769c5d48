/*
 * A member tile that inflates an avatar, a name, a delete icon and a state label into a vertical
 * LinearLayout, fills the first three from XML attributes and lets callers change them later.
 * Every constructor runs init, which finds the child views that every setter and getter uses.
 * setGravity records whether vertical centering was asked for, and onMeasure uses that flag to pad
 * the content equally above and below when the view is taller than its children need.
 */
package com.nd.cloud.org.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

public class OrgMemberView extends LinearLayout {
	private ImageView mIvAvatar;
	private TextView mTvName;
	private ImageView mIvDelete;
	private TextView mTvState;
	private boolean mCenterInVertical;

	public OrgMemberView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public OrgMemberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public OrgMemberView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);

	}

	void init(Context context, AttributeSet attrs, int defStyleAttr) {
		LayoutInflater.from(context).inflate(R.layout.co_org_item_member2, this, true);
		setOrientation(VERTICAL);

		mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mIvDelete = (ImageView) findViewById(R.id.iv_delete);
		mTvState = (TextView) findViewById(R.id.tv_state);

		// Attributes are read by index 0, 1 and 2 of the OrgMemberView styleable. A missing avatar
		// gives resource 0, a missing name gives null and a missing flag gives false, so the
		// delete icon starts hidden.
		TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.OrgMemberView, defStyleAttr, 0);
		int drawAvatar = array.getResourceId(0, 0);
		setAvatarRes(drawAvatar);
		String name = array.getString(1);
		setName(name);
		boolean displayDelete = array.getBoolean(2, false);
		displayDelete(displayDelete);
		array.recycle();

	}

	public ImageView getAvatarView() {
		return mIvAvatar;
	}

	public ImageView getDeleteView() {
		return mIvDelete;
	}

	public TextView getNameView() {
		return mTvName;
	}

	public void displayDelete(boolean display) {
		// INVISIBLE rather than GONE keeps the icon's space, so toggling it does not shift the
		// tile's layout.
		mIvDelete.setVisibility(display ? VISIBLE : INVISIBLE);
	}

	public void setName(String name) {
		mTvName.setText(name);
	}

	public void setAvatarRes(int resId) {
		mIvAvatar.setImageResource(resId);
	}

    /**
     * @param resId 若为 0 则消失
     */
	public void setStateRes(int resId) {
		// A resId of 0 clears the text and hides the label but keeps its space, the same way the
		// delete icon is hidden.
		if (resId == 0) {
            mTvState.setText(null);
            mTvState.setVisibility(INVISIBLE);
		} else {
			mTvState.setText(resId);
            mTvState.setVisibility(VISIBLE);
		}
	}

	public void setOnDeleteListener(View.OnClickListener l) {
		mIvDelete.setOnClickListener(l);

	}

	@Override
	public void setGravity(int gravity) {
		// Only the vertical bits are compared. Gravity.CENTER contains CENTER_VERTICAL and sets
		// the flag, while TOP or BOTTOM clears it.
		this.mCenterInVertical = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL;
		super.setGravity(gravity);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 测量出最小高度
		super.onMeasure(0, 0);
		// The height from the 0/0 (UNSPECIFIED) measure pass is the content's natural height,
		// taken before the real specs are applied.
		int measureHeight = getMeasuredHeight();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mCenterInVertical && getMeasuredHeight() > measureHeight) {
			// Example: natural height 80 and measured height 120 leave 40 extra, so 20 goes on top
			// and 20 on the bottom. Right padding is reset to 0.
			int paddingVertical = getMeasuredHeight() - measureHeight;
			setPadding(getPaddingLeft(), paddingVertical / 2, 0, paddingVertical / 2);
		}
	}

}
