/*
 * Hosts one of two settings fragments inside a RelativeLayout built in code. The "show_nickname"
 * property of the life component, defaulting to "false", picks the nickname fragment when it reads
 * "true" in any letter case, and the plain settings fragment otherwise. loadData and afterCreate
 * do nothing.
 */
package com.nd.pbl.pblcomponent.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.pbl.pblcomponent.setting.widget.PblNicknameSettingFragment;
import com.nd.pbl.pblcomponent.setting.widget.PblSettingFragment;
import com.nd.smartcan.appfactory.component.ComponentBase;

public class PblSettingActivity extends BaseActivity {

	private Fragment fragment;

	@Override
	protected void onBasicCreate(Bundle bundle) {
        RelativeLayout rootLayout = new RelativeLayout(this);
        // The root needs this id because the fragment transaction targets it.
        rootLayout.setId(R.id.root);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(rootLayout);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		String isShowName = "false";
		// With no component instance the default "false" stands, so the plain settings fragment is
		// shown.
		ComponentBase cmp = LifeComponent.instance();
		if(cmp != null){
			isShowName = cmp.getProperty("show_nickname", "false");
		}
		if("true".equalsIgnoreCase(isShowName)){
			fragment = new PblNicknameSettingFragment();

		}else{
			fragment = new PblSettingFragment();
		}
		// commit is asynchronous, so the fragment is attached only after the transaction runs, not
		// on return.
		ft.replace(R.id.root, fragment).commit();

	}

	@Override
	public void loadData() {
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
	}

}
