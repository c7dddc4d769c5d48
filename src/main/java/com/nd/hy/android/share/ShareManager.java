/*
 * Runs one share session at a time through a single shared instance that holds the context,
 * ShareInfo, platform list, dialogs and chosen platform. Calling share(Context, ShareInfo)
 * overwrites that state, rewrites the content for QR sharing when a course id exists, builds the
 * platform list, shows the chooser dialog and records analytics. A click in the chooser then
 * dispatches by platform. IM and WEIBO first fetch an image resource through ClientApi on an IO
 * scheduler, then forward a message event or open the weibo compose page on the main thread.
 * QRCODE opens a QR activity, and MORE uses native sharing.
 */
package com.nd.hy.android.share;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.share.model.ShareImContent;
import com.nd.hy.android.share.model.ShareImageResource;
import com.nd.hy.android.share.model.ShareInfo;
import com.nd.hy.android.share.model.SharePlatform;
import com.nd.hy.android.share.request.ClientApi;
import com.nd.hy.android.share.request.ShareServiceManager;
import com.nd.hy.android.share.request.common.SchedulerFactory;
import com.nd.hy.android.share.util.NativeShareUtil;
import com.nd.hy.android.share.util.ShareErrorTipsUtil;
import com.nd.hy.android.share.view.EleShareQrCodeActivity;
import com.nd.hy.android.share.widget.EleShareCommonProgressDlg;
import com.nd.hy.android.share.widget.ShareDialog;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 统一管理分享
 */
public class ShareManager {
    /**
     * Created lazily by instance(), with a class-level lock around the null check.
     */
    private static ShareManager mManager ;
    private Context mContext ;
    public ShareDialog shareDialog;// 弹出框
    private List<SharePlatform> platformList;

    private boolean isLoadImage = false;
    private boolean isLoadWebLink = false;

    /**
     * An empty ShareInfo until init replaces it, so reads before the first share see empty values.
     */
    private ShareInfo mShareInfo = new ShareInfo() ;
    private EleShareCommonProgressDlg mProgressDialog;

    public static ShareManager instance(){
        if (mManager == null) {
            synchronized (ShareManager.class) {
                if (mManager == null) {
                    mManager = new ShareManager();
                }
            }
        }
        return mManager;
    }

    /**
     * The order matters. init must run first because the QR rewrite reads mShareInfo. initPlatData
     * must precede initShareDialog, which passes platformList to the dialog. The progress dialog
     * must exist before any chooser click reaches requestImgRes.
     */
    public void  share(Context mContext, ShareInfo mShareInfo){
        Log.i("jdoe", "share()-->分享的具体内容：shareInfo=" + mShareInfo.toString());
       init(mContext, mShareInfo) ;
        handleQrcodeShare();
       initPlatData() ;
       initShareDialog() ;
       initProgressDialog() ;
        cloudAtlas() ;
    }

    /**
     * 分享二维码---拼接二维码路径，服务器会跳转二维码
     */
    private void handleQrcodeShare(){
        // 传递服务器的数据
        if(!TextUtils.isEmpty(mShareInfo.getCourseId())){
            // When a course id is set, the content is replaced by a share-service QR address with
            // that id as resource_id and time_out fixed at 1000. For example, id "c1" ends in
            // "resource_id=c1&time_out=1000".
            mShareInfo.setContent(String.format(Locale.getDefault(), "http://share-service.example/v1/share/qr_code?resource_id=%s&time_out=%d",
                    mShareInfo.getCourseId(), 1000));
        }
    }
    public void init(Context mContext, ShareInfo mShareInfo){
        this.mContext = mContext ;
        this.mShareInfo = mShareInfo ;
    }
    private void initPlatData(){
        boolean shareweibo = EleShareAppHelper.getInstance().isShareWeibo();
        boolean shareim = EleShareAppHelper.getInstance().isShareIm();
        boolean shareCode = EleShareAppHelper.getInstance().isShareQrcode();
        boolean shareMore = EleShareAppHelper.getInstance().isShareMore();
        // A new list is built on every share. Insertion order IM, WEIBO, QRCODE, MORE is the order
        // shown in the dialog and is what click positions index into.
        platformList = new ArrayList<>();
        if(shareim  && isShowShareItem(SharePlatform.IM.getComponentId())) {  platformList.add(SharePlatform.IM);}
        if(shareweibo && isShowShareItem(SharePlatform.WEIBO.getComponentId())) platformList.add(SharePlatform.WEIBO);
        if(shareCode && isShowShareItem(SharePlatform.QRCODE.getComponentId())) platformList.add(SharePlatform.QRCODE);
        // MORE needs no installed component; its flag alone adds it.
        if(shareMore) platformList.add(SharePlatform.MORE);
    }

    /**
     * 是否有分享平台
     * @return true--有分享平台
     */
    public boolean isAnySharePlatform(){
        boolean shareweibo = EleShareAppHelper.getInstance().isShareWeibo();
        boolean shareim = EleShareAppHelper.getInstance().isShareIm();
        boolean shareCode = EleShareAppHelper.getInstance().isShareQrcode();
        boolean shareMore = EleShareAppHelper.getInstance().isShareMore();
        // Example: if IM is enabled but not installed and MORE is enabled, the IM branch fails,
        // and MORE makes the result true.
        boolean hasPlatform = false ;
        // shareMore needs no registered component, matching initPlatData, so "more" alone yields
        // true.
        if(shareim || shareweibo || shareCode || shareMore){
            if(shareim  && isShowShareItem(SharePlatform.IM.getComponentId())) {   hasPlatform=true ;}
            else if(shareweibo && isShowShareItem(SharePlatform.WEIBO.getComponentId())) hasPlatform=true ;
            else if(shareCode && isShowShareItem(SharePlatform.QRCODE.getComponentId())) hasPlatform=true ;
            else if(shareMore) hasPlatform=true ;
        }
        return hasPlatform ;
    }
    private boolean isShowShareItem(String key){
        // Returns false for every platform while AppFactory is not yet initialised.
        return AppFactory.instance().isInited() && AppFactory.instance().getComponent(key) != null ;
    }
    private void initShareDialog(){
        shareDialog = new ShareDialog(mContext, R.style.share_dialog_style);
        shareDialog.setPlatformList(platformList);// 注入分享平台
        shareDialog.initDialog(new ShareItemClick());
        // With an empty list, the dialog is built but never shown.
        if(platformList.size()>0)  // 没有有效分享平台不显示窗口
            shareDialog.show();
    }
    private void initProgressDialog(){
        mProgressDialog = new EleShareCommonProgressDlg(mContext, R.style.ele_share_progress_dialog_style);
    }
    private void cloudAtlas(){
        MapScriptable table = new MapScriptable() ;
        table.put("operate_name", "onEventValue");
        table.put("operate_param", "e101_share_create");
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("op_time",  String.valueOf(System.currentTimeMillis()));
        table.put("operate_param_map", paramMap);
        AppFactory.instance().triggerEvent(mContext, "appfactory_data_analytics_event", table);
    }
    /**
     * Set just before the image request and read in its success callback to choose the target.
     */
    SharePlatform mode ;
    /**
     * Reached only from clicks on IM or WEIBO.
     */
    private void share(SharePlatform mode){
       this.mode = mode ;
       requestImgRes() ;
    }
    public void requestImgRes() {
        // The progress dialog is dismissed on both the success and the error path.
        mProgressDialog.show();
        String imgurl = mShareInfo.getImgUrl() == null?"" : mShareInfo.getImgUrl() ;
        // The request runs on the IO scheduler, and results are observed on the Android main
        // thread, so both callbacks may touch the UI.
        getClientApi().imgSyn(imgurl,"")
                .subscribeOn(SchedulerFactory.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ShareImageResource>() {

                               @Override
                               public void call(ShareImageResource shareImageResource) {
                                   // The md5 and dentry id are written into the shared ShareInfo
                                   // that shareToIM and shareToWeibo then read.
                                   mShareInfo.setMd5(shareImageResource.getFile_md5());
                                   mShareInfo.setImgResId(shareImageResource.getDentry_id());
                                   mProgressDialog.dismiss();
                                   switch (mode) {
                                       case IM:
                                           shareToIM();
                                           break;
                                       case WEIBO:
                                           shareToWeibo();
                                           break;
                                       // QRCODE and MORE never reach here, because they do not go
                                       // through share(SharePlatform).
                                       default:
                                           break;
                                   }
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   mProgressDialog.dismiss();
                                   showErrorInfo(throwable);
                               }
                           }
                );
    }
    /**
     * 统一更新分享返回的错误信息
     * @param throwable
     */
    public void showErrorInfo(Throwable throwable){
        // A null throwable shows the generic failure text briefly; otherwise the throwable's own
        // message is shown for the long duration.
        if(throwable == null) {
            Toast.makeText(mContext, R.string.eshare_share_faild, Toast.LENGTH_SHORT).show();
        }else {
            ShareErrorTipsUtil.GetBizError(throwable);
            Toast.makeText(mContext, throwable.getMessage(), Toast.LENGTH_LONG).show();
            Log.e("shareComponet",throwable.toString());
        }
    }

    private void shareToWeibo(){
        Log.i("jdoe","shareToWeibo()-->分享的具体内容：shareInfo=" + mShareInfo.toString());
       try {
           //cmp://com.nd.social.weibo/weiboCompose?source={source}&title={title}&image={image}&web_url={web_url}
           String uri = "cmp://com.nd.social.weibo/weiboCompose?source=%1$s&title=%2$s&image=%3$s&web_url=%4$s&component_url=%5$s";
           // Uri.encode's second argument lists characters left unescaped, not a charset.
           // Everything else that is not URI-safe is escaped before it fills the five
           // placeholders.
           uri = String.format(uri, Uri.encode(mShareInfo.getSource(), "utf-8"), Uri.encode(mShareInfo.getShareContent(), "utf-8"), Uri.encode(mShareInfo.getImgResId(), "utf-8"),
                   Uri.encode(mShareInfo.getShareWeblink(), "utf-8") , Uri.encode(mShareInfo.getComponent_url(), "utf-8") ) ;
           AppFactory.instance().goPage(mContext, uri);
        }catch (Exception e){
           Toast.makeText(mContext,R.string.eshare_share_faild, Toast.LENGTH_SHORT).show();
           // A toast is shown first; the failure is then rethrown, wrapped, out of the callback.
           throw new RuntimeException(e) ;
       }
    }

    private void shareToIM(){
        // An empty md5 is normalised to null before conversion. A null md5 stays null, and "abc"
        // is kept.
        if (mShareInfo.getMd5() != null && mShareInfo.getMd5().contentEquals(""))
            mShareInfo.setMd5(null);
        String message = null ;
        ShareImContent mContent = new ShareImContent() ;
        message = mContent.transforImContent(mShareInfo) ;
        Log.e("share", message + ": " + mShareInfo.getShareWeblink());
        try {
            MapScriptable param = new MapScriptable() ;
            param.put("message", message) ;
            // The converted message goes out under the "message" key of the forward event. On
            // failure a toast is shown and the exception is rethrown.
            AppFactory.instance().triggerEvent(mContext,"event_ims_message_forward",param) ;
        }catch (Exception e){
            Toast.makeText(mContext,R.string.eshare_share_faild, Toast.LENGTH_SHORT).show();
            throw e ;
        }
    }

    /**
     * Get client API client api.
     *
     * @return the client api
     */
    protected ClientApi getClientApi() {
        return ShareServiceManager.INSTANCE.getClientApi();
    }

    class ShareItemClick implements  AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Position i indexes the same list given to the dialog, so it follows initPlatData's
            // insertion order.
            final SharePlatform sharePlatform =platformList.get(i);
            switch (sharePlatform) {
                case IM:{
                    share(platformList.get(i)) ; // 执行分享
                }
                    break;
                case WEIBO: {
                    share(platformList.get(i));
                }
                break ;
                case QRCODE: {
                    EleShareQrCodeActivity.start(mContext, mShareInfo);
                }
                break;
                case MORE:{
                    // The body joins course name, introduction and web link on separate lines,
                    // along with the title and a local image path.
                    NativeShareUtil.shareMsgWithSinaweiboAndWechat(mContext, AppContextUtil.getString(R.string.ele_share_share_to),
                            mShareInfo.getShareTitle(), String.format("%s\n%s\n%s", mShareInfo.getCourseName(), mShareInfo.getIntroduction(), mShareInfo.getShareWeblink()), mShareInfo.getImgLocalPath());
                }
                break;
                default:
                    break ;
            }
            // Every click records analytics and closes the chooser, whichever platform was picked
            // and whether or not the share later succeeds.
            cloudAtlas() ;
            shareDialog.dismiss() ;
        }
    }
}
