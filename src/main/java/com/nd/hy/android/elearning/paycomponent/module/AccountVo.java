package com.nd.hy.android.elearning.paycomponent.module;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 交费账号信息包
 */
public class AccountVo implements Serializable {
    /**
     * 项目Id
     */
    @JsonProperty("project_id")
    private long projectId;

    /**
     * 机构id
     */
    @JsonProperty("org_id")
    private long orgId;

    /**
     * 交费账号
     */
    @JsonProperty("account_id")
    private String accountId;
    /**
     * 支付密钥
     */
    @JsonProperty("key")
    private String key;

    /**
     * 交费过期时间戳
     */
    @JsonProperty("order_time_expire_seconds")
    private long orderTimeExpireSeconds;

    /**
     *  set 项目Id
     *
     * @param projectId 项目Id
     */
    @JsonIgnore
    public void setProjectId(int projectId) {
        // Takes an int but stores a long; values outside the int range cannot be set here.
        this.projectId = projectId;
    }

    /**
     *  get 项目Id
     *
     * @return 项目Id
     */
    public long getProjectId() {
        // Returned as a long although the setter only accepts int values.
        return projectId;
    }

    /**
     *  set 机构id
     *
     * @param orgId 机构id
     */
    public void setOrgId(long orgId) {
        // Organization id, mapped from JSON field "org_id".
        this.orgId = orgId;
    }

    /**
     *  get 机构id
     *
     * @return 机构id
     */
    public long getOrgId() {
        // Returns the organization id as set or deserialized.
        return orgId;
    }

    /**
     *  set 交费账号
     *
     * @param accountId 交费账号
     */
    public void setAccountId(String accountId) {
        // Payment account, mapped from "account_id".
        this.accountId = accountId;
    }

    /**
     *  get 交费账号
     *
     * @return 交费账号
     */
    public String getAccountId() {
        // May be null when the JSON omitted the field.
        return accountId;
    }

    /**
     *  set 支付密钥
     *
     * @param key 支付密钥
     */
    public void setKey(String key) {
        // Pay key, mapped from JSON field "key".
        this.key = key;
    }

    /**
     *  get 支付密钥
     *
     * @return 支付密钥
     */
    public String getKey() {
        // Returns the key as received.
        return key;
    }

    /**
     *  set 交费过期时间戳(s)
     *
     * @param orderTimeExpireSeconds 交费过期时间戳(s)
     */
    public void setOrderTimeExpireSeconds(long orderTimeExpireSeconds) {
        // Unit is seconds, mapped from "order_time_expire_seconds".
        this.orderTimeExpireSeconds = orderTimeExpireSeconds;
    }

    /**
     *  get 交费过期时间戳(s)
     *
     * @return 交费过期时间戳(s)
     */
    public long getOrderTimeExpireSeconds() {
        // Seconds, not milliseconds; 0 when the field was absent.
        return orderTimeExpireSeconds;
    }

}
