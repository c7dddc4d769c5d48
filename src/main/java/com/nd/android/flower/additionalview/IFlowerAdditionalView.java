package com.nd.android.flower.additionalview;

import java.util.Map;

/**
 * 加载自定义View接口
 * 可以将一个view实现这个接口，作为送花的附加View加载出来
 * 
 */
public interface IFlowerAdditionalView {
	
	/**
	 * 自定义View上面点击Dialog上的发送按钮时回调。此处判断当前输入条件是否满足要求
	 * 
	 * @return null表示满足发送条件，继续后面的发送逻辑；否则返回不满足发送条件的提示 
	 */
	public String isSendEnable();

	/**
	 * 接口提供给自定义View调用 
	 * 
	 * @param  extendData 扩展数据
	 */
	void setExtendData(String extendData);
	
	/**
	 * 通过此接口获取自定义View中填写的扩展数据
	 * 
	 * @return 扩展数据
	 */
	public String getExtendData();
	
	/**
	 * 送花完成回调给自定义View事件 
	 * 
	 * @param sentCount 已经送出的花的数量
	 * @param values 自定义数据
	 */
	void onFlowerChange(final int sentCount, final Map<String, Object> values);

}
