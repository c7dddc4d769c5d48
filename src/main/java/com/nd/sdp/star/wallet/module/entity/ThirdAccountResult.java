/*
 * Holds the reply that lists third-party accounts: the available channels with their count, and
 * the user's accounts with their count. Each list and each count comes from its own JSON key. The
 * counts are stored as sent and are never checked against the list sizes.
 */
package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class ThirdAccountResult {
    @JsonProperty("third_account_channels_count")
    private int channelCount;

    /**
     * This is null, not an empty list, when the reply has no third_account_channels key. The same
     * applies to accountList.
     */
    @JsonProperty("third_account_channels")
    private List<ThirdAccountInfo> channelList;
    
    @JsonProperty("count")
    private int accountCount;
    
    @JsonProperty("items")
    private List<ThirdAccountDetailInfo> accountList;
    
    public ThirdAccountResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * channelCount and accountCount are 0 when their keys are missing, even if the matching list
     * has entries.
     */
    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCountp) {
        this.channelCount = channelCountp;
    }

    public List<ThirdAccountInfo> getChannelList() {
        return channelList;
    }

    /**
     * Setters store the caller's list reference itself, so later changes to that list also show
     * through the getters.
     */
    public void setChannelList(List<ThirdAccountInfo> channelListp) {
        this.channelList = channelListp;
    }

    public int getAccountCount() {
        return accountCount;
    }

    public void setAccountCount(int countp) {
        this.accountCount = countp;
    }
    
    public List<ThirdAccountDetailInfo> getAccountList() {
        return accountList;
    }

    public void setAccountList(List<ThirdAccountDetailInfo> accountListp) {
        this.accountList = accountListp;
    }    
}
