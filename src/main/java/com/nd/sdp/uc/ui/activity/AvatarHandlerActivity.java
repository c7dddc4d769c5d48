/*
 * Shows a user's avatar full-screen, or, for the signed-in user, offers a bottom menu to change or
 * view it. onCreate reads the uid and the optional cache extras and finishes at once if there is
 * no uid. isShowBigAvatar then opens the viewer directly when the uid is not the current user, and
 * initViews builds and shows the menu. showBigAvatar chooses between the stored avatar URL and the
 * URL from CsManager.getRealAvatar, and deletes the disk-cached image for the latter so the viewer
 * loads it again. Every menu choice, and a cancel, finishes the activity.
 */
package com.nd.sdp.uc.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;

import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.core.restful.LogHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看大头像;更换头像入口
 *
 */
public class AvatarHandlerActivity extends AppCompatActivity {
    private static final String TAG = "AvatarHandlerActivity";

    private static final String KEY_UID = "uid";
    private String mUid;
    /**
     * Raw text of the "cache" extra. When it is empty, showBigAvatar decides instead from whether
     * the uid belongs to the current user.
     */
    private String mCache;

    private AlertDialog mAvatarDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The image loader must be initialised before showBigAvatar queries its disk cache.
        ImageLoaderIniter.INSTANCE.init();
        Intent intent = getIntent();
        mUid = intent.getStringExtra(KEY_UID);
        mCache = intent.getStringExtra("cache");
        // finish() does not stop onCreate, so it returns here before the steps below.
        if (TextUtils.isEmpty(mUid)) {
            LogHandler.e(TAG, "uid is null!!!");
            finish();
            return;
        }
        isShowBigAvatar();
        initViews();
        UcComponentUtils.useDataAnalytics(this);
    }

    @Override
    protected void onDestroy() {
        try {
            mUid = null;
            mAvatarDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void initViews() {
        // 选择头像操作菜单
        String[] itemsAvatar = new String[] { getResources().getString(R.string.uc_component_change_avatar),
                getResources().getString(R.string.uc_component_view_big_avatar), getResources().getString(R.string.uc_component_cancel) };
        // The item order fixes the values of which: 0 is change, 1 is view big avatar, 2 is
        // cancel.
        mAvatarDialog = new AlertDialog.Builder(this).setItems(itemsAvatar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                case 0:
                    // 更换头像
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setClass(AvatarHandlerActivity.this, ChangeAvatarActivity.class);
                    startActivity(intent);
                    // Finishing after starting the next screen removes this menu screen from the
                    // back stack.
                    finish();
                    break;
                case 1:
                    // 查看大头像
                    dialog.dismiss();
                    showBigAvatar();
                    finish();
                    break;
                case 2:
                    // 取消
                    dialog.dismiss();
                    finish();
                    break;
                }
            }
        }).create();
        // Touching outside cancels the dialog, and the cancel listener below then finishes the
        // activity, so no empty screen is left behind.
        mAvatarDialog.setCanceledOnTouchOutside(true);
        mAvatarDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mAvatarDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            // 点击返回事件，关闭该界面
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        // 显示操作菜单
        mAvatarDialog.show();
    }

    private void isShowBigAvatar() {
        UCManager ucManager = UCManager.getInstance();
        // The current user id is compared as a decimal string with the uid extra.
        String currentUid = Long.toString(ucManager.getCurrentUserId());

        if (!currentUid.equals(mUid)) {
            // 查看头像不包括本人；如果uid不为本人直接显示大头像，不出现弹窗
            showBigAvatar();
            finish();
        }
    }

    private void showBigAvatar() {
        String avatarUrl;
        boolean isLocal;
        if (TextUtils.isEmpty(mCache)) {
            // With no cache extra, another user's avatar uses the stored URL (true) and the user's
            // own avatar uses the freshly requested URL (false).
            isLocal = !Long.toString(UCManager.getInstance().getCurrentUserId()).equals(mUid);  //本人展示则清除缓存

        } else {
            isLocal = Boolean.getBoolean(mCache);
        }

        if (isLocal) { //如果是非本人  获取缓存图片
            avatarUrl = UCManager.getInstance().getAvatarWithUid(Long.valueOf(mUid), null, 0);
        } else {
            avatarUrl = CsManager.getRealAvatar(Long.valueOf(mUid), null, 960);  //获取新的图片
        }

        if (!isLocal) { //如果是本人  则清除缓存
            // Deletes the cached file for the fresh URL so the viewer downloads the current image.
            // A failed delete is ignored.
            File file = ImageLoaderIniter.INSTANCE.getPicDiskCache(avatarUrl);
            if (file != null && file.exists()) {
                if (!file.delete()) {
                    //ignore
                }
            }
        }

        // The viewer gets a one-item list opened at index 0, with the same URL used for both the
        // preview and the full image.
        List<PicInfo> picInfos = new ArrayList<>();

        PicInfo mPicInfo = PicInfo.newBuilder()
                .previewUrl(avatarUrl)
                .url(avatarUrl)
                .build();
        picInfos.add(mPicInfo);

        // The default avatar drawable is set as the viewer's fallback resource.
        PhotoViewPagerManager.startView(this, null, picInfos, 0, null, null)
                .setDefaultRes(R.drawable.skin_uc_component_avatar_default);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This class does not extend UcBaseActivity, so it sends the same page start/end and
        // resume/pause analytics itself.
        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageStart", this.getClass().getSimpleName());
        UcComponentUtils.sentDataAnalyticsEvent(this, "onresume", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageEnd", this.getClass().getSimpleName());
        UcComponentUtils.sentDataAnalyticsEvent(this, "onpause", null);
    }
}
