package com.nd.pbl.vipcomponent.giving.domain;

/** Asks a friend to pay for a VIP plan (POST ${_url}/v0.1/vipmain/notifications). */
public class VipSendImMessage {
    private String dest_uid;
    private String good_id;

    public String getDest_uid() {
        return dest_uid;
    }

    public void setDest_uid(String dest_uid) {
        this.dest_uid = dest_uid;
    }

    public String getGood_id() {
        return good_id;
    }

    public void setGood_id(String good_id) {
        this.good_id = good_id;
    }
}
