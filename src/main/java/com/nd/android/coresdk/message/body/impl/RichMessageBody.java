/*
 * Holds rich/xml content as a raw string and derives plain text from it for both search and
 * recall.
 */
package com.nd.android.coresdk.message.body.impl;

import android.support.annotation.NonNull;
import android.text.Html;

import com.nd.sdp.imapp.fix.Hack;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

/**
 * <p>富文本消息</p>
 * <rich lang="zh-CN">
 * <title>标题该富文本消息的标题</titile>
 * <item> 这里是item文字</item>
 * <item src="dentry:dfs://asdasdasdasdasdasdasd22125">
 * <item> 这里是item文字</item>
 * <item src="dentry:dfs://asdasdasdasdasdasdasd22126">
 * <item omexperror="1" name="attachment1.jpg" src="dentry:dfs://asdasdasdasdasdasdasd2212" type="1" width="300" height="300" md5=" asdayutlq1u268512987ahdakjsdh">
 * </rich>
 */
public class RichMessageBody extends BaseBody {

    public RichMessageBody() {
        mContentType = "rich/xml";
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getSearchText() {
        return toPlainText();
    }

    /**
     * Turns XML-encoded carriage returns and newlines into br tags, lets Jsoup strip every other
     * tag, and then Html.fromHtml turns each br back into a line break. For example, a\nb<b>c</b>
     * ends as a, a line break, then bc. mContent must be set, because replaceAll runs on it
     * directly.
     */
    @NonNull
    private String toPlainText() {
        // 换行转为<br>，清理掉其余标签后转为纯文本
        String newContent = mContent.replaceAll("&#x0D;", "<br>");
        newContent = newContent.replaceAll("\n", "<br>");
        Whitelist whitelist = new Whitelist();
        whitelist.addTags("br");
        return Html.fromHtml(Jsoup.clean(newContent, whitelist)).toString();
    }

    @Override
    public String getRecallMsg() {
        return toPlainText();
    }
}
