/*
 * Lists the kinds of callback a task can report: refresh, load more, submit, initialise, or none.
 */
package com.nd.schoollife.ui.common.task;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 回调类型
 */
public enum CallStyle {
	
	/** 刷新 */
	CALL_STYLE_REFLASH,	
	
	/** 加载更多 */
	CALL_STYLE_LOADMORE,	
	
	/** 提交*/
	CALL_STYLE_SUBMIT,
	
	/** 初始化*/
	CALL_STYLE_INIT,
	
	/** 无 */
	CALL_STYLE_NONE;

	CallStyle() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
