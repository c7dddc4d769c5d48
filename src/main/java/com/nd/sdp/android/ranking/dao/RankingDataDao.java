/*
 * Supplies the cached data-layer request for one page of a ranking list. The setters hold the list
 * code, display type, start index, scroll type and tag, and bindParam copies them into the request
 * along with the current user id, the ranking host and the org name. getDefaultDetailDefine picks
 * the list-data URL template, appends the optional cmp parameter and sets an expiry of 0. Set the
 * fields before the request runs, because they are read only when parameters are bound.
 */
package com.nd.sdp.android.ranking.dao;

import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.common.URLContants;
import com.nd.sdp.android.ranking.entiy.RankingListData;
import com.nd.sdp.android.ranking.util.PropertiesUtils;
import com.nd.sdp.android.ranking.util.URLUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.model.DataSourceDefine;

public class RankingDataDao extends CacheDao<RankingListData> {

    private String tableCode; // 表名code
    private int iShowType; // 显示类型
    private int startAt; // 每段开始的index
    private int scroll_type; // 滚动类型
    private String tag;
    private String strCmpParam;

    public RankingDataDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        // strCmpParam is read each time this runs, so setStrCmpParam must come first for its value
        // to be appended. The expiry of 0 differs from the one-day expiry used for titles.
        return super.getDefaultDetailDefine()
                .withApi(URLUtils.appendCmpParam(URLContants.GET_RANK_LIST_DATA, false, strCmpParam))
                .withExpire(0);
    }

    @Override
    protected String getResourceUri() {
        return null;
    }

    @Override
    protected void bindParam(IDataLayer dl) {
        // The keys match the ${...} placeholder names used in the dao2 URL templates. The user id
        // and host are fetched at bind time rather than stored in fields.
        dl.bindParam("tab_code", tableCode);
        dl.bindParam("show_type", iShowType);
        dl.bindParam("startAt", startAt);
        dl.bindParam("scroll_type", scroll_type);
        dl.bindParam("uid", RankingConstants.getUserId());
        dl.bindParam("tag", tag);
        dl.bindParam("_ranking_host", PropertiesUtils.getRankingHost());
        dl.bindParam("_orgName", RankingConstants.ORG_NAME);
    }

    /** 获取榜单code  */
    public String getTableCode() {
        return tableCode;
    }
    /** 设置榜单code  */
    public void setTableCode(String tableCode) {
        this.tableCode = tableCode;
    }
    /** 获取展示形式*/
    public int getiShowType() {
        return iShowType;
    }
    /**  设置展示形式*/
    public void setiShowType(int iShowType) {
        this.iShowType = iShowType;
    }

    /**  获取起始位置*/
    public int getStartAt() {
        return startAt;
    }
    /** 设置获取起始位置 */
    public void setStartAt(int startAt) {
        this.startAt = startAt;
    }
    /** 获取滚动类型*/
    public int getScroll_type() {
        return scroll_type;
    }
    /**  设置滚动类型*/
    public void setScroll_type(int scroll_type) {
        this.scroll_type = scroll_type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setStrCmpParam(final String strCmpParam) {
        this.strCmpParam = strCmpParam;
    }

}
