package com.nd.module_popup.debug.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_popup.debug.base.BtnListTestActivity;
import com.nd.module_popup.util.CommonUtils;
import com.nd.module_popup.widget.dialog.NDAbstractDialog;
import com.nd.module_popup.widget.dialog.button.NDDialogButton;
import com.nd.module_popup.widget.dialog.standard.NDDialogButtonConfig;
import com.nd.module_popup.widget.dialog.standard.NDStandardDialog;
import com.nd.module_popup.widget.dialog.standard.NDStandardDialogBuilder;
import com.nd.module_popup.widget.dialog.standard.exts.NDLinkDialog;
import com.nd.module_popup.widget.dialog.standard.exts.NDMessageTipDialog;
import com.nd.module_popup.widget.dialog.standard.exts.NDNotifyDialog;
import com.nd.module_popup.widget.dialog.standard.exts.share.NDShareDialog;
import com.nd.module_popup.widget.dialog.standard.exts.share.ShareEntity;
import com.nd.module_popup.widget.dialog.standard.exts.todo.NDTodoDialog;
import com.nd.module_popup.widget.dialog.standard.exts.todo.TodoEntity;
import com.nd.module_popup.widget.toast.NDToastManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NDStandardDialogTestActivity extends BtnListTestActivity {

    /**
     * Label counter for generated dialog buttons. It starts at 1, rises once per generated button
     * and is never reset, so numbering carries over between dialogs within this activity instance:
     * the first dialog shows "按键1", and the next dialog's first button is "按键2" if none was
     * clicked meanwhile.
     */
    private int mCount = 1;
    /**
     * Progress value driven by the first notify demo. It is a field so the anonymous Runnable can
     * increment it, and it is reset to 0 on each click of that button.
     */
    private int mProgress = 0;

    /**
     * Opens this test screen with an explicit intent that carries no extras or flags.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, NDStandardDialogTestActivity.class);
        context.startActivity(intent);
    }

    /**
     * Each listener registered here builds a fresh dialog on every click, so no dialog instance or
     * its state is reused between clicks; buttons appear in the order they are created.
     */
    @Override
    public void setupViews() {
        // Final local copy of this, so the anonymous listeners can hand the activity to dialog
        // constructors and toasts without writing the qualified outer reference.
        final NDStandardDialogTestActivity activity = this;

        createButton(this, "NDStandardDialog").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built without the builder: no title or content, just one generated button, which
                // is the baseline the following builder demos add to.
                NDStandardDialog dialog = new NDStandardDialog(activity);
                dialog.addButton(createSimpleBtnConfigRecursion());
                dialog.show();
            }
        });

        createButton(this, "NDStandardDialog - Title").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The builder's show() both creates and displays the dialog; no dialog reference
                // is kept here.
                new NDStandardDialogBuilder(activity).title("Title1234").addButton(createSimpleBtnConfigRecursion()).show();
            }
        });

        createButton(this, "NDStandardDialog - Content").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new NDStandardDialogBuilder(activity).content("Content_asdfghjkl").addButton(createSimpleBtnConfigRecursion()).show();
            }
        });
        createButton(this, "NDStandardDialog - Title & Content").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new NDStandardDialogBuilder(activity).title("Title1234").content("Content_asdfghjkl").addButton(createSimpleBtnConfigRecursion()).show();
            }
        });

        createButton(this, "NDStandardDialog - 带头部").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // style(0) with a dentry image reference for the header, combined with title,
                // content and one generated button.
                new NDStandardDialogBuilder(activity).style(0).headImage("dentry://e9d8f538-cf91-47fd-9524-39d2ab1776ca")
                        .title("This is title").content("This is contenttttttttttttttt")
                        .addButton(createSimpleBtnConfigRecursion()).show();

            }
        });
        createButton(this, "NDStandardDialog - 背景").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new NDStandardDialogBuilder(activity).style(0).background("dentry://e9d8f538-cf91-47fd-9524-39d2ab1776ca")
                        .title("This is title").content("This is contenttttttttttttttt")
                        .addButton(createSimpleBtnConfigRecursion()).show();

            }
        });
        createButton(this, "NDStandardDialog - 背景+头部").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new NDStandardDialogBuilder(activity).style(0).headImage("dentry://7666e3fe-be3e-4653-8c38-405a301acf51").background("dentry://e9d8f538-cf91-47fd-9524-39d2ab1776ca")
                        .title("This is title").content("This is contenttttttttttttttt")
                        .addButton(createSimpleBtnConfigRecursion()).show();

            }
        });
        createButton(this, "NDStandardDialog - 带损坏的头部").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header value is not a dentry reference like the other demos, to see how the
                // dialog renders when the header image cannot be loaded.
                new NDStandardDialogBuilder(activity).style(0).headImage("????").title("This is title").content("This is contenttttttttttttttt").addButton(createSimpleBtnConfigRecursion()).show();

            }
        });
        createButton(this, "NDStandardDialog - 菜单").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Timestamp used as the label of a disabled first row. "hh" is the 12-hour field
                // with no AM/PM marker, so 15:04:05 prints as 03:04:05.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd :hh:mm:ss");
                String time = dateFormat.format(new Date());
                // Empty click handler; together with setEnable(false) this button only displays
                // the time and does nothing.
                NDDialogButtonConfig specialBtn = new NDDialogButtonConfig(time, Color.GRAY){
                    @Override
                    public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton btn) {
                    }
                };
                specialBtn.setEnable(false);

                // Button height is given in pixels converted from 50 dp for the current screen
                // density; the disabled time row comes first, then three generated buttons
                // numbered in the order added.
                new NDStandardDialogBuilder(activity).style(0)
                        .buttonHeight(CommonUtils.dip2px(activity, 50))
                        .addButton(specialBtn)
                        .addButton(createSimpleBtnConfigRecursion())
                        .addButton(createSimpleBtnConfigRecursion())
                        .addButton(createSimpleBtnConfigRecursion()).show();

            }
        });

        createButton(this, "NDMessageTipDialog").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cast assumes the builder's build() returns an NDMessageTipDialog for
                // style(1); if the style-to-type mapping differs, this throws ClassCastException
                // on click.
                NDMessageTipDialog dialog = (NDMessageTipDialog) new NDStandardDialogBuilder(activity)
                        .style(1)
                        .title("Title1234")
                        .content("Content123456123456123456123456123456123456123456123456123456123456123456")
                        .addButton(new NDDialogButtonConfig("Input") {
                            @Override
                            public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton btn) {

                                // The callback receives the dialog as the abstract type, so it
                                // checks the concrete type before reading the entered text and
                                // toasting it.
                                if (dialog instanceof NDMessageTipDialog) {
                                    NDMessageTipDialog tipDialog = (NDMessageTipDialog) dialog;

                                    NDToastManager.showToast(activity, tipDialog.getInputed());
                                }

                            }
                        }).build();

                // The icon is set on the built instance between build() and show(), because it is
                // applied to the dialog rather than through the builder chain.
                dialog.setIconImage(NDStandardDialogTestActivity.this.getResources().getDrawable(R.drawable.ic_launcher));
                dialog.show();
            }
        });


        createButton(this, "NDMessageTipDialog - 简化").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same style(1) dialog with only the input button: no title, content or icon, to
                // show the defaults.
                NDMessageTipDialog dialog = (NDMessageTipDialog) new NDStandardDialogBuilder(activity)
                        .style(1)
                        .addButton(new NDDialogButtonConfig("Input") {
                            @Override
                            public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton btn) {

                                if (dialog instanceof NDMessageTipDialog) {
                                    NDMessageTipDialog tipDialog = (NDMessageTipDialog) dialog;

                                    NDToastManager.showToast(activity, tipDialog.getInputed());
                                }

                            }
                        }).build();

                dialog.show();
            }
        });

        createButton(this, "NDLinkDialog").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NDLinkDialog dialog = new NDLinkDialog(activity);

                dialog.setTitle("Title123455");
                // Unlike the tip dialog, this icon is given as a dentry reference string instead
                // of a Drawable.
                dialog.setIconImage("dentry://42f68d4f-8bd0-4263-8c31-e2077b28588d");
                dialog.setLink("http://www.baidu.com");
                dialog.setSubContent("这个一个链接分享SubContent123456");

                dialog.setOnLinkClickListener(new NDLinkDialog.OnLinkClickListener() {
                    @Override
                    public void onLinkClicked(String link) {

                        // TextUtils.isEmpty treats both null and "" as empty, so no toast is shown
                        // for a missing link.
                        if (!TextUtils.isEmpty(link))
                            NDToastManager.showToast(activity, link);
                    }
                });

                dialog.show();

            }
        });


        createButton(this, "NDLinkDialog - 简化").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No title, icon or link is set here; the isEmpty check in the listener covers a
                // click that delivers no link.
                final NDLinkDialog dialog = new NDLinkDialog(activity);

                dialog.setOnLinkClickListener(new NDLinkDialog.OnLinkClickListener() {
                    @Override
                    public void onLinkClicked(String link) {

                        if (!TextUtils.isEmpty(link))
                            NDToastManager.showToast(activity, link);
                    }
                });

                dialog.show();


            }
        });

        createButton(this, "NDLinkDialog - 带图标").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final NDLinkDialog dialog = new NDLinkDialog(activity);
                // Link and icon only, with no title or sub-content.
                dialog.setLink("http://www.baidu.com");
                dialog.setIconImage("dentry://42f68d4f-8bd0-4263-8c31-e2077b28588d");

                dialog.setOnLinkClickListener(new NDLinkDialog.OnLinkClickListener() {
                    @Override
                    public void onLinkClicked(String link) {

                        if (!TextUtils.isEmpty(link))
                            NDToastManager.showToast(activity, link);
                    }
                });

                dialog.show();
            }
        });
        createButton(this, "NDShareDialog").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NDShareDialog dialog = new NDShareDialog(activity);
                dialog.setTitle("Title123456");
                dialog.setHeadImage("dentry://e9d8f538-cf91-47fd-9524-39d2ab1776ca");

                dialog.setOnShareItemSelectListener(new NDShareDialog.OnShareItemSelectListener() {
                    @Override
                    public void onShareItemSelected(int[] index) {
                        // Builds one toast line from the selected indices, e.g. {0, 4} gives "选中0
                        // 4  ", trailing spaces included.
                        StringBuilder buf = new StringBuilder();
                        buf.append("选中");
                        for (int i = 0; i < index.length; i++) {
                            buf.append(index[i]);
                            buf.append("  ");
                        }
                        NDToastManager.showToast(activity, buf.toString());
                    }
                });
                // One hundred identical entries that differ only in grouping, to exercise long and
                // grouped lists.
                final List<ShareEntity> mShareEntityList = new ArrayList<ShareEntity>();
                for (int i = 0; i < 100; i++) {
                    ShareEntity entity = new ShareEntity();
                    entity.setText(getString(R.string.android_templet_page_not_correct));
                    entity.setIconImage("dentry://42f68d4f-8bd0-4263-8c31-e2077b28588d");
                    // Every third index (0, 3, 6, ...) stays ungrouped; the rest get "group[" + i
                    // / 5 + "]" by integer division, so i = 1, 2, 4 go to group[0], i = 5, 7, 8 to
                    // group[1], and i = 9 is ungrouped.
                    if (i % 3 != 0)
                        entity.setGroup("group[" + i / 5 + "]");
                    mShareEntityList.add(entity);
                }
                dialog.setDataList(mShareEntityList);

                dialog.show();
            }
        });

        createButton(this, "NDShareDialog - 简化").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No title, head image, data or listener, to show the dialog's empty defaults.
                NDShareDialog dialog = new NDShareDialog(activity);

                dialog.show();
            }
        });
        createButton(this, "NDTodoDialog").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NDTodoDialog dialog = new NDTodoDialog(activity);
                dialog.setTitle("Title123456");
                dialog.setHeadImage("dentry://e9d8f538-cf91-47fd-9524-39d2ab1776ca");

                final List<TodoEntity> mTodoEntityList = new ArrayList<TodoEntity>();
                // Runs three times (i = 3, 2, 1); i itself is not used, so all three entries carry
                // the same strings.
                for (int i = 3; i > 0; i--) {
                    TodoEntity entity = new TodoEntity();
                    entity.setText(getString(R.string.android_templet_page_not_correct));
                    entity.setButtonText(getString(R.string.android_templet_page_not_correct));
                    entity.setTitle(getString(R.string.android_templet_page_not_correct));
                    mTodoEntityList.add(entity);
                }
                dialog.setDataList(mTodoEntityList);
                dialog.setOnTodoItemClickListener(new NDTodoDialog.OnTodoItemClickListener() {
                    @Override
                    public void onTodoItemClicked(int index) {
                        // The clicked item's index is shown as a toast, e.g. "0" for the first
                        // entry.
                        NDToastManager.showToast(activity, String.valueOf(index));
                    }
                });
                dialog.show();
            }
        });

        createButton(this, "NDTodoDialog - 简化").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NDTodoDialog dialog = new NDTodoDialog(activity);

                dialog.setOnTodoItemClickListener(new NDTodoDialog.OnTodoItemClickListener() {
                    @Override
                    public void onTodoItemClicked(int index) {
                        NDToastManager.showToast(activity, String.valueOf(index));
                    }
                });
                dialog.show();
            }
        });
        createButton(this, "NDNotifyDialog").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final NDNotifyDialog dialog = new NDNotifyDialog(activity);

                // new Handler() binds to the looper of the thread running onClick, the UI thread,
                // so the runnable can touch the dialog directly.
                final Handler mHandler = new Handler();
                // Reset because the field outlives earlier dialogs; without it a second run would
                // continue from the last value reached.
                mProgress = 0;
                final Runnable mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Pre-increment, then repost: progress goes 1 at 300 ms, 2 at 600 ms, 10
                        // at 3 s, and the loop keeps running until its callbacks are removed.
                        dialog.updateProgress(++mProgress);
                        mHandler.postDelayed(this, 300);

                    }
                };
                dialog.setContent(activity.getResources().getString(R.string.android_templet_page_not_correct));
                // Dismissing the dialog removes any pending tick; without this the runnable would
                // keep reposting itself and updating a dialog that is gone.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mHandler.removeCallbacks(mRunnable);
                    }
                });

                dialog.show();
                // The first tick is posted only after show(), so every update lands on a displayed
                // dialog.
                mHandler.postDelayed(mRunnable, 300);
            }
        });

        createButton(this, "NDNotifyDialog - 带头部").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NDNotifyDialog dialog = new NDNotifyDialog(activity);
                dialog.setTitle("Title123456");
                dialog.setHeadImage("dentry://e9d8f538-cf91-47fd-9524-39d2ab1776ca");
                dialog.setContent(activity.getResources().getString(R.string.android_templet_page_not_correct));
                // Fixed halfway progress set before show(), with no timer, to preview the layout
                // with a header.
                dialog.updateProgress(50);
                dialog.show();
            }
        });

        createButton(this, "NDNotifyDialog -- 简化").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Constructed and shown with no content or progress, to show the defaults.
                final NDNotifyDialog dialog = new NDNotifyDialog(activity);

                dialog.show();
            }
        });

    }

    /**
     * Default label color 0xffffffff, opaque white as an ARGB int.
     */
    private NDDialogButtonConfig createSimpleBtnConfigRecursion() {
        return createSimpleBtnConfigRecursion(0xffffffff);
    }

    private NDDialogButtonConfig createSimpleBtnConfigRecursion(int textColor) {
        // The post-increment means the label uses the current count and the next call gets one
        // more, e.g. "按键3" and then "按键4".
        return new NDDialogButtonConfig("按键" + (mCount++), textColor) {
            @Override
            public void onDialogButtonClick(NDAbstractDialog d, NDDialogButton btn) {
                // Clicking appends a new generated button to the same dialog, so each press adds
                // one row with the next number. The nested call runs only on a click, not here, so
                // building a button never recurses and no stack depth builds up; dialogs of other
                // types ignore the click.
                if (d instanceof NDStandardDialog) {
                    ((NDStandardDialog) d).addButton(createSimpleBtnConfigRecursion());
                }
            }
        };
    }


}
