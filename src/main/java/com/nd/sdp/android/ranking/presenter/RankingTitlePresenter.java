/*
 * Loads ranking title lists, either live or from cache, and picks the v1 or v2 title command from
 * the type query parameter in strCmpParam. Unlike the list presenter, this choice is made again on
 * every call, and nothing is kept between calls.
 */
package com.nd.sdp.android.ranking.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.sdp.android.ranking.command.RankingTitleCmd;
import com.nd.sdp.android.ranking.command.RankingTitleDataCacheCmd;
import com.nd.sdp.android.ranking.entiy.RankingTitles;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.presenter.BasePresenter;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

/**
 * 排行榜标题Presenter
 *
 */
public class RankingTitlePresenter extends BasePresenter{

	private static final String TAG = "RankingFlowerPresenter";

	public RankingTitlePresenter() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
 
	/**
	 * 获取排行榜列表
	 * @param strCmpParam
	 * @param callback
	 */
	public void getRankTitles(final String strCmpParam, StarCallBack<RankingTitles> callback){
        // Parsed the same way as in the list presenter, so strCmpParam should begin with '&'. The
        // v1 command receives the whole parameter string, while v2 receives only the extracted
        // type value.
        String type = Uri.parse("http://ranking.example?nd=god" + strCmpParam).getQueryParameter("type");
        if (TextUtils.isEmpty(type)) {
            RankingTitleCmd cmd = new RankingTitleCmd();
            cmd.getRankTitles(strCmpParam, callback);
        } else {
            new com.nd.sdp.android.ranking.command.v2.RankingTitleCmd().getRankTitles(type, callback);
        }
	}
	
	/**
	 * 获取排行榜列表
	 * @param strCmpParam
	 * @param listener
	 */
	public void getRankTitlesCache(final String strCmpParam,final IDataRetrieveListener<RankingTitles> listener){
        String type = Uri.parse("http://ranking.example?nd=god" + strCmpParam).getQueryParameter("type");
        if (TextUtils.isEmpty(type)) {
            RankingTitleDataCacheCmd cacheCmd = new RankingTitleDataCacheCmd(strCmpParam);
            CommandHandler.postCommand(cacheCmd, listener, null, false);
        } else {
            // todo chache 保存逻辑
            new com.nd.sdp.android.ranking.command.v2.RankingTitleCmd().getRankTitles(type, new StarCallBack<RankingTitles>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onSuccess(RankingTitles result) {
                    listener.onServerDataRetrieve(result);
                }
            });
        }
	}
	
}
