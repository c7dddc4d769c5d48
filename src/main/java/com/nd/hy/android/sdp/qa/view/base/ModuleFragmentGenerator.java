/*
 * Maps each MenuFragmentTag to a new fragment and attaches an optional argument bundle. The main
 * screen is not built here: a synchronous app-factory event returns its class name, and the class
 * is instantiated by reflection. Tags without a case yield null, which ContainerActivity logs.
 */
package com.nd.hy.android.sdp.qa.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.nd.hy.android.sdp.qa.view.qa.ModuleSelectionFragment;
import com.nd.hy.android.sdp.qa.view.qa.QaDetailFragment;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * <p>模块的fragment生成</p>
 */
public class ModuleFragmentGenerator {

    public ModuleFragmentGenerator() {
    }

    public static Fragment getTargetFragment(MenuFragmentTag moduleFragmentTag, Bundle bundle) {
        Fragment fragment = null;
        switch (moduleFragmentTag) {
            case QA_MAIN:
                fragment = getQaMainFragment();
                break;
            case QA_DETAIL:
                fragment = QaDetailFragment.newInstance();
                break;
            case QA_COLUMN_SELECTION:
                fragment = ModuleSelectionFragment.newInstance();
                break;
            default:
                break;
        }
        // Arguments are set only on a non-null fragment and only when a bundle is given, so a null
        // bundle leaves whatever newInstance set as it is.
        if (fragment != null) {
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
        } else {
            Log.e("ModuleFragmentGeneraotr", "you should define a target fragment for you module");
            fragment = null;
        }

        return fragment;
    }

    /**
     * 获取问答模块的主界面（需要外部自行实现）
     */
    public static Fragment getQaMainFragment() {
        MapScriptable[] result = AppFactory.instance()
                .triggerEventSync(AppContextUtils.getContext(), "ele_qa_get_qa_main_fragment", null);
        if (result != null) {
            try {
                // Only the first result is read. Its className entry must name a Fragment subclass
                // with an accessible no-argument constructor; when the class is missing or cannot
                // be instantiated, the exception is printed and null is returned.
                String className = (String) result[0].get("className");
                Class<Fragment> fragmentClass = (Class<Fragment>) Class.forName(className);
                return fragmentClass.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
