/*
 * Shows a captcha image next to an input box. Tapping the image, or calling refresh, fetches a new
 * Captcha for mAppId on the network executor and then loads its image URL into the ImageView. The
 * image stays disabled while a fetch runs, and it is enabled again when the fetch returns nothing
 * or the image load fails, completes or is cancelled, so taps are ignored meanwhile. getTId and
 * getCode give the caller the captcha id and the typed code. setAppId must be called before
 * refresh for the fetch to use that id.
 */
package com.nd.sdp.uc.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.model.Captcha;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.lang.ref.WeakReference;

public class InputIdentifyCodeView extends LinearLayout {
    private static final String TAG = "InputIdentifyCodeView";

    /**
     * These options are shared by every instance. The refresh icon is shown for an empty or failed
     * URL, and images are cached on disk only, not in memory.
     */
    private static DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.general_top_icon_refresh)
            .showImageOnFail(R.drawable.general_top_icon_refresh)
            .cacheOnDisk(true).cacheInMemory(false)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .build();


    private EditText mEdtIdentifyCode;
    private ImageView mImgIdentifyCode;
    /**
     * The fetch most recently started, kept so that refresh and onDetachedFromWindow can cancel
     * it.
     */
    private AsyncTask mRefreshTask;
    private String mAppId;
    /**
     * Stays null until a fetch succeeds, so getTId returns "" before then.
     */
    private Captcha mCaptcha = null;

    public InputIdentifyCodeView(Context context) {
        super(context);
        initView(context);
    }

    public InputIdentifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG,"onDetachedFromWindow");

        // Cancelling a running task keeps its onPostExecute from running, so the image is enabled
        // again here instead.
        if(mRefreshTask != null){
            Log.i(TAG, "mRefreshTask.cancel");
            mRefreshTask.cancel(true);
            mImgIdentifyCode.setEnabled(true);
        }
    }

    /**
     * Runs from both constructors. It inflates the layout into this view itself and wires the
     * image click to refresh.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.uc_component_identify_code_layout, this, true);

        mEdtIdentifyCode = (EditText) findViewById(R.id.edt_identify_code);
        mImgIdentifyCode = (ImageView) findViewById(R.id.img_identify_code);
        mImgIdentifyCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getTId() {
        return mCaptcha == null ? "" : mCaptcha.getTId();
    }

    public String getCode() {
        return mEdtIdentifyCode.getText().toString();
    }


    /**
     * An earlier task is cancelled before the new one starts, so only the latest fetch updates the
     * view. mAppId is read now, so a later setAppId only affects the next refresh.
     */
    public void refresh() {
        if(mRefreshTask != null){
            mRefreshTask.cancel(true);
        }
        mRefreshTask = new RefreshTask(mAppId, this).executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
    }

    public void hideLeftIcon() {
        // Clears all four compound drawables of the input box, not only the left one.
        mEdtIdentifyCode.setCompoundDrawables(null, null, null, null);
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        mEdtIdentifyCode.addTextChangedListener(textWatcher);
    }

    /**
     * The class is static and holds the view through a WeakReference, so a pending fetch does not
     * keep the view reachable. Each UI callback returns early once the view is gone.
     */
    private static class RefreshTask extends AsyncTask<Void, Void, Captcha> {
        private String mAppId;
        private WeakReference<InputIdentifyCodeView> weakReference;

        public RefreshTask(String mAppId, InputIdentifyCodeView inputIdentifyCodeView) {
            this.mAppId = mAppId;
            weakReference = new WeakReference<>(inputIdentifyCodeView);
        }

        @Override
        protected Captcha doInBackground(Void... params) {
            Captcha captcha = null;
            try {
                captcha = UCManager.getInstance().getCaptcha(mAppId);
                // Evicts the image for this URL from ImageLoader's disk cache, so a repeated URL
                // is downloaded again instead of showing the cached file.
                DiskCacheUtils.removeFromCache(captcha.getUrl(), ImageLoader.getInstance().getDiskCache());
            } catch (ResourceException e) {
                Logger.w(TAG, "refresh" + e.getMessage());
            }
            return captcha;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            final InputIdentifyCodeView inputIdentifyCodeView = weakReference.get();
            if (null == inputIdentifyCodeView) {
                return;
            }
            // Runs on the UI thread before the fetch and blocks further taps until the fetch
            // result is handled.
            inputIdentifyCodeView.mImgIdentifyCode.setEnabled(false);

        }

        @Override
        protected void onPostExecute(final Captcha captcha) {
            super.onPostExecute(captcha);
            final InputIdentifyCodeView inputIdentifyCodeView = weakReference.get();
            if (null == inputIdentifyCodeView) {
                return;
            }
            if (null != captcha){
                // The captcha is stored before its image loads, so getTId returns the new id even
                // if the image then fails to load.
                inputIdentifyCodeView.mCaptcha = captcha;
                ImageLoader.getInstance().displayImage(inputIdentifyCodeView.mCaptcha.getUrl(), inputIdentifyCodeView.mImgIdentifyCode, displayImageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        inputIdentifyCodeView.mImgIdentifyCode.setEnabled(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        inputIdentifyCodeView.mImgIdentifyCode.setEnabled(true);
                        // The old typed code is cleared only after the new image is shown, because
                        // it answered the previous captcha.
                        inputIdentifyCodeView.mEdtIdentifyCode.setText("");
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        inputIdentifyCodeView.mImgIdentifyCode.setEnabled(true);
                    }

                    @Override
                    public void onLoadingProgress(long totalSize, long downloadSize) {

                    }
                });
            }
            else {
                // With no captcha, the previous captcha and image stay in place and only the click
                // is enabled again.
                inputIdentifyCodeView.mImgIdentifyCode.setEnabled(true);
            }

        }
    }

}
