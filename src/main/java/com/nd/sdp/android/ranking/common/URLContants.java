/*
 * Holds URL templates for the ranking service whose ${...} tokens, such as the host, org name, tab
 * code and uid, must be substituted before a request is made.
 */
package com.nd.sdp.android.ranking.common;

/**
 * 定义awp接口连接URL
 */
public class URLContants {
    /**
     * The fields are non-final statics, so any template can be replaced at runtime for the whole
     * process.
     */
    public static String GET_RANK_TITLES =
            "${_ranking_host}/v0.1/${_orgName}/rank/compRank?uid=${uid}";
    public static String GET_RANK_LIST_DATA =
            "${_ranking_host}/v0.1/${_orgName}/rank/${tab_code}?show_type=${show_type}&start=${startAt}&scroll_type=${scroll_type}&uid=${uid}&tag=${tag}";
    public static String RETRIEVE_RANK_REWARD =
            "${_ranking_host}/v0.1/${_orgName}/rank/reward";
    public static String GET_MY_RANKING_DATA =
            "${_ranking_host}/v0.1/${_orgName}/rank/${tab_code}/myRank?show_type=${show_type}&uid=${uid}&tag=${tag}";
    public static String GET_RANK_PROVIDED_DATA =
            "${_ranking_host}/v0.1/${_orgName}/rank/data?uid=${uid}";

    public URLContants() {
    }


}
