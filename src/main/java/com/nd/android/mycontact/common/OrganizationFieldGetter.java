/*
 * Turns a sort key into the matching value of an Organization as a string, for SortHelper. The id
 * and the name come from getters, and other keys are read from the organization's maps. Both name
 * keys are compared in their lowercased, toneless pinyin form, so Chinese names sort by
 * romanization.
 */
package com.nd.android.mycontact.common;

import android.text.TextUtils;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.Organization;

final class OrganizationFieldGetter implements SortHelper.FieldGetter<Organization> {
    OrganizationFieldGetter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getValue(Organization organization, String fieldName) {
        String value;
        if ("org_id".equals(fieldName)) {
            value = organization.getOrgId() + "";
        } else if ("org_name".equals(fieldName)) {
            value = PinyinHelper.convertToPinyinString(organization.getOrgName().toLowerCase(), "", PinyinFormat.WITHOUT_TONE);
        } else {
            // The lookup order is additional properties under the key, then under "org." plus the
            // key, then org ex-info; empty values fall through to the next lookup.
            value = (String) organization.getAdditionalProperties().get(fieldName);
            if (TextUtils.isEmpty(value)) {
                value = (String) organization.getAdditionalProperties().get("org." + fieldName);
            }
            if (TextUtils.isEmpty(value)) {
                value = (String) organization.getOrgExinfo().get(fieldName);
            }
            if ("org_full_name".equals(fieldName)) {
                value = PinyinHelper.convertToPinyinString(value.toLowerCase(), "", PinyinFormat.WITHOUT_TONE);
            }
        }
        return value;
    }
}
