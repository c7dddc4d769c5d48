/*
 * Maps page names to handlers that open group share screens. A lazily created singleton registers
 * the test, group-share root and specific-directory pages under lowercased names. goPage and
 * getPage lowercase the PageUri's page name, look up the handler and delegate to it. When no
 * handler matches, goPage shows a short toast and logs a warning, while getPage returns null.
 */
package com.nd.anroid.im.groupshare.component.page;

import android.content.Context;
import android.widget.Toast;

import com.nd.anroid.im.groupshare.component.page.impl.ComponentPage_GroupShare;
import com.nd.anroid.im.groupshare.component.page.impl.ComponentPage_JumpToSpecificDir;
import com.nd.anroid.im.groupshare.component.page.impl.ComponentPage_Test;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 组件页面管理工厂
 */
public final class ComponentPageFactory {

	private static volatile ComponentPageFactory sInstance = null;
	private Map<String, IComponentPage> mCompPages = new HashMap<>();

	/**
	 * Double-checked locking: the volatile field lets later callers skip the lock, and the second
	 * null check inside the lock keeps two racing first callers from building two registries.
	 */
	public static ComponentPageFactory getInstance() {
		if (sInstance == null) {
			synchronized (ComponentPageFactory.class) {
				if (sInstance == null) {
					sInstance = new ComponentPageFactory();
				}
			}
		}
		return sInstance;
	}

	private ComponentPageFactory(){
		initCompPage();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private void initCompPage(){
		addCompPage(new ComponentPage_Test());
		addCompPage(new ComponentPage_GroupShare());
		addCompPage(new ComponentPage_JumpToSpecificDir());
	}

	private void addCompPage(IComponentPage compPage){
		// Null pages are ignored. The key is lowercased so that lookups, which also lowercase,
		// match in any case; for example "GroupShare_Test" is stored as "groupshare_test".
		if(compPage != null && !mCompPages.containsKey(compPage.getPageName())){
			mCompPages.put(compPage.getPageName().toLowerCase(),compPage);
		}
	}

	/**
	 * 跳转到相应页面
	 * @param ctx Context
	 * @param uri componetName/pageName?id=value %26 key=valued&……
	 */
	public void goPage(Context ctx, PageUri uri){
		// The uri and its page name are dereferenced with no check, so both must be non-null.
		IComponentPage compPage = this.mCompPages.get(uri.getPageName().toLowerCase());
		if(compPage != null){
			compPage.goPage(ctx,uri);
		}else{
			Toast.makeText(ctx, "暂不支持该操作，请检查软件版本！", Toast.LENGTH_SHORT).show();
			Logger.w("CompPageFactory","goPage is not valid uri:" + uri.getPageUrl());
		}
	}

	/**
	 * 获取页面信息
	 */
	public PageWrapper getPage(Context ctx, PageUri uri){
		IComponentPage compPage = this.mCompPages.get(uri.getPageName().toLowerCase());
		if (compPage != null) {
			return	compPage.getPage(ctx,uri);
		}
		return null;
	}
}
