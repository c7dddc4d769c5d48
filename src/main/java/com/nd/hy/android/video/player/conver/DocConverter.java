/*
 * Parses a JSON object with a title, a numeric type and a `pages` array into a `Document` whose
 * pages carry a title, URL and duration. `convertJsonToDocument` reads the top-level fields and
 * then hands the array to `addPage`. A parse failure is printed, and the method returns an empty
 * or partly filled `Document`, never null.
 */
package com.nd.hy.android.video.player.conver;

import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.video.doc.model.VideoDocPage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频文档转换类
 *
 * @desc: 视频视频文档转换类
 */
public class DocConverter {

    /**
     * Json转换为文档模型
     *
     * @param json json字符串
     * @return 文档模型
     */
    public static Document convertJsonToDocument(String json) {
        Document document = new Document("");
        try {
            JSONObject jsonObject = new JSONObject(json);
            document.setTitle(jsonObject.optString("title"));
            document.setDocType(DocTypeConverter.convertIntToDocType(jsonObject.optInt("type")));
            // `getJSONArray` throws if `pages` is missing or is not an array, so the title and
            // type stay set but no pages are added.
            JSONArray jsonArray = jsonObject.getJSONArray("pages");
            addPage(document, jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return document;
    }

    /**
     * 添加文档页
     *
     * @param document 文档
     * @param jsonArray json数组
     */
    private static void addPage(Document document, JSONArray jsonArray) {
        for(int index = 0; index < jsonArray.length(); index++) {
            JSONObject json = jsonArray.optJSONObject(index);
            // An entry that is not an object still becomes a page with empty fields, so page
            // numbers keep matching array positions.
            if (json == null) {
                json = new JSONObject();
            }
            VideoDocPage docPage = new VideoDocPage();
            // Page numbers are zero-based, so the third array entry gets number 2.
            docPage.setNumber(index);
            docPage.setTitle(json.optString("pageTitle"));
            docPage.setPageUrl(json.optString("url"));
            docPage.setDuration(json.optInt("duration"));
            document.addPage(docPage);
        }
    }
}
