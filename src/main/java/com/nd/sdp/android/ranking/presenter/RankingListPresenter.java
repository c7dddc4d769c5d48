/*
 * Routes ranking list, my-ranking and reward requests to a v1 or v2 command, and posts cache reads
 * through the command handler. The process shares one presenter, created lazily by getInstance and
 * dropped by destroyInstance. The list command and the reward command are each chosen once, on
 * first use, and then reused. The reward command follows whichever list command already exists, so
 * a list or my-ranking call should come before retrieveReward for the two versions to match.
 */
package com.nd.sdp.android.ranking.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.sdp.android.ranking.command.RankRetrieveRewardCmd;
import com.nd.sdp.android.ranking.command.RankingDataCacheCmd;
import com.nd.sdp.android.ranking.command.RankingDataCmd;
import com.nd.sdp.android.ranking.entiy.RankRetrieveRewardRequest;
import com.nd.sdp.android.ranking.entiy.RankRetrieveRewardResult;
import com.nd.sdp.android.ranking.entiy.RankingListData;
import com.nd.sdp.android.ranking.entiy.RankingTitleTab;
import com.nd.sdp.android.ranking.entiy.RankingTitleTabTag;
import com.nd.sdp.android.ranking.model.RankingDataInf;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.presenter.BasePresenter;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

/**
 * 排行榜列表Presenter
 *
 */


public class RankingListPresenter extends BasePresenter{
	
	private static final String TAG = "RankingListPresenter";
	
	/**
	 * Chosen on the first list or my-ranking call from the type parameter and kept for the life of
	 * this instance; it stays null until then.
	 */
	private RankingDataInf rankingListcmd;
	private RankRetrieveRewardCmd mRetrieveRewardCmd = null;
	
	/**
	 * Declared volatile so that the double-checked locking in getInstance does not hand another
	 * thread a partly built presenter.
	 */
	private volatile static RankingListPresenter instance = null;
    
    public static RankingListPresenter getInstance() {
        if (instance == null){
            synchronized (RankingListPresenter.class){
                if (instance == null){
                    instance = new RankingListPresenter();
                }
            }
        }
        
        return instance;
    }

    /**
     * Only clears the reference. The next getInstance builds a new presenter, which chooses its
     * command versions again.
     */
    public static void destroyInstance() {
        instance =null;
    }

    protected RankingListPresenter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 领取排行榜奖励
     * @param request
     * @param callback
     */
    public void retrieveReward(RankRetrieveRewardRequest request,RankingTitleTab titleTab, RankingTitleTabTag rankingTitleTabTag, String strCmpParam,
    		StarCallBack<RankRetrieveRewardResult> callback){
    	RankRetrieveRewardCmd cmd = getRetrieveRewardCmd();
    	cmd.retrieveReward(request, titleTab, rankingTitleTabTag, strCmpParam, callback);
    }

	/**
	 * 获取排行榜数据
     * @param strCmpParam 既可以包含type, 也可以包含url参数；如果type有值，则用新的排行榜接口
     */
	public void getRankingListData(String tableCode, String familyFilterName, String cycle, RankingTitleTab titleTab,
								   RankingTitleTabTag rankingTitleTabTag, int cycleNum, int startAt, int scroll_type
								   , String strCmpParam, StarCallBack<RankingListData> callback) {
		getRankingListcmd(strCmpParam).getRankingListData(tableCode, familyFilterName, cycle, titleTab, rankingTitleTabTag, cycleNum, startAt, scroll_type,strCmpParam,callback);
	}

    /**
     * 获取排行榜缓存数据
     * @param strCmpParam
     * @param listener
     */
	public void getRankingListCacheData(String tableCode, String familyFilterName, int cycleNum, int startAt, int scroll_type, String strCmpParam, IDataRetrieveListener listener){
		// Always uses the v1-package cache command, whatever type the parameter carries, and
		// builds a new command on each call.
		RankingDataCacheCmd cmd = new RankingDataCacheCmd(tableCode, cycleNum, startAt, scroll_type, familyFilterName, strCmpParam);

        CommandHandler.postCommand(cmd,listener,null, true);

	}
	
	/**
	 * 获取我的排名数据
     * @param strCmpParam 既可以包含type, 也可以包含url参数
     * @param callback
     */
	public void getMyRankingData(int type, String tableCode, String familyFilterName, String cycle, RankingTitleTab titleTab,
                                 String strCmpParam, final StarCallBack<RankingListData> callback) {
		getRankingListcmd(strCmpParam).getMyRankingData(type,tableCode, familyFilterName, cycle, titleTab, strCmpParam, callback);
	}

    /**
     * 根据 地址栏参数 获取不同的排行榜Cmd
     * @param strCmpParam
     * @return
     */
    private RankingDataInf getRankingListcmd(String strCmpParam){
		// strCmpParam is appended to a fixed base URL that already has one query parameter, so it
		// is expected to start with '&'. For example, '&type=2' yields type '2' and selects the v2
		// command, while an absent or empty type selects v1.
		String type = Uri.parse("http://ranking.example?nd=god" + strCmpParam).getQueryParameter("type");
		// The type is only checked while no command exists, so a later call with a different type
		// still gets the first command.
		if (rankingListcmd == null) {
			if (TextUtils.isEmpty(type)) {
				rankingListcmd = new RankingDataCmd();
			} else {
				rankingListcmd = new com.nd.sdp.android.ranking.command.v2.RankingDataCmd();
			}
		}
		return rankingListcmd;
	}

	private RankRetrieveRewardCmd getRetrieveRewardCmd(){
		if(mRetrieveRewardCmd == null){
			// If no list command exists yet, this test is false, and the v1 reward command is
			// created and kept.
			if(rankingListcmd instanceof com.nd.sdp.android.ranking.command.v2.RankingDataCmd){
				mRetrieveRewardCmd = new com.nd.sdp.android.ranking.command.v2.RankRetrieveRewardCmd();
			}else{
				mRetrieveRewardCmd = new RankRetrieveRewardCmd();
			}
		}

		return mRetrieveRewardCmd;
	}

}
