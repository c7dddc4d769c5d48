/*
 * Runs a sequence of forms in one screen, with one fragment page per form. Callers pass
 * comma-separated strings or parallel lists to start. The lists travel as intent extras and are
 * read back in onCreate, and index i of each list configures the page for form i. Each page
 * reports a save through updateDataId, which either stacks the next page or finishes with result
 * code 1 and the data id. A back press goes to the current page first, then pops one page, and on
 * the first page it finishes, with result code 2 if a data id exists.
 */
package nd.sdp.elearning.autoform.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.common.leaf.core.base.BaseRxActivity;
import nd.sdp.elearning.autoform.service.FormService;
import nd.sdp.elearning.autoform.widget.form.FormField;

public class MultFormActivity extends BaseRxActivity implements FormFragment.IFormCallBack {

    /**
     * Pages in the order they were shown; its last entry is the top of the back stack, which
     * doBack relies on to re-point mCurrentFragment after a pop.
     */
    List<FormFragment> fragmentList = new ArrayList<>();

    private static final String KEY_FROM_ID = "KEY_FROM_ID";
    private static final String KEY_DATA_ID = "KEY_DATA_ID";
    private static final String KEY_FROM_TITLE= "KEY_FROM_TITLE";
    private static final String KEY_TIP = "KEY_TIP";
    private static final String KEY_DATA = "KEY_DATA";
    private static final String KEY_BUTTON_STYLE = "KEY_BUTTON_STYLE";

    /**
     * Parallel lists indexed by form position; only mFormIdList decides how many pages exist, and
     * the others may be shorter or null, giving that page a null value through getStringElement.
     */
    List<String> mFormIdList;
    /**
     * Data id shared by all pages; each save replaces it, so the next page is created with the id
     * the previous page returned.
     */
    String mDataId;
    List<String> mFormTitleList;
    List<String> mFormTipList;
    List<String> mFormDataList;
    private static final String BUTTON_SCORLL = "0";//滚动按钮
    private static final String BUTTON_FIX = "1";//固定底部按钮
    List<String> mFormButtonStyleList;

    /**
     * Page that receives back presses first; it is set whenever a page is added, restored or
     * popped.
     */
    private BackHandledFragment mCurrentFragment;

    public MultFormActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Splits the comma-separated inputs into lists, except dataString, which is kept whole as the
     * single entry of its list. A null context starts nothing.
     */
    public static void start(Context context, String formIdString, String dataId,
                                       String formTitleString, String tipString, String dataString, String buttonStyleString, int requestCode) {
        if (context != null) {
            ArrayList<String> formArray = convertListFromString(formIdString);
            ArrayList<String> formTitleArray = convertListFromString(formTitleString);
            ArrayList<String> formTipArray = convertListFromString(tipString);
            ArrayList<String> buttonStyleArray = convertListFromString(buttonStyleString);
            // For dataString "x" this yields ["x"]; with three form ids, pages 1 and 2 then get
            // null data.
            ArrayList<String> dataArray = getList(dataString);

            start(context, formArray, dataId, formTitleArray, formTipArray, dataArray, buttonStyleArray,requestCode);
        }
    }

    /**
     * 将以逗号分隔的字符串数据转换成list数组
     */
    private static ArrayList<String> convertListFromString(String string) {
        // Empty or null input returns null, not an empty list. String.split drops trailing empty
        // pieces, so "a,,b," gives ["a", "", "b"].
        ArrayList<String> list = null;
        if (!TextUtils.isEmpty(string)) {
            String[] array = string.split(",");
            if (array != null && array.length > 0) {
                List<String> res = new ArrayList<>();
                for(String tem : array) {
                    if (tem == null) {
                        tem = "";
                    }
                    res.add(tem);
                }
                list = (ArrayList<String>) res;
            }
        }

        return list;
    }

    /**
     * 将字符串包装成只含一个元素的list，空字符串返回null
     */
    private static ArrayList<String> getList(String string) {
        ArrayList<String> result;
        if (TextUtils.isEmpty(string)) {
            result = null;
        } else {
            result = new ArrayList<>();
            result.add(string);
        }
        return result;
    }

    /**
     * 多个表单Activity
     * @param formTitle 表单标题
     * @param tip 标题下说明
     * @param data 表单的初始化数据
     * @param buttonStyle 按钮显示方式，对应 BUTTON_SCORLL 和 BUTTON_FIX
     */
    public static void start(Context context, ArrayList<String> formId, String dataId, ArrayList<String> formTitle,
                              ArrayList<String> tip, ArrayList<String> data, ArrayList<String> buttonStyle, int requestCode) {
        // Null lists may be passed; the receiving side then reads null for that extra.
        Intent intent = new Intent(context, MultFormActivity.class);
        intent.putStringArrayListExtra(KEY_FROM_ID, formId);
        intent.putExtra(KEY_DATA_ID, dataId);
        intent.putStringArrayListExtra(KEY_FROM_TITLE, formTitle);
        intent.putStringArrayListExtra(KEY_TIP, tip);
        intent.putStringArrayListExtra(KEY_DATA, data);
        intent.putStringArrayListExtra(KEY_BUTTON_STYLE,buttonStyle);

        // Only an Activity caller can receive the result codes 1 and 2 set later; any other
        // context starts the screen without a request code.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent,requestCode);
        } else {
            context.startActivity(intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.autoform_activity_mul_form);

        // The lists must be read before any page is created, since showFormPage indexes into them.
        dealIntentData();
        // On a fresh start only the first page is shown; later pages appear one at a time as each
        // save arrives.
        if (savedInstanceState == null) {
            showFormPage(0);
        } else {
            // Pages restored by the fragment manager are tracked again instead of adding a new one.
            for (Object f : getSupportFragmentManager().getFragments()) {
                if (f instanceof FormFragment) {
                    fragmentList.add((FormFragment) f);
                    // After the loop, the last FormFragment in the manager's list is the current
                    // page.
                    mCurrentFragment = (FormFragment) f;
                }
            }
        }

    }

    /**
     * 展示表单页面
     * @param index 表单索引
     */
    private void showFormPage(int index) {
        Log.i("mulform","currentIndex= "+index);
        // An index past the last form adds nothing, so the screen stays on the current page.
        if(mFormIdList != null && index >= 0 && index < mFormIdList.size()) {
            FormFragment fg = FormFragment.getInstance(index,
                    getStringElement(mFormIdList,index) ,mDataId ,
                            getStringElement(mFormTitleList,index),getStringElement(mFormTipList,index),getStringElement(mFormDataList,index),
                            getStringElement(mFormButtonStyleList, index));
            // Each page goes on the back stack, so the back stack count equals the number of pages
            // shown, which doBack compares against 1. commitAllowingStateLoss lets the commit
            // proceed after the activity state has been saved instead of throwing.
            getSupportFragmentManager().beginTransaction().add(R.id.form_container, fg).addToBackStack(null).commitAllowingStateLoss();
            fragmentList.add(fg);
            mCurrentFragment = fg;
        }
    }

    /**
     * 解析字段数据
     */
    private void dealIntentData() {
        final Intent intent = getIntent();
        if (intent == null){
            exit();
        }
        mFormIdList = intent.getStringArrayListExtra(KEY_FROM_ID);
        mDataId = intent.getStringExtra(KEY_DATA_ID);
        mFormTitleList = intent.getStringArrayListExtra(KEY_FROM_TITLE);
        mFormTipList = intent.getStringArrayListExtra(KEY_TIP);
        mFormDataList = intent.getStringArrayListExtra(KEY_DATA);
        mFormButtonStyleList = intent.getStringArrayListExtra(KEY_BUTTON_STYLE);

        // Without at least one form id there is nothing to show, so a toast appears and the screen
        // closes.
        if (mFormIdList== null || mFormIdList.isEmpty()) {
            Toast.makeText(this, getString(R.string.autoform_invalid_form_id), Toast.LENGTH_SHORT).show();
            exit();
        }
    }

    /**
     * 表单数据保存成功后的回调
     * @param dataId 保存的dataid
     * @param currentIndex 当前表单的索引， 第一个表单传递0
     */
    @Override
    public void updateDataId(String dataId, int currentIndex) {
        mDataId = dataId;
        if (mFormIdList == null ) {
            exit();
        } else if (currentIndex == mFormIdList.size() -1) {
            Intent intent = new Intent();
            intent.putExtra("dataId", dataId);
            setResult(1, intent);
            exit();
        } else {
            showFormPage(currentIndex + 1);
        }
    }

    private String getStringElement(List<String> list,int index) {
        // Returns null for a null list or an out-of-range index rather than throwing.
        return list!=null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from pickers go to whichever form field holds focus; the focus is then cleared
        // so a later result is not routed to the same field.
        final FormField f = FormService.getFocusFormField();

        if (f != null && f.getView() != null) {
            f.getView().onResult(requestCode, resultCode, data);
            FormService.clearFocusFormField();
        }
    }


    @Override
    public void onBackPressed() {
        // The current page may consume the press by returning true; otherwise, or when there is no
        // page, navigation falls to doBack.
        if (mCurrentFragment == null || !mCurrentFragment.onBackPressed()) {
            doBack();
        }
    }

    /**
     * fragment 返回方法
     */
    public void doBack() {
        // With more than one page, this pops the top page and its list entry and makes the page
        // below current.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStackImmediate();
            fragmentList.remove(fragmentList.size() - 1);
            mCurrentFragment = fragmentList.get(fragmentList.size() - 1);
        } else{
            // On the first page the screen closes; result code 2 carries the data id only if a
            // save has already set it.
            if (!TextUtils.isEmpty(mDataId)) {
                Intent intent = new Intent();
                intent.putExtra("dataId", mDataId);
                setResult(2, intent);
            }
            exit();
        }
    }

    void exit() {
        // Hides the soft keyboard using the decor view's window token before finishing the
        // activity.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
        finish();
    }
}
