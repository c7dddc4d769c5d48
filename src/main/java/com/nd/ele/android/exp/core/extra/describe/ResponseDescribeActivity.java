/*
 * Shows a solution-process text on a screen with a skinned header and a back action. Both launch
 * overloads put the content, and optionally a title, into intent extras under the keys that
 * @Restore reads back. initView takes the header title from that title or from a default string.
 * It renders the content as HTML, or a "none" string when the content is empty.
 */
package com.nd.ele.android.exp.core.extra.describe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.widget.ExpComSkinHeader;
import com.nd.ele.android.exp.core.base.BaseCoreCompatActivity;
import com.nd.hy.android.commons.data.Restore;
import com.velsavan.android.rt.RichTextView;

/**
 * 解答过程Activity
 */
public class ResponseDescribeActivity extends BaseCoreCompatActivity {
    private static final String CONTENT = "content";
    private static final String TITLE = "title";

    @Restore(CONTENT)
    private String mContent;

    @Restore(TITLE)
    private String mTitle;

    private ExpComSkinHeader mHeader;
    private RichTextView mRtvContent;

    /**
     * Without a title the TITLE extra is absent, so mTitle stays null and the default header text
     * is used.
     */
    public static void launch(Context context, String content) {
        Intent intent = new Intent(context, ResponseDescribeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(CONTENT, content);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launch(Context context, String content, String title) {
        Intent intent = new Intent(context, ResponseDescribeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(CONTENT, content);
        bundle.putString(TITLE, title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_activity_response_describe;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        mHeader = (ExpComSkinHeader) findView(R.id.sh_header);
        mRtvContent = findView(R.id.tv_content);
        // Only null selects the default text; an empty non-null title is shown as given.
        if (mTitle==null) {
            mHeader.setCenterText(R.string.ele_exp_core_describe);
        }else {
            setTitle(mTitle);
            mHeader.setCenterText(mTitle);
        }
        mHeader.bindBackAction(this);
        // Null and empty content are treated alike and both show the "none" text instead of blank
        // HTML.
        if (!TextUtils.isEmpty(mContent)) {
            mRtvContent.setHtmlFromString(mContent);
        } else {
            mRtvContent.setText(R.string.ele_exp_core_none);
        }
    }
}
