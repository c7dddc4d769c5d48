/*
 * Result for the replace mode, which adds a filtered version of the text to the inherited flag and
 * original text. All three values are set once in the constructor and only read afterwards.
 */
package nd.sdp.android.im.sdk.censor.result;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 含有需要替换的禁用词汇
 *
 */
public class CensorWithReplace extends BaseForbidResult {

    private String filteredContent = "";

    public CensorWithReplace(boolean containForbidWord, String originContent, String filteredContent) {
        super(containForbidWord, originContent);
        this.filteredContent = filteredContent;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取过滤后的内容
     *
     * @return 过滤后的内容
     */
    public String getFilteredContent() {
        return filteredContent;
    }
}
