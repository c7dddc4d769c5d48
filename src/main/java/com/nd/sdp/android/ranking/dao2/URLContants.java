/*
 * Holds the ranking service hosts and the URL templates. The ${...} placeholders, such as
 * _ranking_host, _orgName, tab_code, show_type, uid and tag, are filled from parameters that a
 * data layer binds under the same names.
 */
package com.nd.sdp.android.ranking.dao2;

import com.nd.sdp.imapp.fix.Hack;

public class URLContants {

    public static final String PREDUCTION_HOST = "https://rank.beta.example";
    public static final String PRODUCTION_HOST = "https://rank.example";

    /**
     * {type}, {code} and {cycle} use single braces, unlike the ${...} placeholders around them.
     */
    public static String GET_RANK_TITLES = "${_ranking_host}/v0.1/api/heads/{type}";
    public static String GET_RANK_LIST_DATA = "${_ranking_host}/v0.1/api/ranks/code/{code}/{cycle}";
    public static String RETRIEVE_RANK_REWARD = "${_ranking_host}/v0.1/${_orgName}/rank/reward";

    public static String GET_MY_RANKING_DATA = "${_ranking_host}/v0.1/${_orgName}/rank/${tab_code}/myRank?show_type=${show_type}&uid=${uid}&tag=${tag}";
    public static String GET_RANK_PROVIDED_DATA = "${_ranking_host}/v0.1/${_orgName}/rank/data?uid=${uid}";

    public URLContants() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
