/*
 * Carries the user_id and user_name found inside a history message's user_info object. Jackson
 * binds these two keys to the private fields and drops any others.
 */
package com.nd.android.coresdk.message.search.history;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HistoryMsgUserInfo
{
    public HistoryMsgUserInfo()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(final String userId)
    {
        this.userId = userId;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(final String userName)
    {
        this.userName = userName;
    }

    @JsonProperty("user_id")
    private String userId;

    @JsonProperty("user_name")
    private String userName;
}
