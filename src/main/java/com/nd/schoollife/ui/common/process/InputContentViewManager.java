/*
 * A comment and reply input panel that inflates its layout into itself and is attached to a
 * caller-given container by showCommentInput, which must run before the panel is shown or used for
 * sending. showCommentInput picks the hint and installs a SendCommentListener for the stored
 * commentType. The send button validates network, length and content, then hands the text and the
 * selected image paths to that listener. The sending flag, set by setSendingState and cleared by
 * restoreSendState, blocks touches, type switches, showing and hiding. The member chooser (request
 * 102) and the photo picker (103) are started for result, so their data reaches this class only
 * through handleAtResult, handlePhotoPickerResult or handleSelectedImages.
 */
package com.nd.schoollife.ui.common.process;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.im.common.emotion.library.IEmotionEventV2;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionView;
import com.nd.app.factory.tbdx.R;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.bussiness.UserHelper2;
import com.nd.schoollife.bussiness.bean.BigImageInfo;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.common.util.CustomEventReporter;
import com.nd.setting.utils.NetworkUtils2;
import com.nd.schoollife.common.util.ui.SoftKeyboardUtil;
import com.nd.schoollife.common.util.ui.ToastUtil2;
import com.nd.schoollife.ui.common.adapter.CommentIconAdapter;
import com.nd.schoollife.ui.common.base.callback.PostExecuteListener;
import com.nd.schoollife.ui.common.forum.ForumTextUtils;
import com.nd.schoollife.ui.common.forum.SpanTextUtils;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.view.CustomCommentFilter;
import com.nd.schoollife.ui.community.activity.MemberActivity;
import com.nd.schoollife.ui.community.service.PostAndThreadSendService;
import com.nd.schoollife.ui.post.activity.ForumImageBrowserActivity;
import com.nd.schoollife.ui.post.input.CommentInfoListener;
import com.nd.schoollife.ui.post.operation.PostOperationTask;
import com.nd.schoollife.ui.square.listener.ItemClickListener;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import utils.ContentUtils;
import utils.wbAtUtils.WbAtView;

/**
 * 联机论坛评论/发主题统一管理视图
 */
public class InputContentViewManager extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Chooses the limits and icon set in setupForType: COMMENT allows 5000 code points and REPLY
     * and NEWS_COMMENT allow 140. NEWS_COMMENT also hides the more button and keeps the previous
     * icons.
     */
    public enum COMMENT_TYPE {
        COMMENT, REPLY, NEWS_COMMENT
    }

    /**
     * 回调
     */
    private CommentInfoListener panelUpdateCallBack;

    /**
     *  帖子ID
     */
    private long postUid;

    /**
     * Stored and returned only; nothing in this class calls it.
     */
    private ItemClickListener positionListener;

    /**
     * Upper limit in code points for the current type, set by setupForType. A send with
     * currentLength above it is refused, and an @ tag that would push the measured text past it is
     * not inserted.
     */
    private int maxLength;
    /**
     * Length at which the counter becomes visible, e.g. REPLY warns at 70 of 140 and COMMENT at
     * 4900 of 5000.
     */
    private int warnLength;

    public long getPostUid() {
        return postUid;
    }

    public void setPostUid(long mPostId) {
        this.postUid = mPostId;
    }

    /**
     * 当前的论坛ID
     */
    private String forumId;

    public void setForumId(String currentForumId) {
        this.forumId = currentForumId;
    }

    /**
     * 当前论坛类型
     */
    private String forumCategory;
    public void setCurrentForumCategory(String forumCategory) {this.forumCategory = forumCategory;}
    /**
     * Wall-clock time of the last send tap, recorded before any validation, so it is set even when
     * the send is refused.
     */
    private long beginTime;
    public long getBeginTime(){return beginTime;}

    public String getCurrentForumCategory(){return forumCategory;}

    public CommentInfoListener getPanelUpdateCallBack() {
        return panelUpdateCallBack;
    }

    public void setPanelUpdateCallBack(CommentInfoListener callBack) {
        this.panelUpdateCallBack = callBack;
    }




    /*===控制和状态===*/
    private boolean sending;

    private final int maxTextLength = 50;
    private SoftKeyboardUtil inputHelper;
    private SendCommentListener sendListener;
    /**
     * Code point count of the edit text, refreshed by updateWordCount on every text change and
     * read by the send check and the counter watcher.
     */
    private int currentLength;
    private COMMENT_TYPE commentType;            //  输入评论类型

    /**
     * Parent supplied by the caller; showCommentInput adds this panel to it once and afterwards
     * only toggles its visibility.
     */
    private ViewGroup container;
    /**
     * 活动
     */
    private Activity activity;
    private LayoutInflater inflater;
    // 输入面板
    private View commentView;

    /**
     * Passed to each PostOperationTask started for a reply.
     */
    private PostExecuteListener callback;
    public void setPositionListener(ItemClickListener listener){this.positionListener = listener;}

    public ItemClickListener getPositionListener() {return positionListener;}
    /*===控件===*/

    private ImageView smileyButton;
    private ImageView picAddButton;
    private ImageView moreButton;
    private GridView iconsGrid;     // 菜单面板
    private TextView lengthText;
    private TextView picNumText;
    private CommentIconAdapter iconsAdapter;
    private TextView sendButton;
    private EmotionAppcompatEditText editText;
    private EmotionView emotionView;    // 表情面板
    private LinearLayout selectedPicLayout;    //图片选择面板
    private LinearLayout selectedPicContainer;

    /**
     * Thumbnail views keyed by image path, kept in step with selectedImages by refreshPicViews;
     * created lazily, so it is null until the first refresh.
     */
    private HashMap<String, View> pictureViews;

    private TextLengthWatcher textWatcher;

    /**
     * 选择的图片
     */
    private ArrayList<String> selectedImages;

    /**
     * inflate with a parent attaches the layout to that parent and returns it, so rootView is this
     * manager itself.
     */
    private View rootView;
    //拍照图片地址
    private String cameraImagePath;
    //保存图片状态地址
    private final String filePrefix = "file://";
    /**
     * Extra read by handleSelectedImages; it is checked after RESULT_SELECTED_IMG, so its list
     * wins when both are present.
     */
    private final String selectedImgKey = "SELECTED_IMG";
    private final String imagePathsKey = "imagePaths";
    /**
     * Bundle keys read in the constructor to restore the image selection and the comment type.
     */
    private final String savePicTagKey = "SAVE_PIC_TAG";
    private final String saveTypeTagKey = "SAVE_TYPE_TAG";
    /**
     * Limit given to the photo picker and used to compute the remaining count shown in picNumText.
     */
    private int maxPicCount = 9;
    private CommentViewShowListener commentViewShowListener;

    /**
     * Built with the edit text's text size and installed as the input filter each time
     * showCommentInput runs.
     */
    private CustomCommentFilter commentFilter;

    public InputContentViewManager(Context context) {
        super(context);
    }

    public InputContentViewManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Convenience form with no saved state.
     */
    public InputContentViewManager(Activity activity, ViewGroup container, PostExecuteListener callback) {
        this(activity, container, callback, null);
    }

    /**
     * activity is set before inflation because the inflater and initListeners both need it. When
     * savedInstanceState is present, the selection and type are restored and the thumbnails
     * rebuilt; COMMENT_TYPE.valueOf throws if the saved string is null or not a constant name.
     */
    public InputContentViewManager(Activity activity, ViewGroup container, PostExecuteListener callback, Bundle savedInstanceState) {
        this(activity);
        this.activity = activity;
        this.container = container;
        this.callback = callback;
        if (inflater == null) {
            inflater = LayoutInflater.from(this.activity);
        }
        rootView = inflater.inflate(R.layout.forum_common_comment, this);
        /*===初始化空间===*/
        picNumText = (TextView) rootView.findViewById(R.id.tv_post_pic_num);
        lengthText = (TextView) rootView.findViewById(R.id.tv_post_send_length);
        sendButton = (TextView) rootView.findViewById(R.id.btn_common_comment_send);
        moreButton = (ImageView) rootView.findViewById(R.id.iv_common_comment_more);
        smileyButton = (ImageView) rootView.findViewById(R.id.iv_common_comment_smiley);
        picAddButton = (ImageView) rootView.findViewById(R.id.iv_common_comment_pic_add);
        editText = (EmotionAppcompatEditText) rootView.findViewById(R.id.set_common_comment_content);
        iconsGrid = (GridView) rootView.findViewById(R.id.gv_common_comment_icons);
        emotionView = (EmotionView) rootView.findViewById(R.id.sv_common_comment_smiley);
        selectedPicLayout = (LinearLayout) rootView.findViewById(R.id.ll_common_comment_selected);
        selectedPicContainer = (LinearLayout) rootView.findViewById(R.id.ll_common_comment_pic_selected);
        /*===初始化一般数据===*/
        textWatcher = new TextLengthWatcher();
        inputHelper = new SoftKeyboardUtil(this.activity);

        initListeners();

        if (savedInstanceState != null) {
            selectedImages = savedInstanceState.getStringArrayList(savePicTagKey);
            commentType = COMMENT_TYPE.valueOf(savedInstanceState.getString(saveTypeTagKey));
            refreshPicViews();
        }
    }

    /**
     * While sending, every touch aimed at a child is intercepted, so the buttons, panels and edit
     * text cannot be used until restoreSendState clears the flag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return sending;
    }

    /**
     * 初始化监听
     */
    private void initListeners() {

        // rootView is this manager, so it is registered as its own click listener as well.
        sendButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        smileyButton.setOnClickListener(this);
        editText.setOnClickListener(this);
        picAddButton.setOnClickListener(this);
        iconsGrid.setOnItemClickListener(this);
        rootView.setOnClickListener(this);

        iconsAdapter = new CommentIconAdapter(activity);
        // The grid starts with the COMMENT icons; setupForType swaps them for the REPLY set when
        // needed.
        iconsAdapter.setIcons(InputContentIconsManager.INSTANCE.getIcon(activity, COMMENT_TYPE.COMMENT));
        iconsGrid.setAdapter(iconsAdapter);

        editText.addTextChangedListener(textWatcher);
        //初始化表情view
        emotionView.init(6, new IEmotionEventV2() {
            @Override
            public void onEmotionSend(String message, int what, int state, long because) {}
        }, editText);

        commentFilter = new CustomCommentFilter(activity, editText.getTextSize());
    }

    /**
     * Runs once, from showCommentInput when the panel is first built. It sets icons and length
     * limits for the type, clears text, selection and thumbnails, then applies the type through
     * switchCommentType and returns rootView.
     */
    private View setupForType(COMMENT_TYPE type) {
        switch (type) {
            case COMMENT:
                iconsAdapter.setIcons(InputContentIconsManager.INSTANCE.getIcon(activity, COMMENT_TYPE.COMMENT));
                iconsAdapter.notifyDataSetChanged();

                maxLength = 5000;
                warnLength = 4900;

                setMoreButtonVisible(true);
                break;
            case REPLY:
                iconsAdapter.setIcons(InputContentIconsManager.INSTANCE.getIcon(activity, COMMENT_TYPE.REPLY));
                iconsAdapter.notifyDataSetChanged();

                maxLength = 140;
                warnLength = 70;

                setMoreButtonVisible(true);
                break;
            case NEWS_COMMENT:
                maxLength = 140;
                warnLength = 70;
                setMoreButtonVisible(false);
                break;
            default:
                break;
        }
        // Clearing the text fires TextLengthWatcher, so the counter is recomputed against the new
        // maxLength.
        editText.setText(null);

        // 清空
        if (selectedImages != null) {
            selectedImages.clear();
        }
        if (pictureViews != null) {

            // Keys are copied first so views can be removed while the map is walked; the map
            // itself is cleared afterwards.
            List<String> existSet = new ArrayList<>();
            existSet.addAll(this.pictureViews.keySet());
            Iterator<String> iterator = existSet.iterator();
            String strUrl;
            while (iterator.hasNext()) {
                strUrl = iterator.next();
                selectedPicLayout.removeView(pictureViews.get(strUrl));
            }
            pictureViews.clear();
        }
        // Updates the count text only when a list exists, e.g. to show 0 selected and 9 remaining.
        if (selectedImages!=null){
            updatePicNumText(selectedImages.size());
        }

        // Ignored while sending, in which case commentType keeps its old value.
        switchCommentType(type);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; an id with no branch is ignored.
        final int id = v.getId();
        if (id == R.id.btn_common_comment_send) {        // 点击发送
            beginTime = System.currentTimeMillis();
            // Checks run in the order network, length, content; each failure shows a toast and
            // returns without calling the listener.
            if(!NetworkUtils2.isNetworkAvailable(activity)){
                ToastUtil2.showMessage(activity, activity.getString(R.string.forum_network_error));
                return;
            }
            // Uses the count from the last text change: with REPLY, 141 code points are refused
            // while 140 pass.
            if(currentLength > maxLength){
                ToastUtil2.showMessage(activity, String.format(activity.getResources().getString(R.string.forum_post_content_max), maxLength));
                return;
            }

            String strArticle = editText.getText().toString().trim();
            // Text is trimmed first, so whitespace alone counts as empty; images without text are
            // sent with a stock caption from resources instead.
            if(TextUtils.isEmpty(strArticle)){
                if(selectedImages == null || selectedImages.isEmpty()){
                    ToastUtil2.showToastResId(activity, R.string.forum_post_content_not_null);
                    return;
                }else{
                    strArticle = activity.getResources().getString(R.string.forum_just_share_images);
                }
            }else{
                // Only typed text goes through ContentUtils.replaceAllInputAt; the stock caption
                // does not.
                strArticle = ContentUtils.replaceAllInputAt(strArticle);
            }

            // showCommentInput installs a listener for COMMENT and REPLY; for other types the
            // listener from any earlier setSendCommentResult call stays in effect, and with none
            // nothing is sent.
            if(sendListener != null){
                // Line breaks are removed from the sent text.
                strArticle = strArticle.replaceAll("\n", "");
                sendListener.onCommentSend(strArticle, selectedImages);
            }
        }else if(id == R.id.iv_common_comment_more){            // 点击更多，显示面板
            // The keyboard is hidden first, then the icon grid is toggled, so the two are not open
            // at once from this tap.
            inputHelper.hideKeyboard(editText);
            toggleIconsPanel();
        }else if(id == R.id.set_common_comment_content){
            // Tapping the text toggles the keyboard and closes every panel.
            inputHelper.toggleKeyboard(editText);
            hideAllPanels();
        }else if(id == R.id.iv_common_comment_pic_add){
            openPhotoPicker();
        }else if(id == R.id.iv_common_comment_smiley){
            inputHelper.hideKeyboard(editText);
            openSmileyPanel();
        }
    }

    public void toggleIconsPanel() {
        // Hides the emotion and picture panels, then flips the grid between shown and hidden.
        if(emotionView.getVisibility() == VISIBLE){
            emotionView.setVisibility(GONE);
        }
        if(selectedPicContainer.getVisibility() == VISIBLE) {
            selectedPicContainer.setVisibility(GONE);
        }
        if(iconsGrid.getVisibility() == GONE) {
            iconsGrid.setVisibility(VISIBLE);
        }else{
            iconsGrid.setVisibility(GONE);
        }
    }

    public void showPicPanel() {
        // Unlike the toggles, this always leaves the picture container shown and the other two
        // panels hidden.
        if(selectedPicContainer.getVisibility() == GONE) {
            selectedPicContainer.setVisibility(VISIBLE);
        }

        if(iconsGrid.getVisibility() == VISIBLE){
            iconsGrid.setVisibility(GONE);
        }
        if(emotionView.getVisibility() == VISIBLE){
            emotionView.setVisibility(GONE);
        }
    }

    public void toggleEmotionPanel() {
        // Same pattern as toggleIconsPanel, applied to the emotion view.
        if(iconsGrid.getVisibility() == VISIBLE){
            iconsGrid.setVisibility(GONE);
        }
        if(selectedPicContainer.getVisibility() == VISIBLE) {
            selectedPicContainer.setVisibility(GONE);
        }
        if(emotionView.getVisibility() == GONE) {
            emotionView.setVisibility(VISIBLE);
        }else {
            emotionView.setVisibility(GONE);
        }
    }

    public void hideAllPanels(){
        if(iconsGrid.getVisibility() == VISIBLE){
            iconsGrid.setVisibility(GONE);
        }
        if(emotionView.getVisibility() == VISIBLE){
            emotionView.setVisibility(GONE);
        }

        if(selectedPicContainer.getVisibility() == VISIBLE) {
            selectedPicContainer.setVisibility(GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Under COMMENT, position 0 is the picture entry and position 1 the member chooser; under
        // any other type both positions open the member chooser.
        switch (position) {
            case 0:
                if(commentType == COMMENT_TYPE.COMMENT){
                    // When the picture container is hidden but images are already chosen, the tap
                    // just shows them; otherwise the picker opens, preselected with the current
                    // images.
                    if(selectedPicContainer.getVisibility() == GONE){
                        if(selectedImages == null || selectedImages.isEmpty()) {
                            openPhotoPicker();
                        }else{
                            selectedPicContainer.setVisibility(VISIBLE);
                        }
                    }else{
                        openPhotoPicker();
                    }
                    // The grid is closed after either picture action.
                    if(iconsGrid.getVisibility() == VISIBLE){
                        iconsGrid.setVisibility(GONE);
                    }
                }else {
                    openMemberChooser();
                }
                break;
            case 1:
                openMemberChooser();
                break;
        }
    }

    // @操作
    private void openMemberChooser() {
    	// 换用IM组件接口
    	if(ForumComponent.PROPERTY_AT_IM_STYLE){
    		// The IM contact page and MemberActivity both use request code 102; handleAtResult
    		// reads the reply by the same PROPERTY_AT_IM_STYLE switch.
    		AppFactory.instance().goPageForResult(new PageUri("cmp://com.nd.social.im/contact_choose"), new ICallBackListener() {

				@Override
				public int getRequestCode() {
					return 102;
				}

				@Override
				public Activity getActivityContext() {
					return activity;
				}
			});
    	}else{
	        // Asks MemberActivity to pick a member of the current forum, identified by forumId.
	        Intent atNumber = new Intent(activity, MemberActivity.class);
	        atNumber.putExtra("LONG_TEAM_OR_COMMUNITY_ID", forumId);
	        atNumber.putExtra("choose_member", true);
	        activity.startActivityForResult(atNumber, 102);
    	}
    }

    private void openSmileyPanel(){
        toggleEmotionPanel();
    }

    private void openPhotoPicker(){
        // Preselects selectedImages and allows up to maxPicCount (9) images, with the camera on
        // and video off; the result comes back under request code 103.
        PickerConfig config = new PickerConfig.Builder()
                .setMaxCount(maxPicCount)
                .setChooseImages(selectedImages)
                .setShowCamera(true)
                .setVideo(false)
                .setDoneTextRes(R.string.forum_finish)
                .build();
        PhotoPickerActivity.startWithConfig(activity, 103, config);
    }

    private String getSotrePath() {
        // Builds a timestamped JPEG path under the external DCIM/Camera folder, creating the
        // folder if needed; the file name has the form IMG_yyyyMMdd_HHmmss.jpg.
        Time t = new Time();
        t.setToNow();
        String strDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
        File dir = new File(strDir);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        String strPath = strDir + "IMG_" + t.format("%Y%m%d_%H%M%S") + ".jpg";

        return strPath;
    }

    public void addCameraImage(Intent data) {
        // The intent is not read; the path comes from cameraImagePath, and nothing is added or
        // refreshed when that field is empty.
        if(selectedImages==null){
            selectedImages = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(cameraImagePath)){
            selectedImages.add(cameraImagePath);
            refreshPicViews();
        }
    }

    public void handleAtResult(Intent data) {
        // Panels close first, even when data is null.
        hideAllPanels();
        if (data != null) {
            String atName;
            long uid = 0L;
            // In IM style the uid arrives as a string; when parsing fails uid stays 0 and only the
            // stack trace is printed.
            if(ForumComponent.PROPERTY_AT_IM_STYLE){
            	String atUid = data.getStringExtra("uid");
            	try {
					uid = Long.parseLong(atUid);
				} catch (Exception e) {
					e.printStackTrace();
				}
            	// Falls back to a User carrying only the uid when the cache has none, so a display
            	// name can still be asked for.
            	User user = UserHelper2.getUserFromCache(uid);
            	
            	if(user == null){
            		user = new User();
            		user.setUid(uid);
            	}
            	atName = UserHelper.getUserDisplayName(user);
            }else{
	            atName = data.getStringExtra("user_name");
	            uid = data.getLongExtra("user_id", 0);
            }
            
            // An empty name inserts nothing.
            if(!TextUtils.isEmpty(atName)){
                String tag = WbAtView.getMTagString(atName, uid);

                // Measures the current text plus the new tag; if the first measured value exceeds
                // maxLength, the tag is refused with a toast showing the limit, e.g. 140 for a
                // reply.
                if(ForumTextUtils.measureWidth(editText.getText() + tag, true, maxLength)[0] > maxLength){

                    ToastUtil2.showMessage(activity, String.format(activity.getResources().getString(R.string.forum_post_conmment_auto_cut), maxLength));
                }else{
                    SpanTextUtils.insertAtSpan(activity, tag, editText);
                }
            }
        }
    }

    public void handleSelectedImages(Intent data) {
        // With no intent the selection and thumbnails stay as they were.
        if(data != null){
            if(data.hasExtra("RESULT_SELECTED_IMG")){
                selectedImages = data.getStringArrayListExtra("RESULT_SELECTED_IMG");
            }
            if(data.hasExtra(selectedImgKey)){
                selectedImages = data.getStringArrayListExtra(selectedImgKey);
            }

            // A GIF above 5 * 1024 * 1024 = 5,242,880 bytes triggers one toast and ends the loop,
            // and the whole list is still kept and shown.
            if(selectedImages != null){
                for (String path : selectedImages) {
                    File file = new File(path);
                    if(ForumTextUtils.isGifUrl(path) && file.length() > 5 * 1024 * 1024){
                        ToastUtil2.showToastResId(activity, R.string.forum_gif_file_exceed_limit);
                        break;
                    }
                }
                refreshPicViews();
            }
        }
    }

    public void handlePhotoPickerResult(Intent data){
        if(data != null){
            // The picker returns a PhotoPickerResult under SELECTED_PHOTOS_V2; its path list
            // replaces the selection outright, so deselected images drop out.
            PhotoPickerResult selectedImageResult = data.getParcelableExtra("SELECTED_PHOTOS_V2");
            selectedImages = selectedImageResult.getPathList();

            // Same GIF size check as handleSelectedImages.
            if(selectedImages != null){
                for (String path : selectedImages) {
                    File file = new File(path);
                    if(ForumTextUtils.isGifUrl(path) && file.length() > 5 * 1024 * 1024){
                        ToastUtil2.showToastResId(activity, R.string.forum_gif_file_exceed_limit);
                        break;
                    }
                }
                refreshPicViews();
            }
        }
    }

    private void refreshPicViews(){
        // Reconciles thumbnails with selectedImages: views for paths no longer selected are
        // removed, then views are created for new paths, while existing views are reused as they
        // are.
        showPicPanel();
        if(pictureViews == null){
            pictureViews = new HashMap<String, View>();
        }

        // Keys are copied so entries can be removed from the map during the walk without a
        // ConcurrentModificationException.
        List<String> existSet = new ArrayList<>();
        existSet.addAll(this.pictureViews.keySet());
        final Iterator<String> iterator = existSet.iterator();

        String strUrl;
        while (iterator.hasNext()) {
            strUrl = iterator.next();
            if (!selectedImages.contains(strUrl)) {
                selectedPicLayout.removeView(pictureViews.get(strUrl));
                pictureViews.remove(strUrl);
            }
        }
        int picNum = selectedImages.size();

        // With exactly 9 images the add button hides; any other count shows it.
        if (picNum == 9){
            picAddButton.setVisibility(GONE);
        }else{
            picAddButton.setVisibility(VISIBLE);
        }

        // Because views are keyed by path, a path listed twice gets only one thumbnail.
        for (int i = 0; i < picNum; i++) {
            final String strKey = selectedImages.get(i);
            if (!pictureViews.containsKey(strKey)) {
                // New thumbnails go before the layout's last child, which stays at the end.
                final int index = selectedPicLayout.getChildCount()-1;
                View view = inflater.inflate(R.layout.forum_common_comment_pic_selected, null);
                ImageView ivContent = (ImageView) view.findViewById(R.id.iv_comment_selected);

                // Deleting a thumbnail removes it from the layout, the list and the map, updates
                // the count and shows the add button again.
                view.findViewById(R.id.iv_comment_selected_del).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        selectedPicLayout.removeView(pictureViews.get(strKey));
                        selectedImages.remove(strKey);
                        pictureViews.remove(strKey);
                        updatePicNumText(selectedImages.size());
                        picAddButton.setVisibility(VISIBLE);
                    }
                });

                DisplayImageOptions displayImageOpt = new DisplayImageOptions.Builder()
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .build();
                ImageLoader.getInstance().displayImage(filePrefix + strKey, ivContent, displayImageOpt);

                ivContent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is looked up at tap time, so it stays right after earlier
                        // thumbnails are deleted.
                        showImageBrowser(selectedImages, selectedImages.indexOf(strKey));
                    }
                });
                pictureViews.put(strKey, view);
                selectedPicLayout.addView(view, index);
            }
        }
        updatePicNumText(picNum);
    }

    private void updatePicNumText(int picNum){
        // The resource format takes the selected and remaining counts, e.g. 3 selected gives 3 and
        // 6 with maxPicCount 9.
        String strNum = activity.getString(R.string.forum_post_select_pic_num);
        picNumText.setText(String.format(strNum, picNum, (maxPicCount-picNum)));
    }

    public void setSendCommentResult(SendCommentListener listener){
        sendListener = listener;
    }

    private void showImageBrowser(ArrayList<String> imgs, int position) {
        // Each path is wrapped in a BigImageInfo and the browser opens at the tapped position with
        // request code 101; a null or empty list opens nothing.
        if (imgs != null && !imgs.isEmpty()) {

            ArrayList<BigImageInfo> bigImageInfos = new ArrayList<>();
            for (String img : imgs) {
                BigImageInfo bigImageInfo = new BigImageInfo();
                bigImageInfo.setUrl(img);
                bigImageInfos.add(bigImageInfo);
            }
            ForumImageBrowserActivity.start(activity, bigImageInfos, true, position, true, 101, true);
        }
    }

    public EmotionAppcompatEditText getEditText(){
        return this.editText;
    }

    public void switchCommentType(COMMENT_TYPE type) {
        // Only updates the stored type; icons and length limits stay as setupForType left them.
        // restoreSendState also clears the text here.
        if (!sending) {
            setType(type);
            hideKeyboard();
            restoreSendState();
            hideAllPanels();
        }
    }

    private void updateWordCount(String content) {

        // Empty text counts as zero.
        if (!TextUtils.isEmpty(content)) {
            int strLength = ForumTextUtils.countCodePoints(content);
            currentLength = strLength;
        } else {
            currentLength = 0;
        }

        // The tip format is read once and cached in wordCountTip.
        if (wordCountTip == null) {
            wordCountTip = activity.getString(R.string.forum_post_send_words_tip);
        }
        // Formats current and maximum, e.g. 30 and 140; only the part before the first '/' is
        // coloured.
        String resultContent = String.format(wordCountTip, currentLength, maxLength);
        SpannableString msp = new SpannableString(resultContent);

        int pos = resultContent.indexOf('/');

        // The legal colour applies strictly below maxLength, so 140 of 140 already shows the
        // illegal colour while still being sendable.
        if(currentLength<maxLength){
            msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.forum_sl_cor_post_send_word_length_legal)), 0, pos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.forum_sl_cor_post_send_word_length_illegal)), 0, pos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        lengthText.setText(msp);
    }

    public COMMENT_TYPE getType() {
        return commentType;
    }

    public void setType(COMMENT_TYPE type){
        this.commentType = type;
    }

    private String wordCountTip;

    /**
     * Only afterTextChanged does work: it recounts the text, then shows the counter once
     * currentLength reaches warnLength and hides it below, e.g. 69 in a reply hides it and 70
     * shows it.
     */
    private class TextLengthWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateWordCount(s.toString());
            if (currentLength >= warnLength) {
                if(lengthText.getVisibility() == View.GONE) {
                    lengthText.setVisibility(View.VISIBLE);
                }
            }else{
                if(lengthText.getVisibility() == View.VISIBLE) {
                    lengthText.setVisibility(View.GONE);
                }
            }
        }
    }

    /*
     * 设置评论的显示位置
     */
    public void showCommentInput(final COMMENT_TYPE type, final long editUid, final String editName, final String toID, final String parentId, final long threadUid,final ForumSectionInfo info) {
        // Does nothing while sending, without a container, or when the show listener declines.
        if (!sending) {
            if (null == container) {
                return;
            } else if (commentViewShowListener != null && !commentViewShowListener.canShow()) {
                return;
            }
        } else {
            return;
        }
        container.setVisibility(VISIBLE);

        // The panel is built and added to the container only on the first call; later calls reuse
        // it and only reset hint, listener, filters and selection.
        if (commentView == null) {
            commentView = setupForType(type);
            container.addView(commentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        commentView.setVisibility(VISIBLE);

        //初始化信息
        if (selectedImages != null && !selectedImages.isEmpty()) {
            // Any earlier selection is cleared; refreshPicViews opens the picture panel, which
            // hideAllPanels closes again just below.
            selectedImages.clear();
            refreshPicViews();
        }

        hideAllPanels();
        // Re-initialises the emotion view against editText each time the panel is shown.
        emotionView.init(6, new IEmotionEventV2() {
            @Override
            public void onEmotionSend(String message, int what, int state, long because) {
            }
        }, editText);

        // setFilters replaces the whole filter array, so commentFilter is the only filter left.
        InputFilter[] filters = new InputFilter[] {commentFilter};
        editText.setFilters(filters);

        String editTextStr = "";
        // Branches on the stored commentType rather than the type argument; the argument only
        // takes effect through setupForType on the first call.
        switch (commentType) {
            case COMMENT:
                editTextStr = activity.getString(R.string.forum_comment_content_hint_comment);

                setSendCommentResult(new SendCommentListener() {
                    @Override
                    public void onCommentSend(String setContent, List<String> imgPaths) {
                        // A failing ArrayList cast is caught and leaves imageList null, so the
                        // thread is sent without images.
                        ArrayList<String> imageList = null;
                        if(imgPaths != null){
                            try {
                                imageList = ((ArrayList<String>) imgPaths);
                            } catch (Exception e) {
                            }
                        }
                        // Sends through PostAndThreadSendService, then onSendResult(true) clears
                        // the text and hides the panel, and the showCommentInput call below shows
                        // it again as a fresh COMMENT input.
                        PostAndThreadSendService.startThreadSend(InputContentViewManager.this.activity.getApplicationContext(), null, forumId, setContent, imageList, toID);
                        onSendResult(true);
                        // 回复主题成功后，加载原来输入界面
                        showCommentInput(COMMENT_TYPE.COMMENT, 0, "", toID, "", 0 , info);
                    }
                });
                break;
            case REPLY:
                // Without a name the hint stays empty.
                if (!TextUtils.isEmpty(editName)) {
                    editTextStr = activity.getString(R.string.forum_str_do_reply) + "@" + editName;
                }

                setSendCommentResult(new SendCommentListener() {
                    @Override
                    public void onCommentSend(String setContent, List<String> imgPaths) {
                        CustomEventReporter.getInstance().reportEvent(getContext(), "social_forum_action_reply");
                        String sendContent;

                        // With a name, the content is prefixed by the @ tag built from editName
                        // and editUid followed by a colon.
                        if (TextUtils.isEmpty(editName)){
                            sendContent = setContent;
                        }else {
                            sendContent = WbAtView.getMTagString(editName, editUid) + ":" + setContent;
                        }
                        // Operation 13 receives seven positional arguments, or ten when section
                        // info adds its cer mark, scope type and scope id.
                        if(info != null ){
                            new PostOperationTask(activity, 13, CallStyle.CALL_STYLE_SUBMIT, callback)
                                    .runOperation(new String[]{
                                            toID, sendContent, threadUid + "", parentId, forumCategory, forumId, postUid + "", info.getCerMark(), info.getScopeType(), info.getScopeId()
                                    });
                        } else {
                            new PostOperationTask(activity, 13, CallStyle.CALL_STYLE_SUBMIT, callback)
                                    .runOperation(new String[]{
                                            toID, sendContent, threadUid + "", parentId, forumCategory, forumId, postUid + ""
                                    });
                        }

                        // Locks the panel; the lock is lifted only by restoreSendState, called
                        // directly or through onSendResult.
                        setSendingState();
                    }
                });
                break;
            default:
                break;
        }

        // 修改显示的提示信息
        getEditText().setHint(editTextStr);
        getEditText().setEnabled(true);

        // Notified only after the panel is fully set up.
        if(commentViewShowListener != null){
            commentViewShowListener.onShow();
        }
    }

    public void hideCommentInput() {
        // Skipped while sending. The container is hidden, not emptied, so the next
        // showCommentInput reuses the built panel.
        if (!sending) {
            hideKeyboard();
            // No children means the panel was never added.
            if (null == container || container.getChildCount() <= 0) {
                return;
            }
            container.setVisibility(GONE);
            if(commentViewShowListener != null){
                commentViewShowListener.onHide();
            }
        }
    }


    public void onSendResult(boolean isSucess) {
        // Always unlocks and clears the input and hides the keyboard; only success also hides the
        // panel.
        restoreSendState();
        if (inputHelper != null) {
            inputHelper.hideKeyboard(getEditText());
        }
        if (isSucess) {
            hideCommentInput();
        }
    }

    /**
     * Receives trimmed text without line breaks and the current selection, which is null when no
     * image was ever chosen.
     */
    public interface SendCommentListener {
        void onCommentSend(String content, List<String> imagePaths);
    }

    public void restoreSendState() {
        // Undoes setSendingState and also clears the text, which refreshes the counter through
        // TextLengthWatcher.
        sendButton.setEnabled(true);
        sendButton.setText(activity.getString(R.string.forum_comment_sendbtn_send));
        sending = false;
        editText.setEnabled(true);
        editText.setText("");
    }

    public void setSendingState() {
        // Disables the button and text and sets sending, which makes onInterceptTouchEvent swallow
        // touches.
        sendButton.setEnabled(false);
        sendButton.setText(activity.getString(R.string.forum_comment_sendbtn_sending));
        sending = true;
        editText.setEnabled(false);
    }

    public void showKeyboard() {
        // Refused while sending; otherwise the panels close before the keyboard opens.
        if(sending){
            return;
        }
        if (inputHelper != null && getEditText() != null ) {
            hideAllPanels();
            inputHelper.showKeyboard(getEditText());
        }
    }

    public void hideKeyboard() {
        if (inputHelper != null && getEditText() != null ) {
            inputHelper.hideKeyboard(getEditText());
        }
    }

    public void setOnCommentViewShowListener(CommentViewShowListener onCommentViewShowListener) {
        this.commentViewShowListener = onCommentViewShowListener;
    }


    /**
     * 更新回帖信息
     * @param cib 帖子信息
     */
    public void updateThreadInfo(ThreadInfoBean cib) {
        // Forwards to the panel callback when one is set; otherwise the info is dropped.
        if (null != panelUpdateCallBack) {
            panelUpdateCallBack.updateCommentInfo(cib);
        }
    }

    private void setMoreButtonVisible(boolean isShow){
        if(isShow){
            if(moreButton.getVisibility() == View.GONE) {
                moreButton.setVisibility(View.VISIBLE);
            }
        }else{
            if(moreButton.getVisibility() == View.VISIBLE) {
                moreButton.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Lets the host veto showing through canShow and observe showCommentInput through onShow and
     * hideCommentInput through onHide.
     */
    public interface CommentViewShowListener {
        public boolean canShow();

        public void onShow();

        public void onHide();
    }


}
