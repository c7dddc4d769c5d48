/*
 * Helpers for showing a favorite's tags. joinTags builds one text line from the favorite's tags.
 * showTagTips shows a tips popup over an Activity and dismisses it after tipsDelayMillis.
 * applyScriptConfig copies the tagview_enable and margintop settings from a script map onto the
 * favorite, and showTagTips later checks tagview_enable through isTagview_enable. The two public
 * flags are static state shared by all callers.
 */
package com.nd.module_collections.ui.utils;

import android.app.Activity;
import android.content.Context;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.widget.FavoriteTipsPop;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FavoriteUtils {

    public static boolean tagTipsEnabled = true;
    public static boolean popupEnabled = true;

    private static int tipsDelayMillis = 2000; //标签提示框2秒后自动消失


    public static String joinTags(Favorite favorite) {
        String tag = "";
        if (favorite != null && favorite.getTags() != null && !favorite.getTags().isEmpty()) {
            for (String aTag : favorite.getTags()) {
                tag = tag + aTag + " ，";
            }
            // Cuts the last separator but keeps its leading space: for tags a and b, "a ，b ，" (6
            // chars) becomes substring(0, 5), which is "a ，b ".
            tag = tag.substring(0, tag.length() - " ，".length() + 1);
        }
        return tag;
    }


    public static void showTagTips(final Context context, final Favorite favorite) {
        if (context == null || favorite == null) {
            // 不能显示
            return;
        }
        if (context instanceof Activity == false) {
            return;
        }
        if (favorite.isTagview_enable()==false){
            // 不可显示
            return ;
        }

        final FavoriteTipsPop tipsPop = new FavoriteTipsPop(context);
        tipsPop.showPopupWindow(context, favorite);
        final Activity activity = (Activity) context;
        // 2 秒后自动消失
        Observable.timer(tipsDelayMillis, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (tipsPop != null && tipsPop.isShowing() && !activity.isFinishing()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (tipsPop.isShowing()) {
                                            tipsPop.dismiss();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                });
    }

    public static void applyScriptConfig(MapScriptable script, Favorite favorite) {
        if (script == null || favorite == null) {
            return;
        }
        if (script.containsKey("tagview_enable")) {
            // These casts expect a Boolean and an Integer in the script map; a value of any other
            // type throws ClassCastException.
            favorite.setTagview_enable((Boolean)script.get("tagview_enable"));
        }
        if (script.containsKey("margintop")) {
            favorite.setMargintop((Integer)script.get("margintop"));
        }
    }

}
