package com.nd.android.lottery.sdk.dao;

import com.nd.android.lottery.sdk.bean.Jackpot;
import com.nd.android.lottery.sdk.bean.JackpotList;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.lottery.sdk.bean.PrizeList;
import com.nd.android.lottery.sdk.common.LotterySdkConfig;
import com.nd.android.lottery.sdk.common.Utils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * jackpot的网络接口
 *
 */
public class JackpotDao extends RestDao<Jackpot> {

    /**
     * jackpot的url
     */
    private static final String JACK_POT_RESOURCE = "/c/jackpots";

    public JackpotDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // The base URL is read on every call, so a later setEnvironment changes where requests go.
        return LotterySdkConfig.getEnvironmentUrl() + JACK_POT_RESOURCE;
    }

    /**
     * GET /c/jackpots?lotterytype={lotterytype:int}
     * 根据id去获取包含的jackpot信息
     *
     * @param lotterytype id为strategy的id
     * @return JackpotList
     * @throws DaoException 异常
     */
    public JackpotList getJackpot(int lotterytype) throws DaoException {


        Map<String, Object> map = new HashMap<String, Object>();
        // The map gets no value when lotterytype is negative, yet the template still holds
        // ${lotterytype}.
        if (lotterytype >= 0) {
            map.put("lotterytype", lotterytype);
        }
        return get(getResourceUri() + "?lotterytype=${lotterytype}", map, JackpotList.class);
    }

    public String getJackpot(int pLotteryType, boolean mode, int turnid) throws DaoException {
        Map<String, Object> getMap = new HashMap<String, Object>();
        // Zero or negative ints are dropped from both the map and the query by togetherGetUri;
        // mode is a Boolean, so it is always sent, false included.
        getMap.put("lotterytype", pLotteryType);
        getMap.put("mode", mode);
        getMap.put("turnid", turnid);

        StringBuilder uri = new StringBuilder();
        Utils.togetherGetUri(uri, getMap);

        // The path goes in only after togetherGetUri, because that call uses a non-empty builder
        // to decide whether to add "?".
        uri.insert(0, getResourceUri());

        return get(uri.toString(), getMap, String.class);
    }

    /**
     * GET /c/jackpots/{turn_id:long}/prizes
     * 根据jackpot的id去获取包含的奖品信息
     *
     * @param turnid jackpot的id
     * @return PrizeList
     * @throws DaoException DaoException
     */
    public PrizeList getPrizeListInJackPot(long turnid) throws DaoException {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("turnid", turnid);
        return get(getResourceUri() + "/${turnid}/prizes", map, PrizeList.class);
    }

    /**
     * POST /c/jackpots/{turn_id:long}/lottery
     * 对jackpot抽奖
     *
     * @param turnid            id为strategy的id
     * @param lotteryStrategyId 门票类型的id
     * @return LotteryResult
     * @throws DaoException 异常
     */
    public LotteryResult lottery(long turnid, int lotteryStrategyId) throws DaoException {

        Map<String, Object> map = new HashMap<String, Object>(1);
        map.put("turnid", turnid);
        JSONObject jo = null;
        // When lotteryStrategyId is zero or below, no body is built and null is posted.
        if (lotteryStrategyId > 0) {
            try {
                jo = new JSONObject();
                jo.put("lottery_type", lotteryStrategyId);
            } catch (JSONException je) {
                Logger.e(JackpotDao.class, je.getMessage());
            }
        }
        String s = jo == null ? null : jo.toString();
        return post(getResourceUri() + "/${turnid}/lottery", s, map, LotteryResult.class);
    }

    /**
     * POST /c/jackpots/{turn_id:long}/lottery
     * 对jackpot抽奖
     *
     * @param turnid            id为strategy的id
     * @param lotteryStrategyId 门票类型的id
     * @param bombId            炸弹的id
     * @return 结果
     * @throws DaoException 异常
     */
    public String lottery(long turnid, int lotteryStrategyId, int bombId) throws DaoException {
        Map<String, Object> map = new HashMap<String, Object>(1);
        map.put("turnid", turnid);

        Map<String, Object> postMap = new HashMap<String, Object>();
        // bomb_id or lottery_type of zero or below is left out of the JSON body, for example
        // bombId 0 and lotteryStrategyId 3 give {"lottery_type":3}.
        postMap.put("bomb_id", bombId);
        postMap.put("lottery_type", lotteryStrategyId);

        String jstr = Utils.togetherPostUri(postMap);

        return post(getResourceUri() + "/${turnid}/lottery", jstr, map, String.class);
    }

    /**
     * the request of counter-mode
     * POST /c/jackpots/{turn_id:long}/lottery/prize
     *
     * @param turnId  the jackpot'id
     * @param sid     condition's id
     * @param cateId  category's id
     * @param prizeId prize's id
     * @return Prize
     * @throws DaoException the Exception
     */
    public Prize pickPrize(long turnId, long sid, long cateId, long prizeId) throws DaoException {

        Prize prize = null;
        String uri = getResourceUri() + "/${turnid}/lottery/prize";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("turnid", turnId);

        JSONObject jo = new JSONObject();
        try {
            jo.put("id", sid);
            jo.put("cate_id", cateId);
            jo.put("prize_id", prizeId);
            // The post is inside the try, so if building the JSON fails no request is made and
            // null is returned.
            prize = post(uri, jo.toString(), map, Prize.class);
        } catch (JSONException je) {
            Logger.e(JackpotDao.class, je.getMessage());
        }

        return prize;
    }


    /**
     * 非电子拆奖
     * @param turnId turn ID
     * @param sid lottery count ID
     * @param cateId category ID
     * @param prizeId prize ID
     * @return 结果的字符串格式
     * @throws DaoException 异常
     */
    public String pickPrizeForString(long turnId, long sid, long cateId, long prizeId) throws DaoException {

        String uri = getResourceUri() + "/${turnid}/lottery/prize";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("turnid", turnId);

        Map<String, Object> postMap = new HashMap<String, Object>();
        // Unlike pickPrize, any id of zero or below is left out of the body.
        postMap.put("id", sid);
        postMap.put("cate_id", cateId);
        postMap.put("prize_id", prizeId);

        String sjson = Utils.togetherPostUri(postMap);

        return post(uri, sjson, map, String.class);
    }


    /**
     * POST /c/jackpots/{bomb_id:int}/prize
     *
     * @param bombid bomb id
     * @return String
     * @throws DaoException 异常信息
     */
    public String slotModeSelectNormalPrize(int bombid) throws DaoException {

        String uri = getResourceUri() + "/${bomb_id}/prize";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("bomb_id", bombid);
        return post(uri, null, map, String.class);
    }
}
