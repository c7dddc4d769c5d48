/*
 * Declares four methods that each return a string map: two take no arguments, one takes an item
 * number and a language, and one takes corp and tenant codes. Factory.instance() builds a new
 * CloudOfficeHeaderInfoImpl on every call.
 */
package com.erp.service.userapi;

import com.erp.service.userapi.impl.CloudOfficeHeaderInfoImpl;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

public interface CloudOfficeHeaderInfo {

    Map<String, String> getCloudOfficeHeader();

    Map<String, String> getNdOfficeHeader();

    Map<String, String> getCloudOfficeHeader(String sIemNo, String language);

    Map<String, String> getNdOfficeHeader(String sCorpCode, String sTenantCode);

    final class Factory {

        private Factory() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public static CloudOfficeHeaderInfo instance() {
            return new CloudOfficeHeaderInfoImpl();
        }

    }
}
