/*
 * Supplies a wheel with item text taken from a fixed array: getItemText turns the element at an
 * index into text, and getItemsCount reports the array length as the number of rows.
 */
package com.nd.cloud.base.view.wheel;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 数组适配器
 */
public class ArrayWheelAdapter<T extends Object> extends AbstractWheelTextAdapter {
	
	/**
	 * 数组数据
	 */
	private T items[];

	/** 
	 * 构造函数
	 * @param context 上下文句柄
	 * @param items 数据
	 */
	public ArrayWheelAdapter(Context context, T items[]) {
		super(context);
		this.items = items;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public CharSequence getItemText(int index) {
	    CharSequence text = null;
		// An index outside the array gives null text rather than an exception, and CharSequence
		// elements are returned without conversion.
		if (index >= 0 && index < items.length) {
		    T item = items[index];
		    if (item instanceof CharSequence) {
		        text = (CharSequence) item;
		    } else {
		        text = item.toString();
		    }
		}
		return text;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
