/*
 * Routes cmp URIs for the note component to activities and checks their parameters before
 * launching. getPage maps a page name to an activity class name, and for the three note-detail
 * names it writes a type entry into the URI's params. goPage calls getPage, reads the params and
 * launches the matching activity, returning false whenever a required value is missing or
 * malformed. Both methods first make sure the params map is non-null. receiveEvent answers one
 * named event with a fragment class name, and two methods forward note queries to a gateway
 * service.
 */
package com.nd.ele.android.note;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.model.PageResult;
import com.nd.ele.android.note.pages.detail.NoteDetailActivity;
import com.nd.ele.android.note.pages.myAndAll.MyNoteActivity;
import com.nd.ele.android.note.pages.myAndAll.my.jumpToBookList.BookListActivity;
import com.nd.ele.android.note.pages.myAndAll.my.jumpToNoteList.NoteListActivity;
import com.nd.ele.android.note.pages.test.NoteTestActivity;
import com.nd.ele.android.note.service.NoteDataLayer;
import com.nd.ele.android.note.util.CommonUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class NoteHelper {

    public static final String TAG = "Note";
    public static final String URI_START = "cmp://com.nd.sdp.component.ele-note/";
    public static final String PAGE_NAME_MY_NOTE = "my_note";
    public static final String PAGE_NAME_ADD_NOTE = "add_note";
    public static final String PAGE_NAME_EDIT_NOTE = "edit_note";
    public static final String PAGE_VIEW_NOTE_DETAIL = "view_note_detail";
    public static final String PAGE_NAME_MY_NOTE_BOOK = "my_note_book";
    /**
     * Key under which getPage records which NoteDetailActivity mode a page name maps to; goPage
     * reads it back to choose the add, edit or view branch.
     */
    public static final String TYPE = "type";

    public static final String TYPE_ADD = "add";
    public static final String TYPE_EDIT = "edit";
    public static final String TYPE_VIEW = "view";
    public static final String PAGE_NAME_TEST = "test";

    /**
     * 内置路由
     */
    public static final String CMP_PAGE_LOGIN = "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false";
    public static final String CMP_PAGE_MY_NOTE = "cmp://com.nd.sdp.component.ele-note/my_note";
    public static final String CMP_PAGE_VIEW_NOTE = "cmp://com.nd.sdp.component.ele-note/view_note_detail";

    public NoteHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @param context
     * @param pageUri
     * @param component
     * @return true 通知框架调用者 已经消费成功，父类相应逻辑结束。 false 通知框架调用者 没有消费成功，需要走父类的相应逻辑
     */
    public static boolean goPage(Context context, PageUri pageUri, ComponentBase component) {
        // Returns false, leaving the framework to run its own logic, when context or the URI is
        // null or getPage maps no page. This first getPage call already fills in the params map
        // and its type entry.
        if (null == context || pageUri == null || getPage(context, pageUri, component) == null) {
            return false;
        }

        // 防止参数空指针
        makeParamMapNotNull(pageUri);

        // Calling getPage again gives a fresh wrapper for the same class, because the page name
        // and the type entry written the first time map the same way.
        PageWrapper pageWrapper = getPage(context, pageUri, component);
        Map<String, String> map = pageUri.getParam();

        String id = map.get("id");
        String targetId = map.get("target_id");
        String bizUrl = map.get("biz_url");
        String targetName = map.get("target_name");
        String bizData = map.get("biz_data");
        String otherData = map.get("other_data");
        String bizView = map.get("biz_view");
        String contextId = map.get("context_id");
        String noteBookId = map.get("note_book_id");
        String noteBookName = map.get("note_book_name");
        String eventNamePre = map.get("trigger_event_name_prefix");
        String event = map.get("trigger_event_name");
        String unitId = map.get("unit_id");
        String apiVersion = null;
        if (map.containsKey("APIVersion")) {
            apiVersion = map.get("APIVersion");
        }

        if (NoteDetailActivity.class.getName().equals(pageWrapper.getClassName())) {	// 笔记详情
            // Set only in the edit and view branches, where the note is identified by id rather
            // than built from target fields.
            boolean isNoteIdFormat = false;
            NoteVo noteVo = new NoteVo();
            String type = map.get(TYPE);
            // Add mode starts a new note with open set to true and copies the target and biz
            // fields, any of which may be null; no id is required.
            if (TYPE_ADD.equals(type)) {
                noteVo.setOpen(true);
                noteVo.setTargetId(targetId);
                noteVo.setBizView(bizView);
                noteVo.setBizData(bizData);
                noteVo.setTargetName(targetName);

            } else if (TYPE_EDIT.equals(type)) {
                // Edit mode requires id; an empty or missing id shows the format-error toast and
                // returns false without launching anything.
                if (TextUtils.isEmpty(id)) {
                    CommonUtil.makeToast(context, context.getResources().getString(R.string.ele_note_add_note_format_error));
                    Log.d(TAG, "note id is Empty. ");
                    return false;
                }
                noteVo.setId(id);
                // 用户ID占位值
                noteVo.setUserId(-123L);
                isNoteIdFormat = true;

            } else if (TYPE_VIEW.equals(type)) {
                String noteId = map.get("note_id");
                if (TextUtils.isEmpty(noteId)) {
                    CommonUtil.makeToast(context, context.getResources().getString(R.string.ele_note_add_note_format_error));
                    Log.d(TAG, "note id is Empty. ");
                    return false;
                }
                isNoteIdFormat = true;	// 目前只支持id格式
                // A missing user_id falls back to the same -123 value used in edit mode. Otherwise
                // it must parse as a long: "42" becomes 42L, while "abc" throws
                // NumberFormatException and aborts with a toast.
                String userId = map.get("user_id");
                if (TextUtils.isEmpty(userId)) {
                    noteVo.setUserId(-123L);
                } else {
                    try {
                        noteVo.setUserId(Long.valueOf(userId));
                    } catch (NumberFormatException e) {
                        CommonUtil.makeToast(context, context.getResources().getString(R.string.ele_note_add_note_format_error));
                        Log.d(TAG, "user_id is not numeric. ");
                        return false;
                    }
                }
                noteVo.setId(noteId);
            }

            // All three detail modes end here, passing biz_url, context_id, other_data and the
            // event name straight from the params.
            CommonUtil.jumpToNoteDetail(context, noteVo, bizUrl, contextId, otherData, event, isNoteIdFormat);

        } else if (MyNoteActivity.class.getName().equals(pageWrapper.getClassName())) {	// 我的笔记
            MyNoteActivity.launch(context, targetId, bizUrl, true);

        } else if (BookListActivity.class.getName().equals(pageWrapper.getClassName())) {	// 笔记本列表
            // Book list requires both unit_id and note_book_id. getPage only routes here with a
            // non-empty unit_id, so on this path note_book_id is the check that can fail.
            if (TextUtils.isEmpty(unitId) || TextUtils.isEmpty(noteBookId)) {
                CommonUtil.makeToast(context, context.getResources().getString(R.string.ele_note_open_book_format_error));
                // The log names each missing key; for example, both empty gives "unit_id is Empty.
                // note_book_id is Empty. ".
                Log.d(TAG, (TextUtils.isEmpty(unitId) ? "unit_id is Empty. " : "") +
                        (TextUtils.isEmpty(noteBookId) ? "note_book_id is Empty. " : ""));
                return false;
            }
            BookListActivity.launch(context, unitId, noteBookId, noteBookName, eventNamePre, bizUrl);

        } else if (NoteListActivity.class.getName().equals(pageWrapper.getClassName())) {
            // getPage picks the note list when unit_id is empty, so only note_book_id is required
            // here.
            if (TextUtils.isEmpty(noteBookId)) {
                CommonUtil.makeToast(context, context.getResources().getString(R.string.ele_note_open_book_format_error));
                Log.d(TAG, "note_book_id is Empty.");
                return false;
            }
            NoteListActivity.launch(context, noteBookId, noteBookName, eventNamePre, bizUrl);
        }

        return true;
    }

    /**
     * @param context   Activity Context
     * @param pageUri   要跳转的页面uri
     * @param component
     * @return PageWrapper 实体
     */
    public static PageWrapper getPage(Context context, PageUri pageUri, ComponentBase component) {
        // Returns null on any null argument, which goPage treats as not handled.
        if (null == pageUri || context == null || component == null) {
            return null;
        }

        makeParamMapNotNull(pageUri);

        PageWrapper page = null;
        final String protocol = pageUri.getProtocol();
        // Only the cmp protocol is recognised; any other protocol, or an unmatched page name,
        // leaves page null.
        if ("cmp".equals(protocol)) {
            if (PAGE_NAME_MY_NOTE.equals(pageUri.getPageName())) {
                page = new PageWrapper(MyNoteActivity.class.getName(), pageUri);
            } else if (PAGE_NAME_ADD_NOTE.equals(pageUri.getPageName())) {
                Map<String, String> map = pageUri.getParam();
                // The three detail page names share one activity and differ only by this type
                // entry, which overwrites any type the caller passed.
                map.put(TYPE, TYPE_ADD);
                page = new PageWrapper(NoteDetailActivity.class.getName(), pageUri);
            } else if (PAGE_NAME_EDIT_NOTE.equals(pageUri.getPageName())) {
                Map<String, String> map = pageUri.getParam();
                map.put(TYPE, TYPE_EDIT);
                page = new PageWrapper(NoteDetailActivity.class.getName(), pageUri);
            } else if (PAGE_VIEW_NOTE_DETAIL.equals(pageUri.getPageName())) {
                Map<String, String> map = pageUri.getParam();
                map.put(TYPE, TYPE_VIEW);
                page = new PageWrapper(NoteDetailActivity.class.getName(), pageUri);
            } else if (PAGE_NAME_MY_NOTE_BOOK.equals(pageUri.getPageName())) {
                // With a non-empty unit_id the page opens the book list, otherwise the note list;
                // for example, unit_id=u1 picks BookListActivity, and no unit_id picks
                // NoteListActivity.
                page = (pageUri.getParam() == null
                        || TextUtils.isEmpty(pageUri.getParam().get("unit_id")))
                        ? new PageWrapper(NoteListActivity.class.getName(), pageUri)
                        : new PageWrapper(BookListActivity.class.getName(), pageUri);
            } else if (PAGE_NAME_TEST.equals(pageUri.getPageName())) {
                page = new PageWrapper(NoteTestActivity.class.getName(), pageUri);
            }

        }
        return page;
    }

    /**
     * Replaces a null params map with one holding a single notnull entry, so later get and put
     * calls have a map to work on; an existing map, even an empty one, is kept.
     */
    private static void makeParamMapNotNull(PageUri pageUri) {
        if (pageUri != null) {
            if (pageUri.getParam() == null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("notnull", "notnull");
                pageUri.setParam(map);
            }
        }
    }

    /**
     * Both query helpers pass their arguments to the gateway service and return its Observable;
     * from and size go through exactly as given.
     */
    public static Observable<PageResult<NoteVo>> getObservableMyNotes(NoteDataLayer.GateWayService gateWayService, String apiVersion, String targetId, int from, int size) {
        return gateWayService.getMyNotes(apiVersion, targetId, from, size);
    }
    public static Observable<PageResult<NoteVo>> getObservableSearchNotes(NoteDataLayer.GateWayService gateWayService, String apiVersion, String targetId, String keyword, int orderBy, int from, int size) {
        return gateWayService.searchNotes(apiVersion, targetId, keyword, orderBy, from, size);
    }

    /**
     * 处理组件事件，请求笔记页面类名时返回对应的Fragment类名.
     *
     * @param version
     * @param force
     * @param result
     * @return 未处理的事件返回null
     */
    public static MapScriptable receiveEvent(Context version, String force, MapScriptable result) {
        MapScriptable map = null;
        // Matches the event name ignoring case and answers with the course note fragment's class
        // name under class_name; every other event gets null.
        if ("event_request_new_note_class".equalsIgnoreCase(force)) {
            map = new MapScriptable();
            map.put("class_name", "com.nd.ele.android.note.pages.course.CourseNoteFragment");
            return map;
        }

        return map;
    }
}
