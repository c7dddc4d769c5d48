package com.nd.android.lottery.sdk.dao;

import com.nd.android.lottery.sdk.bean.LotteryRecord;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroup;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroupWrapper;
import com.nd.android.lottery.sdk.common.LotterySdkConfig;
import com.nd.android.lottery.sdk.common.Utils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

public class LotteryDao extends RestDao<LotteryRecord> {

    /**
     * plogs的url
     */
    private static final String PLOGS_RESOURCE = "/c/plogs";

    public LotteryDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return LotterySdkConfig.getEnvironmentUrl() + PLOGS_RESOURCE;
    }

    /**
     * GET /c/plogs/{turn_id:long}/counter
     * 根据turn id获取当前的用户的奖级
     *
     * @param turnid 红宝石strategy的id
     * @return 奖级
     * @throws DaoException 异常信息
     */
    public LotteryRecordGroupWrapper getRecentLotteryRecord(long turnid) throws DaoException {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("turnid", turnid);
        // Only turnid is put in the map, while the template also names ${rank} and ${log_size}.
        return get(getResourceUri() + "/${turnid}/counter?rank=${rank}&log_size=${log_size}", map, LotteryRecordGroupWrapper.class);
    }

    public String getRecentLotteryRecord(long turnid, int rank, int logSize) throws DaoException {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("turnid", turnid);

        StringBuilder uri = new StringBuilder();

        Map<String, Object> getMap = new HashMap<String, Object>();
        // Rank or logSize of zero or below leaves that pair out of the query.
        getMap.put("rank", rank);
        getMap.put("log_size", logSize);
        Utils.togetherGetUri(uri, getMap);
        uri.insert(0, getResourceUri() + "/${turnid}/counter");

        // The path placeholder and the query placeholders are resolved from the same map, so
        // turnid is merged with the filtered query values.
        map.putAll(getMap);

        return get(uri.toString(), map, String.class);
    }

    /**
     * GET /c/plogs/marquee
     * 红宝石轮播接口
     * 用于提供显示在红宝石抽奖界面上端的跑马灯的中奖数据查询.
     * 支持筛选和排序
     *
     * @param turnid 红宝石strategy的id
     * @return 奖级
     * @throws DaoException 异常信息
     */
    public LotteryRecordGroup getLotteryRecordInMarquee(long turnid) throws DaoException {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("turnid", turnid);
        return get(getResourceUri() + "/marquee?turnid=${turnid}&$offset=0&$limit=100", map, LotteryRecordGroup.class);
    }

    /**
     * GET /c/plogs/marquee
     * 跑马灯中奖数据，返回字符串格式
     *
     * @param turnid turn id
     * @return 字符串格式
     * @throws DaoException 异常信息
     */
    public String getLotteryRecordInMarqueeForMap(long turnid) throws DaoException {

        Map<String, Object> getMap = new HashMap<String, Object>();

        getMap.put("turnid", turnid);
        // togetherGetUri treats 0 as absent, so $offset is always removed here and the query
        // carries only turnid and $limit=100.
        getMap.put("$offset", 0);
        getMap.put("$limit", 100);

        StringBuilder uri = new StringBuilder();
        Utils.togetherGetUri(uri, getMap);

        uri.insert(0, getResourceUri() + "/marquee");

        return get(uri.toString(), getMap, String.class);
    }

    /**
     * GET /c/plogs
     * 红宝石中奖信息查询接口，支持通过不同的游戏id、用户id、中奖时间、中奖等级进行筛选并排序
     *
     * @param turnid rarity id
     * @param uid    user id
     * @param time   time
     * @param rank   rank
     * @param offset offset
     * @param limit  limit
     * @return LotteryRecordGroup
     */
    public LotteryRecordGroup getLotteryRecord(long turnid, long uid, int time, int rank, int offset, int limit) throws DaoException {

        StringBuilder uri = new StringBuilder();
        Map<String, Object> map = new HashMap<String, Object>();

        if (turnid > 0) {
            uri.append("turnid=${turnid}&");
            map.put("turnid", turnid);
        }
        if (uid > 0) {
            uri.append("uid=${uid}&");
            map.put("uid", uid);
        }
        if (time > 0) {
            uri.append("time=${time}&");
            map.put("time", time);
        }
        if (rank > 0) {
            uri.append("rank=${rank}&");
            map.put("rank", rank);
        }
        if (offset > 0) {
            // The query key keeps its "$" while the placeholder and the map key do not, so the
            // placeholder is filled from "offset". A zero value leaves the parameter out, and when
            // limit is zero the query ends with "&".
            uri.append("$offset=${offset}&");
            map.put("offset", offset);
        }
        if (limit > 0) {
            uri.append("$limit=${limit}");
            map.put("limit", limit);
        }
        if (uri.length() > 0) {
            uri.insert(0, "?");
        }

        uri.insert(0, getResourceUri());

        return get(uri.toString(), map, LotteryRecordGroup.class);
    }

    /**
     * GET /c/plogs/{turnid}/category/{cateId}/prize/{prizeId}
     * 查询指定奖品的中奖记录
     *
     * @param turnId  turn id
     * @param cateId  category id
     * @param prizeId prize id
     * @param offset  offset
     * @param limit   limit
     * @return LotteryRecordGroup
     * @throws DaoException 异常信息
     */
    public LotteryRecordGroup getLotteryRecord(long turnId, long cateId, long prizeId, int offset, int limit) throws DaoException {
        StringBuilder uri = new StringBuilder();
        Map<String, Object> map = new HashMap<String, Object>();

        uri.insert(0, getResourceUri());
        uri.append("/${turnid}/category/${cateId}/prize/${prizeId}");
        map.put("turnid", turnId);
        map.put("cateId", cateId);
        map.put("prizeId", prizeId);
        // "?" is added only when a paging value will follow; offset alone leaves a trailing "&".
        if (offset > 0 || limit > 0) {
            uri.append("?");
        }
        if (offset > 0) {
            uri.append("$offset=${offset}&");
            map.put("offset", offset);
        }
        if (limit > 0) {
            uri.append("$limit=${limit}");
            map.put("limit", limit);
        }

        return get(uri.toString(), map, LotteryRecordGroup.class);
    }

    /**
     * GET /c/plogs/{turnid}/category/{cateId}/prize/{prizeId}
     * 查询指定奖品的中奖记录
     * @param turnId  turn id
     * @param cateId  category id
     * @param prizeId prize id
     * @param offset  offset
     * @param limit   limit
     * @return 字符串格式
     * @throws DaoException 异常信息
     */
    public String getLotteryRecordForString(long turnId, long cateId, long prizeId, int offset, int limit) throws DaoException {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("turnid", turnId);
        map.put("cateId", cateId);
        map.put("prizeId", prizeId);

        StringBuilder uri = new StringBuilder();

        Map<String, Object> getMap = new HashMap<String, Object>();
        // Here the map keys include "$" to match the placeholders togetherGetUri writes, unlike
        // getLotteryRecord above.
        getMap.put("$offset", offset);
        getMap.put("$limit", limit);

        Utils.togetherGetUri(uri, getMap);
        uri.insert(0, getResourceUri() + "/${turnid}/category/${cateId}/prize/${prizeId}");
        map.putAll(getMap);

        return get(uri.toString(), map, String.class);
    }

    /**
     * 查询中奖列表
     * @param offset offset
     * @param limit limit
     * @param count 是否需要总数信息
     * @return 中奖信息
     * @throws DaoException 异常信息
     */
    public String getBombs(int offset, int limit, boolean count) throws DaoException {

        StringBuilder uri = new StringBuilder();

        Map<String, Object> getMap = new HashMap<String, Object>();
        getMap.put("$offset", offset);
        getMap.put("$limit", limit);
        // A Boolean is never filtered, so $count is sent even when false; a zero offset or limit
        // is left out.
        getMap.put("$count", count);

        Utils.togetherGetUri(uri, getMap);

        uri.insert(0, getResourceUri() + "/bombs");

        return get(uri.toString(), getMap, String.class);
    }
    /**
     * 查询个人中奖信息的列表
     * @param turnid turnid
     * @param time 中奖的次序标识
     * @param rank 中奖的等级
     * @param offset 偏移量
     * @param limit 整体的个数
     * @return 个人中奖信息
     * @throws DaoException 异常
     */
    public String getMyLotteryRecord(long turnid, int time, int rank, int offset, int limit) throws DaoException {

        StringBuilder uri = new StringBuilder();

        Map<String, Object> getMap = new HashMap<String, Object>();
        getMap.put("turnid", turnid);
        getMap.put("time", time);
        getMap.put("rank", rank);
        getMap.put("$offset", offset);
        getMap.put("$limit", limit);

        Utils.togetherGetUri(uri, getMap);

        // Without "/bombs" or another segment, the query is added directly after the plogs path.
        uri.insert(0, getResourceUri());

        return get(uri.toString(), getMap, String.class);

    }
    /**
     * 中奖之后去填写中奖的内容
     * @param id 中奖记录的id
     * @param data 提交的数据
     * @throws DaoException 异常信息
     */
    public void patchLotteryRecordDeliveryInfo(long id, HashMap<String, Object> data) throws DaoException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("id", id);
        // data is sent as the body; param only fills the ${id} placeholder in the path.
        patch(getResourceUri() + "/${id}", data, param, String.class);
    }

}
