/*
 * Helps a page whose title bar changes with scrolling: it zeroes the content layout's margins,
 * reads a gradient ratio from the launching intent, and turns that ratio into a pixel height.
 * getGradientDevidingParam parses the ratio with isNumber and falls back to 1.
 * calculateGradientDivideHeight uses measureWebContentHeight to scale the scrollable height by
 * that ratio, returning -1 when it cannot.
 */
package com.nd.smartcan.appfactory.script.webkit.utils;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.regex.Pattern;

/**
 * Function : Webview html content util.
 */
public class WebviewGradientUtis {

    private static final String TAG = WebviewGradientUtis.class.getSimpleName();

    public WebviewGradientUtis() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 将内容布局的外边距清零
     */
    public static void setGradientWebview(final RelativeLayout rlContent) {
        // A null layout is logged and ignored rather than posted.
        if (rlContent == null) {
            Logger.w(TAG, "setGradientWebview: RelativeLayout content is null");
            return;
        }

        // Posting runs the change later on the view's UI thread, after pending layout work.
        rlContent.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // The cast needs the layout to sit inside a RelativeLayout parent so that its
                // params are RelativeLayout.LayoutParams.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlContent
                        .getLayoutParams();

                if (layoutParams == null) {
                    Logger.w(TAG, "setGradientWebview: LayoutParams is null");

                } else {
                    layoutParams.setMargins(0, 0, 0, 0);
                    // Setting the params again triggers a new layout with the zero margins.
                    rlContent.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * 判断当前要设置的对象是否是数字,主要用于传参使用
     */
    public static boolean isNumber(String str) {
        if (str == null) {
            Logger.w(TAG, "isNumber: param String is null");
            return false;
        }
        // Matches an optional minus, digits, and an optional fraction: "12" and "-0.5" pass, while
        // ".5", "1.", "+1" and "1e3" fail.
        Pattern pattern = Pattern.compile("^-?\\d+(\\.\\d+)?$");
        return pattern.matcher(str).matches();
    }

    /**
     * 测量当前网页实际高度
     */
    public static int measureWebContentHeight(View webView) {

        if (webView == null) {
            Logger.w(TAG, "measureWebContentHeight: param webview is null");
            return -1;
        }

        // A spec of 0 is UNSPECIFIED mode with size 0, so the view reports its full desired
        // height, not a height limited by its current size.
        webView.measure(0, 0);
        int webConentHeight = webView
                .getMeasuredHeight();
        Logger.i("TAG", "当前网页真实高度为 " +
                "webConentHeight =" +
                webConentHeight);

        return webConentHeight;
    }

    /**
     * 获取标题栏渐变区间的高度
     * 公式: (网页内容高度 - 控件高度) * 渐变区间比例
     */
    public static int calculateGradientDivideHeight(View webView, float gradientDividingIndex) {
        if (webView == null) {
            Logger.w(TAG, "calculateGradientDivideHeight: param webview is null");
            return -1;
        }

        // Any ratio outside 0..1 is replaced by 1, meaning the whole scrollable height.
        if (gradientDividingIndex < 0 || gradientDividingIndex > 1) {
            gradientDividingIndex = 1;
            Logger.w(TAG, "calculateGradientDivideHeight: gradientDividingIndex is not available");
        }

        int gradientDividingHeight = -1;
        int webConentHeight;
        //获取网页实际高度
        webConentHeight = measureWebContentHeight(webView);
        if (webConentHeight != -1) {
            //获取能够滚动的实际界面高度
            int canScrollHeight = webConentHeight
                    - webView.getHeight();
            // Content no taller than the view leaves nothing to scroll, so -1 is returned.
            if (canScrollHeight <= 0) {
                Logger.w(TAG, "calculateGradientDivideHeight: canScrollHeight less than 0:" +
                        canScrollHeight);
            } else {
                // For example, content 3000 px, view 1000 px and ratio 0.5 give (3000 - 1000) *
                // 0.5 = 1000; the cast truncates fractions.
                gradientDividingHeight = (int) (canScrollHeight * gradientDividingIndex);
                Logger.i(TAG,
                        "标题栏渐变区间总高度 gradientDividingHeight=" +
                                gradientDividingHeight);

            }

        } else {
            Logger.w(TAG, "获取网页内容高度失败");

        }

        return gradientDividingHeight;
    }


    /**
     * 获取网页渐变参数,内部有参数合法性判断
     */
    public static float getGradientDevidingParam(Intent intent) {
        if (intent == null) {
            Logger.i(TAG, "getGradientDevidingParam:" +
                    "当前url传入intent是 null: ");
            // A null intent or an unparseable extra yields 1.
            return 1;
        }
        float gradientDividingIndex =1;
        String gradientDevidingIndexStr = intent.getStringExtra(WebViewConst.GRADIENT_DIVIDING_INDEX);
        if (gradientDevidingIndexStr!=null&&WebviewGradientUtis.isNumber(gradientDevidingIndexStr)) {
            // Parsing cannot throw here because isNumber has already accepted the text.
            gradientDividingIndex = Float.valueOf(gradientDevidingIndexStr);
            Logger.i(TAG, "getGradientDevidingParam:" +
                    "当前url传入的渐变区间比例是 mGradientDividingIndex: " + gradientDividingIndex);

        }else{
            Logger.i(TAG, "getGradientDevidingParam:" +
                    "参数解析异常,使用默认值:1 ");
        }
        // A value such as "-0.5" passes isNumber but is out of range, so it also becomes 1; "0.3"
        // is returned as 0.3.
        if (gradientDividingIndex > 1 || gradientDividingIndex < 0) {
            Logger.i(TAG, "getGradientDevidingParam:" +
                    "参数值不在有效范围以内,使用默认值:1 ");

            gradientDividingIndex = 1;
        }
        return gradientDividingIndex;
    }
}
