package com.nd.android.u.tast.lottery.dataStructure;

/**
 * One prize of a prize class, with how many have won it, as the prize scroll shows it.
 */
public class GiftItem {
    public long prizeId;
    public String name;
    public String imageId;
    public int winnerCount;
}
