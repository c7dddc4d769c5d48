/*
 * Runs one forum-section request in the background, chosen by the constructor's code. Code 3
 * builds a ForumSectionCreateInfo from a loosely typed map and hands it to the section service's
 * getSectionCreateInfo. Code 2 fetches section info by id. Results come back as return values, not
 * exceptions: either the service's return, an error bean for a missing network or a DaoException,
 * or null for any other code. For code 3, call setCreateInfoData before the task runs; otherwise
 * an empty bean is sent.
 */
package com.nd.schoollife.ui.community.section;

import android.content.Context;

import com.common.android.utils.collection.array.ArrayConverter;
import com.nd.android.forum.dao.section.bean.ForumSectionCreateInfo;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.android.forum.service.IForumSectionService;
import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.common.bean.SquareErrorBean;
import com.nd.setting.utils.NetworkUtils2;
import com.nd.schoollife.ui.common.base.AsyncTaskBase;
import com.nd.schoollife.ui.common.base.callback.PostExecuteListener;
import com.nd.schoollife.ui.common.forum.CommunityHelper;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ForumSectionCreateTask extends AsyncTaskBase {
	
	/**
	 * Keys include scopeid, scopetype, name, uid, mng_uids, category, image_id, addition, tag_list
	 * and intro. The map stays null until setCreateInfoData is called.
	 */
	private HashMap<String, Object> createInfoData = null;
	
	IForumSectionService sectionService = ForumServiceFactory.INSTANCE.getForumSectionService();

	public ForumSectionCreateTask(Context context, int code,
			CallStyle callStyle, PostExecuteListener postExeListener) {
		super(context, code, callStyle, postExeListener);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Returns this so the setter can be chained before execution.
	 */
	public ForumSectionCreateTask setCreateInfoData(HashMap<String, Object> createInfoData){
		this.createInfoData = createInfoData;
		return this;
	}
	
	@Override
	protected Object doInBackground(String... params) {
		Object result = null;
		// The network check comes first, so no service call is made offline. The result is then an
		// error bean with code network_not_connection.
		if (!NetworkUtils2.isNetworkAvailable(context)) {
			SquareErrorBean bean = new SquareErrorBean();
			bean.setErrorCode("network_not_connection");
			bean.setMsg(context.getString(R.string.forum_network_error));
			result = bean;
		} else {
			switch (code) {
			case 3:
				try{
					// A DaoException is turned into an error bean through CommunityHelper, so the
					// caller receives it as the task result.
					ForumSectionCreateInfo createInfo = buildCreateInfo(createInfoData);
					result = sectionService.getSectionCreateInfo(createInfo);
				}catch(DaoException e){
					result = CommunityHelper.toErrorBean(e);
				}
				break;
			case 2:
				try{
					// Expects the section id in params[0].
					result = sectionService.getSectionInfo(params[0]);
				}catch(DaoException e){
					result = CommunityHelper.toErrorBean(e);
				}
				break;
			}
		}
		return result;
		
	}
	
	/**
	 * Each value of the wrong type ends up unset or null instead of throwing. A null map returns a
	 * bean with nothing set.
	 */
	private ForumSectionCreateInfo buildCreateInfo(HashMap<String, Object> createInfoData){
		ForumSectionCreateInfo cr = new ForumSectionCreateInfo();
		if(createInfoData != null){
			cr.setScopeId(getStringValue(createInfoData, "scopeid"));
			cr.setScopeType(getStringValue(createInfoData, "scopetype"));
			cr.setName(getStringValue(createInfoData, "name"));
			// uid is set only when it is stored as a Long. For example, an Integer 5 makes
			// getLongValue return null, so uid stays unset.
			if(getLongValue(createInfoData, "uid") != null){
				cr.setUid(getLongValue(createInfoData, "uid"));
			}
			// mng_uids may be a List, long[], Long[] or String[]; any other type leaves the
			// manager list null. In a String[], unparsable entries are skipped, so {"12","x","7"}
			// becomes [12, 7].
			Object mngUids = createInfoData.get("mng_uids");
			List<Long> mSectionManagerUids = null;
			if(mngUids != null){
				if(mngUids instanceof List){
					mSectionManagerUids = (List<Long>) mngUids;
				}else if(mngUids instanceof long[]){
					mSectionManagerUids = ArrayConverter.toLongList((long[])mngUids); 
				}else if(mngUids instanceof Long[]){
					mSectionManagerUids = Arrays.asList((Long[]) mngUids);
				}else if(mngUids instanceof String[]){
					mSectionManagerUids = new ArrayList<Long>();
					for(int i=0;i<((String[])mngUids).length;i++){
						try{
							Long result = Long.valueOf(((String[])mngUids)[i]);
							mSectionManagerUids.add(result);
						}catch(NumberFormatException e){
							e.printStackTrace();
						}
					}
				}
			}
			// The list may actually hold Strings or Integers; convert them to Long
			if(mSectionManagerUids != null && mSectionManagerUids.size() > 0){
				// Only the first element decides the conversion, and every element is assumed to
				// share its type. An empty list, or a first element of another type such as
				// Double, leaves mngUids unset.
				Object object = mSectionManagerUids.get(0);
				if(object instanceof Long){
					cr.setMngUids(mSectionManagerUids);
				}else if(object instanceof String){
					List<Long> resultList = new ArrayList<Long>();
					for(Object value:mSectionManagerUids){
						try{
							Long result = Long.valueOf((String) value);
							resultList.add(result);
						}catch(NumberFormatException e){
							e.printStackTrace();
						}
					}
					cr.setMngUids(resultList);
				}else if(object instanceof Integer){
					List<Long> resultList = new ArrayList<Long>();
					for(Object value:mSectionManagerUids){
						try{
							Long result = ((Integer) value).longValue();
							resultList.add(result);
						}catch(NumberFormatException e){
							e.printStackTrace();
						}
					}
					cr.setMngUids(resultList);
				}
			}
			// The remaining fields accept only String values; other types become null.
			cr.setCategory(getStringValue(createInfoData, "category"));
			cr.setImageId(getStringValue(createInfoData, "image_id"));
			cr.setAddition(getStringValue(createInfoData, "addition"));
			cr.setTagList(getStringValue(createInfoData, "tag_list"));
			cr.setIntro(getStringValue(createInfoData, "intro"));
		}
		return cr;
	}
	
	/**
	 * Returns null for a missing key or a non-String value.
	 */
	private String getStringValue(HashMap<String, Object> data, String key){
		Object value = data.get(key);
		if(value instanceof String){
			value = (String) value;
		}else{
			value = null;
		}
		return (String) value;
	}
	
	/**
	 * Returns null for a missing key or any non-Long value, including Integer.
	 */
	private Long getLongValue(HashMap<String, Object> data, String key){
		Object value = data.get(key);
		if(value instanceof Long){
			value = (Long) value;
		}else{
			value = null;
		}
		return (Long) value;
	}

}
