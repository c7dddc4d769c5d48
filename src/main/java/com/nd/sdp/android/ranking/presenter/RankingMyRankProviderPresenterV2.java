/*
 * Thin wrapper that forwards a provider-mode ranking request to the single v2 command built in the
 * constructor. The result comes back as a string through the caller's callback, and each presenter
 * instance keeps its own command.
 */
package com.nd.sdp.android.ranking.presenter;

import com.nd.sdp.android.ranking.command.v2.RankingProvidedRankDataCmd;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.presenter.BasePresenter;

/**
 * v2 提供者模式Presenter
 *
 */
public class RankingMyRankProviderPresenterV2 extends BasePresenter{

    private RankingProvidedRankDataCmd mCmd = null;

    public RankingMyRankProviderPresenterV2(){
        mCmd = new RankingProvidedRankDataCmd();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取提供者排行榜数据
     * @param strCmpParam
     * @param callback
     */
    public void getProvidedRankData(String strCmpParam, final StarCallBack<String> callback) {
        mCmd.getProvidedRankData(strCmpParam,callback);
    }
}
