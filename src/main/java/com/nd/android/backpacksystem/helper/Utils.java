/*
 * Static helpers: a dip-to-pixel conversion, minutes-and-seconds text for a millisecond duration,
 * a reset of the cached gift item types, and access to the application context that AppFactory
 * holds.
 */
package com.nd.android.backpacksystem.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.TypedValue;

import com.nd.android.backpacksystem.sdk.helper.BackpackServiceHelper;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.Locale;

/**
 * UI工具类
 *
 */
public final class Utils {
    public static int dipToPx(Context context,int dip)
    {
        Resources r = context.getResources();
        // Scales by the screen's display metrics, then the cast truncates, so 3 dip at density 1.5
        // gives 4.5 and returns 4.
        return (int)TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics() );
    }

    /**
     * 按格式要求转化
     * @param timeMS
     * @return
     */
    public static String recordTimeToString( int timeMS ){
        // The first field is whole minutes and the second is the leftover whole seconds: 125000 ms
        // gives 2 and 5, printed as "02:05", and leftover milliseconds are dropped.
        int seconds = timeMS / 60000;
        int millis =  (timeMS % 60000) / 1000;
        String timeFormat = "%02d:%02d";
        return String.format( Locale.getDefault() , timeFormat , seconds, millis);
    }

    public static void clearGiftItemTypeCache(Context context){
        // A null context skips both the preference reset and the service cache clear.
        if( context != null ){
            SharedPreferences sp = context.getSharedPreferences( "im_backpack_system_sp", context.MODE_PRIVATE );
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong( "key_sys_business_updatetime", 0 );
            editor.commit();
            BackpackServiceHelper.clearItemTypesCache( context );
        }
    }

    /**
     * 宿主类
     * @return
     */
    public static Context getHostContext() {
        return AppFactory.instance().getApplicationContext();
    }
}
