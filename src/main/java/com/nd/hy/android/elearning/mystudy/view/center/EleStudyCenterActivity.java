/*
 * Hosts EleStudyCenterFragment in a single-fragment activity, with its title flag restored from
 * the "is_show_title" extra that start() puts. Once a key event arrives through
 * ndDispatchKeyEvent, isRunContainer stays true until onDestroy. From then on, back presses set
 * isReplaceDefault instead of running the default back action. Activity.onKeyUp calls
 * onBackPressed for the back key, so onKeyUp sees that flag right after, returns false and clears
 * it.
 */
package com.nd.hy.android.elearning.mystudy.view.center;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.mystudy.util.CleanLeakUtils;
import com.nd.hy.android.elearning.mystudy.view.base.BaseSingleFragmentActivity;
import com.nd.smartcan.appfactory.businessInterface.IKeyEventInterface;

public class EleStudyCenterActivity extends BaseSingleFragmentActivity<EleStudyCenterFragment> implements IKeyEventInterface {

    @Restore("is_show_title")
    private boolean isShowTitle;

    private boolean isRunContainer = false;
    private boolean isReplaceDefault = false;


    @Override
    protected EleStudyCenterFragment onCreateFragment() {
        return  EleStudyCenterFragment.newInstance(isShowTitle,false);
    }

    public static void start(Context context,boolean isShowTitle){
        Intent intent = new Intent(context,EleStudyCenterActivity.class);
        intent.putExtra("is_show_title",isShowTitle);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        CleanLeakUtils.fixInputMethodManagerLeak(this);
        isRunContainer = false;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if(isRunContainer){
            isReplaceDefault = true;
        }else {
            isReplaceDefault = false;
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean onKeyUp = false;
        // Only the back key's result can be overridden; other keys pass through super unchanged.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            onKeyUp = super.onKeyUp(keyCode, event);
            if(isReplaceDefault){
                isReplaceDefault = false;
                onKeyUp = false;
            }else {
                isReplaceDefault = false;
            }
        }else {
            onKeyUp = super.onKeyUp(keyCode, event);
        }
        return onKeyUp;
    }

    @Override
    public boolean ndDispatchKeyEvent(KeyEvent keyEvent) {
        isRunContainer = true;

        return dispatchKeyEvent(keyEvent);
    }
}
