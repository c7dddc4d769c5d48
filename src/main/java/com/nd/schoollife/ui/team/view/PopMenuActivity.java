/*
 * Shows a caller-chosen layout as a popup and returns which view was tapped as the activity
 * result. getPopMenuIntent packs the layout id and numbered pairs of view id and result code into
 * the intent. onCreate reads the pairs back into a map, sets the layout, then makes this activity
 * the click listener of the content root and each listed view. A tap on a listed view finishes
 * with that view's result code. A tap on the root finishes with POPMENU_RESULT_CODE_CANCEL.
 */
package com.nd.schoollife.ui.team.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.nd.android.skin.base.BaseActivity;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 弹出菜单 activity
 */
public class PopMenuActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * 需要使用该控件，需要弹出该 Activity 输入传递改参数参数
	 */
	public static final String POPMENU_LAYOUT_RES="layoutresid";//弹出菜单布局 Res Id
	public static final String POPMENU_ONCLICK_VIEW_ID_BASE="viewid";//某个控件响应弹出菜单点击，注册某个VIEW Id，对应资源文件的 Id
	public static final String POPMENU_ONCLICK_VIEW_RESULT_BASE="result";//点击某个子控件，返回的 ResultCode
	public static final String POPMENU_ONCLICK_COUNT="onclickcount";//响应点击事件的总数
	public static final int POPMENU_RESULT_CODE_CANCEL=-1;//点击弹出主体部分，表示退出菜单，不选择任何控件事件
	/**
	 * Maps each listed view id to the result code sent back when that view is tapped; filled from
	 * the intent in initData.
	 */
	private HashMap<Integer,Integer> onViewClickResultCodes = null;
	public PopMenuActivity(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
		initEvent();
	}
	private void initData(){
		onViewClickResultCodes = new HashMap<Integer,Integer>();
		Intent intent =  getIntent();
		int viewCount = intent.getIntExtra(POPMENU_ONCLICK_COUNT, 0);
		for(int i=0;i<viewCount;++i){
			// Keys are the base name plus the index, e.g. "viewid0" and "result0" for the first
			// pair; a repeated view id keeps the last result.
			int id = intent.getIntExtra(POPMENU_ONCLICK_VIEW_ID_BASE+i, 0);
			int result = intent.getIntExtra(POPMENU_ONCLICK_VIEW_RESULT_BASE+i, 0);
			onViewClickResultCodes.put(id, result);
		}
	}
	private void initView(){
		int layoutResId = getIntent().getIntExtra(POPMENU_LAYOUT_RES, 0);
		// With no layout id, an empty LinearLayout is shown, so the content root still takes the
		// cancel tap.
		if(layoutResId!=0){			
			setContentView(layoutResId);
			// Stretching the window to full screen makes taps outside the menu's own views land on
			// the content root.
			getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}else{
			LinearLayout ll = new LinearLayout(this);
			setContentView(ll);
		}
	}
	private void initEvent(){
		View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
		rootView.setFocusable(true);
		rootView.setClickable(true);
		rootView.setOnClickListener(this);
		// An id missing from the layout makes findViewById return null. The exception is caught,
		// but the loop stops, so the remaining views get no listener.
		try{
			Iterator<Map.Entry<Integer,Integer>> iter = onViewClickResultCodes.entrySet().iterator();
			while(iter.hasNext()){
				Map.Entry<Integer,Integer> entry = iter.next();
				int id = entry.getKey();
				View v = findViewById(id);
				v.setOnClickListener(this);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	private void finishSelf(int resultCode){
		setResult(resultCode);
		finish();
	}
	@Override
	public void onClick(View v) {
		View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
		// A root tap cancels; any other view looks up its result code by its own id.
		if(v.equals(rootView)){
			finishSelf(POPMENU_RESULT_CODE_CANCEL);
		}else{
			int resultCode = onViewClickResultCodes.get(v.getId());
			finishSelf(resultCode);
		}
	}
	/**
	 * viewIds and results must each hold at least viewCount entries, and index i pairs viewIds[i]
	 * with results[i].
	 */
	public static Intent getPopMenuIntent(Context c,int layoutId,int viewIds[],int results[],int viewCount){
		Intent intent = new Intent(c,PopMenuActivity.class);
		intent.putExtra(POPMENU_LAYOUT_RES, layoutId);
		intent.putExtra(POPMENU_ONCLICK_COUNT,viewCount);
		for(int i=0;i<viewCount;++i){			
			intent.putExtra(POPMENU_ONCLICK_VIEW_ID_BASE+i, viewIds[i]);
			intent.putExtra(POPMENU_ONCLICK_VIEW_RESULT_BASE+i, results[i]);
		}
		return intent;
	}
}
