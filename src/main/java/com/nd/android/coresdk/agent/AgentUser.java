package com.nd.android.coresdk.agent;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NoAutoIncrement;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;

/**
 * An agent: a non-person contact (an official account's "PSP" agent, a service) that talks in
 * P2P conversations, as the agent service (AGENT_URL) describes it; kept in the "AgentUser" table.
 */
@Table(name = "AgentUser")
@JsonIgnoreProperties(ignoreUnknown = true)
public class AgentUser {
    @Id(column = "uri")
    @NoAutoIncrement
    @JsonProperty("uri")
    private String uri;
    /** The kind of agent ("PSP" for an official account). */
    @Column(column = "agent")
    @JsonProperty("agent")
    private String agent;
    /** The id of the entity behind the agent (an official account's id). */
    @Column(column = "agentuser")
    @JsonProperty("agentuser")
    private String agentuser;
    @Column(column = "cachename")
    @JsonProperty("cachename")
    private String cachename;
    @Column(column = "url")
    @JsonProperty("url")
    private String url;
    @Column(column = "localUpdateTime")
    private long localUpdateTime;
    @Column(column = "locale")
    private String locale;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getAgent() {
        return agent == null ? "" : agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getAgentuser() {
        return agentuser;
    }

    public void setAgentuser(String agentuser) {
        this.agentuser = agentuser;
    }

    public String getCachename() {
        return cachename;
    }

    /** Whether the agent is a notify account with its own page (its url), opened in place of a chat. */
    public boolean isNotifyAccountValid() {
        return url != null && url.length() > 0;
    }

    public String getUrl() {
        return url;
    }

    public long getLocalUpdateTime() {
        return localUpdateTime;
    }

    public void setLocalUpdateTime(long localUpdateTime) {
        this.localUpdateTime = localUpdateTime;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
