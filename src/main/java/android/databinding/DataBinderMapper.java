package android.databinding;

import android.view.View;

import com.nd.ele.android.note.databinding.EleNoteFragmentNoteDetailBinding;
import com.nd.ele.android.note.databinding.IncludeEleNoteCourseTabListBottomBinding;
import com.nd.ele.android.note.databinding.IncludeEleNoteCourseTabListHeaderBinding;
import com.nd.ele.android.note.databinding.IncludeEleNoteListItemNoteBinding;

/**
 * Maps layout resource ids and layout tags to generated binding classes for the note screens;
 * every layout handled here must appear in both getDataBinder and getLayoutId.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;


    public DataBinderMapper(){
    }

    /**
     * Returns null for any layout id not listed, so callers get no binding for unknown layouts
     * rather than an exception.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId){
        switch(layoutId) {
                case com.nd.app.factory.tbdx.R.layout.ele_note_fragment_note_detail:
                    return EleNoteFragmentNoteDetailBinding.bind(view, bindingComponent);
                case com.nd.app.factory.tbdx.R.layout.include_ele_note_course_tab_list_bottom:
                    return IncludeEleNoteCourseTabListBottomBinding.bind(view, bindingComponent);
                case com.nd.app.factory.tbdx.R.layout.include_ele_note_course_tab_list_header:
                    return IncludeEleNoteCourseTabListHeaderBinding.bind(view, bindingComponent);
                case com.nd.app.factory.tbdx.R.layout.include_ele_note_list_item_note:
                    return IncludeEleNoteListItemNoteBinding.bind(view, bindingComponent);
        }
        return null;
    }

    /**
     * Layouts that bind several root views are never produced here, so this always returns null.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId){
        return null;
    }

    /**
     * Switching on the hash first avoids comparing against every tag; the equals check is still
     * needed because different strings can share a hash code.
     */
    int getLayoutId(String tag){
        if (tag == null) {
            // A null tag yields 0, the same value as an unknown tag, so 0 means "no matching
            // layout".
            return 0;
        }
        // Each case constant must equal String.hashCode of the tag checked inside it; renaming a
        // tag without updating its constant makes the lookup silently return 0.
        int hashCode = tag.hashCode();
        switch(hashCode) {
            case 529876391:
                if(tag.equals("layout/ele_note_fragment_note_detail_0")) {
                    return com.nd.app.factory.tbdx.R.layout.ele_note_fragment_note_detail;
                }
                break;
            case -91644769:
                if(tag.equals("layout/include_ele_note_course_tab_list_bottom_0")) {
                    return com.nd.app.factory.tbdx.R.layout.include_ele_note_course_tab_list_bottom;
                }
                break;
            case 931157121:
                if(tag.equals("layout/include_ele_note_course_tab_list_header_0")) {
                    return com.nd.app.factory.tbdx.R.layout.include_ele_note_course_tab_list_header;
                }
                break;
            case -1642290946:
                if(tag.equals("layout/include_ele_note_list_item_note_0")) {
                    return com.nd.app.factory.tbdx.R.layout.include_ele_note_list_item_note;
                }
                break;
        }
        return 0;
    }
    /**
     * Ids outside the array give null instead of throwing, so index 0 ("_all") is the lowest valid
     * id.
     */
    String convertBrIdToString(int id){
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }
    private static class InnerBrLookup {
        /**
         * Order matters: a key's index is the id passed to convertBrIdToString, so entries must
         * not be reordered or removed.
         */
        static String[] sKeys = new String[]{
            "_all"
            ,"actionHandler"
            ,"addNote"
            ,"avatarUrl"
            ,"content"
            ,"coureTab"
            ,"courseNotStartNoteCount"
            ,"courseTabBottom"
            ,"createTime"
            ,"currentUserDisplayName"
            ,"displayName"
            ,"exceerptedCountEquals0"
            ,"excerptFromUserName"
            ,"excerptedCount"
            ,"formalStatus"
            ,"fromAllNote"
            ,"fromExcepted"
            ,"iExcerpted"
            ,"iPraised"
            ,"isCanExcerpt"
            ,"isOpen"
            ,"mCurrentUserAvatar"
            ,"myNote"
            ,"myNoteAndFromExcerpted"
            ,"myNoteAndReportedMoreThanFour"
            ,"noteId"
            ,"noteItem"
            ,"num"
            ,"open"
            ,"praiseText"
            ,"startStudyYet"
            ,"updateTime"
            ,"util"
            ,"viewPraise"
            ,"viewPraiseMyNote"
        };
        private InnerBrLookup() {
        }
    }
}
