/*
 * Turns a sort key into the matching value of an OrgNode as a string, for SortHelper comparisons.
 * Known keys are read from the node's getters, and any other key is looked up in the node's
 * extra-info maps. A null result means the node has no value for that key.
 */
package com.nd.android.mycontact.common;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.commons.util.language.MapHelper;

final class OrgNodeFieldGetter implements SortHelper.FieldGetter<OrgNode> {
    OrgNodeFieldGetter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getValue(OrgNode node, String fieldName) {
        String value;
        if ("node_id".equals(fieldName)) {
            // Numeric fields become decimal strings, so a STRING sort orders them as text, e.g.
            // "10" before "9".
            value = node.getNodeId() + "";
        } else if ("parent_id".equals(fieldName)) {
            value = node.getParentId() + "";
        } else if ("org_id".equals(fieldName)) {
            value = node.getOrgId() + "";
        } else if ("node_name".equals(fieldName)) {
            value = node.getNodeName();
        } else if ("node_full_name".equals(fieldName)) {
            value = node.getNodeFullName();
        } else if ("user_amount".equals(fieldName)) {
            value = node.getUserAmount() + "";
        } else {
            // The lookup order is node ex-info, then additional properties, then org ex-info; an
            // empty value counts as missing and moves on to the next map.
            value = MapHelper.getStringValueByKey(node.getNodeExInfo(), fieldName, (String) null);
            if (TextUtils.isEmpty(value)) {
                value = MapHelper.getStringValueByKey(node.getAdditionalProperties(), fieldName, (String) null);
            }

            if (TextUtils.isEmpty(value)) {
                value = MapHelper.getStringValueByKey(node.getOrgExinfo(), fieldName, (String) null);
            }
        }

        return value;
    }
}
