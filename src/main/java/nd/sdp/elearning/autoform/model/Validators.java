/*
 * Holds a form field's validation rules, read from JSON through Gson's SerializedName keys, and
 * checks user input against them. Each check method takes the current value and whether the field
 * is required. It returns CHECK_SUCCESS, or the message of the first rule that fails. The
 * required/empty decision always comes first and can end the check early. Count, length, pattern,
 * size and file-type rules follow, where each applies. The max getters expose the same rules to
 * the UI as input limits, with 0 or -1 when a rule is absent.
 */
package nd.sdp.elearning.autoform.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import nd.sdp.elearning.autoform.uitl.CommonUtil;

public class Validators {

    /**
     * Returned by every check method when the input passes. Anything else returned is a configured
     * error message, which is null when the rule's JSON has no message key.
     */
    public static final String CHECK_SUCCESS = "CHECK_SUCCESS";

    private static final String TAG = "Validators";//trace label

    @SerializedName("message")
    private String defaultMessage;

    /**
     * Absent unless the config declares notEmpty. When it is missing, every check method treats a
     * required field as passing and returns at once.
     */
    @SerializedName("notEmpty")
    private NotEmptyCheck emptyCheck;

    /**
     * Inclusive bounds on character count, used by checkText and getTxtLengthMax.
     */
    @SerializedName("stringLength")
    private RangeCheck stringLenCheck;

    @SerializedName("regexp")
    private RegexpCheck regexpCheck;

    @SerializedName("remote")
    private RemoteCheck remoteCheck;

    /**
     * Inclusive bounds on how many items are chosen: non-null files in checkUpload, entries in
     * checkCheckbox.
     */
    @SerializedName("number")
    private RangeCheck numberCheck;

    /**
     * Per-file size bounds in kilobytes; checkUpload multiplies them by 1024 before comparing.
     */
    @SerializedName("size")
    private RangeCheck sizeCheck;

    @SerializedName("mime_types")
    private MimeTypeCheck mimeTypesCheck;

    public Validators() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getDefaultMessage() {
        return defaultMessage;
    }

    public void setDefaultMessage(String defaultMessage) {
        this.defaultMessage = defaultMessage;
    }

    public NotEmptyCheck getEmptyCheck() {
        return emptyCheck;
    }

    public void setEmptyCheck(NotEmptyCheck emptyCheck) {
        this.emptyCheck = emptyCheck;
    }

    public RangeCheck getStringLenCheck() {
        return stringLenCheck;
    }

    public void setStringLenCheck(RangeCheck stringLenCheck) {
        this.stringLenCheck = stringLenCheck;
    }

    public RegexpCheck getRegexpCheck() {
        return regexpCheck;
    }

    public void setRegexpCheck(RegexpCheck regexpCheck) {
        this.regexpCheck = regexpCheck;
    }

    public RemoteCheck getRemoteCheck() {
        return remoteCheck;
    }

    public void setRemoteCheck(RemoteCheck remoteCheck) {
        this.remoteCheck = remoteCheck;
    }

    public RangeCheck getNumberCheck() {
        return numberCheck;
    }

    public void setNumberCheck(RangeCheck numberCheck) {
        this.numberCheck = numberCheck;
    }

    public RangeCheck getSizeCheck() {
        return sizeCheck;
    }

    public void setSizeCheck(RangeCheck sizeCheck) {
        this.sizeCheck = sizeCheck;
    }

    public MimeTypeCheck getMimeTypesCheck() {
        return mimeTypesCheck;
    }

    public void setMimeTypesCheck(MimeTypeCheck mimeTypesCheck) {
        this.mimeTypesCheck = mimeTypesCheck;
    }

    //单选框/复选框最多选择个数
    public int getRangeMax() {
        // Gives 0 when there is no number rule; otherwise the long max is cast to int.
        return numberCheck != null ? (int)numberCheck.max : 0;
    }

    public long getFileMaxSize() {
        // Gives -1 when there is no size rule, otherwise the raw configured value in kilobytes,
        // not the scaled bound checkUpload compares with.
        return sizeCheck != null ? sizeCheck.max : -1;
    }

    public int getTxtLengthMax() {
        // Gives -1 when there is no length rule, otherwise the configured max cast to int.
        return stringLenCheck != null ? (int)stringLenCheck.max : -1;
    }

    /**
     * 校验输入框值
     * @param txt
     * @return CHECK_SUCCESS：校验通过，其他为错误信息
     */
    public String checkText(String txt, boolean required) {
        // Steps run in order and the first failure wins: required/empty, then length, then
        // pattern.
        if (required) {
            //必填项校验
            if (emptyCheck == null) {
                //默认通过
                return CHECK_SUCCESS;
            } else {
                // TextUtils.isEmpty treats null and "" alike. Both fail a required field here and
                // both pass an optional one below, so txt is non-empty in every later step.
                if (TextUtils.isEmpty(txt)) {
                    return emptyCheck.message;
                }
            }
        } else {
            //非必填项，为空则通过校验
            if (TextUtils.isEmpty(txt)) {
                return CHECK_SUCCESS;
            }
        }

        //输入长度校验
        if (stringLenCheck != null) {
            int len = 0;
            if (txt != null) {
                len = txt.length();
            }
            // Bounds are inclusive. With min 2 and max 5, "abc" passes, while "abcdef" (length 6)
            // returns the length rule's message.
            if (len < stringLenCheck.min || len > stringLenCheck.max) {
                return stringLenCheck.message;
            }
        }

        //正则校验
        if (regexpCheck != null && !TextUtils.isEmpty(regexpCheck.regexp)) {
            if (txt == null) {
                return defaultMessage;
            } else {
                //正则校验
                Pattern pattern = Pattern.compile(regexpCheck.regexp);
                // matches() requires the whole text to fit the pattern, so "[0-9]+" rejects "12a".
                // The pattern is compiled again on each call.
                if (!pattern.matcher(txt).matches()) {
                    return regexpCheck.message;
                }
            }
        }

        return CHECK_SUCCESS;
    }

    /**
     * 校验文件上传控件
     * @param imgs
     * @return
     */
    public String checkUpload(List<FileInfo> imgs, boolean required) {
        // Only non-null entries count, so [null, file] counts as 1. This count drives both the
        // empty check and the number rule.
        int count = 0;
        if (imgs != null) {
            for (FileInfo info : imgs) {
                if (info == null) continue;
                count++;
            }
        }


        if (required) {
            if (emptyCheck == null) {
                //返回成功
                return CHECK_SUCCESS;
            }else {
                if (count == 0) {
                    return emptyCheck.message;
                }
            }

        }else {
            if (count == 0) {
                return CHECK_SUCCESS;
            }
        }


        if (numberCheck != null) {
            // Example: with min 1 and max 3, four files return numberCheck.message.
            if (count < numberCheck.min || count > numberCheck.max) {
                return numberCheck.message;
            }
        }

        if (sizeCheck != null) {
            if (imgs != null) {
                // Example: a configured max of 500 becomes 512000. Each file's getSize() must lie
                // within the scaled min and max, and the first file outside them ends the check.
                long max = sizeCheck.max * 1024;    //单位：KB
                long min = sizeCheck.min * 1024;
                for (FileInfo info : imgs) {
                    if (info == null) {
                        continue;
                    }
                    if (info.getSize() < min || info.getSize() > max) {
                        return sizeCheck.message;
                    }
                }
            }else {
                //配置了大小限制，但没有附件，报错
                return defaultMessage;
            }
        }

        if (mimeTypesCheck != null) {
            if (imgs == null) {
                //配置了mimeTypes限制，但没有附件，报错
                return defaultMessage;
            }else {
                // An empty extension list returns success here. This skips nothing, because the
                // extension check is the last step.
                if (mimeTypesCheck.data == null || mimeTypesCheck.data.isEmpty()) {
                    //未配置扩展名，通过
                    return CHECK_SUCCESS;
                }

                List<String> suffixs = new ArrayList<>();
                // Flattens every entry's comma-separated extensions into one list; entries with
                // empty extensions add nothing.
                for (MimeTypeCheck.MimeType m : mimeTypesCheck.data) {
                    if (!TextUtils.isEmpty(m.extensions)) {
                        // Entries are split on ","; each one is trimmed and matched ignoring case
                        // below, so "jpg, png" accepts "png" and "PNG".
                        Collections.addAll(suffixs, m.extensions.split(","));
                    }
                }

                // Every non-null file must match some listed extension. The first file that
                // matches none returns the rule's message.
                for (FileInfo info : imgs) {
                    if (info == null) {
                        continue;
                    }
                    // The extension taken from the path must equal one of the configured entries,
                    // ignoring surrounding spaces and case.
                    String suffix = CommonUtil.getFileExt(info.getPath());
                    boolean canPass = false;
                    for (String s : suffixs) {
                        if (suffix.equalsIgnoreCase(s.trim())) {
                            canPass = true;
                            break;
                        }
                    }
                    if (!canPass) {
                        return mimeTypesCheck.message;
                    }
                }
            }
        }

        return CHECK_SUCCESS;
    }

    /**
     * Fails only when the field is required and a notEmpty rule exists, on a null or empty list or
     * any null entry. All other cases return CHECK_SUCCESS, as no further rules are applied to
     * regions.
     */
    public String checkRegion(List<Location> regions, boolean required) {
        if (required) {
            if (emptyCheck == null) {
                //返回成功
                return CHECK_SUCCESS;
            }else {
                if (regions == null || regions.isEmpty()) {
                    return emptyCheck.message;
                }else {
                    for (Location location : regions) {
                        if (location == null) {
                            return emptyCheck.message;
                        }
                    }
                }
            }

        }else {
            if (regions == null || regions.isEmpty()) {
                return CHECK_SUCCESS;
            }
        }

        return CHECK_SUCCESS;
    }

    /**
     * Fails only when the field is required and a notEmpty rule exists; a null agree is treated
     * the same as false.
     */
    public String checkAgree(Boolean agree, boolean required) {

        if (required) {
            if (emptyCheck == null) {
                return CHECK_SUCCESS;
            }else {
                if (agree == null || !agree) {
                    return emptyCheck.message;
                }
            }

        }else {
            if (agree == null || !agree) {
                return CHECK_SUCCESS;
            }
        }

        return CHECK_SUCCESS;
    }

    /**
     * A required list fails if it is empty or if any entry is null or "". An optional list that is
     * not empty still goes through the number rule below.
     */
    public String checkCheckbox(List<String> checks, boolean required) {
        if (required) {
            if (emptyCheck == null) {
                return CHECK_SUCCESS;
            }else {
                if (checks == null || checks.isEmpty()) {
                    return emptyCheck.message;
                }else {
                    for (String string : checks) {
                        if (TextUtils.isEmpty(string)) {
                            return emptyCheck.message;
                        }
                    }
                }
            }

        }else {
            if (checks == null || checks.isEmpty()) {
                return CHECK_SUCCESS;
            }
        }

        if (numberCheck != null) {
            if (checks == null) {
                return defaultMessage;
            }else {
                // size() counts every entry, including empty strings when the field is optional.
                // Example: with min 1 and max 2, three entries return numberCheck.message.
                int count = checks.size();
                if (count < numberCheck.min || count > numberCheck.max) {
                    return numberCheck.message;
                }
            }

        }

        return CHECK_SUCCESS;
    }

    /**
     * Holds only the message returned when a required value is missing. Its presence is what makes
     * the required flag take effect in the check methods.
     */
    class NotEmptyCheck {

        @SerializedName("message")
        String message;

        NotEmptyCheck() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Inclusive min and max, read as characters, item counts or kilobytes depending on which field
     * holds it. A key missing from the JSON leaves the primitive at 0.
     */
    public class RangeCheck {

        @SerializedName("message")
        String message;

        @SerializedName("min")
        long min;

        @SerializedName("max")
        long max;

        public RangeCheck() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getMessage() {
            return message;
        }

        public long getMin() {
            return min;
        }

        public long getMax() {
            return max;
        }
    }

    /**
     * A null or empty regexp makes checkText skip the pattern step.
     */
    class RegexpCheck {

        @SerializedName("message")
        String message;

        @SerializedName("regexp")
        String regexp;

        RegexpCheck() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    class RemoteCheck {

        @SerializedName("message")
        String message;

        @SerializedName("url")
        String url;

        RemoteCheck() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * data lists the allowed types; checkUpload reads only each entry's extensions string.
     */
    class MimeTypeCheck {

        @SerializedName("data")
        List<MimeType> data;

        @SerializedName("message")
        String message;

        MimeTypeCheck() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * extensions holds a comma-separated list such as "jpg, png"; each item is trimmed before
         * matching.
         */
        class MimeType {

            @SerializedName("title")
            String title;

            @SerializedName("extensions")
            String extensions;

            MimeType() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        }
    }

}
