/*
 * Bottom sheet listing the apps that can send an email to one address, shown as a grid of
 * icon-and-label cells. onCreate asks the PackageManager for activities that handle a mailto:
 * ACTION_SENDTO intent. It hands the result to a MyAdapter with this dialog as the cell builder,
 * and shows an empty tip when nothing matches. getView builds each cell and tags it with its
 * ResolveInfo; onItemClick reads that tag to launch the chosen app for the same address, then
 * dismisses. The icon size is computed in onCreate before the content is measured.
 */
package com.nd.cloud.base.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.cloud.base.adapter.MyAdapter;
import com.nd.cloud.base.util.BaseUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 实现功能：
 * 1、展示快速操作邮箱的APP。
 */
public class EMailQuickOperationDialog extends AlertDialog
        implements View.OnClickListener, AdapterView.OnItemClickListener, MyAdapter.MyAdapterViewGetter<ResolveInfo> {
    private final String mEmail;
    /**
     * Comes from the constructor's context and is used both to query the handlers and to load each
     * app's icon and label.
     */
    private final PackageManager mPackageManager;

    /**
     * Side length in pixels of each cell's icon; it stays 0 until onCreate computes it.
     */
    private int mIconSize;

    public EMailQuickOperationDialog(Context context, String email) {
        super(context, R.style.co_base_dialog);
        mEmail = email;
        mPackageManager = context.getPackageManager();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void show() {
        // Setting the animation before super.show() makes it apply to this appearance.
        if (null != getWindow()) {
            getWindow().setWindowAnimations(R.style.co_base_dialog_anim);
        }
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        int height = getContext().getResources().getDisplayMetrics().heightPixels;

        View v = LayoutInflater.from(getContext()).inflate(R.layout.co_base_dlg_email_quick_operation, null);
        v.setMinimumWidth(width);
        Button btnCancel = (Button) v.findViewById(R.id.tv_cancel);
        GridView gvApp = (GridView) v.findViewById(R.id.gv_app);

        btnCancel.setOnClickListener(this);
        // GridView shows this tip whenever the adapter has no items, i.e. no installed activity
        // matched.
        gvApp.setEmptyView(v.findViewById(R.id.tv_empty_tip));

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + mEmail));
        // MATCH_DEFAULT_ONLY keeps only activities that declare the DEFAULT category, which
        // startActivity resolves against.
        List<ResolveInfo> list = mPackageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        gvApp.setAdapter(new MyAdapter<ResolveInfo>(list, this));
        gvApp.setOnItemClickListener(this);
        int horizonMargin = getContext().getResources().getDimensionPixelSize(R.dimen.co_size_activity_horizontal_margin);
        int horizonMarginHalf = getContext().getResources().getDimensionPixelSize(R.dimen.co_size_activity_horizontal_margin_half);
        // Four icons share the width once four full margins and three half margins are removed.
        // For example, width 1080 with margins of 32 and 16 gives (1080 - 128 - 48) / 4 = 226.
        // This comes before v.measure, so cells built during measurement already use it.
        mIconSize = (width - 4 * horizonMargin - 3 * horizonMarginHalf) / 4;

        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height * 3 / 4, View.MeasureSpec.AT_MOST));
        if (null != getWindow()) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = width;
            lp.height = Math.min(height * 3 / 4, v.getMeasuredHeight());

            getWindow().setAttributes(lp);
        }
        super.onCreate(savedInstanceState);
        setContentView(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag set in getView identifies the app behind the tapped cell.
        ResolveInfo resolveInfo = (ResolveInfo) view.getTag();
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // The explicit component sends the intent straight to the tapped app instead of resolving
        // again. The mailto data is set again so the app opens with the address.
        intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        intent.setData(Uri.parse("mailto:" + mEmail));
        // NEW_TASK lets startActivity work even when the dialog's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);

        dismiss();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public View getView(MyAdapter<ResolveInfo> adapter, int i, View v, ViewGroup viewGroup) {
        // v is a recycled cell, or null when a new one is needed. Only new cells get the fixed
        // styling, which is the same for every cell, so a recycled cell keeps it.
        TextView tvApp = (TextView) v;
        if (null == tvApp) {
            tvApp = new TextView(getContext());
            tvApp.setCompoundDrawablePadding((int) BaseUtil.dp2px(getContext(), 1));
            tvApp.setGravity(Gravity.CENTER);
            tvApp.setTextColor(getContext().getResources().getColorStateList(R.color.co_base_blue_btn));
            tvApp.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getContext().getResources().getDimensionPixelSize(R.dimen.co_textSize_sp18));
            tvApp.setSingleLine(true);
            tvApp.setEllipsize(TextUtils.TruncateAt.END);
        }

        ResolveInfo resolveInfo = adapter.getItem(i);
        Drawable drawable = resolveInfo.loadIcon(mPackageManager);
        // The bounds must be set by hand because setCompoundDrawables uses each drawable's current
        // bounds rather than its intrinsic size.
        drawable.setBounds(0, 0, mIconSize, mIconSize);
        tvApp.setCompoundDrawables(null, drawable, null, null);
        tvApp.setText(resolveInfo.loadLabel(mPackageManager));
        tvApp.setTag(resolveInfo);
        return tvApp;
    }
}
