/*
 * Debug screen whose buttons each open a toast-style modal dialog with different settings.
 * setupViews overrides the BtnListTestActivity method and adds the buttons with createButton.
 * Every click handler builds its dialog on the spot, either by configuring an NDToastModalDialog
 * directly or through NDToastModalDialogBuilder with a list of Award entries. launch opens the
 * screen from any Context.
 */
package com.nd.module_popup.debug.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_popup.debug.base.BtnListTestActivity;
import com.nd.module_popup.widget.dialog.toast_modal.NDToastModalDialog;
import com.nd.module_popup.widget.dialog.toast_modal.NDToastModalDialogBuilder;
import com.nd.module_popup.widget.dialog.toast_modal.exts.social.Award;
import com.nd.module_popup.widget.dialog.toast_modal.exts.social.SocialAwardDialog;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class NDToastModalDialogTestActivity extends BtnListTestActivity {

    /**
     * The guarded print never runs, because Boolean.FALSE unboxes to false; the block only
     * references Hack.class. Each anonymous class below repeats the same pattern in an instance
     * initializer.
     */
    public NDToastModalDialogTestActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds an explicit Intent for this activity and starts it from the given context. No extras
     * are attached, so the screen takes no input.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, NDToastModalDialogTestActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void setupViews() {
        // Kept in a final local because inside the anonymous listeners below, this refers to the
        // listener, while the dialogs need the activity as their context.
        final NDToastModalDialogTestActivity activity = this;

        createButton(this, "NDToastModalDialog").setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {

                // The first button skips the builder: the dialog is configured through setters and
                // then shown, with a layout resource as its whole content and no awards or title.
                NDToastModalDialog dialog = new NDToastModalDialog(activity);
                dialog.setContentView(R.layout.common_popup_dialog_todo_item);
                dialog.setAnimationStyle(1);
                dialog.setDuration(2000);
                dialog.show();
            }
        });

        createButton(this, "NDToastModalDialog -- Social奖励 大").setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Every builder button fills a fresh list of four Award entries on each click.
                // Each entry has an image source, a label and an amount given as a string, and the
                // four entries are the same in every button.
                List<Award> awards = new ArrayList<>();
                awards.add(new Award("dentry://d4592ef4-2ec3-44bb-b82a-4ff548f22f63", "积分", "100"));
                awards.add(new Award("dentry://96944a77-88b6-48f9-ab95-9c3df334f10d", "鲜花", "5"));
                awards.add(new Award("dentry://551718dc-05ab-4889-9f38-2364a509b3f2", "经验", "300"));
                awards.add(new Award("dentry://0b119ee8-4b51-400f-adda-37e04032f9f7", "积分", "50000"));

                // The result of show() is cast to SocialAwardDialog, so if the builder returned
                // another dialog type for this style, a ClassCastException would be thrown here.
                // This variant sets style 17 with a head image, a title, a white title colour and
                // the awards.
                SocialAwardDialog dialog = (SocialAwardDialog) new NDToastModalDialogBuilder(activity)
                        .style(17)
                        .headImage("dentry://3b2def05-86ac-46f2-aec3-20ca94a8b706")
                        .title("签到成功")
                        .titleColor(Color.WHITE)
                        .awards(awards)
                        .duration(2000)
                        .show();
            }
        });

        createButton(this, "NDToastModalDialog -- Social奖励 大 2").setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                List<Award> awards = new ArrayList<>();
                awards.add(new Award("dentry://d4592ef4-2ec3-44bb-b82a-4ff548f22f63", "积分", "100"));
                awards.add(new Award("dentry://96944a77-88b6-48f9-ab95-9c3df334f10d", "鲜花", "5"));
                awards.add(new Award("dentry://551718dc-05ab-4889-9f38-2364a509b3f2", "经验", "300"));
                awards.add(new Award("dentry://0b119ee8-4b51-400f-adda-37e04032f9f7", "积分", "50000"));

                // Same style, awards and duration as the previous button, but head image, title
                // and title colour are left unset on the builder.
                SocialAwardDialog dialog = (SocialAwardDialog) new NDToastModalDialogBuilder(activity)
                        .style(17)
                        .awards(awards)
                        .duration(2000)
                        .show();
            }
        });

        createButton(this, "NDToastModalDialog -- Social奖励 大 3").setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                List<Award> awards = new ArrayList<>();
                awards.add(new Award("dentry://d4592ef4-2ec3-44bb-b82a-4ff548f22f63", "积分", "100"));
                awards.add(new Award("dentry://96944a77-88b6-48f9-ab95-9c3df334f10d", "鲜花", "5"));
                awards.add(new Award("dentry://551718dc-05ab-4889-9f38-2364a509b3f2", "经验", "300"));
                awards.add(new Award("dentry://0b119ee8-4b51-400f-adda-37e04032f9f7", "积分", "50000"));

                // Uses a head image value that differs from the one in the first builder button,
                // sets no title and passes a negative duration.
                SocialAwardDialog dialog = (SocialAwardDialog) new NDToastModalDialogBuilder(activity)
                        .style(17)
                        .headImage("dentry://3b2def05-86ac-46f2-aec3-20ca94a8b70611111")
                        .awards(awards)
                        .duration(-2)
                        .show();
            }
        });

        createButton(this, "NDToastModalDialog -- Social奖励 小").setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                List<Award> awards = new ArrayList<>();
                awards.add(new Award("dentry://d4592ef4-2ec3-44bb-b82a-4ff548f22f63", "积分", "100"));
                awards.add(new Award("dentry://96944a77-88b6-48f9-ab95-9c3df334f10d", "鲜花", "5"));
                awards.add(new Award("dentry://551718dc-05ab-4889-9f38-2364a509b3f2", "经验", "300"));
                awards.add(new Award("dentry://0b119ee8-4b51-400f-adda-37e04032f9f7", "积分", "50000"));

                // Uses style 18 instead of 17, with its own head image and a title but no title
                // colour.
                SocialAwardDialog dialog = (SocialAwardDialog) new NDToastModalDialogBuilder(activity)
                        .style(18)
                        .headImage("dentry://42f68d4f-8bd0-4263-8c31-e2077b28588d")
                        .title("签到成功")
                        .awards(awards)
                        .duration(2000)
                        .show();
            }
        });
    }
}
