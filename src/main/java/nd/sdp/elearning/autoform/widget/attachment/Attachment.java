/*
 * Shows picture attachments in a grid backed by the medias list and manages picking, validating
 * and removing them. Each Media gets one cell, and while the widget is editable and below
 * maxMediaNum an extra add cell follows. Tapping the add cell asks for camera and storage
 * permissions, then opens the photo picker with REQUEST_SELECT_ALBUM. The host must pass its
 * activity result to onResult, which filters the returned paths, drops deselected local pictures,
 * compresses new ones and hands them to OnUploadListener. addData appends items up to the cap, and
 * getData returns their models.
 */
package nd.sdp.elearning.autoform.widget.attachment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.common.photopicker.utils.ScaleException;
import com.nd.android.sdp.common.photopicker.utils.Utils;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.app.factory.tbdx.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.elearning.autoform.model.Validators;
import nd.sdp.elearning.autoform.uitl.CommonUtil;
import nd.sdp.elearning.autoform.uitl.Scheme;

import permissioncheck.OnPermissionResultListener;
import permissioncheck.PermissionUtil;

public class Attachment extends RelativeLayout {
    /**
     * onResult ignores results carrying any other request code.
     */
    public static final int REQUEST_SELECT_ALBUM = 0xca00;
    public static final int MAX_MEDIA_NUM = 9;

    /**
     * The constructor argument is only an initial capacity; maxMediaNum is enforced by addData and
     * getCount, not by the list.
     */
    private List<Media> medias = new ArrayList<>(MAX_MEDIA_NUM);

    private OnPhotoPickerListener onPhotoPickerListener;
    private OnUploadListener onUploadListener;
    private OnRemoveListener onRemoveListener;

    private boolean readonly;
    /**
     * Set by setMaxMediaNum or setValidators; both fall back to MAX_MEDIA_NUM for unusable values.
     */
    private int maxMediaNum = MAX_MEDIA_NUM;

    /**
     * Only its size check is read here, in onResult; null means picked files are not size-checked.
     */
    Validators validators;
    private GridViewAdapter gvAdapter;

    public Attachment(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // attachToRoot is true, so the inflated layout becomes this view's child and findViewById
        // below can find the grid.
        LayoutInflater.from(context).inflate(R.layout.autoform_widget_attachment, this, true);

        AttachmentGridView gvAttachment = (AttachmentGridView) findViewById(R.id.gv_attachment);
        gvAdapter = new GridViewAdapter();
        gvAttachment.setAdapter(gvAdapter);
        gvAdapter.notifyDataSetChanged();
    }

    public Attachment(Context context) {
        this(context, null);
    }

    public Attachment(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnPhotoPickerListener(OnPhotoPickerListener onPhotoPickerListener) {
        this.onPhotoPickerListener = onPhotoPickerListener;
    }

    public void setOnUploadListener(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
    }

    public void setOnRemoveListener(OnRemoveListener onRemoveListener) {
        this.onRemoveListener = onRemoveListener;
    }

    /**
     * Values below 1 are ignored. Call this before addData, because it replaces medias with an
     * empty list and so discards any items already shown.
     */
    public void setMaxMediaNum(int maxMediaNum) {
        if (maxMediaNum < 1) {
            return;
        }

        this.maxMediaNum = maxMediaNum;
        medias = new ArrayList<>(maxMediaNum);
        gvAdapter.notifyDataSetChanged();
    }

    /**
     * Appends ms in order until the list holds maxMediaNum items, silently dropping the rest. If
     * paths is non-empty and no longer than the list, the list is then rebuilt: remote items first
     * in their existing order, then local items in paths order. Each path takes the first local
     * item with the same imageSource, and local items whose source is in no path are dropped.
     * Example: [remote R, local a, local b] with paths [b, a] becomes [R, b, a].
     */
    public void addData(List<Media> ms, List<String> paths) {
        if (ms == null || ms.isEmpty()) {
            return;
        }

        // When already full, nothing is added and no reordering happens.
        if (medias.size() == maxMediaNum) {
            return;
        }

        for (Media m : ms) {
            medias.add(m);
            if (medias.size() == maxMediaNum) {
                break;
            }
        }

        if (paths != null && !paths.isEmpty() && paths.size() <= medias.size()) {
            List<Media> list = new ArrayList<>(medias.size());
            for (Media m : medias) {
                if (m.isRemote()) {
                    list.add(m);
                }
            }
            for (String path : paths) {
                for (Media m : medias) {
                    if (!m.isRemote() && path.equals(m.getImageSource())) {
                        list.add(m);
                        break;
                    }
                }
            }
            medias = list;
        }

        gvAdapter.notifyDataSetChanged();
    }

    /**
     * Collects the model of each item in list order and skips items without one, such as pictures
     * built in onResult. The cast to T is unchecked, so a wrong T only fails when the caller reads
     * an element.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getData() {
        List<T> list = new ArrayList<>(medias.size());
        for (Media m : medias) {
            if (m.getModel() != null) {
                list.add((T) m.getModel());
            }
        }
        return list;
    }

    /**
     * The refresh adds or removes the add cell and the delete icons.
     */
    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
        gvAdapter.notifyDataSetChanged();
    }

    /**
     * Expects the picker's full current selection. Paths that are empty, missing on disk or
     * outside the size limits are removed with a toast. Local pictures no longer selected are
     * dropped from the grid. Each newly selected path becomes a compressed local Media, and these
     * go only to the upload listener, not into medias.
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SELECT_ALBUM) {
            return;
        }

        if (data == null) {
            return;
        }
        PhotoPickerResult photoPickerResult = data.getParcelableExtra("SELECTED_PHOTOS_V2");
        if (photoPickerResult == null) {
            return;
        }

        List<String> paths = photoPickerResult.getPathList();
        List<String> deletePaths = new ArrayList<>();
        for (String path : paths) {
            if (TextUtils.isEmpty(path)) {
                deletePaths.add(path);
                Toast.makeText(getContext(), getContext().getString(R.string.autoform_invalid_file), Toast.LENGTH_SHORT).show();
                continue;
            }
            File file = new File(path);
            if (file == null || !file.exists()) {
                deletePaths.add(path);
                Toast.makeText(getContext(), getContext().getString(R.string.autoform_invalid_file), Toast.LENGTH_SHORT).show();
                continue;
            }
            // Without a size check the path is kept as it is.
            if (validators == null || validators.getSizeCheck() == null) {
                continue;
            }
            long length = file.length();
            // The limits are read as kilobytes, so min 10 and max 2048 accept files from 10240 to
            // 2097152 bytes inclusive.
            long lowerLimit = validators.getSizeCheck().getMin() * 1024L;
            long topLimit = validators.getSizeCheck().getMax() * 1024L;
            if (length < lowerLimit || length > topLimit) {
                deletePaths.add(path);
                Toast.makeText(getContext(), validators.getSizeCheck().getMessage(), Toast.LENGTH_SHORT).show();
                continue;
            }
        }
        // Removal waits until the loop ends so paths is not changed while it is being iterated.
        paths.removeAll(deletePaths);

        List<Media> deleteMedias = new ArrayList<>();
        for (int i = medias.size() - 1; i >= 0; i--) {
            Media m = medias.get(i);
            // Removes a local picture whose source is absent from the filtered selection. Remote
            // items and other types are always kept.
            if (Media.TYPE_PICTURE.equals(m.getType()) && !m.isRemote() && !paths.contains(m.getImageSource())) {
                deleteMedias.add(m);
            }
        }
        medias.removeAll(deleteMedias);
        gvAdapter.notifyDataSetChanged();

        // After the removal, pics holds only the surviving local pictures, so any path not in it
        // is a new selection.
        List<String> pics = Media.getLocalPics(medias);

        List<Media> uploads = new ArrayList<>();
        for (String path : paths) {
            if (!pics.contains(path)) {
                Media m = new Media();
                m.setType(Media.TYPE_PICTURE);
                m.setImageSource(path);
                // The scaled copy goes to a freshly generated path. If scaling fails, the original
                // path is used, so imageCompress is still set.
                try {
                    String compress = CommonUtil.genFilePath();
                    Utils.scaleImage(getContext(), path, compress);
                    m.setImageCompress(compress);
                } catch (ScaleException e) {
                    m.setImageCompress(path);
                    Log.e("Attachment", "Compress Failure", e);
                }
                m.setRemote(false);
                uploads.add(m);
            }
        }

        // The listener receives only the new items, together with the whole filtered path list.
        if (!uploads.isEmpty() && onUploadListener != null) {
            onUploadListener.onUpload(getContext(), uploads, paths);
        }
    }

    /**
     * http and https values are returned unchanged. A content value is cropped of its scheme, and
     * any other value is wrapped in the file scheme.
     */
    public static String formatPath(String imageCache) {
        Scheme scheme = Scheme.of(imageCache);
        if (scheme != Scheme.HTTP && scheme != Scheme.HTTPS) {
            if (scheme == Scheme.CONTENT) {
                imageCache = Scheme.FILE.wrap(Scheme.CONTENT.crop(imageCache));
            } else {
                imageCache = Scheme.FILE.wrap(imageCache);
            }
        }
        return imageCache;
    }

    /**
     * Builds one pager entry per item, using the compressed image as preview and the source as
     * full image. Remote items go through CommonUtil.wrapUrl and local ones through formatPath.
     * currentIndex is passed straight to the pager.
     */
    public static void previewImages(@NonNull FragmentActivity activity, @NonNull List<Media> images, int currentIndex) {
        if (images.isEmpty()) {
            return;
        }

        ArrayList<Info> list = new ArrayList<>();
        for (Media m : images) {
            if (m.isRemote()) {
                list.add(PicInfo.newBuilder()
                        .previewUrl(CommonUtil.wrapUrl(m.getImageCompress()))
                        .url(CommonUtil.wrapUrl(m.getImageSource()))
                        .build());
            } else {
                list.add(PicInfo.newBuilder()
                        .previewUrl(formatPath(m.getImageCompress()))
                        .url(formatPath(m.getImageSource()))
                        .build());
            }
        }

        if (list.isEmpty()) {
            return;
        }
        PhotoViewPagerManager.startView(activity, null, list, currentIndex, null);
    }

    /**
     * Takes the cap from rangeMax, where null validators or a rangeMax of 0 mean MAX_MEDIA_NUM.
     * Unlike setMaxMediaNum, it neither clears the list nor refreshes the grid.
     */
    public void setValidators(Validators validators) {
        this.validators = validators;

        maxMediaNum = validators == null ? MAX_MEDIA_NUM : validators.getRangeMax();
        if (maxMediaNum == 0) {
            maxMediaNum = MAX_MEDIA_NUM;
        }
    }

    private void doPickWork() {
        List<String> pics = Media.getLocalPics(medias);
        // Preselected local pictures count against the picker's own limit, so only the other items
        // are subtracted. Example: cap 9 with 5 items, 3 of them local pictures, gives 9-(5-3)=7,
        // meaning 3 already chosen and room for 4 more.
        int maxCount = maxMediaNum - (medias.size() - pics.size());

        PickerConfig pickerConfig = new PickerConfig.Builder()
                .setVideo(false)
                .setShowCamera(true)
                .setNeedOriginal(false)
                .setSelectImagesOriginal(false)
                .setMaxCount(maxCount)
                .setChooseImages((ArrayList<String>) pics)
                .setDoneTextRes(R.string.autoform_done)
                .build();
        // getContext() must be an Activity, since the picker result comes back to it.
        PhotoPickerActivity.startWithConfig((Activity) getContext(), REQUEST_SELECT_ALBUM, pickerConfig);
    }

    private class GridViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // When full, it shows exactly maxMediaNum cells and no add cell. In read-only mode it
            // shows only the items. Otherwise it shows one extra add cell, so a cap of 9 with 4
            // items gives 5 cells, the last being the add cell.
            return medias.size() >= maxMediaNum ? maxMediaNum : (readonly ? medias.size() : medias.size() + 1);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call, because convertView is not reused.
            View root = LayoutInflater.from(getContext()).inflate(R.layout.autoform_widget_attachment_item, parent, false);
            ImageView ivPhoto = (ImageView) root.findViewById(R.id.iv_attachment);
            ImageView delIcon = (ImageView) root.findViewById(R.id.iv_attachment_delete);

            // Positions past the last item can only be the add cell.
            if (position < medias.size()) {
                final Media m = medias.get(position);
                if (Media.TYPE_PICTURE.equals(m.getType())) {
                    // An item without a compressed path shows the error drawable.
                    if (!TextUtils.isEmpty(m.getImageCompress())) {
                        Glide.with(getContext())
                                .load(m.isRemote() ? CommonUtil.wrapUrl(m.getImageCompress()) : m.getImageCompress())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.autoform_ic_attachment_default)
                                .error(R.drawable.autoform_ic_attachment_error)
                                .into(ivPhoto);
                    } else {
                        Glide.with(getContext())
                                .load(R.drawable.autoform_ic_attachment_error)
                                .into(ivPhoto);
                    }
                }

                ivPhoto.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Media.TYPE_PICTURE.equals(m.getType())) {
                            // The whole medias list is passed and position is used as the start
                            // index, because grid positions match list indexes.
                            previewImages((FragmentActivity) getContext(), medias, position);
                        }
                    }
                });

                if (!readonly) {
                    delIcon.setVisibility(VISIBLE);
                    delIcon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes by the position captured when the cell was bound. The
                            // refresh then rebinds every cell, so later cells get their new
                            // positions.
                            medias.remove(position);
                            gvAdapter.notifyDataSetChanged();
                            if (onRemoveListener != null) {
                                onRemoveListener.onChange();
                            }
                        }
                    });
                }
            } else {
                ivPhoto.setBackgroundResource(R.drawable.autoform_ic_attachment_add);
                ivPhoto.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pick listener fires before the picker opens, and only once all three
                        // permissions are granted.
                        PermissionUtil.request((Activity) getContext(), new OnPermissionResultListener() {
                            @Override
                            public void onSuccess(Activity activity) {
                                if (onPhotoPickerListener != null) {
                                    onPhotoPickerListener.onPick();
                                }
                                doPickWork();
                            }

                            @Override
                            public void onFailure(Activity activity) {
                                Toast.makeText(getContext(), getContext().getString(R.string.autoform_permission_gotten_fail), Toast.LENGTH_SHORT).show();
                            }
                        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                });
            }

            return root;
        }
    }

    public interface OnPhotoPickerListener {
        void onPick();
    }

    /**
     * ms holds only the new local pictures, each with a compressed path and no model.
     */
    public interface OnUploadListener {
        void onUpload(Context context, List<Media> ms, List<String> paths);
    }

    public interface OnRemoveListener {
        void onChange();
    }
}
