/*
 * Shows a user's avatar and lets it be saved, or for one's own account replaced. The uid property
 * decides whether another user is shown. Tapping the photo or any menu item opens a select dialog.
 * Another user gets only save and cancel. The own account also gets take photo and select from
 * album, both handled by PhotoCropFragment, which reports back through onPhotoCropped or
 * onCropFailed. A cropped image is uploaded, then task progress is reported, RESULT_OK is set and
 * the avatar reloads. Saving copies the image fetched from the avatar string into the public
 * Pictures folder and has the media scanner pick it up.
 */
package com.nd.pbl.pblcomponent.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.pbl.pblcomponent.base.uc.UcCmd;
import com.nd.pbl.pblcomponent.command.SettingCmd;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.setting.photo.PhotoCropFragment;
import com.nd.pbl.pblcomponent.setting.photo.PhotoCropListener;
import com.nd.pbl.pblcomponent.setting.widget.SelectDialog;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.smartcan.datatransfer.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import permissioncheck.BasePermissionResultListener;
import permissioncheck.PermissionUtil;

/**
 * 修改头像
 *
 */
public class PblSettingAvatarActivity extends BaseActivity implements PhotoCropListener {

    /**
     * True only when the uid property names a nonzero id that differs from the current user; it
     * picks both the id loaded and the dialog items.
     */
    private boolean isOtherUser;
    private ImageView photo_view;
    /**
     * Built on first open and then reused, with its items reset on each open.
     */
    private SelectDialog imageEditDialog;

    private PhotoCropFragment photoCropFragment;

    /**
     * Zero when the property is missing or not all digits.
     */
    private long otherUserId;
    /**
     * Filled by the getAvatar callback; until then it is null and saving does nothing.
     */
    private String avatar;

    /**
     * Keeps a save attempt to one failure toast: set true as each save starts, false after success
     * or the first failure.
     */
    private boolean mbCanToastError = true;

    @Override
    protected void onBasicCreate(Bundle bundle) {
        setContentView(R.layout.starapp_life_setting_setting_photo_activity);

        photo_view = this.findView(R.id.photo_view);
        String uid = LifeComponent.instance().getPropertyString(getIntent(), "uid");

        long tempId = 0;
        // "1001" gives 1001, while null or "abc" leaves 0, which means the current user's own
        // avatar.
        if (uid != null && uid.matches("\\d+")) {
            tempId = Long.parseLong(uid);
        }

        otherUserId = tempId;
        // A uid equal to the current user's id also counts as the own avatar.
        this.isOtherUser = otherUserId != 0 && otherUserId != URLParam.getUserId();

        // Passing this as the listener routes crop results back to onPhotoCropped and
        // onCropFailed.
        photoCropFragment = PhotoCropFragment.attachActivity(this, this);
        photoCropFragment.setConvertString(getPhotoStringMap());
        // The crop fragment is given 640 as the avatar size.
        photoCropFragment.setSizeForMyAvatar(640);
    }


    /**
     * 需要转换的字符串
     */
    private Map<Integer, Integer> getPhotoStringMap(){
        // Maps each of the ten common string ids to this component's replacement string id.
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();

        map.put(R.string.starapp_common_jay_please_wait, R.string.starapp_life_jay_please_wait);
        map.put(R.string.starapp_common_unable_to_load_image, R.string.starapp_life_unable_to_load_image);
        map.put(R.string.starapp_common_sd_card_not_found, R.string.starapp_life_sd_card_not_found);
        map.put(R.string.starapp_common_gallery_not_found, R.string.starapp_life_gallery_not_found);
        map.put(R.string.starapp_common_crop_save_text, R.string.starapp_life_crop_save_text);
        map.put(R.string.starapp_common_crop_discard_text, R.string.starapp_life_crop_discard_text);
        map.put(R.string.starapp_common_no_storage_card, R.string.starapp_life_no_storage_card);
        map.put(R.string.starapp_common_not_enough_space, R.string.starapp_life_not_enough_space);
        map.put(R.string.starapp_common_preparing_card, R.string.starapp_life_preparing_card);
        map.put(R.string.starapp_common_saving_image, R.string.starapp_life_saving_image);

        return map;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        photo_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageEditDialog();
            }
        });

        loadData();
    }


    @Override
    public void loadData() {
        // The same id serves the avatar string and the displayed image.
        long id = isOtherUser ? otherUserId : URLParam.getUserId();
        UcCmd.getAvatar(new StarCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                avatar = result;
            }
        }, id);

        // Clearing the cache for this uid makes the reload after an upload fetch the new picture
        // rather than the cached one.
        NDAvatarLoader.with(getBaseContext()).uid(id)
                .invalidateCache()
                .into(photo_view);
    }

    private void openImageEditDialog() {
        if (imageEditDialog == null) {
            imageEditDialog = new SelectDialog(PblSettingAvatarActivity.this, R.style.starapp_life_dialog_style);
            imageEditDialog.setCanceledOnTouchOutside(true);
            imageEditDialog.setOnClickItemListener(new SelectDialog.OnClickItemListener() {
                @Override
                public void onClickItem(int index, String text) {
                    // Items are told apart by comparing their text with string resources, so the
                    // labels given to setItemText must match exactly; cancel matches none and only
                    // dismisses.
                    if (text.equals(getString(R.string.starapp_life_photo_save))) {
                        //保存到手机
                        saveImage2SD();
                    } else if (text.equals(getString(R.string.starapp_life_setting_take_photo))) {
                            // The camera opens only after the CAMERA permission is granted; the
                            // album branch asks for no permission here.
                            PermissionUtil.request(PblSettingAvatarActivity.this, new BasePermissionResultListener() {
                                @Override
                                public void onSuccess(Activity context) {
                                    photoCropFragment.takePhoto();
                                }
                            }, "android.permission.CAMERA");
                    } else if(text.equals(getString(R.string.starapp_life_setting_select_from_album))){
                            photoCropFragment.selectPhoto();
                    }
                    // Runs for every item, cancel included.
                    imageEditDialog.dismiss();
                }
            });

            imageEditDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Lets accessibility services announce that the dialog closed.
                    String str = getResources().getString(R.string.starapp_life_accessibility_dialog_close);
                    getWindow().getDecorView().announceForAccessibility(str);
                }
            });

        }

        // isOtherUser is fixed at creation, so each open shows the same item set.
        if (isOtherUser) {
            imageEditDialog.setItemText(getString(R.string.starapp_life_photo_save), getString(R.string.starapp_life_cancel));
        } else {
            imageEditDialog.setItemText(getString(R.string.starapp_life_photo_save), getString(R.string.starapp_life_setting_take_photo), getString(R.string.starapp_life_setting_select_from_album), getString(R.string.starapp_life_cancel));
        }

        imageEditDialog.show();
    }


    @Override
    public void onPhotoCropped(Uri uri) {
        uploadPortrait(uri);
    }

    @Override
    public void onCropFailed(String errorMsg) {
        // errorMsg is ignored, and a fixed message is shown instead.
        ToastUtil.show(R.string.starapp_life_clip_file_fail, ToastUtil.Layout.LONG);
    }

    private void uploadPortrait(Uri uriImg) {
        UcCmd.uploadPortrait(weakWrap(new StarCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // A null upload result is treated as failure with no message, and nothing is
                // reported or reloaded.
                if (result != null) {
                    reportTaskSchedule();
                    // Lets the calling screen know the avatar changed.
                    setResult(RESULT_OK);
                    loadData();
                }
            }
        }), uriImg);
    }

    private void reportTaskSchedule() {
        Map<String, Object> mapReport = new HashMap<>();
        mapReport.put("business_id", "picts");
        // The current time in milliseconds, as a decimal string, serves as the order number.
        mapReport.put("order_no", Long.toString(System.currentTimeMillis()));
        mapReport.put("schedule", "1");
        mapReport.put("schedule_type", "add");
        // Both callbacks are empty, so the report's outcome never reaches the user.
        SettingCmd.reportTaskSchedule(mapReport, this.weakWrap(new StarCallBack<HashMap>() {
            @Override
            public void onSuccess(HashMap result) {
            }
            @Override
            public void onFail(Exception e) {
            }
        }));
    }

    private void saveImage2SD() {
        if (avatar != null) {
            File downloadsDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // Passes when the folder already exists as a directory or could be created; an
            // existing plain file of that name leads to the cannot-create toast.
            if (downloadsDirectory.exists() ? downloadsDirectory.isDirectory() : downloadsDirectory.mkdirs()) {
                final File downloadsDirectoryFinal = downloadsDirectory;
                // A random name keeps each save from overwriting earlier ones.
                final String uuid = UUID.randomUUID().toString();
                mbCanToastError = true;

                GlideImageLoader.with(this)
                        .loadFile(avatar, new GlideImageLoader.LoadFileListener() {
                            @Override
                            public void onSuccess(File resource) {
                                // Stays ".png" if reading the header fails.
                                String name = ".png";
                                InputStream is = null;
                                try {
                                    is = new FileInputStream(resource);
                                    // The parser reads the file's leading bytes: GIF gives ".gif",
                                    // JPEG ".jpg", and PNG, PNG_A and UNKNOWN ".png".
                                    ImageHeaderParser.ImageType imageType = new ImageHeaderParser(is).getType();
                                    switch (imageType) {
                                        case GIF:
                                            name = ".gif";
                                            break;
                                        case JPEG:
                                            name = ".jpg";
                                            break;
                                        case PNG:
                                            name = ".png";
                                            break;
                                        case PNG_A:
                                            name = ".png";
                                            break;
                                        case UNKNOWN:
                                            name = ".png";
                                            break;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (is != null) {
                                        try {
                                            is.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                File target = new File(downloadsDirectoryFinal, uuid + name);
                                // Copies the loaded file to the Pictures folder, leaving the
                                // loader's own file in place.
                                FileUtils.fileChannelCopy(resource, target);
                                notifyChange(target);
                                // Cleared after success, so a later failure callback for this save
                                // shows no toast.
                                mbCanToastError = false;
                            }

                            @Override
                            public void onFail(Exception e) {
                                if (mbCanToastError){
                                    ToastUtil.show(R.string.starapp_life_setting_photo_failed);
                                }
                                mbCanToastError = false;
                            }
                        });
            } else {
                ToastUtil.show(R.string.starapp_life_setting_cannot_mkdirs);
            }
        }
    }

    private void notifyChange(File target) {
        // From API 19 only the new file is scanned; older versions broadcast MEDIA_MOUNTED for all
        // external storage.
        if (Build.VERSION.SDK_INT >= 19) {
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(target)));
        } else {
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
        // The target file is passed as the format argument, so its path shows in the toast.
        ToastUtil.show(getString(R.string.starapp_life_setting_save_success, target), ToastUtil.Layout.LONG);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.starapp_life_personal_setting_photo_menu, menu);

		MenuItem item = menu.findItem(R.id.more_action);
		// The overflow icon comes from the skin utilities, not straight from the menu XML.
		item.setIcon(CommonSkinUtils.getDrawable(this, R.drawable.general_top_icon_more));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item, whatever its id, opens the dialog and is reported as handled.
		openImageEditDialog();
		return true;
	}
}
