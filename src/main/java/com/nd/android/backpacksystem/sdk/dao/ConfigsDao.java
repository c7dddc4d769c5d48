/*
 * Fetches one server configuration entry by key. The key given to the constructor becomes the last
 * path segment, and the JSON reply is mapped to ConfigResult.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.smartcan.frame.exception.DaoException;

public class ConfigsDao extends LoggableRestDao<ConfigsDao.ConfigResult>
{
    private String mKey;
    /**
     * The key is put into the URL as it is, without encoding.
     */
    public ConfigsDao( String pKey )
    {
        this.mKey = pKey;
    }

    @Override
    protected String getResourceUri()
    {
        return BackpackSdkConfig.serverUrl + "/m/configs/" + mKey;
    }

    public ConfigResult getConfig() throws DaoException
    {
        // No parameter map is passed because the key is already in the path.
        return super.get(getResourceUri(), null, ConfigResult.class);
    }


    /**
     * 返回的配置类型
     */
    @JsonIgnoreProperties( ignoreUnknown = true)
    public static class ConfigResult {
        /**
         * Keeps -1 when the reply has no "value" field; unknown fields are ignored.
         */
        @JsonProperty( "value" )
        private int mValue = -1;

        @JsonProperty( "message" )
        private String mMessage;

        public ConfigResult(){
        }

        public int getValue() {
            return mValue;
        }

        public void setValue(int value) {
            this.mValue = value;
        }

        public String getMessage() {
            return mMessage;
        }

        public void setMessage(String message) {
            this.mMessage = message;
        }
    }
}
