package com.nd.module_im.contactCache.impl;

import android.text.TextUtils;

import com.nd.im.contactscache.IContactDisplayName;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/**
 * Uses the official account's name, else its id (as the account lists show it); a null account
 * gives a null name.
 */
public class PspDisplayNameImpl implements IContactDisplayName<OfficialAccountDetail> {

    @Override
    public CharSequence getDisplayName(OfficialAccountDetail item) {
        if (item == null) {
            return null;
        }
        return TextUtils.isEmpty(item.getPsp_name()) ? String.valueOf(item.getPsp_id()) : item.getPsp_name();
    }
}
