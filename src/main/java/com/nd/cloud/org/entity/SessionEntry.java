/*
 * Holds one session record as six strings, mapped by fastjson to the snake_case keys expire_at,
 * path, role, service_id, session and uid. Nothing here parses or checks a value. expire_at stays
 * the text that was sent, and any key missing from the JSON leaves its field null.
 */
package com.nd.cloud.org.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class SessionEntry {
    /**
     * Kept as text, so comparing it with a time needs the caller to parse it first.
     */
    private String expire_at;
    private String path;
    private String role;
    private String service_id;
    private String session;
    private String uid;

    public SessionEntry() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name="expire_at")
    public String getExpire_at() {
        return expire_at;
    }
    
    @JSONField(name="expire_at")
    public void setExpire_at(String expire_at) {
        this.expire_at = expire_at;
    }
    
    @JSONField(name="path")
    public String getPath() {
        return path;
    }
    
    @JSONField(name="path")
    public void setPath(String path) {
        this.path = path;
    }
    
    @JSONField(name="role")
    public String getRole() {
        return role;
    }
    
    @JSONField(name="role")
    public void setRole(String role) {
        this.role = role;
    }
    
    @JSONField(name="uid")
    public String getUid() {
        return uid;
    }
    
    @JSONField(name="uid")
    public void setUid(String uid) {
        this.uid = uid;
    }
    
    @JSONField(name="service_id")
    public String getService_id() {
        return service_id;
    }
    
    @JSONField(name="service_id")
    public void setService_id(String service_id) {
        this.service_id = service_id;
    }
    
    @JSONField(name="session")
    public String getSession() {
        return session;
    }
    
    @JSONField(name="session")
    public void setSession(String session) {
        this.session = session;
    }

}
