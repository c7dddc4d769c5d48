/*
 * Builds the signed-in user's RankingUserInfo from a RankingUser reply. The display strings and
 * the rank unit are loaded once in the constructor, with a null unit stored as an empty string.
 * adapt takes the uid and avatar from the signed-in user, not from the reply. It derives the rank
 * text, movement and description from the reply's current and previous numbers.
 */
package com.nd.sdp.android.ranking.dao2.adapter;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ranking.dao2.entity.RankingUser;
import com.nd.sdp.android.ranking.entiy.RankingTitleTab;
import com.nd.sdp.android.ranking.entiy.RankingUserInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;

public class RankingUserInfoAdapter implements IDataAdapter<RankingUserInfo, RankingUser> {

    private final String mStrRankDesc;
    private final String mStrRankSubDesc;
    private final String mStrRankDiffDesc;
    private final String mUnit;
    private final String mChampionDesc;

    public RankingUserInfoAdapter(Context context, RankingTitleTab titleTab) {
        mStrRankDesc = context.getString(R.string.rank_will_up);
        mStrRankSubDesc = context.getString(R.string.rank_will_up2);
        mStrRankDiffDesc = context.getString(R.string.rank_will_up_diff);
        String unit = titleTab.getRank_unit();
        mUnit = unit == null ? "" : unit;
        mChampionDesc = context.getString(R.string.rank_champion);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public RankingUserInfo adapt(RankingUser rankingUser) {
        RankingUserInfo mRankingUserInfo = new RankingUserInfo();
        mRankingUserInfo.setUid(String.valueOf(UCManager.getInstance().getCurrentUserId()));
        mRankingUserInfo.setUserIcon(UCManager.getInstance().getAvatarWithUid(UCManager.getInstance().getCurrentUserId(), null, 0));
        mRankingUserInfo.setReward(false);
        mRankingUserInfo.setIsRank(rankingUser.getNum() > 0);
        // A num of -1 shows the loaded rank text instead of a number, and any other value is shown
        // as is: 7 gives "7", while 0 gives "0" with isRank false.
        mRankingUserInfo.setRank(String.valueOf(rankingUser.getNum() == -1 ? mStrRankDesc : rankingUser.getNum()));
        mRankingUserInfo.setFloat(rankingUser.getOldNum() > 0 && (rankingUser.getNum() - rankingUser.getOldNum()) != 0);
        // Movement is old minus new, so going from 5 to 3 gives 2. It counts as floating only when
        // an old rank above 0 exists and differs from the new one.
        mRankingUserInfo.setFloatRank(rankingUser.getOldNum() - rankingUser.getNum());
        if (rankingUser.getNum() == 1) {
            mRankingUserInfo.setDesc(mChampionDesc);
        } else {
            // Unranked users get the sub text. Ranked users get the diff text, formatted with the
            // gap truncated to an int (12.7 becomes 12) followed by the unit.
            mRankingUserInfo.setDesc(!mRankingUserInfo.isRank() ? mStrRankSubDesc : String.format(mStrRankDiffDesc, Double.valueOf(rankingUser.getDifference()).intValue(), mUnit));
        }
        return mRankingUserInfo;
    }
}
