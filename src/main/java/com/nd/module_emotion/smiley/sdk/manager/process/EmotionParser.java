/*
 * Turns a downloaded emotion-package directory into an EmotionPackage by reading its smiley.xml
 * once with a pull parser. It also pulls two parts out of a bracketed emotion code.
 * hasEmotionInstalledPathAvailable gates the parse: the directory must be non-empty and hold
 * smiley.xml, otherwise null is returned. While parsing, a map records whether each tag name is
 * open. The last created Smiley, tip list and EmotionLanguage are also kept, so nested tags attach
 * to their nearest parent. If parsing fails after the file opens, the error is logged and the
 * partly filled package is returned.
 */
package com.nd.module_emotion.smiley.sdk.manager.process;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.nd.module_emotion.smiley.sdk.manager.bean.EmotionImgs;
import com.nd.module_emotion.smiley.sdk.manager.bean.EmotionLanguage;
import com.nd.module_emotion.smiley.sdk.manager.bean.EmotionPackage;
import com.nd.module_emotion.smiley.sdk.manager.bean.smiley.Smiley;
import com.nd.module_emotion.smiley.sdk.manager.bean.smiley.Tip;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析已安装表情包控制器
 * 
 * 
 */
public class EmotionParser {
    /**
     * File name joined onto the package directory by both the availability check and the parser.
     */
    private static final String CONFIG_FILE_SMILEY = "smiley.xml";
    private static final String LOG_TAG = "EmotionMallOperator";

    public EmotionParser() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * {@link #hasEmotionInstalledPathAvailable(String)} 根据path地址判断两个文件是否存在 ，进而判断
     * 
     * @param path
     * @return
     * 
     */
    public final static boolean hasEmotionInstalledPathAvailable(String path) {
        // True only for an existing directory that lists at least one entry and contains
        // smiley.xml. File.list() returns null for a non-directory or an I/O error, which is why
        // it is tested before its length. A null path throws from the File constructor.
        File mFile = null;
        boolean hasConfigFile = false;
        mFile = new File(path);
        hasConfigFile = mFile.exists() && mFile.isDirectory() && mFile.list() != null && mFile.list().length > 0;
        if (hasConfigFile) {
            path = mFile.getAbsolutePath() + File.separator + CONFIG_FILE_SMILEY;
            mFile = new File(path);
            hasConfigFile = mFile.exists();
        }
        return hasConfigFile;
    }

    /**
     * {@link #parserLocal(String)} 解析已下载的表情包文件 ，转化成EmotionPackage对象
     * 
     * 
     */
    public static EmotionPackage parserLocal(String path) {
        EmotionPackage emotionInstall = null;
        if (hasEmotionInstalledPathAvailable(path)) {
            FileInputStream fstream = null;
            try {
                // If the file cannot be opened, emotionInstall is still null, so the catch leaves
                // the result null.
                fstream = new FileInputStream(path +  File.separator + CONFIG_FILE_SMILEY);
                emotionInstall = new EmotionPackage();
                // The path is set before parsing starts, so even a partial result keeps its
                // directory.
                emotionInstall.setPath(path);

                List<EmotionLanguage> emotionLanguages = null;
                EmotionLanguage emotionLanguage = null;
                List<Smiley> smileys = null;
                Smiley smiley = null;
                List<Tip> tips = null;

                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(fstream, "UTF-8");

                int eventType = parser.getEventType();
                // Maps a tag name to true while that tag is open and to false once it closes;
                // language tags test it to tell tip text from i18n entries.
                HashMap<String, Boolean> hm = new HashMap<String, Boolean>();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            String nodeName = parser.getName();
                            hm.put(nodeName, true);

                            // 解析group标签
                            if (nodeName.equalsIgnoreCase("group")) {
                                String pkgId = parser.getAttributeValue(null, "id");
                                String pkgName = parser.getAttributeValue(null, "name");
                                String type = parser.getAttributeValue(null, "type");
                                String smileyExt = parser.getAttributeValue(null, "smiley_ext");
                                String thumbExt = parser.getAttributeValue(null, "thumb_ext");
                                String visable = parser.getAttributeValue(null, "visable");
                                String version = parser.getAttributeValue(null, "version");
                                String order = parser.getAttributeValue(null, "order");
                                String intro = parser.getAttributeValue(null, "intro");
                                String label = parser.getAttributeValue(null, "label");
                                String normalImg = parser.getAttributeValue(null, "normal_img");
                                String selectedImg = parser.getAttributeValue(null, "selected_img");
                                String banner = parser.getAttributeValue(null, "banner");
                                String cover = parser.getAttributeValue(null, "cover");
                                String categoryId = parser.getAttributeValue(null, "category_id");
                                // TextUtils.isEmpty treats both a missing attribute and "" as
                                // empty, so either one becomes category "0".
                                if (TextUtils.isEmpty(categoryId)) {
                                    categoryId = "0";
                                }
                                String artist = parser.getAttributeValue(null, "author");
                                String payType = parser.getAttributeValue(null, "pay_type");
                                String price = parser.getAttributeValue(null, "price");

                                // 设置group标签下面的属性
                                emotionInstall.setPkgId(pkgId);
                                emotionInstall.setPkgName(pkgName);
                                emotionInstall.setType(type);
                                emotionInstall.setSmileyExt(smileyExt);
                                emotionInstall.setThumbExt(thumbExt);
                                emotionInstall.setVisable(visable);
                                emotionInstall.setVersion(version);
                                emotionInstall.setOrder(order);
                                emotionInstall.setIntro(intro);
                                emotionInstall.setLabel(label);
                                emotionInstall.setCategoryId(categoryId);
                                emotionInstall.setAuthor(artist);
                                emotionInstall.setPayType(payType);
                                emotionInstall.setPrice(price);

                                EmotionImgs emotionImgs = new EmotionImgs();
                                emotionImgs.setNormalImg(normalImg);
                                emotionImgs.setSelectedImg(selectedImg);
                                emotionImgs.setBanner(banner);
                                emotionImgs.setCover(cover);
                                emotionInstall.setImgs(emotionImgs);
                            }

                            // 解析smiley标签
                            else if (nodeName.equalsIgnoreCase("smiley")) {
                                // The smiley list is created on the first smiley tag and attached
                                // at once; a file with no smiley leaves the package's list unset.
                                if (smileys == null) {
                                    smileys = new ArrayList<Smiley>();
                                    emotionInstall.setSmileys(smileys);
                                }
                                // This smiley stays current, so the tip tags that follow attach to
                                // it.
                                smiley = new Smiley();
                                String id = parser.getAttributeValue(null, "id");
                                String filename = parser.getAttributeValue(null, "filename");
                                String thumbnail = parser.getAttributeValue(null, "thumbnail");
                                String shortcuts = parser.getAttributeValue(null, "shortcuts");

                                smiley.setId(id);
                                smiley.setFilename(filename);
                                smiley.setThumbnail(thumbnail);
                                smiley.setShortcuts(shortcuts);

                                smileys.add(smiley);
                            }

                            // 解析tip标签
                            else if (nodeName.equalsIgnoreCase("tip")) {
                                // Each tip tag starts a new list and replaces the current smiley's
                                // tips. Before any smiley, the list is filled but attached to
                                // nothing.
                                tips = new ArrayList<Tip>();
                                if (smiley != null) {
                                    smiley.setTips(tips);
                                }
                            }

                            // 解析i18n标签
                            else if (nodeName.equalsIgnoreCase("i18n")) {
                                if (emotionLanguages == null) {
                                    emotionLanguages = new ArrayList<EmotionLanguage>();
                                    emotionInstall.setLanguages(emotionLanguages);
                                }
                            } else if (nodeName.equalsIgnoreCase("def") || nodeName.equalsIgnoreCase("cn")
                                    || nodeName.equalsIgnoreCase("tw") || nodeName.equalsIgnoreCase("en") || nodeName.equalsIgnoreCase("th") || nodeName.equalsIgnoreCase("in")) {
                                // A def, cn, tw, en, th or in tag becomes a Tip while tip is open
                                // and an EmotionLanguage while i18n is open. For example,
                                // "<tip><cn>Hi</cn></tip>" under a smiley yields a Tip with
                                // language "cn" and content "Hi". nextText leaves the parser on
                                // the closing tag, so next() steps past it and the END_TAG case
                                // never sees it.
                                if (hm.containsKey("tip") && hm.get("tip") == true) {
                                    if (tips != null) {
                                        Tip tip = new Tip();
                                        tip.setLanguage(nodeName);
                                        tip.setContent(parser.nextText());
                                        tips.add(tip);
                                    }
                                }
                                if (hm.containsKey("i18n") && hm.get("i18n") == true) {
                                    if (emotionLanguages != null) {
                                        emotionLanguage = new EmotionLanguage();
                                        emotionLanguage.setLanguage(nodeName);
                                        emotionLanguages.add(emotionLanguage);
                                    }

                                }
                            }

                            // 解析message标签
                            else if (nodeName.equalsIgnoreCase("message")) {
                                // A message fills the most recent EmotionLanguage; ids other than
                                // name, intro and label are ignored, and messages before any
                                // language are dropped.
                                if (emotionLanguage != null) {
                                    String id = parser.getAttributeValue(null, "id");

                                    if (!TextUtils.isEmpty(id)) {
                                        if ("name".equalsIgnoreCase(id)) {
                                            emotionLanguage.setName(parser.nextText());
                                        } else if ("intro".equalsIgnoreCase(id)) {
                                            emotionLanguage.setIntro(parser.nextText());
                                        } else if ("label".equalsIgnoreCase(id)) {
                                            emotionLanguage.setLabel(parser.nextText());
                                        }
                                    }
                                }
                            }

                            break;
                        case XmlPullParser.END_TAG:
                            nodeName = parser.getName();
                            // Clearing the flag on close stops later language tags outside tip or
                            // i18n from being captured.
                            hm.put(nodeName, false);
                            break;
                    }

                    // Advancing here moves the loop to the next event; the loop stops at
                    // END_DOCUMENT.
                    eventType = parser.next();
                }

            } catch (Exception e) {
                // Logged and swallowed: the fields set before the error remain on the returned
                // package.
                Log.e(LOG_TAG, "parserInstallEmName error -->", e);
            } finally {
                // The stream is closed whether parsing succeeds or fails.
                if (fstream != null) {
                    try {
                        fstream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return emotionInstall;
    }

    /**
     * Returns the two word parts of the first "[a:b]" match. For example, "hi [abc:12]" gives
     * {"abc", "12"} and "[:]" gives {"", ""}. With no match, both slots stay null. \w matches
     * ASCII letters, digits and underscore only, so other characters prevent a match. A null
     * emotCode makes matcher throw.
     */
    public static String[] parserEmotCode(String emotCode) {
        String[] emoCode = new String[2];
        String regEx = "\\[(\\w*):(\\w*)\\]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(emotCode); // 获取 matcher 对象
        if (m.find()) {
            emoCode[0] = m.group(1);
            emoCode[1] = m.group(2);
        }
        return emoCode;
    }
}
