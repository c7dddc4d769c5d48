/*
 * Shows a post's praise icon and count plus its comment count, and toggles the praise through a
 * background task. fillValue binds a PostInfoBean and draws from its counter. A tap on the praise
 * area goes through onClick to getPostPraise, which sets a busy flag, animates the icon and calls
 * doPraise or cancelPraise. Those change the counter at once, then run PostOperationTask with this
 * view as callback. processOnPostExecute broadcasts the result, undoes the change through
 * updatePraiseView on failure, redraws and clears the flag. updateCommentInfo forwards new comment
 * data to the parent item and adds one to the comment count.
 */
package com.nd.schoollife.ui.post.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.section.ForumSectionSummary;
import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.common.util.CustomEventReporter;
import com.nd.schoollife.common.util.ui.LogUtil2;
import com.nd.schoollife.ui.common.base.callback.PostExecuteListener;
import com.nd.schoollife.ui.common.forum.ForumTextUtils;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.common.process.PraiseListener;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.post.input.CommentInfoListener;
import com.nd.schoollife.ui.post.operation.PostOperationTask;
import com.nd.schoollife.ui.post.view.inter.IPostListItemView;
import com.nd.social.rbac.aspect.annotation.RbacCheck;

/**
 * The same instance is handed to each PostOperationTask as its result callback, so
 * processOnPostExecute runs for every praise request this panel starts.
 */
public class PostOperatorPanelView extends LinearLayout implements
		OnClickListener, PostExecuteListener,CommentInfoListener{
	public static final String TAG=PostOperatorPanelView.class.getSimpleName();
	private ImageView mPraiseIv;
	private TextView mPraiseCountText;
	private TextView mCommentCountText;
	private LinearLayout mCommentLayout;
	private LinearLayout mPraiseLayout;
	/**
	 * Set only by fillValue; the praise and refresh methods read it without a null check, so a
	 * non-null bean must be bound before they run.
	 */
	private PostInfoBean mPost;
	private Context mCtx;
	private InputContentViewManager mInputContentManager;
	private int mPosition;
	/**
	 * Used only by updateCommentInfo, and only when it implements IPostListItemView.
	 */
	private View mParentView;


	//处理点赞按钮，防批量点击
	private boolean isProcessing = false;
	/**
	 * Sent as the PRAISE_OR_CANCEL broadcast extra and used by sendPraiseResult to pick which way
	 * to undo a failed request.
	 */
	final int FLAG_DO_PRAISE = 1;
	final int FLAG_CANCEL_PRAISE = 0;
	private long beginTime = 0;

	public PostOperatorPanelView(Context context) {
		super(context);
		this.mCtx = context;
		try {
			initView(mCtx);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public PostOperatorPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mCtx = context;
		try {
			initView(mCtx);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setPosition(int position){
		this.mPosition = position;
	}
	public void setParentView(View view){
		this.mParentView = view;
	}


	/**
	 * 设置点赞按钮点击监听器
	 * @param oc OnClickListener
	 */
	public void setPraiseOnClickListerner(OnClickListener oc){
		mPraiseLayout.setOnClickListener(oc);
	}
	
	public void setCommentOnClickListener(OnClickListener listener){
		mCommentLayout.setOnClickListener(listener);
	}
	
	/**
	 * After this call, taps on the praise and comment areas reach no listener.
	 */
	public void setNullClick(){
		mCommentLayout.setOnClickListener(null);
		mPraiseLayout.setOnClickListener(null);
		setCommentOnClickListener(null);
	}

	/**
	 * 初始化 视图布局.
	 * 
	 * @param ctx 上下文
	 */
	private void initView(Context ctx) {
		LayoutInflater infalter = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this panel as the root attaches the inflated children to it, which is what lets
		// the findViewById calls below find them.
		infalter.inflate(R.layout.forum_post_item_operator_panel_layout, this);

		mPraiseIv = (ImageView) findViewById(R.id.iv_praise_count);
		mPraiseCountText = (TextView) findViewById(R.id.tv_praise_count);
		mCommentCountText = (TextView) findViewById(R.id.tv_comment_count);
		mPraiseLayout = (LinearLayout) findViewById(R.id.ll_praise_count);
		mCommentLayout = (LinearLayout) findViewById(R.id.ll_comment_count);
		
		
	}

	public void showPraiseIvAnim(){
		if(mPraiseIv != null){
			//icon先放大到1.5倍，结束后再从1.2倍缩回原大小
			ScaleAnimation animExpand = new ScaleAnimation(1.0f,1.5f, 1.0f, 1.5f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			animExpand.setDuration(300);
			mPraiseIv.startAnimation(animExpand);
			
			animExpand.setAnimationListener(new AnimationListener() {
							
				@Override
				public void onAnimationStart(Animation arg0) {
				}
				
				@Override
				public void onAnimationRepeat(Animation arg0) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation arg0) {
					ScaleAnimation animPinch = new ScaleAnimation(1.2f, 1f, 1.2f, 1f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					animPinch.setDuration(100);
					mPraiseIv.startAnimation(animPinch);
				}
			});
		}
		
	}
	
	/**
	 * 显示点赞/取消点赞效果
	 */
	private void refreshPraiseView(){
		// Nothing is drawn unless the bound post reports itself valid, so an invalid post leaves
		// the previous values on screen.
		if(mPost.isValidObject()){
			ForumPostInfo postInfo = mPost.getMainPost();
			
			// The tag keeps the raw number, because the text shown is formatted by ForumTextUtils
			// and can't be read back as a count.
			mCommentCountText.setTag(postInfo.getThreadNum());			
			mCommentCountText.setText(ForumTextUtils.formatCount(mCtx, postInfo.getThreadNum()));
			
			CmtIrtObjectCounter counter = mPost.getCounter();
			if(counter != null){				
				int praise = counter.getPraise();
				if(!counter.isPraised()){				
					mPraiseIv.setImageResource(R.drawable.forum_ic_common_praise_normal);			
					
				}else{
					mPraiseIv.setImageResource(R.drawable.forum_ic_common_praise_pressed);
				}
				// updatePraiseView takes its starting count from this tag, not from the counter.
				mPraiseCountText.setTag(praise);
				mPraiseCountText.setText(ForumTextUtils.formatCount(mCtx, praise));
			}
		}
		
		
	}
	
	
	//点赞
	private void doPraise() {
		if(mPost.isValidObject()){
			CmtIrtObjectCounter counter = mPost.getCounter();
			ForumPostInfo postInfo = mPost.getMainPost();
			if(counter != null){
				// Optimistic update before the request: a count of 4 becomes 5 with praised set,
				// and the panel shows it at once.
				counter.setPraise(counter.getPraise() + 1);
				counter.setPraised(true);
				
				refreshPraiseView();
				// Empty strings stand in when the post has no section summary, so the parameter
				// array always has seven entries.
				String categoryId = "";
				String cerMark = "";
				String sectionId = "";
		    	String scopeType = "";
				String scopeId = "";
				ForumSectionSummary sectionSummary = postInfo.getForumSummary();
				if(sectionSummary != null){	    		
					categoryId = sectionSummary.getCategoryId();
					cerMark = sectionSummary.getCerMark();
					sectionId = sectionSummary.getId();
					scopeType = sectionSummary.getScopeType();
					scopeId = sectionSummary.getScopeId();
				}
				
				// 任务代码 6：点赞
				PostOperationTask postTask = new PostOperationTask(mCtx,
						6, CallStyle.CALL_STYLE_SUBMIT, this);
				// Positional parameters for task code 6: post id, author uid, category id,
				// cerMark, section id, scope type and scope id, in that order.
				String[] params = { postInfo.getId(),
						postInfo.getUid() + "",categoryId,
						cerMark,
						sectionId,
						scopeType,
						scopeId
						};
				postTask.runOperation(params);
			}
		}
		
	}
	
	//取消点赞
	private void cancelPraise() {
		if(mPost.isValidObject()){
			CmtIrtObjectCounter counter = mPost.getCounter();
			ForumPostInfo postInfo = mPost.getMainPost();
			if(counter != null){
				// The count goes down by one before the request; cancelling sends only the post id
				// and author uid.
				counter.setPraise(counter.getPraise() - 1);
				counter.setPraised(false);
				refreshPraiseView();
				// 任务代码 7：取消点赞
				PostOperationTask postTask = new PostOperationTask(mCtx, 
						7, CallStyle.CALL_STYLE_SUBMIT, this);
				String[] params = { postInfo.getId(), postInfo.getUid() + "" };
				postTask.runOperation(params);	
				
			}
			
		}
	}
	
	/**
	 * Moves the count one step from the value in the praise text tag and writes it back to the
	 * counter, the tag and the text. If the tag is not an Integer nothing changes. Any exception,
	 * such as one from a null counter, is only printed.
	 */
	private void updatePraiseView(boolean bDoPraise){
		//更新点赞icon adn countText
		try {
			if (mPraiseCountText.getTag() != null
					&& mPraiseCountText.getTag() instanceof Integer) {
				// Worked case: doPraise took 4 to 5 and set the tag to 5; a failed request then
				// calls this with false, giving 4, praised false and the normal icon.
				int praiseCount = (Integer) mPraiseCountText.getTag();
				CmtIrtObjectCounter counter = mPost.getCounter();					
				if (bDoPraise) {
					// 点赞成功 改变点赞数量
					praiseCount = praiseCount + 1;
					counter.setPraise(praiseCount);
					mPraiseCountText.setTag(praiseCount);
					counter.setPraised(bDoPraise);
					mPraiseCountText.setText(ForumTextUtils.formatCount(mCtx, praiseCount));
					mPraiseIv.setImageResource(R.drawable.forum_ic_common_praise_pressed);
					
				} else {// 取消点赞
					// 取消点赞成功， 点赞数量减一
					praiseCount = praiseCount - 1;
					counter.setPraise(praiseCount);
					mPraiseCountText.setTag(praiseCount);
					counter.setPraised(bDoPraise);
					mPraiseCountText.setText(ForumTextUtils.formatCount(mCtx, praiseCount));
					mPraiseIv.setImageResource(R.drawable.forum_ic_common_praise_normal);
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
	}
	
	/**
	 * 填充数据.
	 * @param post 数据对象
	 */
	public void fillValue(PostInfoBean post) {
		try {
			// A null argument is only logged, and the panel keeps the previously bound post.
			if (post == null) {
				LogUtil2.error(TAG, "PostInfoBean is null");
			} else {
				mPost = post;


				// updateCommentCount checks the comment layout's tag for a PostInfoBean before it
				// changes anything.
				mPraiseLayout.setTag(mPost);
				mCommentLayout.setTag(mPost);
				//刷新点赞按钮
				refreshPraiseView();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示处理结果提示信息.
	 * @param taskCode 任务代码
	 * @param callStyle 静默或者带进度
	 * @param returnData 返回对象
	 */
	@Override
	public void processOnPostExecute(int taskCode, CallStyle callStyle,
			Object returnData) {
		String msg = "";
		// Codes 6 and 7 match the task codes passed to PostOperationTask in doPraise and
		// cancelPraise, and each result is broadcast as a success only when the task returned the
		// interaction (a failure returns an error bean or null); any other code only refreshes
		// the view.
		if( taskCode == 6 ){
			msg = "帖子点赞操作 ";
			sendPraiseResult(returnData instanceof CmtIrtInterAction,FLAG_DO_PRAISE);
		}else if(taskCode == 7){
			msg = "帖子取消赞操作 ";		
			sendPraiseResult(returnData instanceof CmtIrtInterAction,FLAG_CANCEL_PRAISE);
		}
		// Redraws from the counter, which doPraise or cancelPraise already changed before the
		// request ran, so the icon and count stay on that optimistic value after a success, and on
		// the value sendPraiseResult put back after a failure.
		refreshPraiseView();
			
				
		// Only now can another tap start a request; a second tap made while the task was running
		// was dropped in getPostPraise.
		isProcessing = false;
		LogUtil2.debug(TAG, msg);
		
	}
	
	
	private void sendPraiseResult(boolean isSuccess, int actionParam){
		// The broadcast goes out for success and failure alike; listeners tell them apart by
		// BOOL_PRAISE_IS_SUCCESS.
		Intent intent = new Intent("com.nd.schoollife.praisechange");
		intent.putExtra("BOOL_PRAISE_IS_SUCCESS", isSuccess);
		intent.putExtra("INT_POST_ID", mPost.getMainPost().getId());
		intent.putExtra("PRAISE_OR_CANCEL", actionParam);
		intent.putExtra("PRAISE_TYPE", PraiseListener.PRAISE_TYPE.LIST.toString());
		mCtx.sendBroadcast(intent);
		
		//请求失败，恢复点赞的样式
		if(!isSuccess){
			// A failure is undone by moving the other way: a failed praise subtracts one, and a
			// failed cancel adds one back.
			if(actionParam == FLAG_DO_PRAISE){
				
				updatePraiseView(false);
			}else{
				updatePraiseView(true);
			}
		}
		
	}

	
	
	public void setInputContentViewManager(InputContentViewManager inputContentManager) {
		this.mInputContentManager = inputContentManager;
	}
	@Override
	public void updateCommentInfo(ThreadInfoBean cib) {		
		// The parent item is told first, then the count is bumped whatever the parent's type.
		if(mParentView != null && mParentView instanceof IPostListItemView){
			((IPostListItemView)mParentView).updateCommentInfoInPostListItem(mParentView, cib);
		}
		updateCommentCount();
	}

	public void updateCommentCount(){
		try {
			if(mCommentLayout != null && mCommentCountText != null){
				Object pi = mCommentLayout.getTag();
				if(pi != null && pi instanceof PostInfoBean){
					// The new value comes from the post's thread number, not from the tag, and is
					// written back to it. So 12 becomes 13, and the next call gives 14.
					int count = mPost.getMainPost().getThreadNum() + 1;
					mCommentCountText.setTag(count);
					mCommentCountText.setText(ForumTextUtils.formatCount(mCtx, count));
					mPost.getMainPost().setThreadNum(count);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * onclick
	 * @param v view
	 */
    @Override
	public void onClick(View v) {
		// Only the praise area's id is handled here; a click from any other view does nothing.
		switch (v.getId()) {
		case R.id.ll_praise_count:
			getPostPraise();
			break;
		default:
			break;
		}
	}
    
   
    /**
	 * 操作 点赞.
	 */
	@RbacCheck(code = "com.nd.social.forum.post_praise_button", componentId ="com.nd.social.forum")
	private void getPostPraise(){
		//处理中时忽略重复点击
		
		if(isProcessing){
			return ;
		}else{
			// The busy flag is set and the animation plays before the post is checked, so every
			// branch below must either start a request or clear the flag.
			beginTime = System.currentTimeMillis();
			isProcessing = true;
			this.showPraiseIvAnim();
			if(mPost != null){
				CmtIrtObjectCounter counter = mPost.getCounter();
				
				// The counter's current praised state decides the direction: a praised post is
				// cancelled, an unpraised one is praised.
				if(counter != null && mPost.isValidObject()){
					if(counter.isPraised()){					
						CustomEventReporter.getInstance().reportEvent(getContext(), "social_forum_action_post_praise_cancel");
						cancelPraise();					
					}else{
						CustomEventReporter.getInstance().reportEvent(getContext(), "social_forum_action_post_praise");
						doPraise();
					}
					
				}else{
					// No counter or an invalid post means no request will run, so the guard is released here;
					// otherwise taps would stay blocked for good.
					isProcessing = false;
				}
			}else{
				// With no bound post there is nothing to send, so no result callback would clear
				// the flag.
				isProcessing = false;
			}
		}
	}

}
