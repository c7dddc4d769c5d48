/*
 * Runs one section or subscription request in the background, chosen by the constructor's code.
 * Requests include fetching section info, listing tags, categories or hot sections, searching,
 * editing a section's tags, intro or image, creating a section after an image upload, and
 * following or unfollowing a section. Most branches check the number of params first. The result
 * is the service's return value, an error bean when offline or on a DaoException, or null when the
 * param count does not match or parsing fails. An optional SectionTaskCallback receives progress,
 * cancellation and the final result.
 */
package com.nd.schoollife.ui.community.section;

import android.content.Context;

import com.nd.android.forum.dao.section.bean.ForumSectionParam;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.android.forum.service.IForumSectionService;
import com.nd.android.forum.service.IForumSubscribeService;
import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.common.bean.SquareErrorBean;
import com.nd.setting.utils.NetworkUtils2;
import com.nd.schoollife.ui.ImageUploader;
import com.nd.schoollife.ui.common.base.AsyncTaskBase;
import com.nd.schoollife.ui.common.base.callback.PostExecuteListener;
import com.nd.schoollife.ui.common.forum.CommunityHelper;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

public class ForumSectionTask extends AsyncTaskBase {

	// 网络层
	private IForumSectionService sectionService = ForumServiceFactory.INSTANCE.getForumSectionService();

	// 订阅信息服务
	private IForumSubscribeService subscribeService = ForumServiceFactory.INSTANCE.getForumSubscribeService();

	/**
	 * Set only by the callback constructor; with the listener constructor it stays null and the
	 * overrides below do nothing extra.
	 */
	private SectionTaskCallback callback;
	
	public ForumSectionTask(Context context, int code, CallStyle callStyle,
			PostExecuteListener postExeListener) {
		super(context, code, callStyle, postExeListener);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * A null PostExecuteListener is passed to super, so results reach the caller only through the
	 * callback.
	 */
	public ForumSectionTask(Context context, int code, CallStyle callStyle, SectionTaskCallback personCenterCallback) {
		super(context, code, callStyle, null);
		this.callback = personCenterCallback;
	}

	@Override
	protected Object doInBackground(String... params) {
		SquareErrorBean bean;
		Object result = null;
		// Offline, no branch runs and the result is an error bean with code
		// network_not_connection.
		if (!NetworkUtils2.isNetworkAvailable(context)) {
			bean = new SquareErrorBean();
			bean.setErrorCode("network_not_connection");
			bean.setMsg(context.getString(R.string.forum_network_error));
			result = bean;
		} else {
			switch (code) {
			case 4097:
				if (params.length == 1) {
					try{
						result = sectionService.getSectionInfo(params[0]);
					}catch(DaoException e){
						result = CommunityHelper.toErrorBean(e);
					}
				}
				break;

			case 4098:
				if (params.length == 2) {
					try {
						// params are offset and limit. A non-numeric value is printed and leaves
						// the result null.
						int offset = Integer.parseInt(params[0]);
						int limit = Integer.parseInt(params[1]);
						result = sectionService.getTagList(offset, limit, true);
					} catch(DaoException e){
						result = CommunityHelper.toErrorBean(e);
					}catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				break;

			case 4099:
				if (params.length == 2) {
					// params[0] is the section id and params[1] the new tag list; only the tag
					// list is put in the edit request.
					ForumSectionParam param = new ForumSectionParam();
					param.setTagList(params[1]);
					try{
						result = sectionService.editSection(params[0],param);
					}catch(DaoException e){
						result = CommunityHelper.toErrorBean(e);
					}
				}
				break;

			case 4100:
				if (params.length == 2) {
					ForumSectionParam param = new ForumSectionParam();
					// Same as the tag edit, but only the intro is sent.
					param.setIntro(params[1]);
					try{
						result = sectionService.editSection(params[0], param);
					} catch(DaoException e){
						result = CommunityHelper.toErrorBean(e);
					}
				}
				break;

			case 4101:
				try {
					// Uses a fixed offset of 0 and a limit of 20 and ignores params.
					result = ForumServiceFactory.INSTANCE.getForumSectionService().getCategoryList(0, 20, false);
				}  catch(DaoException e){
					result = CommunityHelper.toErrorBean(e);
				}
				break;
			case 4102:
				if (params.length == 6) {
					try {

						// Six params are needed: image path, name, category, tags, intro and check
						// flag. The image is uploaded first, and if the upload returns null the
						// section is created without an image id. A non-numeric check flag leaves
						// the result null after the upload has already run.
						ImageUploader uploader = new ImageUploader();
						ForumImageInfo info = uploader.upload(params[0]);

						ForumSectionParam param = new ForumSectionParam();

						if (info != null) {
							param.setImageId(info.getId());
						}

						param.setName(params[1]);
						param.setCategory(params[2]);
						param.setTagList(params[3]);
						param.setIntro(params[4]);
						param.setCheck(Integer.parseInt(params[5]));

						result = sectionService.createSection(param);

					} catch(DaoException e){
						result = CommunityHelper.toErrorBean(e);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				break;
			case 4103: {
				ImageUploader uploader = new ImageUploader();

				try {
					// params[0] is the section id and params[1] the image path. The edit is sent
					// only for a valid upload; otherwise the result is an error bean with the
					// require-argument message and no error code.
					ForumImageInfo info = uploader.upload(params[1]);
					ForumSectionParam param = new ForumSectionParam();

					if (info != null && info.isValid()) {
						param.setImageId(info.getId());
						result = sectionService.editSection(params[0], param);
					} else {
						bean = new SquareErrorBean();
						bean.setMsg(context.getString(R.string.FORUM_REQUIRE_ARGUMENT));
						result = bean;
					}
				} catch(DaoException e){
					result = CommunityHelper.toErrorBean(e);
				}
				break;
			}
			case 4104:
				// only the parameter is parsed, no request is made
				if (params.length == 1) {
					try{
						Integer.parseInt(params[0]);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 4106:
				// only the parameter is parsed, no request is made
				if (params.length == 1) {
					try{
						Integer.parseInt(params[0]);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 4112:
				try{
					// There is no length check here: params[0] must hold the section id. The same
					// holds for unfollow below.
					result = subscribeService.followSection(params[0]);
				}catch(DaoException e){
					result = CommunityHelper.toErrorBean(e);
				}
				break;
			
			case 4113:
				try{
					result = subscribeService.unFollowSection(params[0]);
				}catch(DaoException e){
					result = CommunityHelper.toErrorBean(e);
				}
				break;
				
			case 4107:
				if (params.length == 3) {
					String keyWord = params[0];
					try {
						int page = Integer.parseInt(params[1]);
						int size = Integer.parseInt(params[2]);
						// Keyword search with a null category; params are keyword, page and size.
						result = sectionService.searchSectionList(null,keyWord, page, size, true);
						
					} catch(DaoException e){
						result = CommunityHelper.toErrorBean(e);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			case 4108:
				if (params.length == 2) {
					try {
						int page = Integer.parseInt(params[0]);
						int size = Integer.parseInt(params[1]);
						// Sends the same tag-list call as 4098, with params read as page and size.
						result = sectionService.getTagList(page, size, true);
					} catch(DaoException e){
						result = CommunityHelper.toErrorBean(e);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			case 4109:
				try{
					// Category search with a null keyword; here the length check sits inside the
					// try.
					if (params.length == 3) {
						String categoryName = params[0];
						int page = Integer.parseInt(params[1]);
						int size = Integer.parseInt(params[2]);
						result = sectionService.searchSectionList(categoryName,null, page, size, true);
					}
				} catch(DaoException e){
					result = CommunityHelper.toErrorBean(e);
				}catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 4110:
				if (params.length == 2) {
					// Both values default to -1, so a parse failure still sends the request. For
					// example, ("2","x") gives page 2 and size -1.
					int page = -1;
					int size = -1;
					try {
						page = Integer.parseInt(params[0]);
						size = Integer.parseInt(params[1]);
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						result = sectionService.getHotSectionList(page, size, true);
					} catch(DaoException e){
						result = CommunityHelper.toErrorBean(e);
					}
				}
				break;

			case 4111:
				// only the parameters are parsed, no request is made
				if (params.length == 2) {
					try {
						Integer.parseInt(params[0]);
						Integer.parseInt(params[1]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			case 4114:

				try {
					// params are category id, page and size, with no length check.
					result = sectionService.getSectionListByCategoryId(params[0], Integer.parseInt(params[1]),
							Integer.parseInt(params[2]), true);
				} catch(DaoException e){
					result = CommunityHelper.toErrorBean(e);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				break;
			}

		}
		return result;
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		try {
			// Progress values are forwarded only when both they and the callback are non-null.
			// Exceptions thrown by the callback are caught and printed.
			if (values != null && this.callback != null) {
				callback.onProgress(values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		try {
			// Tells the callback about cancellation; any exception it throws is caught and
			// printed.
			if (this.callback != null) {
				callback.onCancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		try {
			if (this.callback != null) {
				// The result is delivered after super's handling. The callback is cleared in
				// finally, so a second call delivers nothing and the task stops holding the
				// callback.
				callback.onResult(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.callback = null;
		}
	}
	
	/**
	 * Receives the outcomes of the task when it is built with the callback constructor.
	 */
	public interface SectionTaskCallback {
		public void onResult(Object result);

		public void onProgress(Object... values);

		public void onCancel();
	}

}
