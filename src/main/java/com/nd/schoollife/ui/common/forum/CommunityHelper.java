/*
 * Static helpers for forum community screens, each working on its own. Community avatars go
 * through Universal Image Loader with the shared header options and range headers. The default
 * header drawable is written once as a PNG into the app's files directory, and its MD5 is kept
 * under the preference "def_header_md5", so later calls reuse the file. DaoExceptions are turned
 * into SquareErrorBean objects, which showError toasts with a fallback text. MaxLengthWatcher cuts
 * an EditText back to a character limit as the user types.
 */
package com.nd.schoollife.ui.common.forum;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.AccountHelper;
import com.nd.schoollife.bussiness.ForumErrorMessages;
import com.nd.schoollife.common.bean.SquareErrorBean;
import com.nd.schoollife.common.http.RangeHeaders;
import com.nd.schoollife.common.util.pref.SchoolLifeConfig;
import com.nd.schoollife.common.util.ui.ImageLoaderHelper;
import com.nd.schoollife.common.util.ui.ToastUtil2;
import com.nd.schoollife.ui.FileUrlUtils;
import com.nd.smartcan.content.utils.Md5;
import com.nd.smartcan.frame.exception.DaoException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class CommunityHelper {
    /**
     * Same as displayAvatarWithListener with no loading listener.
     */
    public static void displayAvatar(long communityID, String avatar, ImageView imageView) {
        displayAvatarWithListener(communityID, avatar, imageView, null);
    }

    public static void displayAvatarWithListener(long communityID, String avatar, ImageView imageView,
            final ImageLoadingListener listener) {
        // The raw avatar value goes through FileUrlUtils.getSmallFileUrl before loading, and the
        // range headers are sent with the image request.
        final String mCommunityAvatar = FileUrlUtils.getSmallFileUrl(avatar);

        ImageLoader.getInstance().displayImage(mCommunityAvatar, imageView, ImageLoaderHelper.headerOptions,
                listener, RangeHeaders.getHeaders());
    }

    public static String getDefaultHeaderPath(Context context) {
        // 复制 R.drawable.forum_ic_community_header 到指定路径
        File filesDir = context.getFilesDir();
        // Fixed name in the app's files directory, so every call returns the same path.
        File avatarFile = new File(filesDir.getPath(), "forum_ic_community_header.png");
        // Copying is the default; it is skipped only when the file exists and its MD5 equals the
        // one saved after the last copy.
        boolean isReCopy = true;

        if (avatarFile.exists()) {
            String md5 = Md5.getFileMD5(avatarFile);

            String oldMd5 = SchoolLifeConfig.getInstance(context).getString("def_header_md5", "");

            // An empty MD5 never counts as a match, so it forces a fresh copy.
            if (!TextUtils.isEmpty(md5) && md5.equals(oldMd5)) {
                isReCopy = false;
            }
        }

        if (isReCopy) {
            try {
                Bitmap image = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.forum_ic_community_header);

                // FileOutputStream truncates any existing file, so a stale or changed copy is
                // fully replaced.
                OutputStream out = new FileOutputStream(avatarFile);
                try {
                    image.compress(Bitmap.CompressFormat.PNG, 100, out);

                    out.flush();
                }
                finally {
                    // Runs even when compress or flush throws, so the stream is not left open.
                    out.close();
                }

                // The MD5 is stored only after a complete write, so the next call can trust the
                // file and skip the copy.
                SchoolLifeConfig.getInstance(context).putString("def_header_md5", Md5.getFileMD5(avatarFile));
            }
            catch (IOException e) {
                // On failure the exception is only printed and the path below is still returned,
                // even though the file may be missing or incomplete.
                e.printStackTrace();
            }
        }

        return avatarFile.getAbsolutePath();
    }

    public static SquareErrorBean toErrorBean(DaoException e) {
        e.printStackTrace();
        SquareErrorBean bean = new SquareErrorBean();
        // The numeric DAO code is stored as a string, for example 404 becomes "404".
        bean.setErrorCode(e.getCode() + "");
        try {
            // The message comes from the forum error table for the app config; if that lookup
            // throws, the exception's own message is used.
            bean.setMsg(ForumErrorMessages.getErrorMessage(AccountHelper.appConfig, e));
        }
        catch (Exception e1) {
            bean.setMsg(e.getMessage());
        }
        return bean;
    }

    public static void showError(Context context, Object error, String defaultErrorStr) {
        // The bean's message is toasted when the code is "network_not_connection", even if the
        // message is empty, or when the message is non-empty. Anything else, including null or a
        // non-bean error, shows defaultErrorStr.
        if (error != null && error instanceof SquareErrorBean
                && ("network_not_connection".equals(((SquareErrorBean) error).getErrorCode())
                        || !TextUtils.isEmpty(((SquareErrorBean) error).getMsg()))) {
            ToastUtil2.showMessage(context, ((SquareErrorBean) error).getMsg());
        }
        else {
            ToastUtil2.showMessage(context, defaultErrorStr);
        }
    }

    /**
     * TextWatcher bound to the EditText passed in. It reads and rewrites that field rather than
     * the CharSequence it is given, and counts length in Java chars.
     */
    public static class MaxLengthWatcher implements TextWatcher {

        private int maxLength = 0;
        private EditText editText = null;
        private Context context;

        public MaxLengthWatcher(Context context, int maxLen, EditText editText) {
            this.context = context;
            maxLength = maxLen;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Editable editable = editText.getText();
            // Length in UTF-16 chars; a limit of 0 cuts any input to empty.
            if (editable.toString().length() > maxLength) {
                ToastUtil2.showMessage(context,
                        String.format(context.getString(R.string.forum_not_exceed_string_num), maxLength));

                // The cursor end is saved first because setText moves it.
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();

                String newStr = str.substring(0, maxLength);
                // setText fires this watcher again, but the new text is exactly maxLength long, so
                // the second pass does nothing.
                editText.setText(newStr);
                editable = editText.getText();

                int newLen = editable.length();
                // Clamps the saved cursor to the new length. For example, with maxLength 10 and a
                // paste that leaves 14 chars and the cursor at 14, the cursor goes to 10.
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }

                Selection.setSelection(editable, selEndIndex);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

}
