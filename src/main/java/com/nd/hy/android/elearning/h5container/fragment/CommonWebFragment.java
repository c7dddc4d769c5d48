/*
 * Shows a web page in a WebView under a header, configured from the hosting activity's intent
 * extras name, url and customtype. After creation it reads the extras, binds the views, wires the
 * back button, then sets the title and the optional save action and loads the URL. With customtype
 * viewsave, the header's save button renders the page to a bitmap and inserts it into the media
 * store. The state view is shown with its loading-fail text until onPageFinished calls
 * showContent. onDestroy blanks, detaches and destroys the WebView.
 */
package com.nd.hy.android.elearning.h5container.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.h5container.base.BaseH5ContainerFragment;
import com.nd.hy.android.elearning.h5container.utils.ToastUtil;
import com.nd.hy.android.elearning.h5container.view.H5ContainerComHeaderView;
import com.nd.hy.android.elearning.h5container.view.H5ContainerStateView;
import com.nd.hy.android.webview.library.WebViewDelegate;

public class CommonWebFragment extends BaseH5ContainerFragment {

	/**
	 * Value of the customtype extra that turns on the save-as-image header action.
	 */
	public static final String CUSTOMTYPE_VIEWSAVE = "viewsave";
	private String mName;
	private String mUrl;
	private String mCustomtype;

	private H5ContainerComHeaderView mCchvHead;
	private WebView mWebView;
	private H5ContainerStateView mStateView;
	private FrameLayout mFlProgress;

	@Override
	protected int getLayoutId() {
		return R.layout.e_h5container_fragment_com_web;
	}

	@Override
	protected void afterCreate(Bundle bundle) {
		// Order matters: initView reads the extras set by initData, and initListener and initView
		// dereference the views bound by findView.
		initData();
		findView();
		initListener();
		initView();
	}

	@Override
	public void onDestroy() {
		// Skipped when the view was never bound.
		if (mWebView != null) {
			// Loads empty content and clears history before the WebView is removed and destroyed.
			// Nulling the field afterwards keeps later code from touching a destroyed view.
			mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			mWebView.clearHistory();
			( (ViewGroup) mWebView.getParent()).removeView(mWebView);
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();
	}

	private void initData() {
		// Reads from the activity's intent, not from fragment arguments. A missing extra leaves
		// its field null, which the TextUtils.isEmpty checks treat as empty.
		Intent intent = getActivity().getIntent();
		mName = intent.getStringExtra("name");
		mUrl = intent.getStringExtra("url");
		mCustomtype = intent.getStringExtra("customtype");
	}

	private void findView() {
		mCchvHead = findViewCall(R.id.cchv_head);
		mStateView = findViewCall(R.id.h5container_common_state);
		mWebView = findViewCall(R.id.h5container_wv);
		mFlProgress = findViewCall(R.id.h5container_fl_progress);
	}

	private void initListener() {
		mCchvHead.setBackOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	private void initView() {
		// Replaced only when onPageFinished calls showContent, so an empty URL leaves this state
		// view showing.
		mStateView.setLodingFailDefaultString();
		mStateView.setVisibility(View.VISIBLE);
		// An empty or missing name keeps the header's own default title.
		if (!TextUtils.isEmpty(mName)) {
			mCchvHead.setTitle(mName);
		}
		if (!TextUtils.isEmpty(mCustomtype)) {
			// Only viewsave is recognized; any other value leaves the header without a right
			// action.
			switch (mCustomtype) {
				case CUSTOMTYPE_VIEWSAVE:
					mCchvHead.setRightText(R.string.e_h5container_save);
					mCchvHead.setRightOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
                            mFlProgress.setVisibility(View.VISIBLE);
							// Captures the whole page, then saves it. saveImage recycles the
							// bitmap afterwards.
							saveImage(capture());
                            mFlProgress.setVisibility(View.GONE);
						}
					});
					break;
			}
		}
        loadWeb();
	}

    private void loadWeb() {
        // With an empty URL, nothing loads and neither client is installed.
        if (!TextUtils.isEmpty(mUrl)) {
            WebViewDelegate.target(mWebView)
                    .setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                            Activity activity = getActivity();
                            // Denies the request when there is no live activity to show a dialog.
                            // The third argument false means the answer is not remembered.
                            if (activity == null || activity.isFinishing()) {
                                callback.invoke(origin, false, false);
                                return;
                            }
                            new AlertDialog.Builder(activity)
                                    .setTitle(origin)
                                    .setMessage("请求获取您的位置信息")
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Allows this request only; retain is false, so the
                                            // next request prompts again.
                                            callback.invoke(origin, true, false);
                                        }
                                    })
                                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            callback.invoke(origin, false, false);
                                        }
                                    })
                                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            // A back press or outside-touch dismissal counts as a
                                            // denial, so the callback is still answered.
                                            callback.invoke(origin, false, false);
                                        }
                                    })
                                    .show();
                        }
                    })
                    .defaultSettings()
                    .setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Called for each finished page, so later navigations call showContent
                        // again.
                        mStateView.showContent();
                    }
                })
                    .go(mUrl);
        }
    }

    private Bitmap capture() {
        // UNSPECIFIED in both directions lets the WebView choose its unconstrained size, and
        // layout then applies that size before drawing.
        mWebView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mWebView.layout(0, 0, mWebView.getMeasuredWidth(), mWebView.getMeasuredHeight());
        mWebView.setDrawingCacheEnabled(true);
        mWebView.buildDrawingCache();
        // RGB_565 uses two bytes per pixel and has no alpha. For example, a 1080 by 5000 page
        // needs 1080 × 5000 × 2 = 10,800,000 bytes.
        Bitmap bm = Bitmap.createBitmap(mWebView.getMeasuredWidth(),
                mWebView.getMeasuredHeight(), Bitmap.Config.RGB_565);

        Canvas bigcanvas = new Canvas(bm);
        Paint paint = new Paint();
        bigcanvas.drawBitmap(bm, 0, bm.getHeight(), paint);
        // The WebView paints its content into the bitmap through this canvas.
        mWebView.draw(bigcanvas);
        return bm;

    }

    private void saveImage(Bitmap bitmap) {
        Activity activity = getActivity();
        try {
            // Falls back to a fixed title when no name was passed.
            String saveName = mName;
            if (TextUtils.isEmpty(mName)) {
                saveName = "CommonWebView";
            }
            // Any exception from the insert shows the failure toast, and the media broadcast below
            // is sent in either case.
            MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, saveName, "");
            ToastUtil.showSignToast(R.string.e_h5container_save_success);
        } catch (Exception e) {
            ToastUtil.showSignToast(R.string.e_h5container_save_fail);
        }
        // KITKAT and later send a scan request for the external storage root; older versions
        // broadcast a media-mounted intent for the same path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 这是更新媒体库
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
            scanIntent.setData(contentUri);
            activity.sendBroadcast(scanIntent);
        } else {
            Intent intent = new Intent(
                    Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            activity.sendBroadcast(intent);
        }
        // Recycled here, so the bitmap from capture must not be used after saveImage returns.
        bitmap.recycle();
    }
}
