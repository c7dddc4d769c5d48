/*
 * Shows a PK's rule description as rich text under a header titled with the rules string, with a
 * back action bound to this activity. launch stores the text under "pk_rule", the key the
 * annotated field reads, and afterCreate renders it after setting up the header.
 */
package com.nd.ele.android.exp.pk.vp.prepare.pk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.widget.ExpComSimpleHeader;
import com.nd.ele.android.exp.pk.vp.base.PkBaseCompatActivity;
import com.nd.hy.android.commons.data.Restore;
import com.velsavan.android.rt.RichTextView;

public class PkRuleActivity extends PkBaseCompatActivity {

    // 规则描述
    @Restore("pk_rule")
    private String pkRule;

    /**
     * 启动PK规则页面
     *
     * @param context 上下文
     */
    public static void launch(Context context, String pkRule) {

        // Unlike the preparation activity, launch starts the page even when the rule text is null
        // or empty.
        Intent intent = new Intent(context, PkRuleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("pk_rule", pkRule);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        RichTextView mRtvDescription = (RichTextView)findView(R.id.rtv_description);

        ExpComSimpleHeader mHeader = (ExpComSimpleHeader) findView(R.id.sh_header);
        mHeader.setCenterText(R.string.ele_exp_pk_rules);
        mHeader.bindBackAction(this);

        // Null or empty text leaves the rich-text view as the layout defines it.
        if (!TextUtils.isEmpty(pkRule)) {
            mRtvDescription.setHtmlFromString(pkRule);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_pk_activity_rule;
    }
}
