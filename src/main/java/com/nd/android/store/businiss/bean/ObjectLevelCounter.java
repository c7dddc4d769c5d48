package com.nd.android.store.businiss.bean;

/**
 * The comment counts of a goods: liked, disliked and both together.
 */
public class ObjectLevelCounter {
    private int likeNum;
    private int dislikeNUm;
    private int allNum;

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getDislikeNUm() {
        return dislikeNUm;
    }

    public void setDislikeNUm(int dislikeNUm) {
        this.dislikeNUm = dislikeNUm;
    }

    public int getAllNum() {
        return allNum;
    }

    public void setAllNum(int allNum) {
        this.allNum = allNum;
    }
}
