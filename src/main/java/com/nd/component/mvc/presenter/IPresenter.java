package com.nd.component.mvc.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.nd.smartcan.appfactory.mvpextend.IBasePresenter;
import com.nd.smartcan.appfactory.mvpextend.IBaseView;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * The main tab container's presenter: the container hands it its lifecycle, keys and tab clicks.
 */
public interface IPresenter extends IBasePresenter {

    void setView(IBaseView view);

    int getVersion();

    void destroy();

    void onCreate(Activity context, Bundle savedInstanceState);

    void onStart(Activity context);

    void onResume(Activity context);

    void onSaveInstanceState(Activity context, Bundle outState);

    void onPause(Activity context);

    void onStop(Activity context);

    void onDestroy(Activity context);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    boolean isCallKeyBack();

    boolean dispatchKeyEvent(Activity activity, KeyEvent event);

    boolean onKeyUp(Activity activity, int keyCode, KeyEvent event);

    void recordStart(String tag);

    void recordEnd(String tag);

    int getFootTabCount();

    PageUri getPageUriAt(int index);

    int getTabIndexByUri(String uri);

    boolean hasTabPage(String uri);

    void tabClicked(int idx);

    void goTabPage(String uri);

    void onRedTipDisappear(Context context, MapScriptable<String, Object> table);
}
