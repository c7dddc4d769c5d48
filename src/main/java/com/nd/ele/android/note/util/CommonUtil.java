/*
 * Shared helpers for the note screens. They reformat server timestamps, build a colored HTML
 * number, count page items, route to book or note lists, open note detail behind a login check,
 * show dialogs without duplicates, and fire AppFactory events and toasts. The methods are static
 * and share no state. needLogin has a side effect: when the user is not logged in it also opens
 * the login page, and jumpToNoteDetail relies on that.
 */
package com.nd.ele.android.note.util;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.note.model.NoteBookVo;
import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.model.PageResult;
import com.nd.ele.android.note.pages.detail.NoteDetailActivity;
import com.nd.ele.android.note.pages.myAndAll.my.jumpToBookList.BookListActivity;
import com.nd.ele.android.note.pages.myAndAll.my.jumpToNoteList.NoteListActivity;
import com.nd.hy.android.commons.util.Ln;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class Note CommonUtil
 */
public class CommonUtil {

    /**
     * Epoch milliseconds as a decimal string.
     */
    public static String getCurrentDateTimeStr() {
        Date d = new Date();
        return d.getTime() + "";
    }

    public static String parseDate(String timeStrOld) {
        // On any parse failure the input string is returned unchanged, so callers always get
        // something printable.
        String timeStrNew = timeStrOld;
        try {
            //2014-06-24T01:36:28.000+0000
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            Date date = format.parse(timeStrOld);
            format = new SimpleDateFormat("yyyy-MM-dd");
            timeStrNew = format.format(date);
        } catch (Exception e) {
            Ln.e(e.getMessage());
        }
        return timeStrNew;
    }

    /**
     * Same parsing and fallback as parseDate, but the output keeps hours and minutes.
     */
    public static String parseDate2(String timeStrOld) {
        String timeStrNew = timeStrOld;
        try {
            //2014-06-24T01:36:28.000+0000
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            Date date = format.parse(timeStrOld);
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            timeStrNew = format.format(date);
        } catch (Exception e) {
            Ln.e(e.getMessage());
        }
        return timeStrNew;
    }

    /**
     * @param context
     *         上下文
     * @param str
     *         需要变蓝色字段
     */
    public static String getBlueNumber(Context context, int str) {
        // Without a context the resource color can't be read, so the number is returned as plain
        // text with no markup.
        if (context == null) {
            return String.valueOf(str);
        } else {
            int blueColor = context.getResources().getColor(R.color.color14);
            // %X prints the ARGB int as hex, and substring(2) drops the alpha byte. For an opaque
            // color 0xFF1E90FF, "FF1E90FF" becomes "1E90FF".
            String dd = String.format("%X", blueColor).substring(2);
            // The number is concatenated into the format string itself, and only the color goes
            // through %s.
            return String.format("<font color=\"#%s\">" + str + "</font>", dd);
        }
    }

    public static int getPageResultLength(PageResult pageResultWrapper) {
        int dataLength = 0;
        // A null page or a null item list both count as 0.
        if (pageResultWrapper != null && pageResultWrapper.getItems() != null) {
            dataLength = pageResultWrapper.getItems().size();
        }
        return dataLength;
    }

    public static void jumpToListActivity(Context context, NoteBookVo noteBookVo,
                                          String triggerEventNamePrefix, String contextId) {
        if (context == null || noteBookVo == null) {
            return;
        }
        // A notebook with children opens a nested book list, and a leaf notebook opens its note
        // list.
        if (noteBookVo.getHasChild()) {
            BookListActivity.launch(context, noteBookVo, triggerEventNamePrefix, contextId);
        } else {
            NoteListActivity.launch(context, noteBookVo, triggerEventNamePrefix, contextId);
        }
    }

    /**
     * Null, empty, or whitespace-only text counts as blank, because replaceBlank maps null to ""
     * and strips every whitespace character.
     */
    public static boolean isBlankNote(String note) {
        String s = replaceBlank(note);
        return TextUtils.isEmpty(s);
    }

    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // \s* already covers tab, CR and newline, and its empty matches replace nothing. The
            // net effect is that all whitespace is removed, so "a b\n" becomes "ab".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    public static <T extends DialogFragment> void safeShowDialogFragment(final FragmentManager fm, IDialogBuilder<T> builder, String tag) {
        // A fragment already registered under the tag is reused. If it is visible nothing happens;
        // if it is added but hidden it is dismissed and replaced by a newly built one.
        T fragment = (T) fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = builder.build();
        } else if (fragment.isVisible()) {
            return;
        }

        if(fragment.isAdded()) {
            fragment.dismiss();
            fragment = builder.build();
        }

        FragmentTransaction ft = fm.beginTransaction();
        ft.add(fragment, tag);
        // Allowing state loss means the commit won't throw after the activity has saved its state,
        // but the dialog may then not be restored.
        ft.commitAllowingStateLoss();
    }

    public static void jumpToNoteDetail(Context context, NoteVo note, String bizUrl,
                                        String contextId, String otherData,
                                        String triggerEventName, boolean onlyContainseNoteId) {
        // needLogin already opened the login page when it returns true, so this only has to stop
        // the detail launch.
        if(context == null || needLogin(context)) {
            return;
        }

        NoteDetailActivity.launch(context, note, bizUrl, contextId, otherData, triggerEventName, onlyContainseNoteId);
    }

    public static void toastNetError(Context context) {
        if (context != null) {
            makeToast(context, context.getResources().getString(R.string.ele_note_network_error));
        }
    }

    public static View getNoMoreView(Context context, ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params and the caller must add the
        // view itself, for example as a list footer.
        return LayoutInflater.from(context).inflate(R.layout.include_ele_note_list_tail_no_more_text, parent, false);
    }

    /**
     * A null context falls back to the application context, which is used only to open the login
     * page. A guest, a logged-out state, a missing user, or a uid of zero or below each count as
     * not logged in.
     */
    public static boolean needLogin(Context context) {
        Context ctx = context;
        if (ctx == null) {
            ctx = AppContextUtils.getContext();
        }
        if (UCManager.getInstance().isGuest() || !UCManagerUtil.isUserLogin()
                || UCManager.getInstance().getCurrentUser() == null
                || UCManager.getInstance().getCurrentUser().getUser() == null
                || UCManager.getInstance().getCurrentUser().getUser().getUid() <= 0) {
            if (ctx != null) {
                AppFactory.instance().goPage(ctx, "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
            }
            return true;
        }
        return false;
    }

    public static void triggerBizViewEvent(Context context, String triggerEventName,
                                            View view, String bizId, String otherData) {
        // page_param is put explicitly as null, so the key is present in the map with no value.
        MapScriptable params = new MapScriptable<>();
        params.put("view_group", view);
        params.put("biz_data", bizId);
        params.put("other_data", otherData);
        params.put("page_param", null);

        AppFactory.instance().triggerEvent(context, triggerEventName, params);
    }

    public static void triggerNoteEditResultEvent(Context context, String triggerEventName,
                                                  String content, String id, String contextId) {
        // An empty event name means no listener was configured, so nothing is fired.
        if(!TextUtils.isEmpty(triggerEventName)) {
            MapScriptable<String, String> mapScriptable = new MapScriptable<>();
            mapScriptable.put("content", content);
            mapScriptable.put("id", id);
            mapScriptable.put("other_data", contextId);
            AppFactory.instance().triggerEvent(context, triggerEventName, mapScriptable);
        }
    }

    public static void makeToast(Context context, String text) {
        if(context != null && !TextUtils.isEmpty(text)) {
            // Using the application context keeps the toast from holding on to an activity; empty
            // text shows nothing.
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Lets safeShowDialogFragment build a fragment only when no reusable one exists under the tag.
     */
    public interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }
}
