package com.nd.sdp.android.ranking.entiy;

/**
 * What a tap on a ranking row hands the page it opens: the tapped user's uid and rank (for the
 * ${uid_dest_pblrankinglist} and ${rank_dest_pblrankinglist} parts of the configured address) and
 * what was tapped ("card", "avatar", "simulation1").
 */
public class GoPageParam {

    private final String clickedUserUid;
    private final String clickedUserRank;
    private final String clickAction;

    public GoPageParam(String clickedUserUid, String clickedUserRank, String clickAction) {
        this.clickedUserUid = clickedUserUid;
        this.clickedUserRank = clickedUserRank;
        this.clickAction = clickAction;
    }

    public String getClickedUserUid() {
        return clickedUserUid;
    }

    public String getClickedUserRank() {
        return clickedUserRank;
    }

    public String getClickAction() {
        return clickAction;
    }
}
