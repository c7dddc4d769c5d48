/*
 * Shows project-level notices, for a project that is not available or must be upgraded, and only
 * when the hosting screen is showing. The static show methods decide whether to display and then
 * delegate to an INotice. The Type enum implements it: it resolves title and content strings, then
 * either opens one confirm dialog tagged "CommonConfirmFragment" or falls back to a long toast.
 * The dialog path checks for that tag first, so repeated calls do not stack dialogs. Dismissing
 * the dialog closes every dialog fragment carrying the tag.
 */
package com.nd.ele.android.view.base.notice;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.ele.common.widget.CommonConfirmDialogFragment;
import com.nd.hy.ele.common.widget.callback.OnDialogDismissListener;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class EleNotice {

    public static final String EVENT_PROJECT_NOT_AVAILABLE = "EleProjectNotAvailable";
    public static final String EVENT_PROJECT_MUST_UPGRADE = "EleProjectMustUpgrade";

    public EleNotice() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 支持的提示类型
     *
     */
    public interface INotice {

        @StringRes
        int getTitleRes();

        void show(@NonNull Activity container, @Nullable CharSequence message);

        void show(@NonNull Fragment container, @Nullable CharSequence message);

    }

    /**
     * Displays only when the activity implements INoticePage and reports its page as shown; any
     * other activity gets nothing.
     */
    public static void show(@NonNull Activity container, @NonNull INotice type,
                            @Nullable CharSequence message) {
        if (container instanceof INoticePage) {
            if (((INoticePage) container).isPageShow()) {
                type.show(container, message);
            }
        }
    }

    /**
     * A visible fragment shows the notice only when its activity is not an INoticePage, so a
     * fragment inside such an activity shows nothing here.
     */
    public static void show(@NonNull Fragment container, @NonNull INotice type,
                            @Nullable CharSequence message) {
        if (container.isVisible()) {
            if (!(container.getActivity() instanceof INoticePage)) {
                type.show(container, message);
            }
        }
    }


    /**
     * 基于{@link Type#PROJECT_NOT_AVAILABLE} 和
     * {@link Type#PROJECT_MUST_UPGRADE} 的提示类型
     *
     */
    public enum Type implements INotice {
        /**
         * Each constant pairs a title resource with the default content resource used when no
         * message is given.
         */
        PROJECT_NOT_AVAILABLE(R.string.ele_project_not_available,
                R.string.ele_project_not_available_content),
        PROJECT_MUST_UPGRADE(R.string.ele_project_must_upgrade,
                R.string.ele_project_must_upgrade_content);

        @StringRes
        private int mTitleRes;

        @StringRes
        private int mContentRes;

        Type(@StringRes int title, @StringRes int content) {

            this.mTitleRes = title;

            this.mContentRes = content;

            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        @StringRes
        public int getTitleRes() {
            return mTitleRes;
        }

        @Override
        public void show(@NonNull Activity container, @Nullable CharSequence message) {

            CharSequence title = container.getString(getTitleRes());

            // A null or empty message falls back to this type's default content text.
            CharSequence content = TextUtils.isEmpty(message) ? container.getString(mContentRes)
                    : message;

            // Only a FragmentActivity has the support FragmentManager the dialog needs; other
            // activities get a long toast of the title alone, and the content is dropped.
            if (container instanceof FragmentActivity) {

                showDialog((FragmentActivity) container, title, content);

            } else {

                Toast.makeText(container, title, Toast.LENGTH_LONG).show();

            }


        }

        /**
         * Synchronized on the enum constant, so concurrent calls for the same type check and show
         * in turn. It returns early when a DialogFragment tagged CommonConfirmFragment is already
         * in the manager.
         */
        private synchronized void showDialog(@NonNull final FragmentActivity container,
                                             CharSequence title, CharSequence content) {

            final FragmentManager fm = container.getSupportFragmentManager();

            DialogFragment dialog = findDialog(fm);

            if (dialog != null) {
                return;
            }

            CommonConfirmDialogFragment.Builder builder = new CommonConfirmDialogFragment.Builder(fm)
                    .setTitle(title)
                    .setMessage(content)
                    .setPositiveButton(container.getString(android.R.string.ok),
                            new View.OnClickListener() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void onClick(View v) {

                                    // Looks the dialog up by tag at click time, because the
                                    // instance the builder produces is not kept here.
                                    DialogFragment dialog = findDialog(fm);

                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }

                                }
                            })
                    .setDialogDismissListener(new OnDialogDismissListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // On dismiss, closes any other dialog fragments with the same tag, so
                            // no duplicate stays on screen.
                            dismissAll(fm, "CommonConfirmFragment");
                        }
                    });

            builder.build().show();

        }


        /**
         * Scans every fragment in the manager and dismisses each DialogFragment whose tag equals
         * tag; non-dialog fragments with that tag are left alone.
         */
        private void dismissAll(FragmentManager fm, String tag) {

            List<Fragment> fragments = fm.getFragments();

            for (Fragment frg : fragments) {

                if (frg instanceof DialogFragment && tag.equals(frg.getTag())) {
                    ((DialogFragment) frg).dismiss();
                }

            }
        }

        /**
         * Returns the fragment tagged CommonConfirmFragment only when it is a DialogFragment; a
         * missing fragment or any other type gives null.
         */
        private DialogFragment findDialog(FragmentManager fm) {

            Fragment fragment = fm.findFragmentByTag("CommonConfirmFragment");

            return fragment == null ? null : (fragment instanceof DialogFragment) ?
                    (DialogFragment) fragment : null;

        }

        @Override
        public void show(@NonNull Fragment container, @Nullable CharSequence message) {

            CharSequence title = container.getString(getTitleRes());

            CharSequence content = TextUtils.isEmpty(message) ? container.getString(R.string
                    .ele_project_not_available_content) : message;

            // Toasts the title only when the fragment has a view, using that view's context.
            View view = container.getView();

            if (view != null) {
                Toast.makeText(view.getContext(), title, Toast.LENGTH_LONG).show();
            }
        }
    }


}
