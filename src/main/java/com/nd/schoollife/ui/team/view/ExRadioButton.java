/*
 * Builds a radio-style row with a text label on one side and a check image on the other, swapped
 * for Arabic. Set it up with either init(), which creates both child views in code, or
 * initFromXml(), which takes them from existing children. One of the two must run before setTitle,
 * getText or setCheck, since those use the child views. setCheck swaps the image, calls the
 * listener and, when checked, tells its ExRadioGroup, which unchecks the previous choice. A click
 * can only check the button; unchecking comes from the group or from code.
 */
package com.nd.schoollife.ui.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.schoollife.common.util.ui.ScreenUtil2;
import com.nd.sdp.imapp.fix.Hack;

import utils.LanguageUtils;

/**
 * 扩展抽象制作 RadioButton
 * 该控件主要以右侧是勾选位图，左边是文字说明为基础（阿拉伯语时左右互换）
 */
public class ExRadioButton extends RelativeLayout implements View.OnClickListener{
		/**
		 * Called by setCheck with the new state on every call, even when the state did not change.
		 */
		public interface OnExRadioCheckChange{
			public void onChangeCheck(boolean isCheck);
		}
		private TextView tvTitle=null;//选择文字
		private ImageView ivCheck=null;//勾选
		private boolean check;//勾选与否
		private int checkImgResId;//已勾选
		private int uncheckImgResId;//没有勾选图片
		private OnExRadioCheckChange mOnExRadioCheckChange=null;//改变勾选事件
		/**
		 * Set by ExRadioGroup.addExRadioButton and cleared on removal; while it is null, checking
		 * this button affects no other button.
		 */
		private ExRadioGroup radioGroup=null;
		private Context mContext;
		public ExRadioButton(Context context) {
			super(context);
			mContext = context;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		public ExRadioButton(Context context, AttributeSet attrs) {
			super(context, attrs);
			mContext = context;
		}
		public ExRadioButton(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			mContext = context;
		}
		public void init(){
			ivCheck = new ImageView(mContext);
			LayoutParams checkLayout = new LayoutParams(ScreenUtil2.dpToPx(mContext, 25),ScreenUtil2.dpToPx(mContext, 25));
			// In Arabic the check image goes on the left and the title on the right; other
			// languages mirror that.
			if (LanguageUtils.isArabic()){
                checkLayout.addRule(ALIGN_PARENT_LEFT);
            }else{
                checkLayout.addRule(ALIGN_PARENT_RIGHT);
            }
			checkLayout.addRule(CENTER_VERTICAL);
			addView(ivCheck, checkLayout);
			
			tvTitle = new TextView(mContext);
			tvTitle.setTextSize(17);
			tvTitle.setTextColor(0xff535353);
			tvTitle.setGravity(Gravity.CENTER);
			LayoutParams titleLayout = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			if (LanguageUtils.isArabic()){
                titleLayout.addRule(ALIGN_PARENT_RIGHT);
            }else{
                titleLayout.addRule(ALIGN_PARENT_LEFT);
            }
			titleLayout.addRule(CENTER_VERTICAL);
			addView(tvTitle, titleLayout);
			// The button starts unchecked, but no image is applied until setCheck or updateCheck
			// runs.
			check=false;
			setFocusable(true);
			setClickable(true);
			setOnClickListener(this);
			
		}
		
		
		public void initFromXml(){
			// Child 0 must be a TextView and child 1 an ImageView; getChildAt gives null for a
			// missing index, leaving that field null.
			tvTitle = (TextView) getChildAt(0);
			ivCheck = (ImageView) getChildAt(1);
			check=false;
			setFocusable(true);
			setClickable(true);
			setOnClickListener(this);
		}
		public void setTitle(String title){
			tvTitle.setText(title);
		}
		public String getText(){
			return tvTitle.getText().toString();
		}
		public void setCheckImgResId(int resid){
			checkImgResId = resid;
		}
		public void setUncheckImgResId(int resid){
			uncheckImgResId = resid;
		}
		/**
		 * Reapplies the stored state, for example after the image ids are set, and fires the
		 * listener and group notification again.
		 */
		public void updateCheck(){
			setCheck(check);
		}
		public void setOnExRadioCheckChange(OnExRadioCheckChange lister){
			mOnExRadioCheckChange = lister;
		}
		public void setCheck(boolean isCheck){
			check = isCheck;
			if(check){
				// A zero id means no checked image was set, so the image keeps whatever background
				// it had.
				if(checkImgResId!=0){
					ivCheck.setBackgroundResource(checkImgResId);
				}
			}
			else{
				if(uncheckImgResId!=0){
					ivCheck.setBackgroundResource(uncheckImgResId);
				}else{
				    // With no unchecked image the background becomes fully transparent, with alpha
				    // 0.
				    ivCheck.setBackgroundColor(0x00000000);
				}
			}
			if(null!=mOnExRadioCheckChange){
				mOnExRadioCheckChange.onChangeCheck(isCheck);
			}
			// Only a check notifies the group. The group then calls setCheck(false) on the old
			// choice, which does not notify back, so no loop occurs.
			if(check&& radioGroup!=null){
				radioGroup.notifyRadioClick(this);
			}
		}
		
		public void setExRadioGroup(ExRadioGroup exRadioGroup){
			radioGroup = exRadioGroup;
		}
		public boolean getCheck(){
			return check;
		}
		@Override
		public void onClick(View v) {
			// Clicking an already checked button does nothing, so a user cannot uncheck the
			// current choice.
			if(!check){
				setCheck(true);
			}
		}
}
