/*
 * Bottom function that opens the collection send page for a result. A click converts the context
 * to an Activity and asks AppFactory to open the page URI. The listener passed along supplies that
 * activity and request code 27. The config code is "collection".
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

@Keep
public class BottomFunction_Collection extends BaseBottomFunction {

    public static final String URL_COLLECTION_SEND_PAGE = "cmp://com.nd.social.collection/collection_send_page";
    private boolean isClickEnable = true;

    public BottomFunction_Collection() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_collection);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_collection;
    }

    @Override
    public void onClick(Context context) {
        if (isClickEnable) {
            isClickEnable = false;
        }
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        goCollectionSendPage(activity);
    }

    @Override
    public String getServerConfigCode() {
        return "collection";
    }

    private void goCollectionSendPage(final Activity activity) {
        // The anonymous listener's two getters are how AppFactory learns which activity opens the
        // page and with which request code.
        AppFactory.instance().goPageForResult(new PageUri(URL_COLLECTION_SEND_PAGE), new ICallBackListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public int getRequestCode() {
                return 27;
            }

            @Override
            public Activity getActivityContext() {
                return activity;
            }
        });
    }
}
