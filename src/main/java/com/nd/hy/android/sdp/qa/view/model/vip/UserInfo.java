/*
 * Holds a user id and the list of badge entries Jackson reads from infos. getVipParam scans that
 * list for the entry whose source type is "VIP" and returns that entry's VipParams.
 */
package com.nd.hy.android.sdp.qa.view.model.vip;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable{

    /**
     * user_id : 2
     * infos : [{"dentry_id":"fc777077-511a-44d7-8246-819c1a053794","filter":{"dentry_id":"5b93efc6-51b5-45ce-96a7-87f34e2df0f1","dentry_id_map":{"1":"5b93efc6-51b5-45ce-96a7-87f34e2df0f1","2":"af7757aa-62a4-4603-8f8a-f21451ec995b","3":"fe8221c0-a307-4faf-9b4d-1b2f7c632f58","5":"a52ddf7e-4daf-4bc3-9759-6a88eca3e331"},"fg_color":"#970200","bg_color":"#FBD995"},"resource_id":"bd8b5ff4-4f9c-40cc-9c94-83f24bcdecc2","source_type":"VIP","value":"3"},{"dentry_id":"fd4f7849-8fca-4d25-8ca6-f809361fffaa","filter":{"dentry_id":"2314957f-6123-4fe3-9020-af11fc8b37b5","dentry_id_map":{"1":"2314957f-6123-4fe3-9020-af11fc8b37b5","2":"70e32b8e-5632-484a-98c1-84036be947f2"},"fg_color":"#970200","bg_color":"#FBD995"},"resource_id":"5366c8da-4dbe-46cd-b31c-5d902ee49609","source_type":"TEACHER","value":"A"}]
     */
    @JsonProperty(value = "user_id")
    private long userId;
    @JsonProperty(value = "infos")
    private List<Info> infos;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public List<Info> getInfos() {
        return infos;
    }

    public void setInfos(List<Info> infos) {
        this.infos = infos;
    }

    /**
     * infos must be set before this is called, because a null list makes the for-each loop throw a
     * NullPointerException. If the list has no VIP entry, including when it is empty, the result
     * is null.
     */
    public VipParams getVipParam(){
        VipParams vipParams=null;
        for(Info info:infos){
            // Calling equals on the constant avoids a NullPointerException when an entry has no
            // source type. Only the first VIP entry counts: in the sample, the VIP entry with
            // value "3" is returned and the TEACHER entry is ignored.
            if("VIP".equals(info.getSourceType())){
                vipParams=info.getVipParams();
                break;
            }
        }
        return vipParams;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "userId='" + userId + '\'' +
                ", infos=" + infos +
                '}';
    }

}
