/*
 * Displays a text favorite taken from the launching intent and lets the user copy or manage it.
 * initData reads the favorite and link color and installs a touch listener, and onResume renders
 * the formatted text and adds a long-press handler. A long press on non-blank text highlights the
 * view and opens a full-width copy dialog, and its copy button puts the text on the clipboard with
 * @-mention spans swapped for their URLs. The More menu dismisses itself and then deletes or
 * forwards the favorite through the presenter, or shows a toast when no favorite was passed.
 */
package com.nd.module_collections.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;
import com.nd.module_collections.ui.widget.microblog_click.MicroblogAtClickableSpan;
import com.nd.module_collections.ui.widget.num_click.ClickableLinkMovementMethod;
import com.nd.module_popup.widget.toast.NDToastManager;

/**
 * Description:文本收藏详情页
 */
public class CollectionsTextDetailActivity extends CollectionsBaseDetailActivity implements View.OnClickListener {

    private TextView contentView;
    private Dialog copyDialog;
    /**
     * Holds the raw favorite text last rendered by onResume; it stays empty if the favorite has no
     * text.
     */
    private String contentText = "";
    private Favorite favorite;
    /**
     * Resolved once in initData and passed to CommonUtils.formatContent in onResume, so it must be
     * set before the first render.
     */
    private int linkColor;

    @Override
    protected void initOwner() {
        contentView = (TextView) findView(R.id.tv_content);
        setToolbarTitle(getString(R.string.collections_detail));
    }

    @Override
    protected void initData() {
        favorite = getIntent().getParcelableExtra("favorite");
        linkColor = getResources().getColor(R.color.collections_link_num_color);
        // Any touch clears the half-transparent highlight that a long press applies, and returning
        // false lets selection and link taps still run.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                contentView.setBackgroundResource(R.color.collections_bg_color_transparent);
                return false;
            }
        });
        bindFavorite(favorite, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.collections_activity_text_detail;
    }

    public void initToolbar() {
        // Builds a new dialog on every long press, and only this inflated view gets the
        // copy-button click listener handled by onClick.
        View toolbarRegion = LayoutInflater.from(this).inflate(R.layout.collections_text_copy_layout, null);
        toolbarRegion.findViewById(R.id.tv_copy).setOnClickListener(this);
        copyDialog = new Dialog(this, R.style.CollectionsCustomDialog);
        copyDialog.setCanceledOnTouchOutside(true);
        copyDialog.show();
        // The width is set after show() so that the shown window's attributes are stretched to the
        // full display width.
        Display d = copyDialog.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = copyDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕宽度
        copyDialog.getWindow().setAttributes(p); // 设置生效
        copyDialog.setContentView(toolbarRegion);

        // Dropping focus on dismiss keeps the text view from holding its selection state once the
        // copy bar closes.
        copyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                contentView.clearFocus();
            }
        });

    }

    @Override
    protected void onMoreClicked() {
        CollectionsDetailDialog detailDialog = new CollectionsDetailDialog(this, R.style.CollectionsCustomDialog, CollectionsDetailDialog.TYPE_TEXT);
        detailDialog.show();
        // Only delete and forward act for text favorites; open, copy and refresh are empty. Each
        // acting item closes the menu first and then checks that a favorite exists.
        detailDialog.setOnItemClickLintener(new CollectionsDetailDialog.ItemClickLintener() {

            @Override
            public void delete() {
                if (detailDialog != null) {
                    detailDialog.dismiss();
                }
                if (favorite == null) {
                    NDToastManager.showToast(CollectionsTextDetailActivity.this, getString(R.string.collections_tips_null));
                } else {
                    presenter.deleteFavorite(favorite);
                }
            }

            @Override
            public void forward() {
                if (detailDialog != null) {
                    detailDialog.dismiss();
                }
                if (favorite == null) {
                    NDToastManager.showToast(CollectionsTextDetailActivity.this, getString(R.string.collections_tips_null));
                } else {
                    presenter.openFavorite(CollectionsTextDetailActivity.this, favorite);
                }

            }

            @Override
            public void open() {
            }

            @Override
            public void copy() {
            }

            @Override
            public void refresh() {
            }

        });
    }


    @Override
    public void onClick(View v) {
        // Only reachable from the copy dialog, so copyDialog is non-null here.
        if (v.getId() == R.id.tv_copy) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            CharSequence spanStr = contentView.getText();
            // Formatted content is a Spannable and gets mention substitution. Any other text is
            // copied as a trimmed plain string.
            if (spanStr instanceof Spannable) {
                Spannable encoded = (Spannable) contentView.getText();
                SpannableStringBuilder result = new SpannableStringBuilder(spanStr);
                // 复制时将 @ 链接替换为其原始地址
                MicroblogAtClickableSpan[] spans = encoded.getSpans(0, encoded.length(), MicroblogAtClickableSpan.class);
                if (spans != null) {
                    for (MicroblogAtClickableSpan span : spans) {
                        // Positions are read from result rather than encoded because each
                        // replacement can change the length. The copied spans keep tracking their
                        // shifted offsets, so later mentions are still replaced at the right
                        // place.
                        int start = result.getSpanStart(span);
                        int end = result.getSpanEnd(span);
                        result.replace(start, end, new SpannableString(span.getUrl()));
                    }
                }
                cmb.setText(result);
            } else {
                cmb.setText(contentView.getText().toString().trim());
            }
            cmb.getText();
            copyDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A copy dialog left open from before the pause is closed so it does not outlive the text
        // it was built for.
        if (copyDialog != null && copyDialog.isShowing()) {
            copyDialog.dismiss();
        }
        // Rendering happens only when the favorite has non-empty text. Otherwise the view and its
        // listeners stay untouched.
        if (null != favorite && null != favorite.content && !TextUtils.isEmpty(favorite.content.text)) {
            contentText = favorite.content.text;
            showHeader(favorite.icon, favorite.title, favorite.update_time);
            ClickableLinkMovementMethod linkMovementMethod = new ClickableLinkMovementMethod();
            // Text selection and the custom movement method are combined so formatted links stay
            // clickable while the text can still be selected.
            contentView.setTextIsSelectable(true);
            contentView.setText(CommonUtils.formatContent(this, contentText, (int) contentView.getTextSize(), linkColor));
            contentView.setMovementMethod(linkMovementMethod);
            contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    contentView.setBackgroundResource(R.color.collections_transparent_half);
                    String str = contentView.getText().toString().toString().trim();
                    // A long press on blank text still consumes the event but opens no copy
                    // dialog.
                    if (str.length() > 0) {
                        initToolbar();
                    }
                    return true;
                }
            });
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        // Reports every touch that reaches the activity as unhandled.
        return false;
    }
}
