/*
 * Shows the personal QR code page for a contact id taken from the contactId parameter. gotoQrPage
 * resolves a display name for the id through the contact cache. It falls back to the id itself
 * when the name is empty or the lookup fails, so the page still opens in both cases.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.group.activity.QrCodeShowActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

import rx.Subscriber;

/**
 * 个人二维码展示
 */
public class CompPage_QrShow extends CompPage_Base {

    private static final String PAGE_QRCODE_SHOW = "qrcode_show";

    /**
     * Public so that callers can build the parameter under the same key.
     */
    public static final String KEY_CONTACT_ID = "contactId";

    public CompPage_QrShow() {
    }

    @Override
    public String getPageName() {
        return PAGE_QRCODE_SHOW;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        Map<String, String> params = pageUri.getParam();
        if (params == null) {
            Logger.w("imComponent", "params is null");
            return;
        }
        // No emptiness check is made here; whatever value the key holds is passed on.
        String contactId = params.get(KEY_CONTACT_ID);

        gotoQrPage(context, contactId);
    }

    /**
     * Public entry that lets other code open the QR page for an id without building a PageUri.
     */
    public void gotoQrPage(final Context context, final String uri) {
        ContactCacheManagerProxy
                .getInstance()
                .getDisplayNameExceptKey(ContactCacheType.USER, uri)
                .subscribe(new Subscriber<CharSequence>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a lookup error the id doubles as the display name, so the page still
                        // opens.
                        QrCodeShowActivity.gotoShowQR(context, new QrCodeShowActivity.PersonalAction(uri, uri));
                    }

                    @Override
                    public void onNext(CharSequence value) {
                        // An empty or null name falls back to the id. For example, "" with uri
                        // "1001" gives a shown name of "1001".
                        String name = !TextUtils.isEmpty(value) ? value.toString() : uri;
                        QrCodeShowActivity.gotoShowQR(context, new QrCodeShowActivity.PersonalAction(uri, name));
                    }
                });
    }
}
