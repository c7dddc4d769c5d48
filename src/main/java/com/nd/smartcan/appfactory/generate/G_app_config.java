/*
 * Builds a fixed, nested configuration tree of LinkedHashMaps and ArrayLists and returns it
 * through the IJsonMapCreator createMap method. createMap walks the tree depth-first with a local
 * Stack. For each container it pushes the new container, links it into the container below it with
 * peek, fills it, then pops so the next keys land on the right parent. Every top-level key ends up
 * on one root map, and that map is what gets returned. The two private helpers fill the i18n and
 * language_default maps that createMap creates and passes in. Each call allocates new containers,
 * so a caller can change one result without touching the result of a later call.
 */
package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Holds no state of its own. All the data lives in string and number literals inside createMap and
 * its helpers, so changing the configuration means editing those literals.
 */
public class G_app_config implements IJsonMapCreator {
 	// keeps a reference to the Hack class without ever running the print
 	public G_app_config(){ if (Boolean.FALSE) System.out.println(Hack.class); }
/**
 * Returns the root map, which holds 34 top-level keys; that count matches the initial capacity of
 * 34 given to __root. Key order follows insertion order because every map is a LinkedHashMap.
 * Almost every leaf is a String. Empty strings are real values, so those keys are present rather
 * than absent. The one exception is build_time, which is a Long. The many locals named ...Parent,
 * appInfo, orgInfo and envInfo are all the same root object, read back with peek after the nested
 * containers are popped.
 */
@Override
public Map<String, Object> createMap() {
 // The stack depth mirrors the nesting depth, with the root at the bottom. Each push must be
 // balanced by a pop before the next sibling key is written. Otherwise the following peek would
 // return the wrong container, and the LinkedHashMap or ArrayList cast on it would throw
 // ClassCastException.
 Stack<Object> stack = new Stack<Object>();
 LinkedHashMap __root = new LinkedHashMap(34);
 stack.push(__root);
 LinkedHashMap androidParent = ((LinkedHashMap) stack.peek());
 ArrayList androidList = new ArrayList(1);
 stack.push(androidList);
 // The list is linked into the root before it is filled. This works because the map stores a
 // reference, so entries added later through androidListRef appear under "android" too.
 androidParent.put("android", stack.peek());
 ArrayList androidListRef = ((ArrayList) stack.peek());
 // "android" is a list holding exactly one map of five keys, which is why the list capacity is 1
 // and the map capacity is 5. The "ios" block below repeats the same shape with its own five keys.
 LinkedHashMap androidEntry = new LinkedHashMap(5);
 stack.push(androidEntry);
 androidListRef.add(stack.peek());
 LinkedHashMap androidEntryRef = ((LinkedHashMap) stack.peek());
 androidEntryRef.put("android_lancher_icon", "");
 androidEntryRef.put("notice", "http://cs.vendor.example/v0.1/static/cs_app_native_storage/1521099766272.png");
 androidEntryRef.put("versionMinSdk", "");
 androidEntryRef.put("android_debug_mode", "");
 androidEntryRef.put("targetSdkVersion", "");
 stack.pop();
 ArrayList androidListAfter = ((ArrayList) stack.peek());
 // This second pop brings the stack back to just the root. Without it, the top would still be the
 // android list, and the LinkedHashMap cast on the next line would fail.
 stack.pop();
 LinkedHashMap iosParent = ((LinkedHashMap) stack.peek());
 ArrayList iosList = new ArrayList(1);
 stack.push(iosList);
 iosParent.put("ios", stack.peek());
 ArrayList iosListRef = ((ArrayList) stack.peek());
 LinkedHashMap iosEntry = new LinkedHashMap(5);
 stack.push(iosEntry);
 iosListRef.add(stack.peek());
 LinkedHashMap iosEntryRef = ((LinkedHashMap) stack.peek());
 iosEntryRef.put("ios_standard_architecture", "");
 iosEntryRef.put("pad", "");
 iosEntryRef.put("versionMinSdk", "");
 iosEntryRef.put("ios_ats_arbitrary", "");
 iosEntryRef.put("UIFileSharing", "");
 stack.pop();
 ArrayList iosListAfter = ((ArrayList) stack.peek());
 stack.pop();
 // From here label, launcher and appid are written directly onto the root, not into any nested
 // container.
 LinkedHashMap appInfo = ((LinkedHashMap) stack.peek());
 appInfo.put("label", "示例学院");
 appInfo.put("launcher", "cmp://com.nd.pbl.startup-alert-component/startup");
 appInfo.put("appid", "YOUR_APP_ID");
 // "iOSUsageDescription" follows the same one-element list-of-map shape as "android" and "ios".
 // Its single map carries eight permission-description strings, which matches its capacity of 8.
 ArrayList usageList = new ArrayList(1);
 stack.push(usageList);
 appInfo.put("iOSUsageDescription", stack.peek());
 ArrayList usageListRef = ((ArrayList) stack.peek());
 LinkedHashMap usageEntry = new LinkedHashMap(8);
 stack.push(usageEntry);
 usageListRef.add(stack.peek());
 LinkedHashMap usageEntryRef = ((LinkedHashMap) stack.peek());
 usageEntryRef.put("NSMicrophoneUsageDescription", "示例学院请求使用麦克风，支持发送语音和语音微博");
 usageEntryRef.put("NSCameraUsageDescription", "示例学院请求使用相机，支持发送图文内容，拍照，扫二维码，发送小视频");
 usageEntryRef.put("NSPhotoLibraryUsageDescription", "示例学院请求使用相册，支持发送图文内容，发送小视频");
 usageEntryRef.put("NSPhotoLibraryAddUsageDescription", "请求使用相册");
 usageEntryRef.put("NSLocationAlwaysUsageDescription", "示例学院请求任何时间总是使用地理位置，支持发送微博的位置信息及聊天时和他人共享实时定位信息");
 usageEntryRef.put("NSRemindersUsageDescription", "示例学院请求使用提醒事项权限");
 usageEntryRef.put("NSLocationAlwaysAndWhenInUseUsageDescription", "示例学院请求使用地理位置权限，支持发送微博的位置信息及聊天时和他人共享实时定位信息");
 usageEntryRef.put("NSLocationWhenInUseUsageDescription", "示例学院请求在使用时使用地理位置，支持发送微博的位置信息及聊天时和他人共享实时定位信息");
 stack.pop();
 ArrayList usageListAfter = ((ArrayList) stack.peek());
 stack.pop();
 LinkedHashMap orgInfo = ((LinkedHashMap) stack.peek());
 orgInfo.put("filename", "");
 orgInfo.put("main_page", "");
 orgInfo.put("org_type", "");
 orgInfo.put("org_name", "");
 orgInfo.put("v_org_name", "");
 orgInfo.put("inst_id", "");
 orgInfo.put("node_id", "");
 orgInfo.put("sdp-migrated", "");
 orgInfo.put("version_code_start", "");
 // The capacity of 0 matches the content. multi_channel is always present as an empty list, never
 // null, so a reader can iterate it without a null check.
 ArrayList channelList = new ArrayList(0);
 stack.push(channelList);
 orgInfo.put("multi_channel", stack.peek());
 ArrayList channelListRef = ((ArrayList) stack.peek());
 stack.pop();
 LinkedHashMap envInfo = ((LinkedHashMap) stack.peek());
 // rn_debug_mode, dns_enable and env hold the strings "false" and "8", not a Boolean or an
 // Integer. Code reading them has to parse the text.
 envInfo.put("rn_debug_mode", "false");
 envInfo.put("env", "8");
 envInfo.put("dns_enable", "false");
 envInfo.put("stage", "debug");
 envInfo.put("env_client", "release");
 // "language" is the short list of two entries, zh-CN first and then en. Each entry is a three-key
 // map of name, display and alias. alias is itself a map that gives the Android and iOS spelling
 // of the same code.
 ArrayList languageList = new ArrayList(2);
 stack.push(languageList);
 envInfo.put("language", stack.peek());
 ArrayList languageListRef = ((ArrayList) stack.peek());
 LinkedHashMap zhLanguage = new LinkedHashMap(3);
 stack.push(zhLanguage);
 languageListRef.add(stack.peek());
 LinkedHashMap zhLanguageRef = ((LinkedHashMap) stack.peek());
 zhLanguageRef.put("name", "zh-CN");
 zhLanguageRef.put("display", "简体（大陆）");
 LinkedHashMap zhAlias = new LinkedHashMap(2);
 stack.push(zhAlias);
 // At this point the stack is four deep: root, language list, zh-CN map and alias map. The two
 // pops after the alias entries return it to the list, so the en entry is added as a sibling
 // rather than nested inside zh-CN.
 zhLanguageRef.put("alias", stack.peek());
 LinkedHashMap zhAliasRef = ((LinkedHashMap) stack.peek());
 zhAliasRef.put("android", "zh-CN");
 zhAliasRef.put("ios", "zh-Hans");
 stack.pop();
 LinkedHashMap zhLanguageAfter = ((LinkedHashMap) stack.peek());
 stack.pop();
 ArrayList languageListForEn = ((ArrayList) stack.peek());
 LinkedHashMap enLanguage = new LinkedHashMap(3);
 stack.push(enLanguage);
 languageListForEn.add(stack.peek());
 LinkedHashMap enLanguageRef = ((LinkedHashMap) stack.peek());
 enLanguageRef.put("name", "en");
 enLanguageRef.put("display", "English");
 LinkedHashMap enAlias = new LinkedHashMap(2);
 stack.push(enAlias);
 enLanguageRef.put("alias", stack.peek());
 LinkedHashMap enAliasRef = ((LinkedHashMap) stack.peek());
 enAliasRef.put("android", "en");
 enAliasRef.put("ios", "en");
 stack.pop();
 LinkedHashMap enLanguageAfter = ((LinkedHashMap) stack.peek());
 stack.pop();
 // Popping the language list leaves only the root on the stack again. The i18n map created next is
 // therefore attached at the top level.
 ArrayList languageListAfter = ((ArrayList) stack.peek());
 stack.pop();
 LinkedHashMap i18nParent = ((LinkedHashMap) stack.peek());
 LinkedHashMap i18nNames = new LinkedHashMap(2);
 stack.push(i18nNames);
 i18nParent.put("i18n", stack.peek());
 LinkedHashMap i18nNamesRef = ((LinkedHashMap) stack.peek());
 // The helper writes into the very map already linked under "i18n". Its entries become visible
 // through the root without any further put.
 putI18nnamesC(i18nNamesRef);
 stack.pop();
 LinkedHashMap listParent = ((LinkedHashMap) stack.peek());
 // This value is a long literal boxed to Long. Code reading build_time must cast it to Long or
 // Number, not to String like the other leaves.
 listParent.put("build_time", 1537411761362L);
 listParent.put("scope", "app");
 // "language_list" is the full catalogue of 15 entries, matching its capacity: en, zh-CN, zh-HK,
 // zh-TW, id, th, ar, ms, ru, tr, de, fr, es, en-US and bo. Each entry uses the same
 // name/display/alias shape as "language", but puts display before name.
 ArrayList languageCatalog = new ArrayList(15);
 stack.push(languageCatalog);
 listParent.put("language_list", stack.peek());
 ArrayList catalogForEn = ((ArrayList) stack.peek());
 LinkedHashMap catalogEn = new LinkedHashMap(3);
 stack.push(catalogEn);
 catalogForEn.add(stack.peek());
 LinkedHashMap catalogEnRef = ((LinkedHashMap) stack.peek());
 catalogEnRef.put("display", "English");
 catalogEnRef.put("name", "en");
 LinkedHashMap catalogEnAlias = new LinkedHashMap(2);
 stack.push(catalogEnAlias);
 catalogEnRef.put("alias", stack.peek());
 LinkedHashMap catalogEnAliasRef = ((LinkedHashMap) stack.peek());
 catalogEnAliasRef.put("android", "en");
 catalogEnAliasRef.put("ios", "en");
 stack.pop();
 LinkedHashMap catalogEnAfter = ((LinkedHashMap) stack.peek());
 stack.pop();
 ArrayList catalogForZhCn = ((ArrayList) stack.peek());
 LinkedHashMap catalogZhCn = new LinkedHashMap(3);
 stack.push(catalogZhCn);
 catalogForZhCn.add(stack.peek());
 LinkedHashMap catalogZhCnRef = ((LinkedHashMap) stack.peek());
 catalogZhCnRef.put("display", "简体（大陆）");
 catalogZhCnRef.put("name", "zh-CN");
 LinkedHashMap catalogZhCnAlias = new LinkedHashMap(2);
 stack.push(catalogZhCnAlias);
 catalogZhCnRef.put("alias", stack.peek());
 LinkedHashMap catalogZhCnAliasRef = ((LinkedHashMap) stack.peek());
 catalogZhCnAliasRef.put("android", "zh-CN");
 catalogZhCnAliasRef.put("ios", "zh-Hans");
 stack.pop();
 LinkedHashMap catalogZhCnAfter = ((LinkedHashMap) stack.peek());
 stack.pop();
 ArrayList catalogForZhHk = ((ArrayList) stack.peek());
 LinkedHashMap catalogZhHk = new LinkedHashMap(3);
 stack.push(catalogZhHk);
 catalogForZhHk.add(stack.peek());
 LinkedHashMap catalogZhHkRef = ((LinkedHashMap) stack.peek());
 catalogZhHkRef.put("display", "繁体（香港）");
 catalogZhHkRef.put("name", "zh-HK");
 LinkedHashMap catalogZhHkAlias = new LinkedHashMap(2);
 stack.push(catalogZhHkAlias);
 catalogZhHkRef.put("alias", stack.peek());
 LinkedHashMap catalogZhHkAliasRef = ((LinkedHashMap) stack.peek());
 catalogZhHkAliasRef.put("android", "zh-HK");
 // The iOS alias is not always the same as the name. Here zh-HK maps to zh-Hant-HK on iOS, and
 // zh-TW further down maps to zh-Hant. A lookup must read the alias for the platform rather than
 // reuse the name.
 catalogZhHkAliasRef.put("ios", "zh-Hant-HK");
 stack.pop();
 LinkedHashMap catalogZhHkAfter = ((LinkedHashMap) stack.peek());
 stack.pop();
 ArrayList catalogForZhTw = ((ArrayList) stack.peek());
 LinkedHashMap catalogZhTw = new LinkedHashMap(3);
 stack.push(catalogZhTw);
 catalogForZhTw.add(stack.peek());
 LinkedHashMap catalogZhTwRef = ((LinkedHashMap) stack.peek());
 catalogZhTwRef.put("display", "繁体（台湾）");
 catalogZhTwRef.put("name", "zh-TW");
 LinkedHashMap catalogZhTwAlias = new LinkedHashMap(2);
 stack.push(catalogZhTwAlias);
 catalogZhTwRef.put("alias", stack.peek());
 LinkedHashMap catalogZhTwAliasRef = ((LinkedHashMap) stack.peek());
 catalogZhTwAliasRef.put("android", "zh-TW");
 catalogZhTwAliasRef.put("ios", "zh-Hant");
 stack.pop();
 LinkedHashMap catalogZhTwAfter = ((LinkedHashMap) stack.peek());
 stack.pop();
 ArrayList catalogForId = ((ArrayList) stack.peek());
 LinkedHashMap catalogId = new LinkedHashMap(3);
 stack.push(catalogId);
 catalogForId.add(stack.peek());
 LinkedHashMap catalogIdRef = ((LinkedHashMap) stack.peek());
 catalogIdRef.put("display", "Indonesia");
 catalogIdRef.put("name", "id");
 LinkedHashMap catalogIdAlias = new LinkedHashMap(2);
 stack.push(catalogIdAlias);
 catalogIdRef.put("alias", stack.peek());
 LinkedHashMap catalogIdAliasRef = ((LinkedHashMap) stack.peek());
 // The Android alias can differ from the name too. The "id" entry maps to "in" for Android and
 // keeps "id" for iOS.
 catalogIdAliasRef.put("android", "in");
 catalogIdAliasRef.put("ios", "id");
 stack.pop();
 LinkedHashMap catalogIdAfter = ((LinkedHashMap) stack.peek());
 stack.pop();
 ArrayList catalogForTh = ((ArrayList) stack.peek());
 LinkedHashMap catalogTh = new LinkedHashMap(3);
 stack.push(catalogTh);
 catalogForTh.add(stack.peek());
 LinkedHashMap catalogThRef = ((LinkedHashMap) stack.peek());
 catalogThRef.put("display", "ไทย");
 catalogThRef.put("name", "th");
 LinkedHashMap catalogThAlias = new LinkedHashMap(2);
 stack.push(catalogThAlias);
 catalogThRef.put("alias", stack.peek());
 LinkedHashMap catalogThAliasRef = ((LinkedHashMap) stack.peek());
 catalogThAliasRef.put("android", "th");
 catalogThAliasRef.put("ios", "th");
 stack.pop();
 LinkedHashMap catalogThAfter = ((LinkedHashMap) stack.peek());
 stack.pop();
 ArrayList catalogForAr = ((ArrayList) stack.peek());
 LinkedHashMap catalogAr = new LinkedHashMap(3);
 stack.push(catalogAr);
 catalogForAr.add(stack.peek());
 LinkedHashMap catalogArRef = ((LinkedHashMap) stack.peek());
 catalogArRef.put("display", "عربي");
 catalogArRef.put("name", "ar");
 LinkedHashMap catalogArAlias = new LinkedHashMap(2);
 stack.push(catalogArAlias);
 catalogArRef.put("alias", stack.peek());
 LinkedHashMap catalogArAliasRef = ((LinkedHashMap) stack.peek());
 catalogArAliasRef.put("android", "ar");
 catalogArAliasRef.put("ios", "ar");
 stack.pop();
 LinkedHashMap catalogArAfter = ((LinkedHashMap) stack.peek());
 stack.pop();
 ArrayList catalogForMs = ((ArrayList) stack.peek());
 LinkedHashMap catalogMs = new LinkedHashMap(3);
 stack.push(catalogMs);
 catalogForMs.add(stack.peek());
 LinkedHashMap catalogMsRef = ((LinkedHashMap) stack.peek());
 catalogMsRef.put("display", "Malay");
 catalogMsRef.put("name", "ms");
 LinkedHashMap catalogMsAlias = new LinkedHashMap(2);
 stack.push(catalogMsAlias);
 catalogMsRef.put("alias", stack.peek());
 LinkedHashMap catalogMsAliasRef = ((LinkedHashMap) stack.peek());
 catalogMsAliasRef.put("android", "ms");
 catalogMsAliasRef.put("ios", "ms");
 stack.pop();
 LinkedHashMap catalogMsAfter = ((LinkedHashMap) stack.peek());
 stack.pop();
 ArrayList catalogForRu = ((ArrayList) stack.peek());
 LinkedHashMap catalogRu = new LinkedHashMap(3);
 stack.push(catalogRu);
 catalogForRu.add(stack.peek());
 LinkedHashMap catalogRuRef = ((LinkedHashMap) stack.peek());
 catalogRuRef.put("display", "русский");
 catalogRuRef.put("name", "ru");
 LinkedHashMap catalogRuAlias = new LinkedHashMap(2);
 stack.push(catalogRuAlias);
 catalogRuRef.put("alias", stack.peek());
 LinkedHashMap catalogRuAliasRef = ((LinkedHashMap) stack.peek());
 catalogRuAliasRef.put("android", "ru");
 catalogRuAliasRef.put("ios", "ru");
 stack.pop();
 LinkedHashMap catalogRuAfter = ((LinkedHashMap) stack.peek());
 stack.pop();
 ArrayList catalogForTr = ((ArrayList) stack.peek());
 LinkedHashMap catalogTr = new LinkedHashMap(3);
 stack.push(catalogTr);
 catalogForTr.add(stack.peek());
 LinkedHashMap catalogTrRef = ((LinkedHashMap) stack.peek());
 catalogTrRef.put("display", "Türkçe");
 catalogTrRef.put("name", "tr");
 LinkedHashMap catalogTrAlias = new LinkedHashMap(2);
 stack.push(catalogTrAlias);
 catalogTrRef.put("alias", stack.peek());
 LinkedHashMap catalogTrAliasRef = ((LinkedHashMap) stack.peek());
 catalogTrAliasRef.put("android", "tr");
 catalogTrAliasRef.put("ios", "tr");
 stack.pop();
 LinkedHashMap catalogTrAfter = ((LinkedHashMap) stack.peek());
 stack.pop();
 ArrayList catalogForDe = ((ArrayList) stack.peek());
 LinkedHashMap catalogDe = new LinkedHashMap(3);
 stack.push(catalogDe);
 catalogForDe.add(stack.peek());
 LinkedHashMap catalogDeRef = ((LinkedHashMap) stack.peek());
 catalogDeRef.put("display", "German");
 catalogDeRef.put("name", "de");
 LinkedHashMap catalogDeAlias = new LinkedHashMap(2);
 stack.push(catalogDeAlias);
 catalogDeRef.put("alias", stack.peek());
 LinkedHashMap catalogDeAliasRef = ((LinkedHashMap) stack.peek());
 catalogDeAliasRef.put("android", "de");
 catalogDeAliasRef.put("ios", "de");
 stack.pop();
 LinkedHashMap catalogDeAfter = ((LinkedHashMap) stack.peek());
 stack.pop();
 ArrayList catalogForFr = ((ArrayList) stack.peek());
 LinkedHashMap catalogFr = new LinkedHashMap(3);
 stack.push(catalogFr);
 catalogForFr.add(stack.peek());
 LinkedHashMap catalogFrRef = ((LinkedHashMap) stack.peek());
 catalogFrRef.put("display", "French");
 catalogFrRef.put("name", "fr");
 LinkedHashMap catalogFrAlias = new LinkedHashMap(2);
 stack.push(catalogFrAlias);
 catalogFrRef.put("alias", stack.peek());
 LinkedHashMap catalogFrAliasRef = ((LinkedHashMap) stack.peek());
 catalogFrAliasRef.put("android", "fr");
 catalogFrAliasRef.put("ios", "fr");
 stack.pop();
 LinkedHashMap catalogFrAfter = ((LinkedHashMap) stack.peek());
 stack.pop();
 ArrayList catalogForEs = ((ArrayList) stack.peek());
 LinkedHashMap catalogEs = new LinkedHashMap(3);
 stack.push(catalogEs);
 catalogForEs.add(stack.peek());
 LinkedHashMap catalogEsRef = ((LinkedHashMap) stack.peek());
 catalogEsRef.put("display", "Spanish");
 catalogEsRef.put("name", "es");
 LinkedHashMap catalogEsAlias = new LinkedHashMap(2);
 stack.push(catalogEsAlias);
 catalogEsRef.put("alias", stack.peek());
 LinkedHashMap catalogEsAliasRef = ((LinkedHashMap) stack.peek());
 catalogEsAliasRef.put("android", "es");
 catalogEsAliasRef.put("ios", "es");
 stack.pop();
 LinkedHashMap catalogEsAfter = ((LinkedHashMap) stack.peek());
 stack.pop();
 ArrayList catalogForEnUs = ((ArrayList) stack.peek());
 LinkedHashMap catalogEnUs = new LinkedHashMap(3);
 stack.push(catalogEnUs);
 catalogForEnUs.add(stack.peek());
 LinkedHashMap catalogEnUsRef = ((LinkedHashMap) stack.peek());
 catalogEnUsRef.put("display", "English-US");
 catalogEnUsRef.put("name", "en-US");
 LinkedHashMap catalogEnUsAlias = new LinkedHashMap(2);
 stack.push(catalogEnUsAlias);
 catalogEnUsRef.put("alias", stack.peek());
 LinkedHashMap catalogEnUsAliasRef = ((LinkedHashMap) stack.peek());
 catalogEnUsAliasRef.put("android", "en-US");
 catalogEnUsAliasRef.put("ios", "en-US");
 stack.pop();
 LinkedHashMap catalogEnUsAfter = ((LinkedHashMap) stack.peek());
 stack.pop();
 ArrayList catalogForBo = ((ArrayList) stack.peek());
 LinkedHashMap catalogBo = new LinkedHashMap(3);
 stack.push(catalogBo);
 catalogForBo.add(stack.peek());
 LinkedHashMap catalogBoRef = ((LinkedHashMap) stack.peek());
 catalogBoRef.put("display", "བོད་ཡིག");
 catalogBoRef.put("name", "bo");
 LinkedHashMap catalogBoAlias = new LinkedHashMap(2);
 stack.push(catalogBoAlias);
 catalogBoRef.put("alias", stack.peek());
 LinkedHashMap catalogBoAliasRef = ((LinkedHashMap) stack.peek());
 catalogBoAliasRef.put("android", "bo");
 catalogBoAliasRef.put("ios", "bo");
 stack.pop();
 LinkedHashMap catalogBoAfter = ((LinkedHashMap) stack.peek());
 stack.pop();
 // After the bo entry is popped, the top is the catalogue list. This pop leaves the root as the
 // only element on the stack.
 ArrayList languageCatalogAfter = ((ArrayList) stack.peek());
 stack.pop();
 LinkedHashMap enableParent = ((LinkedHashMap) stack.peek());
 // language_enable is a flat list of plain code strings, not maps. Its two codes, en and zh-CN,
 // are the same two that appear in the short "language" list.
 ArrayList enabledLanguages = new ArrayList(2);
 stack.push(enabledLanguages);
 enableParent.put("language_enable", stack.peek());
 ArrayList enabledLanguagesRef = ((ArrayList) stack.peek());
 enabledLanguagesRef.add("en");
 enabledLanguagesRef.add("zh-CN");
 stack.pop();
 LinkedHashMap groupParent = ((LinkedHashMap) stack.peek());
 ArrayList languageGroups = new ArrayList(1);
 stack.push(languageGroups);
 groupParent.put("language_group", stack.peek());
 ArrayList languageGroupsRef = ((ArrayList) stack.peek());
 // language_group is a list of lists. Its single inner list holds only "zh-CN", so the stack
 // briefly holds two ArrayLists above the root before the two pops return to it.
 ArrayList zhGroup = new ArrayList(1);
 stack.push(zhGroup);
 languageGroupsRef.add(stack.peek());
 ArrayList zhGroupRef = ((ArrayList) stack.peek());
 zhGroupRef.add("zh-CN");
 stack.pop();
 ArrayList languageGroupsAfter = ((ArrayList) stack.peek());
 stack.pop();
 LinkedHashMap defaultParent = ((LinkedHashMap) stack.peek());
 LinkedHashMap languageDefault = new LinkedHashMap(3);
 stack.push(languageDefault);
 defaultParent.put("language_default", stack.peek());
 LinkedHashMap languageDefaultRef = ((LinkedHashMap) stack.peek());
 // As with i18n, the helper fills the map already linked under "language_default". It adds three
 // keys to match the capacity of 3.
 putLanguagedefaultC(languageDefaultRef);
 stack.pop();
 LinkedHashMap hostParent = ((LinkedHashMap) stack.peek());
 // The five host URLs are the last top-level keys, so they come at the end of the root's insertion
 // order.
 hostParent.put("update_host", "https://portal-android-grey.sdp.vendor.example/");
 hostParent.put("history_url", "https://app-history-server.sdp.vendor.example/");
 hostParent.put("lite_app_host", "https://lite-app-server.sdp.vendor.example/v1");
 hostParent.put("cs_offline_host", "http://cs-offline.bd.web.sdp.vendor.example");
 hostParent.put("sub_app_manage", "https://sub-app-manage.sdp.vendor.example/");
// hostParent is the root map, because by now every nested push has been popped. The stack still
// holds that one root reference, but the stack is local and is discarded when the method returns.
return hostParent;
}
/**
 * Adds the display names for the two languages that are turned on, keyed by code: zh-CN and en.
 * Its only caller is createMap.
 */
private void putI18nnamesC(Map<String,Object> names){
Stack<Object> stack = new Stack<Object>();
stack.push(names);
// Pushing the argument and reading it back with peek just returns the same object. The
// LinkedHashMap cast requires the caller to pass a LinkedHashMap; any other Map would throw
// ClassCastException, and createMap always passes one.
LinkedHashMap namesRef = ((LinkedHashMap) stack.peek());
namesRef.put("zh-CN", "简体（大陆）");
namesRef.put("en", "English");
}private void putLanguagedefaultC(Map<String,Object> defaults){
// Fills the language_default map that createMap passes in, using the same push, peek and cast
// pattern as putI18nnamesC. It carries the same LinkedHashMap requirement on its argument.
Stack<Object> stack = new Stack<Object>();
stack.push(defaults);
LinkedHashMap defaultsRef = ((LinkedHashMap) stack.peek());
// "default" resolves to en. Both "chs" and "zh" resolve to zh-CN, so either key leads a lookup to
// the same code.
defaultsRef.put("default", "en");
defaultsRef.put("chs", "zh-CN");
defaultsRef.put("zh", "zh-CN");
}
}
