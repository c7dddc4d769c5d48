/*
 * One weighted grid cell that shows a function entry as an icon with a title, a large icon, a
 * title only, or nothing. setData picks the kind from which of icon and title are non-empty and
 * calls initItem. initItem rebuilds child views only when the kind changes, so a reused cell keeps
 * its views. Each rebuild also adds a hidden red dot and a hidden number badge on the right, plus
 * a budge loader built on this view; setData calls loadBudge after each initItem.
 */
package com.nd.pbl.pblcomponent.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.home.domain.FunctionInfo;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.sdp.star.starmodule.util.DisplayUtil;

public class FunctionItemView extends RelativeLayout {
	/**
	 * Layout kinds stored in miItemViewType; TYPE_NOT_INIT means no children have been built yet.
	 */
	private static final int TYPE_NOT_INIT = -1;
	private static final int TYPE_IMG_TEXT = 0;
	private static final int TYPE_IMG = 1;
	private static final int TYPE_TEXT = 2;
	private static final int TYPE_NULL = 3;
	private int miItemViewType = TYPE_NOT_INIT;
	/**
	 * Points at the views of the current kind and is replaced on each rebuild; initItem assigns
	 * only the views that kind creates.
	 */
	private FunctionViewHolder.FuncHolder mFuncHolder;
	/**
	 * IMG_TEXT类型下，图片和文字的距离
	 */
	private int mTvAndIvMargin;
	/**
	 * IMG_TEXT类型下,图片距小方格上边缘间距
	 */
	private int mMarginTop;
	private int mIvSmallSize;
	private int mIvBigSize;
	private int mTextColor;
	private int mBudgeTextSize;
	private int mBudgeTextColor;
	private int mTextSize;
	private Context mContext;
	private int mItemHeight;

	public FunctionViewHolder.FuncHolder getFuncHolder() {
		return mFuncHolder;
	}

	public FunctionItemView(Context context) {
		super(context);
		// Colors and sizes are read once, as pixel values, for initItem and setTextStyle to reuse.
		mTextColor = context.getResources().getColor(R.color.starapp_life_home_func_fragment_text_color);
		mTextSize = context.getResources().getDimensionPixelOffset(R.dimen.starapp_life_home_func_fragment_text_size);
		mBudgeTextColor = context.getResources().getColor(R.color.starapp_life_color_7);
		mBudgeTextSize = context.getResources().getDimensionPixelOffset(R.dimen.starapp_life_text_8);
		mIvSmallSize = context.getResources().getDimensionPixelOffset(R.dimen.starapp_life_home_func_fragment_img_size_small);
		mIvBigSize = context.getResources().getDimensionPixelOffset(R.dimen.starapp_life_home_func_fragment_img_size_big);
		mItemHeight = context.getResources().getDimensionPixelOffset(R.dimen.starapp_life_home_func_fragment_func_height);
		mMarginTop = context.getResources().getDimensionPixelOffset(R.dimen.starapp_life_home_func_fragment_func_margin_top);
		mTvAndIvMargin = context.getResources().getDimensionPixelOffset(R.dimen.starapp_life_home_func_fragment_img_text_margin);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		// FunctionViewAdapter adds these cells to horizontal LinearLayout rows, so width 0 with
		// weight 1 splits each row's width equally among its columns.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, mItemHeight);
		params.weight = 1f;
		setLayoutParams(params);
	}


	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		heightMeasureSpec = (int) getResources().getDimension(R.dimen.starapp_life_home_func_fragment_func_height);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 初始化textView属性
	 */
	private void setTextStyle() {
		// Runs after mFuncHolder is replaced, so each rebuild gets a fresh TextView; the size unit
		// is pixels because mTextSize came from getDimensionPixelOffset.
		mFuncHolder.text = new TextView(mContext);
		mFuncHolder.text.setTextColor(mTextColor);
		mFuncHolder.text.setEllipsize(TextUtils.TruncateAt.END);
		mFuncHolder.text.setMaxLines(1);
		mFuncHolder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		mFuncHolder.text.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
	}

	/**
	 * @param itemViewType 条目显示类型
	 */
	private void initItem(int itemViewType) {
		// Rebuilds only on the first call or when the kind changes; with the same kind, the
		// existing children and mFuncHolder are reused and setData just writes new content.
		if (TYPE_NOT_INIT == miItemViewType || miItemViewType != itemViewType) {
			if (getChildCount() > 0) {
				removeAllViews();
			}
			miItemViewType = itemViewType;
			mFuncHolder = new FunctionViewHolder.FuncHolder();
			switch (miItemViewType) {
			case TYPE_IMG_TEXT:
				//小方格
				LayoutParams ivParams = new LayoutParams(mIvSmallSize, mIvSmallSize);
				ivParams.addRule(CENTER_HORIZONTAL);
				ivParams.setMargins(0, mMarginTop, 0, 0);
				mFuncHolder.imageSmall = new ImageView(mContext);
				// The id is needed because the title is placed BELOW this image by id.
				mFuncHolder.imageSmall.setId(R.id.starapp_life_imageSmall);
				addView(mFuncHolder.imageSmall, ivParams);
				LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				tvParams.addRule(CENTER_HORIZONTAL);
				tvParams.addRule(BELOW, mFuncHolder.imageSmall.getId());
				tvParams.setMargins(0, mTvAndIvMargin, 0, 0);
				setTextStyle();
				addView(mFuncHolder.text, tvParams);
				break;
			case TYPE_IMG:
				//大方格
				LayoutParams ivParamsBig = new LayoutParams(mIvBigSize, mIvBigSize);
				ivParamsBig.addRule(CENTER_IN_PARENT);
				mFuncHolder.imageLarge = new ImageView(mContext);
				this.addView(mFuncHolder.imageLarge, ivParamsBig);
				break;
			case TYPE_TEXT:
				LayoutParams tvParamsText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				tvParamsText.addRule(CENTER_IN_PARENT);
				setTextStyle();
				addView(mFuncHolder.text, tvParamsText);
				break;
			// TYPE_NULL adds no content view, which leaves only the badge views added below.
			case TYPE_NULL:
			default:
				break;
			}
			//小红点部分
			ImageView imageView = new ImageView(mContext);
			// Both badge views start GONE and use the same top-right margins, so they sit in one
			// corner; nothing in this class makes them visible.
			imageView.setId(R.id.starapp_life_budge);
			imageView.setImageResource(R.drawable.chat_chatinterface_icon_unread);
			LayoutParams paramsImageView = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			paramsImageView.addRule(ALIGN_PARENT_RIGHT);
			paramsImageView.setMargins(0, DisplayUtil.dip2px(mContext, 6.5f), DisplayUtil.dip2px(mContext, 13), 0);
			addView(imageView, paramsImageView);
			imageView.setVisibility(View.GONE);
			TextView budget = new TextView(mContext);
			budget.setId(R.id.starapp_life_budgeText);
			budget.setIncludeFontPadding(false);
			LayoutParams budgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			budgeParams.addRule(ALIGN_PARENT_RIGHT);
			budgeParams.setMargins(0, DisplayUtil.dip2px(mContext, 6.5f), DisplayUtil.dip2px(mContext, 13), 0);
			budget.setTextColor(mBudgeTextColor);
			budget.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBudgeTextSize);
			budget.setBackgroundResource(R.drawable.chat_list_icon_number_red_30);
			addView(budget, budgeParams);
			budget.setVisibility(View.GONE);
			// A new loader is made on each rebuild, and setData calls its loadBudge after every
			// initItem.
			mFuncHolder.budgeLoader = new FunctionViewHolder.BudgeLoaderImpl(this);
		}
	}


	public void setData(FunctionInfo.Function function) {
		// A null function is ignored, which leaves the cell's previous content and tag unchanged.
		if (function != null) {
			this.setTag(function);
			this.setBackgroundResource(R.drawable.starapp_life_card_press_background);
			String mFuncIcon = function.getFuncIcon();
			String mFuncTitle = function.getFuncTitle();
			// Icon and title both non-empty gives TYPE_IMG_TEXT, icon only gives TYPE_IMG, title
			// only gives TYPE_TEXT, and neither gives TYPE_NULL; for example, an empty icon string
			// with a title set goes to TYPE_TEXT.
			if (mFuncIcon != null && mFuncIcon.length() > 0 && mFuncTitle != null && mFuncTitle.length() > 0) {
				initItem(TYPE_IMG_TEXT);
				// The small icon is requested at 30dp and the large one below at 60dp, each
				// converted to pixels by DisplayUtil.
				GlideImageLoader.with(mContext).loadImage(mFuncIcon, DisplayUtil.dip2px(mContext, 30), mFuncHolder.imageSmall);
				mFuncHolder.text.setText(mFuncTitle);
			} else if(mFuncIcon != null && mFuncIcon.length() > 0){
				initItem(TYPE_IMG);
				GlideImageLoader.with(mContext).loadImage(mFuncIcon,DisplayUtil.dip2px(getContext(), 60), mFuncHolder.imageLarge);
			} else if(mFuncTitle != null && mFuncTitle.length() > 0){
				initItem(TYPE_TEXT);
				mFuncHolder.text.setText(mFuncTitle);
			} else {
				initItem(TYPE_NULL);
			}
			// mFuncHolder is non-null here because initItem always runs on this path and builds it
			// on the first call.
			mFuncHolder.budgeLoader.loadBudge();
		}
	}

}
