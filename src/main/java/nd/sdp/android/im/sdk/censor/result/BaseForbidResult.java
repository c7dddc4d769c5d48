/*
 * Shared base for results that say whether forbidden words were found, holding that flag together
 * with the original text. Both values are set once by the constructor and only read afterwards.
 * The subclasses differ in how callers are meant to react.
 */
package nd.sdp.android.im.sdk.censor.result;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 包含禁止敏感词的结果
 *
 */
public abstract class BaseForbidResult extends BaseCensorResult {

    private boolean containForbidWord = false;

    private String originContent = "";

    public BaseForbidResult(boolean containForbidWord, String originContent) {
        this.containForbidWord = containForbidWord;
        this.originContent = originContent;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 是否包含被禁止的敏感词汇
     *
     * @return 是否包含被禁止的敏感词
     */
    public boolean isContainForbidWord() {
        return containForbidWord;
    }

    /**
     * 获取原始文本
     *
     * @return 原始文本
     */
    public String getOriginContent() {
        return originContent;
    }
}
