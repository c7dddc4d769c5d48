/*
 * An EditText that reports each text context menu action, such as cut, copy or paste, to an
 * optional listener before the platform handles it. The listener gets the menu item id and this
 * view. The superclass result is returned unchanged.
 */
package com.nd.schoollife.ui.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 增加文本菜单项点击监听的 EditText
 *
 */
public class ExEditText extends EditText {
	private OnTextContextMenuItem mOnTextContextMenuItem = null;
	/**
	 * 文本菜单项点击监听
	 *
	 */
	public interface OnTextContextMenuItem{
		public void onTextContextMenuItem(int id,View v);
	}
	public ExEditText(Context context){
		super(context);
		init();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	public ExEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public ExEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public void setOnTextContextMenuItem(OnTextContextMenuItem lister){
		mOnTextContextMenuItem = lister;
	}
	private void init(){
	}
	@Override
	public boolean onTextContextMenuItem(int id) {
		// The listener runs before super performs the action, so it sees the text as it was before
		// the action.
		if(mOnTextContextMenuItem!=null){
			mOnTextContextMenuItem.onTextContextMenuItem(id,this);
		}
		return super.onTextContextMenuItem(id);
	}
}
