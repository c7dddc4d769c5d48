/*
 * Loads an enrollment voucher page into a WebView and lets the user save it as an image. getData
 * fetches project info and passes its "domain" value to getUrl, which builds a signed page address
 * from the unit and user ids. When the page finishes, the content state and the save button
 * appear. Saving renders the whole page through capture and hands the bitmap to saveImage, which
 * stores it in the media store and reports the result. onDestroy tears the WebView down and nulls
 * it, which also makes a late fetch result do nothing.
 */
package com.nd.hy.android.enroll.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.enroll.base.BaseEnrollFragment;
import com.nd.hy.android.enroll.store.ProjectsStore;
import com.nd.hy.android.enroll.utils.EnrollLaunchUtil;
import com.nd.hy.android.enroll.utils.MacUtils;
import com.nd.hy.android.enroll.view.EnrollStateView;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.webview.library.WebViewDelegate;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EnrollVoucherFragment extends BaseEnrollFragment {

    private static final String UNIT_ID = "unit_id";
    private static final String USER_ID = "user_id";

    private static final String TAG = BaseEnrollFragment.class.getName();

    private ImageButton mIbBack;
    private TextView mTvSave;
    private EnrollStateView mStateView;
    private FrameLayout mFlProgress;
    private WebView mWebView;
    /**
     * Filled from the same argument keys that newInstance writes, so the fragment should be built
     * through newInstance.
     */
    @Restore(UNIT_ID)
    private String mUnitId;
    @Restore(USER_ID)
    private long mUserId;

    public static EnrollVoucherFragment newInstance(String unitId, long userId) {

        EnrollVoucherFragment enrollVoucherFragment = new EnrollVoucherFragment();
        Bundle bundle = new Bundle();

        bundle.putString(UNIT_ID, unitId);
        bundle.putLong(USER_ID, userId);
        enrollVoucherFragment.setArguments(bundle);
        return enrollVoucherFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_enroll_fragment_voucher;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initViews();
        initEvents();
        getData();
    }

    private void initViews() {
        mIbBack = (ImageButton) findViewCall(R.id.e_enroll_commcon_back);
        mTvSave = (TextView) findViewCall(R.id.e_enroll_commcon_right);
        mStateView = (EnrollStateView) findViewCall(R.id.enroll_common_state);
        mStateView.setLodingFailClickString();
        mFlProgress = (FrameLayout) findViewCall(R.id.fl_progress);
        mWebView = (WebView) findViewCall(R.id.wb_voucher);
    }

    private void initEvents() {
        mIbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mFlProgress.setVisibility(View.VISIBLE);
                saveImage(capture());
                mFlProgress.setVisibility(View.GONE);

            }
        });
    }

    private void getData() {
        ProjectsStore.get(ElearningConfigs.getProjectId()).network()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Map>() {
                    @Override
                    public void call(Map map) {
                        // The result can arrive after onDestroy has nulled the WebView; returning
                        // here keeps it from loading into a destroyed view.
                        if (mWebView == null) {
                            return;
                        }
                        WebViewDelegate.target(mWebView)
                                .defaultSettings()
                                .disableZoom()
                                .setWebViewClient(new WebViewClient() {
                                    // The save button is made visible only here, after a page has
                                    // loaded, so capture runs against rendered content.
                                    @Override
                                    public void onPageFinished(WebView view, String url) {
                                        super.onPageFinished(view, url);
                                        mStateView.showContent();
                                        mTvSave.setVisibility(View.VISIBLE);
                                    }
                                })
                                .go(getUrl((String) map.get("domain")));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed project fetch leaves the page unloaded and shows the load-fail
                        // state.
                        mStateView.showLoadFail();
                    }
                });
    }

    /**
     * The MAC is computed over the whole address built so far, query included, and appended last
     * as __mac. Example: base B, project code p, unit u1 and user 7 give
     * B/p/enroll/enroll_voucher_h5?unit_id=u1&user_id=7, then &__mac= followed by the MAC of that
     * string. The ids are appended as they are, without URL encoding.
     */
    private String getUrl(String projectCode) {
        StringBuilder strBuilder = new StringBuilder(EnrollLaunchUtil.sVoucherH5Url);
        strBuilder.append("/");
        strBuilder.append(projectCode);
        strBuilder.append("/enroll/enroll_voucher_h5");
        strBuilder.append("?" + UNIT_ID + "=");
        strBuilder.append(mUnitId);
        strBuilder.append("&" + USER_ID + "=");
        strBuilder.append(mUserId);

        //MAC加签
        String mac = MacUtils.getWebMac(strBuilder.toString());
        strBuilder.append("&__mac=");
        strBuilder.append(mac);

        String voucherUrl = strBuilder.toString();
        return voucherUrl;
    }

    @Override
    public void onDestroy() {
        // Clearing the page and history, detaching the view from its parent, then destroying it
        // releases the WebView before the fragment goes. Setting it to null is what the fetch
        // callback checks.
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * Measuring with UNSPECIFIED lets the WebView report its full content size rather than its
     * on-screen size, and laying it out at that size makes draw cover the whole page. The RGB_565
     * bitmap uses two bytes per pixel, so a 1080 by 4000 page needs about 8.6 MB.
     */
    private Bitmap capture() {
        //在保存图片之前，需要完全显示webview，这里使用webview截屏的方式
        mWebView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mWebView.layout(0, 0, mWebView.getMeasuredWidth(), mWebView.getMeasuredHeight());
        mWebView.setDrawingCacheEnabled(true);
        mWebView.buildDrawingCache();
        Bitmap bm = Bitmap.createBitmap(mWebView.getMeasuredWidth(), mWebView.getMeasuredHeight(), Bitmap.Config.RGB_565);
        Canvas bigcanvas = new Canvas(bm);
        Paint paint = new Paint();
        int iHeight = bm.getHeight();
        bigcanvas.drawBitmap(bm, 0, iHeight, paint);
        mWebView.draw(bigcanvas);
        return bm;
    }

    /**
     * The image is stored with the unit id as its title and an empty description.
     */
    private void saveImage(Bitmap bitmap) {

        Activity activity = getActivity();

        try {
            String insertedUrl = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                    bitmap, mUnitId, "");
            // insertImage gives null when storing fails; turning that into an exception sends it
            // down the same failure-toast path as any other error.
            if (insertedUrl == null) {
                throw new IllegalStateException("insertImage returned null");
            }
            Toast.makeText(getContext(), getString(R.string.e_enroll_voucher_save_success), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            Toast.makeText(getContext(), getString(R.string.e_enroll_voucher_save_failure), Toast.LENGTH_LONG).show();
        }
        // The media-scan broadcast for the external storage root is sent whether or not the insert
        // succeeded. It uses ACTION_MEDIA_SCANNER_SCAN_FILE from API 19 and ACTION_MEDIA_MOUNTED
        // below that.
        if (Build.VERSION.SDK_INT >= 19) {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
            scanIntent.setData(uri);
            activity.sendBroadcast(scanIntent);
        } else {
            final Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            activity.sendBroadcast(intent);
        }
        // The bitmap is unusable once recycled, so nothing may keep the one capture returned.
        bitmap.recycle();
    }
}
