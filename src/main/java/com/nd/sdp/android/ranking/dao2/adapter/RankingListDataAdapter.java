/*
 * Converts the raw map rows returned for a ranking list into RankingItemData objects for display.
 * The response keys are not fixed: the tab supplies a mapping from logical names such as rank, uid
 * or nickname to the actual keys. getFieldName looks each name up, and valueOf turns the value
 * found into a string. Tab-wide settings such as the click target and score type are copied onto
 * every row, and the avatar URL is looked up from the user id.
 */
package com.nd.sdp.android.ranking.dao2.adapter;

import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.android.ranking.entiy.RankingTitleTab;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingListDataAdapter implements IDataAdapter<RankingItemData[], List<HashMap<String, Object>>> {

    /**
     * Maps logical field names to response keys. A logical name missing from the map yields a null
     * key, which reads as an empty string unless the row itself holds a null key.
     */
    private HashMap<String, String> adapter;
    private RankingTitleTab rankingTitleTab;

    public RankingListDataAdapter(RankingTitleTab rankingTitleTab) {

        adapter = rankingTitleTab.getAdapter();
        this.rankingTitleTab = rankingTitleTab;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }

    }

    @Override
    public RankingItemData[] adapt(List<HashMap<String, Object>> rankingRsp) {

        List<HashMap<String, Object>> rankingItemList = rankingRsp;
        // The output has one slot per input row, so an empty list gives an empty array and a null
        // list throws at size().
        RankingItemData[] rankingItemDatas = new RankingItemData[rankingItemList.size()];
        if (rankingItemList.size() > 0) {
            HashMap<String, Object> rankingItem;
            RankingItemData rankingItemData ;
            String avatarUrl;
            for (int i = 0, rankingItemListSize = rankingItemList.size(); i < rankingItemListSize; i++) {

                rankingItem = rankingItemList.get(i);
                rankingItemData = new RankingItemData();
                rankingItemData.setGroupName(valueOf(rankingItem.get(getFieldName("group_name"))));
                rankingItemData.setAdaptRank(valueOf(rankingItem.get(getFieldName("rank"))));
                rankingItemData.setAdaptPosition(valueOf(rankingItem.get(getFieldName("position"))));
                // Style type and row type are fixed at 0 for every row built here.
                rankingItemData.setStyleType(0);
                rankingItemData.setUid(valueOf(rankingItem.get(getFieldName("uid"))));
                rankingItemData.setLevel(valueOf(rankingItem.get(getFieldName("level"))));
                rankingItemData.setDescription(valueOf(rankingItem.get(getFieldName("description"))));

                rankingItemData.setClickCmp(rankingTitleTab.getmClickCmp());
                rankingItemData.setMiRowType(0);
                rankingItemData.setScoreType(rankingTitleTab.getScoreType());
                rankingItemData.setScoreIcon(rankingTitleTab.getScoreIcon());
                rankingItemData.setNickName(valueOf(rankingItem.get(getFieldName("nickname"))));

                // The avatar is set only when a uid value is present. Its string form must parse
                // as a long, otherwise Long.parseLong throws NumberFormatException and the whole
                // conversion fails.
                if (rankingItem.get(getFieldName("uid")) != null) {
                    avatarUrl = UCManager.getInstance().getAvatarWithUid(Long.parseLong(String.valueOf(rankingItem.get(getFieldName("uid")))),
                            null,
                            0);
                    rankingItemData.setUserIcon(avatarUrl);
                }
                rankingItemDatas[i] = rankingItemData;
            }
        }

        return rankingItemDatas;
    }

    @VisibleForTesting
    public Map<String, String> getDataMapping() {

        return adapter;
    }

    private String getFieldName(String defaultName) {

        return adapter.get(defaultName);
    }


    /**
     * Null becomes an empty string, strings pass through, and any other type uses String.valueOf,
     * so an Integer 42 becomes "42".
     */
    private static String valueOf(Object o) {
        if (o == null) {
            return "";
        } else if (o instanceof String) {
            if (TextUtils.isEmpty((String) o)) {
                return "";
            } else {
                return (String) o;
            }
        } else {
            return String.valueOf(o);
        }
    }

}
