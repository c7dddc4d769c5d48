/*
 * Builds a form screen from a server-side form definition, loads its select-field option lists and
 * any saved record, and submits the entered values. onCreateView starts a fixed chain:
 * requestForm, then requestDict, then requestData, then judgeDateAndRefresh and refresh, each step
 * starting the next from its success path. Field definitions (bizFields), rendered fields
 * (fields), record values (data) and the loading dialog are shared across those steps and submit.
 * Agree checkboxes gate the submit button, a successful save reports the record id to the host
 * activity, and back navigation asks for confirmation when any field value has changed since load
 * or the last save.
 */
package nd.sdp.elearning.autoform.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import nd.sdp.common.leaf.core.base.ErrorMessage;
import nd.sdp.common.leaf.core.base.ResultResponse;
import nd.sdp.elearning.autoform.model.BizField;
import nd.sdp.elearning.autoform.model.BizForm;
import nd.sdp.elearning.autoform.model.DictData;
import nd.sdp.elearning.autoform.service.DictService;
import nd.sdp.elearning.autoform.service.FormService;
import nd.sdp.elearning.autoform.widget.CommonDialog;
import nd.sdp.elearning.autoform.widget.RoundProgress;
import nd.sdp.elearning.autoform.widget.SimpleHeader;
import nd.sdp.elearning.autoform.widget.form.FormField;
import nd.sdp.elearning.autoform.widget.form.FormFieldView;
import nd.sdp.elearning.autoform.widget.form.FormFieldViewAgree;

import rx.Observable;
import rx.Subscriber;
import rx.functions.FuncN;

/**
 * 表单组件
 */
public class FormFragment extends BackHandledFragment implements FormFieldViewAgree.IAgreeCallback {
    /**
     * Implemented by the host activity and picked up in onAttach; after each successful save it
     * receives the record id and this fragment's index.
     */
    public interface IFormCallBack {
        void updateDataId(String dataId, int index);
    }

    /**
     * "0" puts the submit button in the container that scrolls with the form and "1" puts it in
     * the fixed container; any other value, including null from missing arguments, falls back to
     * the scrolling one.
     */
    private static final String BUTTON_SCORLL = "0";
    private static final String BUTTON_FIX = "1";
    String buttonStyle = BUTTON_SCORLL;


    private static final String KEY_INDEX = "KEY_INDEX";
    private static final String KEY_FROM_ID = "KEY_FROM_ID";
    private static final String KEY_DATA_ID = "KEY_DATA_ID";
    private static final String KEY_FROM_TITLE = "KEY_FROM_TITLE";
    private static final String KEY_TIP = "KEY_TIP";
    private static final String KEY_DATA = "KEY_DATA";
    private static final String KEY_BUTTON_STYLE = "KEY_BUTTON_STYLE";

    /**
     * Packs every argument into the Bundle read by initArgument; data is a JSON object string of
     * field-name-to-value pairs that overrides loaded record values.
     */
    public static FormFragment getInstance(int index, String formId, String dataId, String formTitle, String tip, String data, String buttonStyle) {
        FormFragment formFragment = new FormFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_INDEX, index);
        bundle.putString(KEY_FROM_ID, formId);
        bundle.putString(KEY_DATA_ID, dataId);
        bundle.putString(KEY_FROM_TITLE, formTitle);
        bundle.putString(KEY_TIP, tip);
        bundle.putString(KEY_DATA, data);
        bundle.putString(KEY_BUTTON_STYLE, buttonStyle);
        formFragment.setArguments(bundle);
        return formFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.autoform_frgment_form, null);
        // Returning true consumes every touch that reaches the root view, so touches on empty
        // areas go no further.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // initArgument must run first because initView reads tip and buttonStyle, and initView
        // must precede requestForm because its callbacks use header, btnSubmit and llForm.
        initArgument();
        initView(view);
        requestForm();
        return view;
    }

    SimpleHeader header;
    RelativeLayout rlTip;
    TextView tvTip;
    LinearLayout llForm;
    Button btnSubmit;
    LinearLayout llBtnScrollContainer;
    LinearLayout llBtnFixedContainer;

    private void initView(View view) {
        header = (SimpleHeader) view.findViewById(R.id.header);
        header.bindLeftView(R.drawable.general_top_icon_back_transparent_android, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // false routes through the activity's normal back handling, so onBackPressed below
                // can still ask about unsaved changes.
                exit(false);
            }
        });

        rlTip = (RelativeLayout) view.findViewById(R.id.rl_tip);
        tvTip = (TextView) view.findViewById(R.id.tv_tip);
        // An empty or null tip leaves the banner at whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(tip)) {
            tvTip.setText(tip);
            rlTip.setVisibility(View.VISIBLE);
        }

        llForm = ((LinearLayout) view.findViewById(R.id.ll_form));

        llBtnScrollContainer = (LinearLayout)view.findViewById(R.id.ll_scroll);
        llBtnFixedContainer =  (LinearLayout)view.findViewById(R.id.ll_scroll_fix);

        // The same handler is attached to whichever button is chosen, and only that one is kept in
        // btnSubmit.
        if(BUTTON_FIX.equals(buttonStyle)){
            llBtnFixedContainer.setVisibility(View.VISIBLE);
            llBtnScrollContainer.setVisibility(View.GONE);
            btnSubmit = ((Button) view.findViewById(R.id.btn_submit_fix));
        }else {
            llBtnScrollContainer.setVisibility(View.VISIBLE);
            llBtnFixedContainer.setVisibility(View.GONE);
            btnSubmit = ((Button) view.findViewById(R.id.btn_submit));
        }
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before refresh has built any fields are ignored.
                if (!fields.isEmpty()) {
                    submit();
                }
            }
        });
    }

    /**
     * Position supplied by the caller, returned unchanged through IFormCallBack.updateDataId.
     */
    int mIndex;

    public int getIndex() {
        return mIndex;
    }

    String formId;
    String dataId;
    String formTitle;
    String tip;

    private void initArgument() {
        Bundle bundle = getArguments();
        // Without arguments every value here stays at its default, so formId is null for the form
        // request.
        if (bundle != null) {
            mIndex = bundle.getInt(KEY_INDEX);
            formId = bundle.getString(KEY_FROM_ID);
            dataId = bundle.getString(KEY_DATA_ID);
            formTitle = bundle.getString(KEY_FROM_TITLE);
            tip = bundle.getString(KEY_TIP);
            getExistData(bundle.getString(KEY_DATA));
            buttonStyle = bundle.getString(KEY_BUTTON_STYLE);
        }
    }

    /**
     * 外部传递参数
     */
    Map<String, String> existData = new HashMap<>();

    /**
     * Empty or null input leaves existData as the empty map. Any parse exception is logged and
     * swallowed, leaving existData unchanged, and a JSON null input sets it to null, which
     * combineExistData tolerates.
     */
    void getExistData(String existDataJsonString) {
        if (!TextUtils.isEmpty(existDataJsonString)) {
            try {
                Gson gson = new GsonBuilder()
                        .registerTypeAdapter(
                                Map.class,
                                new JsonDeserializer<Map>() {
                                    @Override
                                    public Map deserialize(
                                            JsonElement json,
                                            Type typeOfT,
                                            JsonDeserializationContext context)
                                            throws JsonParseException {
                                        // A non-object root throws here; each member value is
                                        // converted with getAsString.
                                        JsonObject jsonObject = json
                                                .getAsJsonObject();
                                        Map<String,String> map = new HashMap<>();
                                        for (Map.Entry<String, JsonElement> e : jsonObject.entrySet()) {
                                            map.put(e.getKey(), e.getValue().getAsString());
                                        }
                                        return map;
                                    }
                                }).create();
                existData = gson.fromJson(existDataJsonString, new TypeToken<Map<String, String>>() {
                }.getType());
            } catch (Exception e) {
                Log.i("form", "解析外部传入信息出错：e=" + (e == null ? "" : e.getMessage()));
            }
        }
    }

    Dialog loading;
    /**
     * Replaced by the server's form in requestForm and read by refresh for title, button text and
     * layout.
     */
    BizForm bizForm = new BizForm();
    /**
     * Flat list of every field definition, each followed by its extend field if it has one; used
     * to load dictionaries and, in invalid, as the validation order.
     */
    List<BizField> bizFields = new ArrayList<>();
    /**
     * Values keyed by field name: the server record if one was fetched, overlaid with existData,
     * then pushed into each field by refresh.
     */
    Map<String, Object> data = new HashMap<>();

    void requestForm() {
        // Stays visible across the whole request chain and is closed by refresh or by any error
        // path.
        loading = RoundProgress.show(getActivity());
        request(FormService.getForm(formId), new ResultResponse<BizForm>() {
            @Override
            public void onSuccess(BizForm bform) {
                bizForm = bform;
                // Cleared so a repeated load does not duplicate definitions.
                bizFields.clear();
                if (null != bizForm && null != bizForm.getLayoutSettings()
                        && null != bizForm.getLayoutSettings().getBizFields()) {
                    for (BizField bf : bizForm.getLayoutSettings().getBizFields()) {
                        // add bf and its extend bf add here.
                        bizFields.add(bf);
                        if (bf.getExtend() != null) {
                            bizFields.add(bf.getExtend());
                        }
                    }
                }
                // Runs even when the form has no fields; requestDict then finds nothing and moves
                // straight on to requestData.
                requestDict();
            }

            @Override
            public void onError(ErrorMessage e) {
                Log.e("form", e.getMsg() == null ? "" : e.getMsg());
                dismissLoading();
                Toast.makeText(getActivity(), e.getMsg() == null ? getString(R.string.autoform_invalid_form) : e.getMsg(), Toast.LENGTH_SHORT).show();
                // true only navigates away when the host is a MultFormActivity; otherwise the
                // screen stays open with the toast.
                exit(true);
            }
        });
    }

    /**
     * Region fields are skipped. Cached lists are applied at once, and uncached URLs go into a
     * set, so two fields sharing a URL cause a single request.
     */
    void requestDict() {
        Set<String> set = new HashSet<>();
        for (BizField bf : bizFields) {
            if (!bf.isRegion()) {

                BizField.SelectData sd = bf.getSelectData();
                if (sd != null) {
                    String url = sd.getExternalData();
                    if (!TextUtils.isEmpty(url)) {
                        List<DictData> dicts = DictService.getDicts(url);
                        if (dicts == null) {
                            set.add(url);
                        } else {
                            sd.setDatas(dicts);
                        }
                    }
                }
            }
        }
        // Everything was cached, so the chain continues without any network call.
        if (set.isEmpty()) {
            requestData();
        } else {
            // The set is copied to a list to fix an order; zip hands results back in the order of
            // its sources, so lists.get(i) belongs to urls.get(i).
            final List<String> urls = new ArrayList<>();
            urls.addAll(set);
            List<Observable<List<DictData>>> obs = new ArrayList<>(urls.size());
            for (String u : urls) {
                obs.add(DictService.agentData(u));
            }
            // zip waits for one list from every request and fails as a whole if any one fails.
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
                    for (int i = 0; i < urls.size(); i++) {
                        // Caches the list for later forms, then gives it to every field with that
                        // URL; for example, fields a and b both on URL u receive the same list.
                        DictService.putDicts(urls.get(i), lists.get(i));
                        for (BizField bf : bizFields) {
                            BizField.SelectData sd = bf.getSelectData();
                            if (sd != null && urls.get(i).equals(sd.getExternalData())) {
                                sd.setDatas(lists.get(i));
                            }
                        }
                    }
                    // Called once here, after all fetched lists have been applied.
                    requestData();
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("form", "Request dict fail.", e);
                    dismissLoading();
                    // 这里把error的msg去掉
                    Toast.makeText(getActivity(), getString(R.string.autoform_request_data_fail), Toast.LENGTH_SHORT).show();
                    // A failed dictionary load abandons the form rather than rendering selects
                    // without options.
                    exit(true);
                }
            });
        }
    }

    void requestData() {
        // No record id means a new record, so nothing is fetched and only existData fills the
        // fields.
        if (TextUtils.isEmpty(dataId)) {
            judgeDateAndRefresh();
            return;
        }
        request(FormService.getData(formId, dataId), new ResultResponse<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                // May be null; combineExistData recreates the map when there is something to
                // merge.
                data = map;
                judgeDateAndRefresh();
            }

            @Override
            public void onError(ErrorMessage e) {
                // 这里把error的msg去掉
                Toast.makeText(getActivity(), getString(R.string.autoform_request_data_error), Toast.LENGTH_SHORT).show();
                // A failed fetch still renders the form, with data left as its previous value plus
                // existData.
                judgeDateAndRefresh();
            }
        });
    }

    /**
     * Caller values win over fetched ones: server {name:"a"} merged with existData {name:"b"}
     * yields name "b".
     */
    private void combineExistData() {
        if (existData != null && existData.size() != 0) {
            if (data == null) {
                data = new HashMap<>();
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

    List<FormField> fields = new ArrayList<>();
    List<FormField> aggreeFields = new ArrayList<>();

    /**
     * Title order: the formTitle argument, then the form's own title; button text order: the
     * form's button text, then the default string.
     */
    void refresh() {
        if (!TextUtils.isEmpty(formTitle)) {
            header.setCenterText(formTitle);
        } else {
            header.setCenterText(bizForm == null ? null : bizForm.getTitle());
        }
        if (bizForm != null && !TextUtils.isEmpty(bizForm.getButton())) {
            btnSubmit.setText(bizForm.getButton());
        } else {
            btnSubmit.setText(getString(R.string.autoform_submit));
        }

        // Rebuilds from scratch so a second refresh does not stack views or fields.
        llForm.removeAllViews();
        fields.clear();
        FormService.clearFocusFormField();
        if (null != bizForm && null != bizForm.getLayoutSettings()
                && null != bizForm.getLayoutSettings().getBizFields()) {
            // Each extend field is created right after its parent and linked as its child, so
            // fields follows the same order as bizFields.
            for (BizField bf : bizForm.getLayoutSettings().getBizFields()) {
                FormField field = FormService.of(bf, this);
                fields.add(field);
                if (bf.getExtend() != null) {
                    FormField child = FormService.of(bf.getExtend(), this);
                    fields.add(child);
                    field.setChild(child);
                }
            }
        }
        // Only the last rendered field loses its divider line.
        if (!fields.isEmpty()) {
            FormField ff = fields.get(fields.size() - 1);
            ff.setDrawLine(false); // 最后一个组件去掉下划线
        }
        if(aggreeFields == null){
            aggreeFields = new ArrayList<>();
        }else{
            aggreeFields.clear();
        }

        for (FormField f : fields) {
            if (f != null) {
                //如果是同意框
                if (FormField.FieldType.AGREE.equals(f.getType())) {
                    // Collected so checkAllAgreeItem can recheck them whenever one is toggled.
                    aggreeFields.add(f);
                }
                // Value set before the view is created, so the view is built with the loaded
                // value.
                FormService.setData(f, data);
                View v = FormFieldView.of(getActivity(), f);
                llForm.addView(v);
            }
        }
        dismissLoading();
        // With no agree fields the button starts enabled.
        setSubmitButtonEnable(checkAllAgreeItem());
    }

    /**
     * 相应表单元素名称获取表单元素实例
     */
    FormField getFormField(String name) {
        // Linear search returning the first field with that name; a null name or no match gives
        // null.
        if (name != null) {
            for (FormField f : fields) {
                if (f != null && name.equals(f.getName())) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * 表单校验
     */
    boolean invalid() {
        // Returns true when the form is invalid. Definitions without a rendered field are skipped,
        // and checking stops at the first failure, whose message is shown.
        boolean result = false;
        for (BizField b : bizFields) {
            FormField f = getFormField(b.getName());
            if (f == null) {
                continue;
            }
            String s = FormService.check(f, b.getValidators());
            if (!"CHECK_SUCCESS".equals(s)) {
                Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
                result = true;
                break;
            }
        }
        return result;
    }

    void submit() {
        // The dialog opens before validation, so the invalid path must close it again.
        loading = RoundProgress.show(getActivity());
        if (invalid()) {
            dismissLoading();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Unnamed fields are left out, and a later field with the same name overwrites an earlier
        // value.
        for (FormField f : FormFragment.this.fields) {
            if (!TextUtils.isEmpty(f.getName())) {
                map.put(f.getName(), f.getValue());
            }
        }
        // No id yet, so the record is created; the returned "id" is kept so the next submit
        // updates it.
        if (TextUtils.isEmpty(dataId)) {
            request(FormService.postData(formId, map),
                    new ResultResponse<Map<String, Object>>() {
                        @Override
                        public void onSuccess(Map<String, Object> map) {
                            dismissLoading();
                            dataId = String.valueOf(map.get("id"));
                            // Resets each field's baseline so checkChange reports no change until
                            // the user edits again.
                            saveValue();
                            if (mCallBack != null) {
                                mCallBack.updateDataId(dataId, mIndex);
                            }
                        }

                        @Override
                        public void onError(ErrorMessage e) {
                            dismissLoading();
                            Toast.makeText(getActivity(), e.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            // An existing id updates the record in place, and the same id is reported back.
            request(FormService.putData(formId, dataId, map),
                    new ResultResponse<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            dismissLoading();
                            saveValue();
                            if (mCallBack != null) {
                                mCallBack.updateDataId(dataId, mIndex);
                            }
                        }

                        @Override
                        public void onError(ErrorMessage e) {
                            dismissLoading();
                            Toast.makeText(getActivity(), e.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Clearing the reference makes repeated calls harmless, which matters because error paths and
     * refresh both call it.
     */
    void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    /**
     * true skips the activity's back handling and so skips the unsaved-change prompt; a host that
     * is not MultFormActivity gets no navigation at all.
     */
    void exit(boolean isFocusBack) {
        if(!isFocusBack){
            getActivity().onBackPressed();
        }else{
            if(getActivity() instanceof MultFormActivity){
                ((MultFormActivity)getActivity()).doBack();
            }
        }
    }

    @Override
    protected boolean onBackPressed() {
        // Returning true consumes the back press and shows the confirm dialog; false lets the
        // default back behaviour go ahead.
        if (checkChange()) {
            CommonDialog.get(getActivity(), null, getActivity().getResources().getString(R.string.autoform_result_change), new CommonDialog.ButtonClickListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    if (getActivity() instanceof MultFormActivity) {
                        ((MultFormActivity) getActivity()).doBack();
                    }
                }
            }).show();
            return true;

        }
        return false;
    }

    IFormCallBack mCallBack;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface still works; saves just report nothing.
        if (activity instanceof IFormCallBack) {
            mCallBack = (IFormCallBack) activity;
        }
    }

    @Override
    public void checkAgree(boolean isCheck) {
      // Unchecking any agree box disables submit at once; checking one rechecks all of them, since
      // others may still be unchecked.
      if (!isCheck) {
          setSubmitButtonEnable(false);
      }else {
            setSubmitButtonEnable(checkAllAgreeItem());
      }
    }

    /**
     * 设置提交按钮是否可用
     */
    public void setSubmitButtonEnable(boolean submitButtonEnable){
        btnSubmit.setEnabled(submitButtonEnable);
    }

    /**
     * 检查所有的同意框是否全部勾选
     */
    private boolean checkAllAgreeItem(){

        boolean isAllChecked = true;
        if(aggreeFields != null && !aggreeFields.isEmpty()){
            for(FormField f: aggreeFields){
                // A null value or Boolean false counts as unchecked; a list with no agree fields
                // yields true.
                if (f != null && (f.getValue() == null || f.getValue().equals(false))) {
                    //没有全部勾选，直接跳出
                    isAllChecked = false;
                    break;
                }
            }
        }
        return isAllChecked;
    }

    /**
     * 检查所有区域表单元素的值是否发生了变化
     */
    private boolean checkChange() {
        // Stops at the first field whose value differs from its saved baseline.
        boolean change = false;
        if (fields != null && !fields.isEmpty()) {
            for(FormField f: fields){
                if (f != null && f.checkIfChanged()) {
                    //有改变，直接跳出
                    change = true;
                    break;
                }
            }
        }
        return change;
    }

    /**
     * Each field's current value becomes its new baseline for checkChange.
     */
    private void saveValue() {
        if (fields != null && !fields.isEmpty()) {
            for(FormField f: fields){
                if (f != null) {
                    f.setOriginValue(f.getValue());
                }
            }
        }
    }
}
