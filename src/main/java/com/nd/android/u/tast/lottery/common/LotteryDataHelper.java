/*
 * Reads lottery and backpack data through the SDK service singletons and reshapes it for the
 * lottery screens. Ranked records are grouped by prize id into a LotUserDataList. The jackpot call
 * refills a prize list supplied by the caller and reports failure cases through the turn id of the
 * returned jackpot. Recent records become one flat list in which each rank starts with a header
 * row followed by one row per prize group. No state is kept between calls; most methods let
 * DaoException reach the caller, while getItemAmount logs it and returns 0.
 */
package com.nd.android.u.tast.lottery.common;

import android.content.Context;

import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.lottery.sdk.LotteryManager;
import com.nd.android.lottery.sdk.bean.Jackpot;
import com.nd.android.lottery.sdk.bean.JackpotList;
import com.nd.android.lottery.sdk.bean.LotteryRecentRecordGroup;
import com.nd.android.lottery.sdk.bean.LotteryRecord;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroup;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroupWrapper;
import com.nd.android.lottery.sdk.bean.LotteryRecordSimple;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.lottery.sdk.bean.PrizeComb;
import com.nd.android.u.tast.lottery.bean.LotUserDataList;
import com.nd.android.u.tast.lottery.dataStructure.LotUserData;
import com.nd.android.u.tast.lottery.dataStructure.PrizeData;
import com.nd.android.u.tast.lottery.util.LotteryMapper;
import com.nd.android.u.tast.lottery.vo.RecentLotteryRecord;
import com.nd.android.u.tast.lottery.vo.RecentLotteryRecord.UserLotteryRecord;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * <pre>
 * 摇奖基础类
 * </pre>
 */
public class LotteryDataHelper
{
	public LotteryDataHelper()
	{
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Groups one page of ranked records by prize id. The total count comes from the SDK group even
	 * when its item list is empty, and records with the same prize id share one list in arrival
	 * order.
	 */
	public LotUserDataList getRecordsByRank(long turnid, long cateid,long prizeid, int start, int size) throws DaoException
	{
		LotUserDataList list = new LotUserDataList();
		HashMap<Long, List<LotUserData>> map = new HashMap<Long, List<LotUserData>>();
		list.setDataMap(map);

		LotteryRecordGroup recordGroup = LotteryManager.INSTANCE.getLotteryService().getLotteryRecordByRank(turnid, cateid,prizeid, start,
				size);
		if (recordGroup != null)
		{
			list.setCount(recordGroup.getCount());
		}

		if (recordGroup != null && recordGroup.getItems() != null && recordGroup.getItems().size() != 0)
		{
			for (LotteryRecord item : recordGroup.getItems())
			{
				LotUserData ld = LotteryMapper.toUserData(item);

				if (map.containsKey(ld.getPrize_id()) == false)
				{
					// put new
					List<LotUserData> lotUserDataList = new ArrayList<LotUserData>();
					lotUserDataList.add(ld);
					map.put(ld.getPrize_id(), lotUserDataList);
				}
				else
				{
					// update value
					map.get(ld.getPrize_id()).add(ld);
				}
			}
		}

		return list;
	}
	
	/**
	 * 根据道具ID获取用户道具数量
	 */
	public int getItemAmount(int itemId)
	{
		// Stays 0 when the item is missing or the backpack call fails, so callers cannot tell an
		// empty backpack from an error.
		int i = 0;
		try
		{
			Item item = BackpackManager.getInstance().getItemService().getItem(itemId);
			if(item != null)
			{
				i = item.getAmount();
			}
		}
		catch (DaoException e)
		{
			Logger.e(LotteryDataHelper.class, e.getMessage());
		}
		
		
		return i;
	}

	public int getItemCount(int type) throws DaoException
	{
		return BackpackManager.getInstance().getItemService().getItemCountById(type, true);
	}

	/**
	 * Fills list with the prizes of the first jackpot returned for itemType and returns that
	 * jackpot. Turn id 0 marks a null list, and -1 marks either no jackpot or a jackpot without
	 * prizes; in those cases list is left as it was.
	 */
	public Jackpot loadJackpot(List<PrizeData> list, int itemType) throws DaoException
	{
		Jackpot jp;
		if (list == null)
		{
			jp = new Jackpot();
			jp.setTurnId(0L);
			return jp;
		}
		JackpotList jl = LotteryManager.INSTANCE.getJackpotService().getJackpot(itemType);
		if (jl == null || jl.getItems() == null || jl.getItems().size() == 0)
		{
			jp = new Jackpot();
			jp.setTurnId(-1L);
			return jp;
		}
		jp = jl.getItems().get(0);
		if (jp == null || jp.getItems() == null || jp.getItems().isEmpty())
		{
			jp = new Jackpot();
			jp.setTurnId(-1L);
			return jp;
		}
		// The list is cleared only after a usable jackpot is found, so its earlier contents
		// survive the failure cases; prizes whose mapped id is not positive are dropped.
		list.clear();
		for (PrizeComb pc : jp.getItems())
		{
			PrizeData lotPrise = LotteryMapper.toPrizeData(pc);
			if (lotPrise.getId() > 0)
			{
				list.add(lotPrise);
			}
		}
		return jp;
	}

	public LotteryResult drawLottery(Context context, long turnid,int lotteryType) throws DaoException
	{
		LotteryResult lotteryResult = LotteryManager.INSTANCE.getJackpotService().lottery(turnid,lotteryType);

		// A null SDK result becomes a DaoException with code -1 and a localized message, so
		// callers handle a single failure path.
		if (lotteryResult == null)
		{
			throw new DaoException(-1, context.getString(R.string.lot_wrong_return_data));
		}
		return lotteryResult;
	}

	public LotteryRecordGroup getMarqueeRecords(long turnid) throws DaoException
	{
		return LotteryManager.INSTANCE.getLotteryService().getLotteryRecordInMarquee(turnid);
	}

	public LotteryRecordGroup getUserRecords(int start, int size,int time) throws DaoException
	{
		// Turn id 0 is passed together with the current user's uid.
		LotteryRecordGroup group= LotteryManager.INSTANCE.getLotteryService().getLotteryRecordByUser(0L,
				start, size, UserAdapterHelper.getCurrentUserUid(),time);
		return group;
	}

	/**
	 * Sorts the SDK groups in place, then adds a header row whenever a group's rank differs from
	 * the previous group's rank, so groups of one rank share a header only when they are adjacent
	 * after sorting. For ranks 1, 1, 2 the result is header(1), row, row, header(2), row; each
	 * header takes the cate and prize ids of the first group of its rank.
	 */
	public List<RecentLotteryRecord> getRecentRecords(long turnid) throws DaoException
	{

		LotteryRecordGroupWrapper lotteryRecordGroupWrapper = LotteryManager.INSTANCE.getLotteryService()
				.getRecentLotteryRecord(turnid);
		List<RecentLotteryRecord> list;
		if (lotteryRecordGroupWrapper != null && (lotteryRecordGroupWrapper.getItems() != null))
		{
			list = new ArrayList<RecentLotteryRecord>();
			final List<LotteryRecentRecordGroup> recordGroupList = lotteryRecordGroupWrapper.getItems();
			Collections.sort(recordGroupList);
			for (int i = 0; i < recordGroupList.size(); i++)
			{
				// For i == 0 this empty group is never compared, because isHead is already true.
				LotteryRecentRecordGroup prelotteryRecentRecordGroup=new LotteryRecentRecordGroup();
				if (i>0) {
					prelotteryRecentRecordGroup = recordGroupList.get(i - 1);
				}

				LotteryRecentRecordGroup lotteryRecentRecordGroup = recordGroupList.get(i);
				boolean isHead = (i == 0 || prelotteryRecentRecordGroup.getRank() != lotteryRecentRecordGroup.getRank()  )  ;
				if (isHead)
				{
					int rank=lotteryRecentRecordGroup.getRank();
					RecentLotteryRecord rlr0=new RecentLotteryRecord(true, turnid, rank, countByRank(rank, recordGroupList));
					rlr0.setCateId(lotteryRecentRecordGroup.getCate_id()) ;
					rlr0.setPrizeId(lotteryRecentRecordGroup.getPrize_id()) ;

					list.add(rlr0);
				}
				RecentLotteryRecord rlr = new RecentLotteryRecord();

				List<UserLotteryRecord> ulrList=toUserRecords(lotteryRecentRecordGroup.getRecent_logs());
				
				rlr.setCount(lotteryRecentRecordGroup.getCount()) ;
				rlr.setPrizeId(lotteryRecentRecordGroup.getPrize_id()) ;
				rlr.setCateId(lotteryRecentRecordGroup.getCate_id()) ;
				rlr.setIsHead(false) ;
				rlr.setTurnId(turnid) ;
				rlr.setPrizeName(lotteryRecentRecordGroup.getPrize_name()) ;
				rlr.setPrizeDentryId(lotteryRecentRecordGroup.getImgfile_id()) ;
				rlr.setUserLotteryRecordList(ulrList) ;
				list.add(rlr);
			}
		}
		else
		{
			// No wrapper or a null item list gives an empty list, never null.
			list = new ArrayList<RecentLotteryRecord>(0);
		}
		return list;
	}

	/**
	 * Sums counts over every group with the rank, adjacent or not; for counts 3 and 5 at rank 1
	 * the header shows 8.
	 */
	private int countByRank(int rank, List<LotteryRecentRecordGroup> list)
	{
		int cnt=0;
		for (LotteryRecentRecordGroup o : list)
		{
			if (o.getRank()==rank ) {
				cnt+=o.getCount() ;
			}
		}
		return cnt;
	}

	/**
	 * Keeps at most the first two log entries, each mapped to id, uid and creation time; a null or
	 * empty input gives an empty list.
	 */
	private List<UserLotteryRecord> toUserRecords(List<LotteryRecordSimple> lotteryRecordSimpleList)
	{
		final List<UserLotteryRecord> list=new ArrayList<UserLotteryRecord>(2);
		if (lotteryRecordSimpleList==null || lotteryRecordSimpleList.isEmpty()) {
			return list;

		}
		for (LotteryRecordSimple lotteryRecordSimple : lotteryRecordSimpleList)
		{
			UserLotteryRecord ulr=new UserLotteryRecord(lotteryRecordSimple.getId() ,lotteryRecordSimple.getUid() ,lotteryRecordSimple.getCreate_dt());
			list.add(ulr) ;
			if (list.size()==2) {
				break;
			}
		}
		return list;
	}
}
