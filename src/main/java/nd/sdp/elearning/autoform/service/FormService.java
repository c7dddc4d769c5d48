/*
 * Turns server-side form field descriptions into form widgets, fills those widgets from a server
 * data map, and validates them, all through static methods. The four Observable methods only
 * forward form and data requests to the API that BizClient returns. of() builds one FormField from
 * a BizField. setData() later copies a value out of a data map keyed by the field's name, and
 * check() validates the widget and returns either the literal "CHECK_SUCCESS" or a message. The
 * static focusFormField is shared by every form in the process: focus listeners attached in of()
 * write it, and clearFocusFormField() resets it.
 */
package nd.sdp.elearning.autoform.service;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import nd.sdp.elearning.autoform.TheComponent;
import nd.sdp.elearning.autoform.base.BizClient;
import nd.sdp.elearning.autoform.model.BizField;
import nd.sdp.elearning.autoform.model.BizForm;
import nd.sdp.elearning.autoform.model.FileInfo;
import nd.sdp.elearning.autoform.model.Location;
import nd.sdp.elearning.autoform.model.Validators;
import nd.sdp.elearning.autoform.widget.form.FormField;
import nd.sdp.elearning.autoform.widget.form.FormFieldPickerDate;

import rx.Observable;

/**
 * Every member is static, so the public constructor gives an instance with no state of its own.
 */
public class FormService {

    /**
     * This is the last field that reported focus through the listener built in of(). It is static
     * and package-private, so each new form overwrites it, and it stays set until
     * clearFocusFormField() or setFocusFormField(null) runs.
     */
    static FormField focusFormField;

    public FormService() {
    }

    /**
     * Each request method only delegates to the API object and does no error handling, so failures
     * reach the subscriber of the returned Observable.
     */
    public static Observable<BizForm> getForm(String code) {
        return BizClient.getApi().getForm(code);
    }

    public static Observable<Map<String, Object>> getData(String id, String userId) {
        return BizClient.getApi().getData(id, userId);
    }

    public static Observable<Map<String, Object>> postData(String code, Map<String, Object> body) {
        return BizClient.getApi().postData(code, body);
    }

    /**
     * The Observable is typed Void, so subscribers learn only whether the update completed or
     * failed, not any response body.
     */
    public static Observable<Void> putData(String id, String guid, Map<String, Object> body) {
        return BizClient.getApi().putData(id, guid, body);
    }

    /**
     * Every path, including the fallbacks, sets the page context. A null field, a null type enum,
     * an unhandled type, or an unsupported style or date range all produce an UNKNOWN widget
     * instead of throwing.
     */
    public static FormField of(BizField field, Object pageContext) {
        if (field == null) {
            return FormField.of(FormField.FieldType.UNKNOWN).setPageContext(pageContext);
        }

        // One listener is created per call. Only PICKER, REGION, UPLOAD and IDCARD widgets get it,
        // and when one of them reports focus it stores itself in the shared static field.
        FormField.OnFocusListener onFocusListener = new FormField.OnFocusListener() {
            @Override
            public void onFocus(FormField field) {
                focusFormField = field;
            }
        };
        // Values and labels come from the same select-data list, so index i of one matches index i
        // of the other. Both are computed before the type is checked, so types that never use them
        // still pay for the lookup, and a null select-data passes null to DictService.
        String[] values = DictService.getValues(field.getSelectData() == null ? null : field.getSelectData().getDatas());
        String[] texts = DictService.getLabels(field.getSelectData() == null ? null : field.getSelectData().getDatas());

        if (field.getTypeEnum() == null) {
            return FormField.of(FormField.FieldType.UNKNOWN).setPageContext(pageContext);
        }

        switch (field.getTypeEnum()) {
            // Color.parseColor throws on a color string it cannot parse, so a HEAD field with a
            // bad color makes this whole call fail rather than fall back to UNKNOWN.
            case HEAD:
                return FormField.of(FormField.FieldType.HEAD)
                        .setLabel(field.getText())
                        .setBgColor(Color.parseColor(field.getColor()))
                        .setPageContext(pageContext);
            case TEXT:
                // A hidden TEXT field becomes a HIDDEN widget carrying only its name, so setData()
                // can still fill it by name while it shows no label or hint.
                return field.isHidden() ? FormField.of(FormField.FieldType.HIDDEN).setName(field.getName()).setPageContext(pageContext) :
                        FormField.of(FormField.FieldType.TEXT)
                                .setName(field.getName())
                                .setLabel(field.getLabel())
                                .setHint(field.getPlaceholder())
                                .setRequired(field.isRequired())
                                .setReadOnly(field.isReadonly())
                                .setPageContext(pageContext);
            // Unlike TEXT and PASSWORD, TEXTAREA hands its validators to the widget itself.
            case TEXTAREA:
                return FormField.of(FormField.FieldType.TEXTAREA)
                        .setName(field.getName())
                        .setLabel(field.getLabel())
                        .setHint(field.getPlaceholder())
                        .setRequired(field.isRequired())
                        .setReadOnly(field.isReadonly())
                        .setValidator(field.getValidators())
                        .setPageContext(pageContext);
            case PASSWORD:
                return FormField.of(FormField.FieldType.PASSWORD)
                        .setName(field.getName())
                        .setLabel(field.getLabel())
                        .setHint(field.getPlaceholder())
                        .setRequired(field.isRequired())
                        .setReadOnly(field.isReadonly())
                        .setPageContext(pageContext);
            // Style picks the widget: 1 gives RADIO and 2 gives SINGLETAG. Any other style, for
            // example 0 or 3, gives UNKNOWN.
            case RADIO:
                return field.getStyle() == 1 ? FormField.of(FormField.FieldType.RADIO)
                        .setName(field.getName())
                        .setLabel(field.getLabel())
                        .setRequired(field.isRequired())
                        .setReadOnly(field.isReadonly())
                        .setValuesAndTexts(values, texts)
                        .setPageContext(pageContext) : field.getStyle() == 2 ?
                        FormField.of(FormField.FieldType.SINGLETAG)
                                .setName(field.getName())
                                .setLabel(field.getLabel())
                                .setRequired(field.isRequired())
                                .setReadOnly(field.isReadonly())
                                .setValuesAndTexts(values, texts)
                                .setPageContext(pageContext) :
                        FormField.of(FormField.FieldType.UNKNOWN).setPageContext(pageContext);
            // Style 1 gives CHECKBOX, and style 2 gives MULTITAG with its divider line turned off.
            // Other styles give UNKNOWN.
            case CHECKBOX:
                return field.getStyle() == 1 ? FormField.of(FormField.FieldType.CHECKBOX)
                        .setName(field.getName())
                        .setLabel(field.getLabel())
                        .setRequired(field.isRequired())
                        .setReadOnly(field.isReadonly())
                        .setValuesAndTexts(values, texts)
                        .setPageContext(pageContext) : field.getStyle() == 2 ?
                        FormField.of(FormField.FieldType.MULTITAG)
                                .setName(field.getName())
                                .setLabel(field.getLabel())
                                .setRequired(field.isRequired())
                                .setReadOnly(field.isReadonly())
                                .setValuesAndTexts(values, texts)
                                .setDrawLine(false)
                                .setPageContext(pageContext) :
                        FormField.of(FormField.FieldType.UNKNOWN).setPageContext(pageContext);
            // NEWCHECKBOX ignores style and always takes the select-data values and labels.
            case NEWCHECKBOX:
                return FormField.of(FormField.FieldType.NEWCHECKBOX)
                        .setName(field.getName())
                        .setLabel(field.getLabel())
                        .setRequired(field.isRequired())
                        .setReadOnly(field.isReadonly())
                        .setValuesAndTexts(values, texts)
                        .setPageContext(pageContext);
            // The hidden flag is checked before style, so a hidden SELECT becomes HIDDEN whatever
            // its style. Otherwise style 1 gives SELECT and style 2 gives a PICKER that reports
            // focus.
            case SELECT:
                return field.isHidden() ? FormField.of(FormField.FieldType.HIDDEN)
                        .setName(field.getName())
                        .setPageContext(pageContext)
                        : field.getStyle() == 1 ? FormField.of(FormField.FieldType.SELECT)
                        .setName(field.getName())
                        .setLabel(field.getLabel())
                        .setHint(field.getPlaceholder())
                        .setRequired(field.isRequired())
                        .setReadOnly(field.isReadonly())
                        .setValuesAndTexts(values, texts)
                        .setPageContext(pageContext)
                        : field.getStyle() == 2 ? FormField.of(FormField.FieldType.PICKER)
                        .setName(field.getName())
                        .setLabel(field.getLabel())
                        .setHint(field.getPlaceholder())
                        .setRequired(field.isRequired())
                        .setReadOnly(field.isReadonly())
                        .setValuesAndTexts(values, texts)
                        .setFocusListener(onFocusListener)
                        .setPageContext(pageContext)
                        : FormField.of(FormField.FieldType.UNKNOWN).setPageContext(pageContext);
            // minView must be 1 to 5 inclusive; 0 or 6 yields UNKNOWN. It is stored as the date
            // type, which check() later turns into the parse format through
            // FormFieldPickerDate.getTimeFormat.
            case DATE:
                return field.getMinView() >= 1 && field.getMinView() <= 5 ? FormField.of(FormField.FieldType.DATE)
                        .setName(field.getName())
                        .setLabel(field.getLabel())
                        .setHint(field.getPlaceholder())
                        .setRequired(field.isRequired())
                        .setReadOnly(field.isReadonly())
                        .setDateType(field.getMinView())
                        .setPageContext(pageContext)
                        .setPresentShow(field.isPresent())
                        .setPresentString(field.getPresentLabel())
                        : FormField.of(FormField.FieldType.UNKNOWN).setPageContext(pageContext);
            case REGION:
                return FormField.of(FormField.FieldType.REGION)
                        .setName(field.getName())
                        .setLabel(field.getLabel())
                        .setHint(field.getPlaceholder())
                        .setRequired(field.isRequired())
                        .setReadOnly(field.isReadonly())
                        .setFocusListener(onFocusListener)
                        .setPageContext(pageContext);
            case UPLOAD:
                return FormField.of(FormField.FieldType.UPLOAD).setName(field.getName())
                        .setLabel(field.getLabel())
                        .setHint(field.getPlaceholder())
                        .setRequired(field.isRequired())
                        .setReadOnly(field.isReadonly())
                        .setFocusListener(onFocusListener)
                        .setPageContext(pageContext)
                        .setValidator(field.getValidators());
            // The label and text are joined with no separator, and either one is skipped when
            // empty. For example, label "A:" and text "B" give "A:B". If both are empty, the label
            // is "".
            case LABEL:
                StringBuilder stringBuilder = new StringBuilder();
                if (!TextUtils.isEmpty(field.getLabel())) {
                    stringBuilder.append(field.getLabel());
                }
                if (!TextUtils.isEmpty(field.getText())) {
                    stringBuilder.append(field.getText());
                }
                return FormField.of(FormField.FieldType.LABEL)
                        .setLabel(stringBuilder.toString())
                        .setPageContext(pageContext);
            // The displayed text comes from the field's text, and the link target is stored as the
            // widget's value.
            case LINK:
                return FormField.of(FormField.FieldType.LINK)
                        .setText(field.getText())
                        .setValue(field.getLink())
                        .setPageContext(pageContext);
            case AGREE:
                return FormField.of(FormField.FieldType.AGREE)
                        .setName(field.getName())
                        .setLabel(field.getLabel())
                        .setRequired(field.isRequired())
                        .setReadOnly(field.isReadonly())
                        .setPageContext(pageContext);
            // IDCARD is built like UPLOAD (focus listener and validators), but it also takes the
            // select-data values and labels and has no divider line.
            case IDCARD:
                return FormField.of(FormField.FieldType.IDCARD)
                        .setName(field.getName())
                        .setLabel(field.getLabel())
                        .setRequired(field.isRequired())
                        .setReadOnly(field.isReadonly())
                        .setDrawLine(false)
                        .setValuesAndTexts(values, texts)
                        .setFocusListener(onFocusListener)
                        .setPageContext(pageContext)
                        .setValidator(field.getValidators());
            default:
                return FormField.of(FormField.FieldType.UNKNOWN).setPageContext(pageContext);
        }
    }

    /**
     * The value is looked up by the widget's name. A nameless widget, a missing key or a null
     * value leaves the widget untouched, and so does a value of the wrong shape for its type; none
     * of these report an error.
     */
    public static void setData(@NonNull FormField field, @NonNull Map<String, Object> data) {
        String name = field.getName();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        Object value = data.get(name);
        if (value == null) {
            return;
        }
        switch (field.getType()) {
            case CHECKBOX:
            case MULTITAG:
            case NEWCHECKBOX:
                // A list is accepted only if it is empty or its first element is a String. Later
                // elements are not checked.
                if (value instanceof List) {
                    List list = (List) value;
                    if (list.isEmpty() || list.get(0) instanceof String) {
                        field.setValue(list);
                    }
                }
                break;
            // Each map element gives a Location built from its "code" and "txt" entries, and
            // elements that are not maps are skipped. The display text is the txt values joined by
            // spaces, so entries "A" and "B" give "A B". An entry that is present but not a String
            // throws ClassCastException.
            case REGION:
                if (value instanceof List) {
                    List list = (List) value;
                    // For an empty list, the value is set and the text is left as it was. The
                    // break leaves the switch, skipping the loop.
                    if (list.isEmpty()) {
                        field.setValue(list);
                        break;
                    }
                    List<Location> locations = new ArrayList<>(list.size());
                    StringBuilder builder = new StringBuilder();
                    for (Object o : list) {
                        if (o instanceof Map) {
                            Map map = (Map) o;
                            Location location = new Location();
                            location.setCode((String) (map.get("code")));
                            location.setText((String) (map.get("txt")));
                            builder.append(location.getText()).append(" ");
                            locations.add(location);
                        }
                    }
                    field.setValue(locations);
                    field.setText(builder.toString().trim());
                }
                break;
            // Each map element becomes a FileInfo. size is read as any Number, so a JSON double
            // such as 1024.0 becomes 1024L through longValue(), and a missing size becomes 0.
            case UPLOAD:
            case IDCARD:
                if (value instanceof List) {
                    List list = (List) value;
                    if (list.isEmpty()) {
                        field.setValue(list);
                        break;
                    }
                    List<FileInfo> fileInfos = new ArrayList<>(list.size());
                    for (Object o : list) {
                        if (o instanceof Map) {
                            Map map = (Map) o;
                            FileInfo fileInfo = new FileInfo();
                            fileInfo.setFilename((String) (map.get("filename")));
                            fileInfo.setPath((String) (map.get("path")));
                            fileInfo.setDentryId((String) (map.get("dentry_id")));
                            fileInfo.setServerName((String) (map.get("server_name")));
                            Number number = (Number) (map.get("size"));
                            fileInfo.setSize(number == null ? 0 : number.longValue());
                            fileInfos.add(fileInfo);
                        }
                    }
                    field.setValue(fileInfos);
                }
                break;
            // For plain text and dates, the stored string is both the value and the displayed
            // text.
            case TEXT:
            case TEXTAREA:
            case PASSWORD:
            case DATE:
                if (value instanceof String) {
                    field.setValue(value);
                    field.setText((String) value);
                }
                break;
            case SELECT:
            case PICKER:
                // The value is set before the text because getSelectText() presumably resolves the
                // label from the value just stored.
                if (value instanceof String) {
                    field.setValue(value);
                    field.setText(field.getSelectText());
                }
                break;
            default:
                // Other types, such as AGREE or HIDDEN, accept only a String. A Boolean stored for
                // AGREE is therefore not applied here.
                if (value instanceof String) {
                    field.setValue(value);
                }
                break;
        }
    }

    /**
     * Returns the literal "CHECK_SUCCESS" on success and a validator message otherwise, so callers
     * compare against that exact string. A nameless widget or null validators always pass.
     */
    public static String check(@NonNull FormField field, Validators validators) {
        String name = field.getName();
        if (TextUtils.isEmpty(name)) {
            return "CHECK_SUCCESS";
        }
        if (validators == null) {
            return "CHECK_SUCCESS";
        }
        String result;
        switch (field.getType()) {
            case CHECKBOX:
            case MULTITAG:
            case NEWCHECKBOX:
                // A value that is not a List is handed to the validator as null, the same as an
                // empty widget.
                List<String> value = null;
                if (field.getValue() != null && field.getValue() instanceof List) {
                    value = (List) field.getValue();
                }
                result = validators.checkCheckbox(value, field.isRequired());
                break;
            case REGION:
                result = validators.checkRegion((List<Location>) field.getValue(), field.isRequired());
                break;
            case UPLOAD:
            case IDCARD:
                // As with checkboxes, anything other than a List reaches checkUpload as null.
                List<FileInfo> file = null;
                if (field.getValue() != null && field.getValue() instanceof List) {
                    file = (List<FileInfo>) field.getValue();
                }
                result = validators.checkUpload(file, field.isRequired());
                break;
            //时间检测：第二个时间不能早于第一个时间
            case DATE:
                // The date text is validated first. Only if that passes and a linked child widget
                // exists are the two dates compared, each parsed with the format for its own date
                // type, so the start and end may differ in precision. An end date equal to the
                // start passes, because only compareTo < 0 fails.
                result = validators.checkText((String) field.getValue(), field.isRequired());
                if ("CHECK_SUCCESS".equals(result) && field.getChild() != null) {
                    try{
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FormFieldPickerDate.getTimeFormat(field.getDateType()));
                        SimpleDateFormat timeFormat = new SimpleDateFormat(FormFieldPickerDate.getTimeFormat(field.getChild().getDateType()));
                        Date startDate = simpleDateFormat.parse((String) field.getValue());
                        Date endDate = timeFormat.parse((String) field.getChild().getValue());
                        if (endDate.compareTo(startDate) < 0) {
                            // The message is formatted with the child label first and this field's
                            // label second. It needs TheComponent.sContext to be set before
                            // check() runs.
                            result = TheComponent.sContext.getResources().
                                    getString(R.string.autoform_time_error,
                                            field.getChild().getLabel(),
                                            field.getLabel()
                                    );
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case AGREE:
                // A value that is not a Boolean reaches checkAgree as null, so a required
                // agreement is judged as not given.
                result = validators.checkAgree((field.getValue() != null && field.getValue() instanceof Boolean) ? (Boolean) field.getValue() : null, field.isRequired());
                break;
            default:
                // The value is cast to String, so a non-String value here throws
                // ClassCastException instead of being validated.
                result = validators.checkText((String) field.getValue(), field.isRequired());
                break;
        }
        return result;
    }

    public static FormField getFocusFormField() {
        return focusFormField;
    }

    public static void setFocusFormField(FormField focusFormField) {
        FormService.focusFormField = focusFormField;
    }

    /**
     * Call this when a form is left, so a later focus query does not return a widget from the
     * previous form.
     */
    public static void clearFocusFormField() {
        focusFormField = null;
    }

}
