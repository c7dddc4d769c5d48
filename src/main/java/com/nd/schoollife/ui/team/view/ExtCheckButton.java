/*
 * A centred TextView that acts as a check box by swapping its background between two drawable
 * resource ids. setCheck stores the state and applies the matching image. A zero id leaves the
 * background as it was. Call updateCheck to reapply the stored state after the ids change.
 */
package com.nd.schoollife.ui.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 勾选按钮，可选择勾选态的位图资源
 */
public class ExtCheckButton extends TextView {
	private boolean check;
	private int checkImageId;
	private int uncheckImageId;
	public ExtCheckButton(Context context) {
		super(context);
		init();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	public ExtCheckButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public ExtCheckButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	/**
	 * Every constructor runs this, so each instance starts unchecked with both image ids at zero.
	 */
	public void init(){
		setGravity(Gravity.CENTER);
		check = false;
		checkImageId = 0 ;
		uncheckImageId = 0;
	}
	
	public void setCheckImage(int id){
		checkImageId = id;
	}
	public int getCheckImageId(){
		return checkImageId;
	}
	public void setUncheckImage(int id){
		uncheckImageId=id;
	}
	public int getUncheckImageId(){
		return uncheckImageId;
	}
	public void updateCheck(){
		setCheck(check);
	}
	public void setCheck(boolean flags){
		check = flags;
		if(check){
			if(checkImageId!=0){
				setBackgroundResource(checkImageId);
			}
		}else{
			if(uncheckImageId!=0){
				setBackgroundResource(uncheckImageId);
			}
		}
	}
	public boolean getCheck(){
		return check;
	}
}
