/*
 * Shows a forum section's details: an avatar over a blurred copy of itself, the name, the
 * category, up to five tags and an introduction. The details are loaded asynchronously through
 * ForumSectionTask and filled in when its callback receives a ForumSectionInfo. Editing the tags,
 * the intro or the avatar goes through role checks handed to RbacAspect. Each guarded method
 * builds a join point from one of the static parts created in the static initializer, wraps it in
 * a closure, and passes it to the aspect. The static helpers forward to the private methods that
 * do the work. Edit screens, the pop-up menu, the photo picker and cropping all report back
 * through onActivityResult, which reloads the section or uploads a new avatar.
 */
package com.nd.schoollife.ui.community.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.android.forum.bean.section.ForumCategoryInfo;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.tag.ForumTagInfo;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.AccountHelper;
import com.nd.schoollife.common.enums.RoleAuthority;
import com.nd.schoollife.common.util.CustomEventReporter;
import com.nd.setting.utils.NetworkUtils2;
import com.nd.schoollife.common.util.ui.BitmapBlurHelper;
import com.nd.schoollife.common.util.ui.LogUtil2;
import com.nd.schoollife.common.util.ui.ToastUtil2;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.base.callback.ReloadListener;
import com.nd.schoollife.ui.common.forum.CommunityHelper;
import com.nd.schoollife.ui.common.forum.ForumTextUtils;
import com.nd.schoollife.ui.common.forum.ImageHelper2;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.view.CircleImageView;
import com.nd.schoollife.ui.community.adapter.ForumTagList2;
import com.nd.schoollife.ui.community.adapter.TagLabelAdapter;
import com.nd.schoollife.ui.community.section.ForumSectionTask;
import com.nd.schoollife.ui.team.view.ChageImgType;
import com.nd.schoollife.ui.team.view.PopMenuActivity;
import com.nd.social.rbac.aspect.RbacAspect;
import com.nd.social.rbac.aspect.annotation.RbacCheck;
import com.nd.social.rbac.aspect.annotation.RbacUpdate;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.util.ArrayList;

public class CommunityInfoActivity extends BaseSchoollifeActivity implements ReloadListener{
    /**
     * Read from the intent in setupViews and passed to every section task and edit screen, so it
     * must be set before loadSectionInfo runs.
     */
    String communityId;
    private CircleImageView avatarView = null;
    private EditTouchListener touchListener = null;
    private CommunityInfoOnClickListener clickListener = null;
    private ForumTagList2 tagAdapter = null;
    private ImageHelper2 imageHelper = null;
    /**
     * Set by the upload callback's onCancel and cleared in its onResult. While it is true,
     * showAvatarMenu opens nothing.
     */
    private boolean isUploading = false;
    /**
     * Stays null until the first successful load. The touch handler, the avatar handler and finish
     * all read it.
     */
    ForumSectionInfo sectionInfo = null;
    /**
     * Set only after the intro editor (request 2) returns result code 1. finish then hands the
     * intro back to the caller.
     */
    boolean introChanged = false;
    /**
     * Stamped with the current time when the loading view is created and when edit or image
     * results come back.
     */
    private long lastUpdateTime = 0;
    /**
     * One static part for each guarded method, all filled in by the static initializer before any
     * instance exists.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;

    /**
     * Returning null supplies no custom loading view; the call is used only to record the time.
     */
    @Override
    protected View createLoadingView(Context context) {
        lastUpdateTime = System.currentTimeMillis();
        return null;
    }

    /**
     * The real work is setupViews. The aspect receives it wrapped in a closure under RbacUpdate.
     * Any Throwable is rethrown unchanged through rethrow$.
     */
    @Override
    @RbacUpdate(componentIds = "com.nd.social.forum")
    protected void initContentView() {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
            RbacAspect.aspectOf().updateRbac(new CommunityInfoClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Static entry point that takes the activity and the join point explicitly and forwards to the
     * instance method.
     */
    static final void setupViews(CommunityInfoActivity activity, JoinPoint point) {
        activity.setupViews();
    }

    /**
     * Sets the layout, then the toolbar with an up arrow, then reads the community id, then starts
     * the load. bindListeners looks views up by id, so it needs this layout to be in place.
     */
    private void setupViews() {
        setContentView(R.layout.forum_activity_community_info);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.forum_community_info);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        avatarView = (CircleImageView) findViewById(R.id.civ_community_avatar);
        communityId = getIntent().getStringExtra("LONG_TEAM_OR_COMMUNITY_ID");
        loadSectionInfo();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
    @Override
    protected void initObjects(Bundle savedInstanceState) {
        touchListener = new EditTouchListener();
        clickListener = new CommunityInfoOnClickListener(this);
        tagAdapter = new ForumTagList2();
        // The saved state is given to the image helper so that it can resume a camera or crop flow
        // after recreation; onSaveInstanceState writes this state.
        imageHelper = new ImageHelper2( this, savedInstanceState);
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.rl_community_info_sign).setOnTouchListener(touchListener);
        findViewById(R.id.rl_community_info_intro).setOnTouchListener(touchListener);
        findViewById(R.id.gv_community_info_signs).setOnTouchListener(touchListener);
        findViewById(R.id.civ_community_avatar).setOnClickListener(clickListener);
        // Reload clicks call back into onReloadClicked, which repeats loadSectionInfo.
        this.setReloadListener((ReloadListener)this);
    }

    /**
     * Permission-guarded entry to the tag editor. startAlterSignActivity is the part that actually
     * opens it.
     */
    @RbacCheck(componentId = "com.nd.social.forum", code = "com.nd.social.forum.section_create_and_modify_button")
    private void alterCommunitySign(){
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
            RbacAspect.aspectOf().checkRbac(new CommunityInfoAlterSignClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    static final void startAlterSignActivity(CommunityInfoActivity activity, JoinPoint point) {
        activity.startAlterSignActivity();
    }

    /**
     * Always writes five slots. For example, with two tags it writes tagname0/tagid0 and
     * tagname1/tagid1, then sign2, sign3 and sign4 set to "none". Only up to five tags ever reach
     * the adapter, because loadSectionInfo caps them.
     */
    private void startAlterSignActivity(){
        Intent intent = new Intent(CommunityInfoActivity.this,AlterCommunitySignActivity.class);
        intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID",communityId);
        for(int i = 0; i < 5; i++){
            if (i < tagAdapter.size()) {
                intent.putExtra("tagname" + i, tagAdapter.getTag(i).getName());
                intent.putExtra("tagid" + i, tagAdapter.getTag(i).getId());
            } else {
                intent.putExtra("sign" + i, "none");
            }
        }
        // Request code 3. A result code of 1 triggers a reload in onActivityResult.
        startActivityForResult(intent, 3);
    }
    @RbacCheck(componentId = "com.nd.social.forum", code = "com.nd.social.forum.section_create_and_modify_button")
    private void alterCommunityIntro(){
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
            RbacAspect.aspectOf().checkRbac(new CommunityInfoAlterIntroClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    static final void startAlterIntroActivity(CommunityInfoActivity activity, JoinPoint point) {
        activity.startAlterIntroActivity();
    }

    /**
     * Passes the intro text currently shown, so the editor starts from it. Request code 2 marks
     * the result as an intro change.
     */
    private void startAlterIntroActivity(){
        Intent intent = new Intent(CommunityInfoActivity.this,AlterCommunityIntroActivity.class);
        TextView tvIntro = (TextView)findViewById(R.id.tv_community_info_intro);
        intent.putExtra("COMMUNITY_INTRO", tvIntro.getText());
        intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID",communityId);
        startActivityForResult(intent, 2);
    }

    /**
     * A failure while blurring is caught and only printed, so the round avatar is still updated
     * even without a backdrop.
     */
    private void setAvatar(Bitmap bitmap){
        ImageView ivAvatarImg = (ImageView)findViewById(R.id.iv_community_avatar_bk_img);
        try{
            Bitmap bitmapBlur = BitmapBlurHelper.blur(bitmap, 10);
            ivAvatarImg.setImageBitmap(bitmapBlur);
        }catch (Exception e){
            e.printStackTrace();
        }
        avatarView.setImageBitmap(bitmap);
    }
    /**
     * The request sends the image helper's output file path together with the community id, not
     * the bitmap. The bitmap is shown only after the server returns a ForumSectionInfo, so a
     * failed upload leaves the old avatar in place.
     */
    private void uploadAvatar(final Bitmap bitmap){
        ForumSectionTask.SectionTaskCallback callback = new ForumSectionTask.SectionTaskCallback() {

            @Override
            public void onResult(Object result) {
                dismissLoading();
                if(result != null && result instanceof ForumSectionInfo){
                    setAvatar(bitmap);
                        LogUtil2.debug(CommunityInfoActivity.class.getSimpleName(),"版块详情页面 更改头像成功");
                }else{
                    CommunityHelper.showError(context, result, getString(R.string.forum_change_head_fail));
                    LogUtil2.debug(CommunityInfoActivity.class.getSimpleName(),"版块详情页面 更改头像失败");
                }
                isUploading = false;
            }

            @Override
            public void onProgress(Object... values) {
            }

            // This callback marks an upload in progress and shows the loading indicator; onResult
            // undoes both.
            @Override
            public void onCancel() {
                isUploading = true;
                showLoading();
            }
        };
        ForumSectionTask task = new ForumSectionTask( this,4103, CallStyle.CALL_STYLE_SUBMIT,callback);
        String uri = imageHelper.getOutputFile().getPath();
        task.execute(new String[] {String.valueOf(communityId),uri});
    }
    /**
     * Static nested class that holds the activity explicitly. Avatar clicks pass through its own
     * permission-checked method before doing anything.
     */
    static class CommunityInfoOnClickListener implements View.OnClickListener{
        private final CommunityInfoActivity activity;

        CommunityInfoOnClickListener(CommunityInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.civ_community_avatar:
                    getAvatarClick();
                    break;
                default:
                    break;
            }
        }
        /**
         * Guarded by the same permission code as the tag and intro editors. This static part is
         * built with the nested class's type name.
         */
        @RbacCheck(componentId = "com.nd.social.forum", code = "com.nd.social.forum.section_create_and_modify_button")
        private void getAvatarClick(){
            try {
                JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
                RbacAspect.aspectOf().checkRbac(new CommunityInfoOnClickClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        static final void handleAvatarClick(CommunityInfoOnClickListener listener, JoinPoint point) {
            listener.handleAvatarClick();
        }

        /**
         * The click event is always reported. The menu opens only if the section role allows
         * editing and the network is up; without a network the user sees a toast and the method
         * returns.
         */
        private void handleAvatarClick(){
            CustomEventReporter.getInstance().reportEvent(getActivity(),"social_forum_section_action_click_avatar");
            if(RoleAuthority.CommunityRole.isAlterCommunityInfoEnable(getActivity().sectionInfo.getRole())) {
                if(!NetworkUtils2.isNetworkAvailable(getActivity())) {
                    ToastUtil2.showMessage( getActivity(), getActivity().getString(R.string.forum_network_error));
                    return;
                }
                getActivity().showAvatarMenu();
            }
        }
        private CommunityInfoActivity getActivity(){return activity;}
    }
    /**
     * Task code 4097 with the init call style and the community id as its only argument. Any
     * result that is not a ForumSectionInfo shows an error and leaves the previous views as they
     * are.
     */
    private void loadSectionInfo(){
        ForumSectionTask.SectionTaskCallback callback = new ForumSectionTask.SectionTaskCallback() {
            @Override
            public void onResult(Object result) {
                if(result != null && result instanceof ForumSectionInfo){
                    sectionInfo = (ForumSectionInfo)result;
                    String imageId = sectionInfo.getImageId();
                    CommunityHelper.displayAvatarWithListener( sectionInfo.getFid(),imageId,avatarView,null);
                    String cName = sectionInfo.getName();
                    TextView tvName = (TextView)findViewById(R.id.tv_community_info_community_name);
                    tvName.setText(cName);
                    ForumCategoryInfo categorys = sectionInfo.getCategoryInfo();
                    if(categorys != null){
                        TextView tvCategory = (TextView)findViewById(R.id.tv_community_info_category);
                        tvCategory.setText(categorys.getName());
                    }
                    // Tags arrive as one comma-separated string. For example, "a,b,c,d,e,f" splits
                    // into six tags, but only a through e are added because max is min(6, 5) = 5.
                    String tagStr = sectionInfo.getTagList();
                    // Clearing before the emptiness check means an empty or null tag string leaves
                    // the list empty instead of keeping tags from an earlier load.
                    tagAdapter.clear();
                    if(!TextUtils.isEmpty(tagStr)) {
                        String[] tagArray = tagStr.split(",");
                        ForumTagInfo[] tags = new ForumTagInfo[tagArray.length];
                        for(int i =0 ; i < tagArray.length;i ++){
                            // Each tag is built with only its name set from the split string.
                            ForumTagInfo tag = new ForumTagInfo();
                            tag.setName(tagArray[i]);
                            tags[i] = tag;
                        }
                        tagAdapter.clear();
                        int max = tags.length < 5 ? tags.length : 5;
                        for(int i=0; i < max; i ++){
                            tagAdapter.addTag(tags[i]);
                        }
                    }
                    GridView gvcommunitySign = (GridView)findViewById(R.id.gv_community_info_signs);
                    // A new adapter is set on each load, so the grid shows the freshly rebuilt tag
                    // list.
                    gvcommunitySign.setAdapter(new TagLabelAdapter(CommunityInfoActivity.this,tagAdapter, true));
                    TextView tvIntro = (TextView) findViewById(R.id.tv_community_info_intro);
                    tvIntro.setText(sectionInfo.getIntro());
                    ScrollView sv = (ScrollView)findViewById(R.id.sv_community_info);
                    // The content becomes visible only after a successful load.
                    sv.setVisibility(View.VISIBLE);
                    LogUtil2.debug(CommunityInfoActivity.class.getSimpleName(),"版块详情界面 获取版块详情成功");
                }else{
                    CommunityHelper.showError(CommunityInfoActivity.this,result,getString(R.string.forum_loading_faild));
                    LogUtil2.debug(CommunityInfoActivity.class.getSimpleName(),"版块详情界面 获取版块详情失败");
                }
            }

            @Override
            public void onProgress(Object... values) {
            }

            @Override
            public void onCancel() {
            }
        };
        ForumSectionTask task = new ForumSectionTask( this,4097,CallStyle.CALL_STYLE_INIT,callback);
        task.execute(new String[] {String.valueOf(communityId)});
    }
    /**
     * Acts only on ACTION_UP, and only when the section's uid matches the current account. It
     * returns false so that the views still receive the touch themselves, for example for grid
     * scrolling.
     */
    private class EditTouchListener implements View.OnTouchListener{

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_UP){
                int id = v.getId();
                switch (id){
                    case R.id.rl_community_info_sign:
                    case R.id.gv_community_info_signs:
                        if(sectionInfo.getUid() == AccountHelper.getCurrentUid())
                            alterCommunitySign();
                        break;
                    case R.id.rl_community_info_intro:
                        if(sectionInfo.getUid() == AccountHelper.getCurrentUid())
                            alterCommunityIntro();
                        break;
                }
            }
            return false;
        }
    }
    /**
     * The four results line up with the four view ids by position. Request code 1 routes the
     * chosen result to the switch in onActivityResult.
     */
    private void showAvatarMenu(){
        if(!isUploading){
            int[] viewIds = new int[] { R.id.btn_chage_img_from_camera,
                    R.id.btn_chage_img_from_photos, R.id.btn_chage_img_cancel,
                    R.id.rl_chage_usr_img_popmenu };
            // Results are matched to viewIds by position; cancel and the background give
            // CHAGE_IMG_CANCEL, which onActivityResult ignores.
            int[] results = new int[] { ChageImgType.CHAGE_IMG_FROM_CAMERA, ChageImgType.CHAGE_IMG_FROM_PHOTO, ChageImgType.CHAGE_IMG_CANCEL, ChageImgType.CHAGE_IMG_CANCEL };

            Intent intent = PopMenuActivity.getPopMenuIntent(this,
                    R.layout.forum_popmenu_change_usrimg, viewIds, results,
                    viewIds.length);
            startActivityForResult(intent, 1);
        }
    }
    /**
     * Requests 2 and 3 first reload on result code 1. They then also fall into the final else
     * branch, as does every code other than 1 and 101. That branch asks the image helper for a
     * bitmap and uploads one only when it is non-null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 2 && resultCode == 1){
            lastUpdateTime = System.currentTimeMillis();
            loadSectionInfo();
            introChanged = true;
        }if(requestCode == 3 && resultCode == 1){
            lastUpdateTime = System.currentTimeMillis();
            loadSectionInfo();
        }
        if (requestCode == 1) {
            switch (resultCode) {
                case ChageImgType.CHAGE_IMG_FROM_CAMERA:
                    imageHelper.takePhoto();
                    break;
                case ChageImgType.CHAGE_IMG_FROM_PHOTO:
                    openPhotoPicker();
                    break;
                default:
                    break;
            }
        }
        else if (requestCode == 101) {
            //直接获取数据的路径地址
            if (data == null) {
                return;
            }
            //选择的图片路径数组
            PhotoPickerResult selectedImageResult = data.getParcelableExtra("SELECTED_PHOTOS_V2");
            ArrayList<String> imageList = selectedImageResult.getPathList();
            if (imageList!= null) {
                // The loop ends after the first path, so only one image is ever used. This matches
                // the picker's maximum count of one.
                for (String path : imageList) {
                    File file = new File((path));
                    if (ForumTextUtils.isGifUrl(path)) {
                        // GIF files larger than 5 * 1024 * 1024 = 5,242,880 bytes are rejected
                        // with a toast. All other images go to cropping whatever their size.
                        if (file.length() > 5 * 1024 * 1024) {
                            ToastUtil2.showToastResId(this, R.string.forum_gif_file_exceed_limit);
                        } else {
                            imageHelper.cropImage(Uri.fromFile(file));
                        }
                    } else {
                        imageHelper.cropImage(Uri.fromFile(file));
                    }
                    break;
                }
            }
        }else{
            // Camera and crop results arrive here. getResultBitmap decides from the request and
            // result codes whether a finished image exists.
            lastUpdateTime = System.currentTimeMillis();
            Bitmap bitmap = imageHelper.getResultBitmap(requestCode, resultCode, data);
            if (bitmap != null) {
                uploadAvatar(bitmap);
            }
        }
        // The base class runs last, after the activity has handled the result itself.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Allows one photo, offers the camera, excludes video, and uses request code 101 to match the
     * picker branch in onActivityResult.
     */
    private void openPhotoPicker(){
        PickerConfig config = new PickerConfig.Builder()
                .setMaxCount(1)
                .setShowCamera(true)
                .setVideo(false)
                .setDoneTextRes(R.string.forum_finish)
                .build();

        PhotoPickerActivity.startWithConfig(this, 101, config);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        // Returns RESULT_OK together with the current intro only after an intro edit. Otherwise no
        // result is set here.
        if(introChanged){
            Intent data = new Intent();
            data.putExtra("forum_intro_change", sectionInfo.getIntro());
            setResult(Activity.RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    public void onReloadClicked() {
        loadSectionInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets the image helper store its state in the bundle that initObjects later hands back to
        // it.
        if(imageHelper != null){
            imageHelper.saveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * The unchecked cast lets any Throwable, checked or not, be thrown without being declared. The
     * RuntimeException return type only allows callers to write "throw rethrow$(...)"; the method
     * itself never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Builds the four static parts. The "4" and "2" are java.lang.reflect.Modifier flags for
        // protected and private, which match initContentView and the three private guarded
        // methods.
        Factory factory = new Factory("CommunityInfoActivity.java", CommunityInfoActivity.class);
        String type = "com.nd.schoollife.ui.community.activity.CommunityInfoActivity";
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "initContentView", type, "", "", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "alterCommunitySign", type, "", "", "", "void"), 0);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "alterCommunityIntro", type, "", "", "", "void"), 0);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getAvatarClick",
                type + "$CommunityInfoOnClickListener", "", "", "", "void"), 0);
    }
}
