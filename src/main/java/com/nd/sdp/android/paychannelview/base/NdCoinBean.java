package com.nd.sdp.android.paychannelview.base;

/** The app's coin: its name and the user's balance. */
public class NdCoinBean {
    private String name;
    private int coin;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
}
