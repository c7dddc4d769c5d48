/*
 * Loads a server-defined form, shows it as a vertical list of field views, then validates and
 * saves what the user enters. The work runs as a chain in which each step starts the next from its
 * success callback: onCreate calls requestForm, which calls requestDict, then requestData, then
 * judgeDateAndRefresh, and finally refresh builds the views. The loading dialog opened by
 * requestForm stays up until refresh or an error path dismisses it. Each refresh rebuilds the
 * shared lists fields, agreeFields and mViewMap, and submit later reads them. The agree checkboxes
 * decide whether the submit button is enabled, both through checkAgree and after each refresh.
 */
package nd.sdp.elearning.autoform.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.nd.app.factory.tbdx.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nd.sdp.common.leaf.core.base.BaseRxActivity;
import nd.sdp.common.leaf.core.base.ErrorMessage;
import nd.sdp.common.leaf.core.base.ResultResponse;
import nd.sdp.elearning.autoform.model.BizField;
import nd.sdp.elearning.autoform.model.BizForm;
import nd.sdp.elearning.autoform.model.DictData;
import nd.sdp.elearning.autoform.service.DictService;
import nd.sdp.elearning.autoform.service.FormService;
import nd.sdp.elearning.autoform.widget.RoundProgress;
import nd.sdp.elearning.autoform.widget.SimpleHeader;
import nd.sdp.elearning.autoform.widget.form.FormField;
import nd.sdp.elearning.autoform.widget.form.FormFieldView;
import nd.sdp.elearning.autoform.widget.form.FormFieldViewAgree;

import rx.Observable;
import rx.Subscriber;
import rx.functions.FuncN;

/**
 * Field views report back through two callbacks: checkAgree when an agree box is toggled, and push
 * when a field sets another field's value by name.
 */
public class FormActivity extends BaseRxActivity implements FormFieldViewAgree.IAgreeCallback,FormFieldView.IFormFieldViewCallback{
    private static final String KEY_FROM_ID = "KEY_FROM_ID";
    private static final String KEY_DATA_ID = "KEY_DATA_ID";
    private static final String KEY_FROM_TITLE = "KEY_FROM_TITLE";
    private static final String KEY_TIP = "KEY_TIP";
    private static final String KEY_DATA = "KEY_DATA";
    //表单按钮样式类型
    private static final String KEY_BUTTON_STYLE = "KEY_BUTTON_STYLE";
    /**
     * Only the exact string "1" selects the fixed button; any other value, including null when the
     * extra is missing, gives the scrolling button.
     */
    private static final String BUTTON_FIX = "1";
    private static final String BUTTON_SCORLL = "0";
    String buttonStyle = BUTTON_SCORLL;

    /**
     * A result reaches the caller only when act is an Activity; with any other Context the
     * activity starts without a request code, and the result set in submit is not delivered.
     */
    public static void start(Context act, String formId, String dataId, String formTitle, String tip, String data,String buttonStyle, int requestCode) {
        Intent intent = new Intent(act, FormActivity.class);
        intent.putExtra(KEY_FROM_ID, formId);
        intent.putExtra(KEY_DATA_ID, dataId);
        intent.putExtra(KEY_FROM_TITLE, formTitle);
        intent.putExtra(KEY_TIP, tip);
        intent.putExtra(KEY_DATA, data);
        intent.putExtra(KEY_BUTTON_STYLE, buttonStyle);
        if (act instanceof Activity) {
            Activity activity = (Activity) act;
            activity.startActivityForResult(intent, requestCode);
        } else {
            act.startActivity(intent);
        }
    }

    String formId;
    /**
     * An empty dataId means a new record: requestData then fetches nothing and submit posts
     * instead of puts. After a successful post it holds the id the server returned.
     */
    String dataId;
    String formTitle;

    SimpleHeader header;
    RelativeLayout rlTip;
    TextView tvTip;
    String tip;
    LinearLayout llForm;
    LinearLayout llBtnScrollContainer;
    LinearLayout llBtnFixedContainer;
    Button btnSubmit;

    /**
     * Holds at most one dialog; dismissLoading nulls it, so dismissing twice does nothing.
     */
    Dialog loading;

    BizForm bizForm = new BizForm();
    /**
     * A flat list of the form's fields, in which each extend field comes right after its parent;
     * refresh, invalid and requestDict all walk this order.
     */
    List<BizField> bizFields = new ArrayList<>();
    /**
     * Values used to prefill the fields, keyed by field name; values passed in by the caller are
     * merged over it before each refresh.
     */
    Map<String, Object> data = new HashMap<>();

    /**
     * Holds one FormField per entry of bizFields, in the same order, rebuilt by every refresh;
     * agreeFields is the subset whose type is AGREE.
     */
    List<FormField> fields = new ArrayList<>();
    List<FormField> agreeFields = new ArrayList<>();

    //外部传入的已知信息
    Map<String, String> existData = new HashMap<>();

    /**
     * key--表单控件的name
     * value--表单控件本身
     */
    Map<String, FormFieldView>  mViewMap = new HashMap<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        formId = getIntent().getStringExtra(KEY_FROM_ID);
        dataId = getIntent().getStringExtra(KEY_DATA_ID);
        formTitle = getIntent().getStringExtra(KEY_FROM_TITLE);
        tip = getIntent().getStringExtra(KEY_TIP);
        // This only parses the extra, so it can safely run before setContentView.
        getExistData(getIntent().getStringExtra(KEY_DATA));
        // This overwrites the field's default; a missing extra leaves null here, which selects the
        // scrolling button.
        buttonStyle = getIntent().getStringExtra(KEY_BUTTON_STYLE);

        setContentView(R.layout.autoform_activity_form);

        header = (SimpleHeader) findViewById(R.id.header);
        header.bindLeftView(R.drawable.general_top_icon_back_transparent_android, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });

        rlTip = (RelativeLayout) findViewById(R.id.rl_tip);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        if (!TextUtils.isEmpty(tip)) {
            tvTip.setText(tip);
            rlTip.setVisibility(View.VISIBLE);
        }

        llForm = (LinearLayout) findViewById(R.id.ll_form);
        llBtnScrollContainer = (LinearLayout) findViewById(R.id.ll_scroll);
        llBtnFixedContainer = (LinearLayout) findViewById(R.id.ll_scroll_fix);

        // Both containers exist in the layout; one is hidden and btnSubmit is bound to the button
        // in the visible one.
        if(BUTTON_FIX.equals(buttonStyle)){
            llBtnFixedContainer.setVisibility(View.VISIBLE);
            llBtnScrollContainer.setVisibility(View.GONE);
            btnSubmit = (Button) findViewById(R.id.btn_submit_fix);
        }else{
            llBtnScrollContainer.setVisibility(View.VISIBLE);
            llBtnFixedContainer.setVisibility(View.GONE);
            btnSubmit = (Button) findViewById(R.id.btn_submit);
        }
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fields is empty until refresh has run, so a click during loading, or on a form
                // with no fields, does nothing.
                if(fields.isEmpty()){
                    return;
                }
                submit();
            }
        });

        //请求表单
        requestForm();
    }

    /**
     * 获取可能存在的外部已知字段相关信息
     */
     void getExistData(String existDataJsonString){
            // For null or empty input, existData stays the empty map it was created with.
            if(TextUtils.isEmpty(existDataJsonString)){
                return;
            }
        try {
            // The adapter is registered for the raw Map type, so Gson also uses it for the
            // Map<String, String> token below. It turns every value into a string, e.g. {"age":18}
            // gives "age" -> "18".
            Gson gson = new GsonBuilder().registerTypeAdapter(Map.class, new JsonDeserializer<Map>() {
                //在解析完Json之后初始化Map，防止类型转换错误
                @Override
                public Map deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                    JsonObject jsonObject = json.getAsJsonObject();
                    Map p = new HashMap();
                    for (Map.Entry<String, JsonElement> e : jsonObject.entrySet()) {
                        p.put(e.getKey(), e.getValue().getAsString());
                    }
                    return p;
                }
            }).create();
            // A JSON literal null makes fromJson return null; combineExistData checks for that
            // case.
            existData = gson.fromJson(existDataJsonString, new TypeToken<Map<String, String>>() {}.getType());
        } catch (Exception e) {
            Log.i("form", "解析外部传入信息出错：e=" + (e == null ? "" : e.getMessage()));
            return;
        }

    }

    void requestForm() {
        loading = RoundProgress.show(this);
        request(FormService.getForm(formId), new ResultResponse<BizForm>() {
            @Override
            public void onSuccess(BizForm bform) {
                // bform may be null; bizFields then stays empty and refresh renders no fields and
                // takes its title only from formTitle.
                FormActivity.this.bizForm = bform;
                FormActivity.this.bizFields.clear();
                //关系字段
                if (FormActivity.this.bizForm != null && FormActivity.this.bizForm.getLayoutSettings() != null && FormActivity.this.bizForm.getLayoutSettings().getBizFields() != null) {
                    // Only one level of extend is flattened; an extend field's own extend is not
                    // added.
                    for (BizField bf : FormActivity.this.bizForm.getLayoutSettings().getBizFields()) {
                        FormActivity.this.bizFields.add(bf);
                        if (bf.getExtend() != null) {
                            FormActivity.this.bizFields.add(bf.getExtend());
                        }
                    }
                }
                requestDict();

            }

            @Override
            public void onError(ErrorMessage e) {
                Log.e("form", e.getMsg() == null ? "" : e.getMsg());
                dismissLoading();
                Toast.makeText(FormActivity.this, getString(R.string.autoform_invalid_form), Toast.LENGTH_SHORT).show();
                // A form that cannot be loaded closes the screen, since nothing can be shown.
                exit();
            }
        });
    }

    void requestDict() {
        // The set removes duplicate URLs, so a dictionary shared by several fields is fetched only
        // once.
        Set<String> set = new HashSet<>();
        for (BizField bf : bizFields) {
            if (bf.isRegion()) {
                continue;
            }
            BizField.SelectData sd = bf.getSelectData();
            if (sd == null) {
                continue;
            }
            String url = sd.getExternalData();
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            // DictService serves as a cache here: a non-null list is applied at once, and null
            // queues the URL for a network fetch.
            List<DictData> dicts = DictService.getDicts(url);
            if (dicts == null) {
                set.add(url);
                continue;
            }
            sd.setDatas(dicts);
        }

        // If every dictionary was cached or none was needed, loading goes straight on to the
        // record data.
        if (set.isEmpty()) {
            requestData();
        } else {
            // Copying the set into a list fixes an order, so the zipped results can be matched
            // back to their URLs by index: for urls [a, b], lists.get(0) belongs to a.
            final List<String> urls = new ArrayList<>();
            urls.addAll(set);
            List<Observable<List<DictData>>> obs = new ArrayList<>(urls.size());
            for (String u : urls) {
                obs.add(DictService.agentData(u));
            }
            // zip emits once, when every request has emitted, and passes the results in the order
            // of obs. A single failed request fails the whole zip and goes to onError.
            Observable<List<List<DictData>>> ob = Observable.zip(obs, new FuncN<List<List<DictData>>>() {
                @Override
                public List<List<DictData>> call(Object... args) {
                    List<List<DictData>> lists = new ArrayList<>(args.length);
                    for (Object o : args) {
                        List<DictData> dicts = (List<DictData>) o;
                        lists.add(dicts);
                    }
                    return lists;
                }
            });
            bind(ob).subscribe(new Subscriber<List<List<DictData>>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onNext(List<List<DictData>> lists) {
                    // Each fetched list is cached under its URL and set on every field that uses
                    // that URL, so fields that share a dictionary all get it.
                    for (int i = 0; i < urls.size(); i++) {
                        DictService.putDicts(urls.get(i), lists.get(i));
                        for (BizField bf : FormActivity.this.bizFields) {
                            BizField.SelectData sd = bf.getSelectData();
                            if (sd != null && urls.get(i).equals(sd.getExternalData())) {
                                sd.setDatas(lists.get(i));
                            }
                        }
                    }
                    // zip emits only once, so the chain moves on exactly once.
                    requestData();
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("form", "Request dict fail.", e);
                    dismissLoading();
                    Toast.makeText(FormActivity.this, getString(R.string.autoform_request_data_fail), Toast.LENGTH_SHORT).show();
                    exit();
                }
            });
        }

    }

    void requestData() {
        if (TextUtils.isEmpty(dataId)) {
            judgeDateAndRefresh();
        } else {
            request(FormService.getData(formId, dataId), new ResultResponse<Map<String, Object>>() {
                @Override
                public void onSuccess(Map<String, Object> map) {
                    // The server's map replaces the empty default; combineExistData handles the
                    // case where it is null.
                    FormActivity.this.data = map;
                    judgeDateAndRefresh();
                }

                @Override
                public void onError(ErrorMessage e) {
                    Log.e("form", e.getMsg() == null ? "" : e.getMsg());
                    Toast.makeText(FormActivity.this, getString(R.string.autoform_request_data_error), Toast.LENGTH_SHORT).show();
                    // A failed fetch still shows the form, filled only from the caller's data,
                    // rather than closing it.
                    judgeDateAndRefresh();
                }
            });
        }
    }

    /**
     * 将外部传入的已知字段信息合并到表单填充字段
     */
    private void combineExistData() {
        //外部传入的已知信息不为空，则添加到表单字段填充信息
        if (existData != null && existData.size() != 0) {
            if (data == null) {
                data = new HashMap<String, Object>();
            }
            for (String key : existData.keySet()) {
                data.put(key, existData.get(key));
            }
        }
    }

    private void judgeDateAndRefresh() {
        combineExistData();
        refresh();
    }

    void refresh() {
        //按照优先级显示表单标题，优先级：外部传入>bizForm的title
        if (!TextUtils.isEmpty(formTitle)) {
            header.setCenterText(formTitle);
        } else if (bizForm != null) {
            header.setCenterText(bizForm.getTitle());
        }

        //优先取后台返回的按钮标题，如果没有则使用默认值
        if (bizForm != null && !TextUtils.isEmpty(bizForm.getButton())) {
            btnSubmit.setText(bizForm.getButton());
        } else {
            btnSubmit.setText(getString(R.string.autoform_submit));
        }
        //清空表单
        llForm.removeAllViews();
        //清空同意项目控件集合
        agreeFields.clear();
        //清空表单控件
        fields.clear();
        //清空表单控件的映射集合
        mViewMap.clear();
        // The focus field is what onActivityResult delivers to, so clearing it keeps a result from
        // reaching a field of an earlier build.
        FormService.clearFocusFormField();
        //生成form字段
        for (BizField bf : bizFields) {
            fields.add(FormService.of(bf, FormActivity.this));
        }
        //最后一个隐藏底部分割线
        if(!fields.isEmpty()){
            // Only the last field loses its bottom divider.
            fields.get(fields.size() - 1).setDrawLine(false);
        }
        //生成form字段view
        for (FormField f : fields) {
            if (f == null) {
                continue;
            }
            if (FormField.FieldType.AGREE.equals(f.getType())) {
                agreeFields.add(f);
            }
            // data is applied to the field before its view is built from it.
            FormService.setData(f, data);
            FormFieldView v = FormFieldView.of(this, f);

            llForm.addView(v);
            if (!TextUtils.isEmpty(f.getName())) {
                // Only named fields are registered, so push can reach only those.
                mViewMap.put(f.getName(), v);
            }
        }
        dismissLoading();
        // With no agree fields the button is enabled; otherwise it stays disabled until every
        // agree box is checked.
        setSubmitButtonEnable(checkAllAgreeItem());

    }

    /**
     * Linear search that returns the first match, so if two fields share a name the later one is
     * never found here.
     */
    FormField getFormField(String name) {
        if (name == null) {
            return null;
        }
        for (FormField field : fields) {
            if (field != null && name.equals(field.getName())) {
                return field;
            }
        }
        return null;
    }

    /**
     * Checks fields in bizFields order, shows the message of the first failure and stops there;
     * "CHECK_SUCCESS" is the value that means a field passed. A bizField with no built field of
     * its name is skipped.
     */
    boolean invalid() {
        boolean foundInvalid = false;
        for (BizField b : bizFields) {
            FormField f = getFormField(b.getName());
            if (f == null) {
                continue;
            }
            String s = FormService.check(f, b.getValidators());
            if (!"CHECK_SUCCESS".equals(s)) {
                Toast.makeText(FormActivity.this, s, Toast.LENGTH_SHORT).show();
                foundInvalid = true;
                break;
            }
        }
        return foundInvalid;
    }

    void submit() {
        // The dialog opens before validation, which is why the invalid branch has to dismiss it.
        loading = RoundProgress.show(this);
        if (invalid()) {
            dismissLoading();
        } else {
            // Unnamed fields are left out; if two fields share a name, the later one's value wins.
            Map<String, Object> map = new HashMap<>();
            for (FormField f : fields) {
                if (TextUtils.isEmpty(f.getName())) {
                    continue;
                }
                map.put(f.getName(), f.getValue());
            }
            if (TextUtils.isEmpty(dataId)) {
                request(FormService.postData(formId, map), new ResultResponse<Map<String, Object>>() {
                    @Override
                    public void onSuccess(Map<String, Object> map) {
                        // String.valueOf turns a missing "id" into the string "null" rather than
                        // throwing.
                        dataId = String.valueOf(map.get("id"));
                        Intent intent = new Intent();
                        intent.putExtra("formId", formId);
                        intent.putExtra("dataId", dataId);
                        // Result code 1 plus formId and dataId is what the starting activity
                        // receives after a post or a put.
                        FormActivity.this.setResult(1, intent);
                        dismissLoading();
                        exit();
                    }

                    @Override
                    public void onError(ErrorMessage e) {
                        // On failure the screen stays open with the entered values, so the user
                        // can submit again.
                        dismissLoading();
                        Toast.makeText(FormActivity.this, e.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                request(FormService.putData(formId, dataId, map), new ResultResponse<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Intent intent = new Intent();
                        intent.putExtra("formId", formId);
                        intent.putExtra("dataId", dataId);
                        FormActivity.this.setResult(1, intent);
                        dismissLoading();
                        exit();
                    }

                    @Override
                    public void onError(ErrorMessage e) {
                        dismissLoading();
                        Toast.makeText(FormActivity.this, e.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    void exit() {
        // The change check only writes to the log; it never stops the exit.
        if(checkChange()){
            Log.i("form","checkChange true---------------------");
        }
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden before finish so it does not stay visible over the previous
        // screen.
        inputMethodManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The focus field is the one whose view started another activity; the result goes to that
        // view, and the focus is then cleared so a later result is not sent to it again.
        FormField f = FormService.getFocusFormField();
        if (f != null && f.getView() != null) {
            f.getView().onResult(requestCode, resultCode, data);
            FormService.clearFocusFormField();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exit();
    }

    @Override
    public void checkAgree(boolean isCheck) {
        // Unchecking a box disables the button at once; checking one rechecks all of them, because
        // other boxes may still be unchecked.
        if (!isCheck) {
            this.setSubmitButtonEnable(false);
        } else {
            this.setSubmitButtonEnable(checkAllAgreeItem());
        }
    }

    /**
     * 判断所有的同意复选框是否都被勾选
     * 如果是则返回true,否则false
     */
    private boolean checkAllAgreeItem() {
        boolean isAllChecked = true;
        if (agreeFields != null && !agreeFields.isEmpty()) {
            for (FormField f : agreeFields) {
                // A null value or Boolean false counts as unchecked; null entries in the list are
                // ignored.
                if (f != null && (f.getValue() == null || f.getValue().equals(false))) {
                    isAllChecked = false;
                    break;
                }
            }
        }
        return isAllChecked;
    }

    /**
     * 设置提交按钮是否正常
     */
    public void setSubmitButtonEnable(boolean enable) {
        this.btnSubmit.setEnabled(enable);
    }

    /**
     * 检查是否有字段内容改变
     */
    private boolean checkChange() {

        boolean changed = false;
        if (fields != null && !fields.isEmpty()) {
            for (FormField f : fields) {
                // Stops at the first field that reports a change.
                if (f != null&&f.checkIfChanged()) {
                    changed = true;
                    break;
                }
            }

        }

        return changed;
    }

    @Override
    public void push(String name, Object value) {
        // A name that matches no field is ignored; otherwise the first field with that name gets
        // the value.
        FormField formField = getFormField(name);
        if(formField != null){
            formField.setValue(value);
            FormFieldView view = mViewMap.get(name);
        }
    }
}
