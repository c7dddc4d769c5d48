/*
 * Keeps a list of ExRadioButtons and tracks which one is checked. Each added button is linked back
 * to this group. When a button becomes checked, it calls notifyRadioClick, which unchecks the
 * previously checked button and remembers the new one. checkRadio stays null until a button
 * reports a check, and again after that button is removed.
 */
package com.nd.schoollife.ui.team.view;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Vector;

/**
 * 扩展抽象制作 RadioGroup
 * 单选分组
 */
public class ExRadioGroup {
	private Vector<ExRadioButton> radios = null;
	private ExRadioButton checkRadio=null;
	public ExRadioGroup(){
		init();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public ExRadioButton getCheckButton(){
		return checkRadio;
	}
	private void init(){
		radios = new Vector<ExRadioButton>();
		checkRadio=null;
	}
	public int size(){
		return radios.size();
	}
	/**
	 * 查找
	 */
	public int findRadio(ExRadioButton radio){
		if(radio!=null){
			int size = radios.size();
			for(int i=0;i<size;++i){
				ExRadioButton tmpRadio = radios.get(i);
				// Views do not override equals here, so this is an identity match; a null radio
				// returns -1.
				if(tmpRadio.equals(radio)){
					return i;
				}
			}
		}
		return -1;
	}
	/**
	 * 添加 ，若已存在则不添加
	 */
	public void addExRadioButton(ExRadioButton radio){
		if(findRadio(radio)<0){
			radios.add(radio);
			radio.setExRadioGroup(this);
		}
	}
	public void removeRadioButton(ExRadioButton radio){
		int find  = findRadio(radio);
		if(find>=0){
			// The group reference is detached, and checkRadio no longer points at the removed
			// button.
			radio.setExRadioGroup(null);
			radios.remove(find);
			if(radio.equals(checkRadio)){
				checkRadio=null;
			}
		}
	}
	public int radioCount(){
		return radios.size();
	}
	public boolean getRadioCheck(int i){
		boolean check = false;
		if(i>=0&&i<radios.size()){
			ExRadioButton radio = radios.get(i);
			check=radio.getCheck();
		}
		return check;
	}
	public void notifyRadioClick(ExRadioButton radio){
		// The first reported button is simply recorded, and re-checking the current one changes
		// nothing.
		if(checkRadio==null){
			checkRadio=radio;
		}else{
			if(!checkRadio.equals(radio)){
				checkRadio.setCheck(false);
				checkRadio = radio;
			}
		}
	}
}
