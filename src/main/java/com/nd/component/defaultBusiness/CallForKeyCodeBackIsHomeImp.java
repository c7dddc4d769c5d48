package com.nd.component.defaultBusiness;

import android.app.Activity;
import android.view.KeyEvent;

import com.nd.component.ICallForKeyCodeBack;

/**
 * Back on the main container acts as Home: the task goes to the background and stays alive.
 */
public class CallForKeyCodeBackIsHomeImp implements ICallForKeyCodeBack {

    @Override
    public boolean callForKeyCodeBack(Activity activity, KeyEvent event) {
        if (activity == null || event == null) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP && event.getRepeatCount() == 0) {
            activity.moveTaskToBack(true);
            return true;
        }
        return false;
    }
}
