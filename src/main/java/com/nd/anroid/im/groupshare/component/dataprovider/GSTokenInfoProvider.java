/*
 * Key-value provider that issues a content-service token for a group. The key is a JSON
 * TokenGetterBean, and the tenant for its gid is fetched blockingly. A token request is then made
 * with the tenant id, the requested type, path and dentry id, plus the tenant's service name as
 * extra parameters, and the resulting TokenInfo is returned as JSON. Failures also come back as
 * JSON TokenInfo with only errorInfo set, while a null tenant gives "".
 */
package com.nd.anroid.im.groupshare.component.dataprovider;

import com.nd.anroid.im.groupshare.component.TokenGetterBean;
import com.nd.anroid.im.groupshare.sdk.GroupShareSDK;
import com.nd.anroid.im.groupshare.sdk.domainModel.GroupTokenTaker;
import com.nd.anroid.im.groupshare.sdk.domainModel.tenant.GSTenant;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GSTokenInfoProvider extends KvDataProviderBase {
    public static final String ProviderName = "com.nd.sdp.component.groupshareplug-in.TokenTaker";
    private List<String> mFilters = new ArrayList<>();

    @Override
    public void upDate(Map<String, String> data) {

    }

    @Override
    public void upDate(String key, String data) {

    }

    @Override
    public List<String> getProviderFilter() {
        return mFilters;
    }

    @Override
    public String getProviderName() {
        return ProviderName;
    }

    @Override
    public Float getFloat(String key) throws NumberFormatException {
        return null;
    }

    @Override
    public synchronized String getString(String key) {
        String returnValue;
        try {
            // A key that is not valid JSON for the bean throws, and the error is reported through
            // getExceptionInfoString.
            TokenGetterBean tmpTokenGetterBean = ClientResourceUtils.
                    stringToObj(key, TokenGetterBean.class);

            // Blocks until the tenant observable completes and takes its last emission; an empty
            // observable throws, and a non-GSTenant result throws ClassCastException, both
            // reported as error JSON.
            GSTenant tenant = (GSTenant) GroupShareSDK.getInstance()
                    .getTenantObservable(AppFactory.instance().getApplicationContext(),
                            tmpTokenGetterBean.mGid).toBlocking().last();
            if (tenant == null) {
                returnValue = "";
            } else {
                // Example: a service name of "cs_a" gives the parameter string "serviceName=cs_a".
                String tokenParams = "serviceName=" + tenant.getCSServiceName();

                GroupTokenTaker taker = new GroupTokenTaker(tenant.getTenantID());
                // valueOf needs an exact constant name and throws IllegalArgumentException for an
                // unknown one; when the JSON has no type field, the bean's default is used.
                IGetToken.TokenType tokenType = IGetToken.TokenType.valueOf(tmpTokenGetterBean.mTokenType);
                TokenInfo tokenInfo = taker.getToken(tokenType, tmpTokenGetterBean.mPath, tmpTokenGetterBean.mDentryID, tokenParams);
                returnValue = ClientResourceUtils.turnObjectToJsonParams(tokenInfo);
            }
        } catch (Exception pE) {
            pE.printStackTrace();
            returnValue = getExceptionInfoString(pE);
        }

        return returnValue;
    }

    /**
     * Builds an error TokenInfo: for a DaoException, the code of its extra error info, or
     * "UNKNOWN" when there is none; for any other exception, its message, which may be null. If
     * serializing fails, "" is returned.
     */
    private String getExceptionInfoString(Exception pE) {
        TokenInfo info = new TokenInfo();
        if (!(pE instanceof DaoException)) {
            info.errorInfo = pE.getMessage();
        } else {
            if (((DaoException) pE).getExtraErrorInfo() != null) {
                info.errorInfo = ((DaoException) pE).getExtraErrorInfo().getCode();
            } else {
                info.errorInfo = "UNKNOWN";
            }
        }

        String s;
        try {
            s = ClientResourceUtils.turnObjectToJsonParams(info);
        } catch (ResourceException pE1) {
            pE1.printStackTrace();
            s = "";
        }

        return s;
    }

    @Override
    public Integer getInt(String key) throws NumberFormatException {
        return null;
    }

    @Override
    public Long getLong(String key) throws NumberFormatException {
        return null;
    }
}
