/*
 * Builds one fixed configuration tree of nested LinkedHashMap and ArrayList objects, which keep
 * their entries in insertion order, and returns its root from createMap. An explicit Stack serves
 * as a cursor: each new child container is pushed while it is stored in the current container,
 * filled through peek(), and then popped so that the parent becomes current again. Two private
 * helpers receive a freshly pushed child map and fill it. The code depends on every push being
 * matched by exactly one pop, so that only the root is left when createMap returns.
 */
package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Has no fields, so every instance produces the same tree.
 */
public class G_app_app implements IJsonMapCreator {
    public G_app_app() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Each call builds new containers, so a caller that edits the returned tree does not change
     * what later calls return.
     */
    @Override
    public Map<String, Object> createMap() {
        // The stack is typed Object because it carries both maps and lists; each step casts the
        // top to Map or ArrayList, so the kind of container on top at every point must match that
        // cast, or a ClassCastException is thrown.
        Stack<Object> stack = new Stack<>();
        // The root map; 28 is only an initial capacity and equals the number of top-level keys put
        // below, from android to version_code_start. The table is rounded up to 32 slots with a
        // resize threshold of 24, so it grows once while those 28 keys go in.
        stack.push(new LinkedHashMap<String, Object>(28));
        {
            // The container on top of the stack is read before the argument is
            // evaluated, so stack.push(...) stores the new child in it and makes
            // the child the current container until the matching pop().
            ((Map) stack.peek())
                    .put("android",
                            stack.push(new LinkedHashMap<String, Object>(1)));
            // The child just pushed for android is on top here, so the helper fills that map,
            // giving android -> {versionMinSdk: "16"}.
            addVersionConfig((Map) stack.peek());
            // Returns the cursor to the root; without this pop, appid and every later top-level
            // key would be written into the android map.
            stack.pop();
            ((Map) stack.peek())
                    .put("appid",
                            "YOUR_APP_ID");
            ((Map) stack.peek())
                    .put("build_time",
                            1537411761362L);
            ((Map) stack.peek())
                    .put("dns_enable",
                            "false");
            ((Map) stack.peek())
                    .put("env",
                            "8");
            ((Map) stack.peek())
                    .put("env_client",
                            "release");
            ((Map) stack.peek())
                    .put("history_url",
                            "https://app-history.example/");
            ((Map) stack.peek())
                    .put("inst_id",
                            "");
            ((Map) stack.peek())
                    .put("label",
                            "演示学院");
            ((Map) stack.peek())
                    .put("language_default",
                            stack.push(new LinkedHashMap<String, Object>(3)));
            // The language_default child is on top here, so the helper fills that map rather than
            // the root.
            addLanguageDefaults((Map) stack.peek());
            // Root on top again before language_enable is added.
            stack.pop();
            ((Map) stack.peek())
                    .put("language_enable",
                            stack.push(new ArrayList<>(2)));
            {
                ((ArrayList) stack.peek()).add(
                        "en");
                ((ArrayList) stack.peek()).add(
                        "zh-CN");
            }
            // Closes language_enable, which now holds "en" and then "zh-CN"; its capacity of 2
            // matches these two items.
            stack.pop();
            ((Map) stack.peek())
                    .put("language_group",
                            stack.push(new ArrayList<>(1)));
            {
                ((ArrayList) stack.peek()).add(
                        stack.push(new ArrayList<Object>(1)));
                {
                    ((ArrayList) stack.peek()).add(
                            "zh-CN");
                }
                // Closes the inner list ["zh-CN"]; the outer language_group list becomes current,
                // and the next pop closes it.
                stack.pop();
            }
            // Two levels were opened, so two pops bring the root back; the result is
            // language_group -> [["zh-CN"]], a list of lists rather than a flat list.
            stack.pop();
            ((Map) stack.peek())
                    .put("language_list",
                            stack.push(new ArrayList<>(15)));
            {
                ((ArrayList) stack.peek()).add(
                        stack.push(new LinkedHashMap<String, Object>(3)));
                {
                    ((Map) stack.peek())
                            .put("alias",
                                    stack.push(new LinkedHashMap<String, Object>(2)));
                    {
                        ((Map) stack.peek())
                                .put("android",
                                        "en");
                        ((Map) stack.peek())
                                .put("ios",
                                        "en");
                    }
                    // Closes the alias map of the en entry, so display and name go into the entry
                    // map, not into alias; every entry has the shape {alias: {android, ios},
                    // display, name}.
                    stack.pop();
                    ((Map) stack.peek())
                            .put("display",
                                    "English");
                    ((Map) stack.peek())
                            .put("name",
                                    "en");
                }
                // Closes the en entry; the language_list ArrayList is on top again, so the next
                // add appends the second entry. Entries keep this add order, 15 in all, which
                // matches the list's capacity of 15.
                stack.pop();
                ((ArrayList) stack.peek()).add(
                        stack.push(new LinkedHashMap<String, Object>(3)));
                {
                    ((Map) stack.peek())
                            .put("alias",
                                    stack.push(new LinkedHashMap<String, Object>(2)));
                    {
                        ((Map) stack.peek())
                                .put("android",
                                        "zh-CN");
                        ((Map) stack.peek())
                                .put("ios",
                                        "zh-Hans");
                    }
                    // For zh-CN the ios alias is zh-Hans while the android alias stays zh-CN, so
                    // the two aliases of one entry can differ.
                    stack.pop();
                    ((Map) stack.peek())
                            .put("display",
                                    "简体（大陆）");
                    ((Map) stack.peek())
                            .put("name",
                                    "zh-CN");
                }
                // Closes the zh-CN entry; the three Chinese entries keep the region form in name
                // and differ in their aliases and display values.
                stack.pop();
                ((ArrayList) stack.peek()).add(
                        stack.push(new LinkedHashMap<String, Object>(3)));
                {
                    ((Map) stack.peek())
                            .put("alias",
                                    stack.push(new LinkedHashMap<String, Object>(2)));
                    {
                        ((Map) stack.peek())
                                .put("android",
                                        "zh-HK");
                        ((Map) stack.peek())
                                .put("ios",
                                        "zh-Hant-HK");
                    }
                    // For zh-HK the ios alias is zh-Hant-HK, the only code in this list with three
                    // parts.
                    stack.pop();
                    ((Map) stack.peek())
                            .put("display",
                                    "繁体（香港）");
                    ((Map) stack.peek())
                            .put("name",
                                    "zh-HK");
                }
                // The stack is three deep here (root, language_list, entry) and was four deep
                // while alias was open; this pop brings it back to two.
                stack.pop();
                ((ArrayList) stack.peek()).add(
                        stack.push(new LinkedHashMap<String, Object>(3)));
                {
                    ((Map) stack.peek())
                            .put("alias",
                                    stack.push(new LinkedHashMap<String, Object>(2)));
                    {
                        ((Map) stack.peek())
                                .put("android",
                                        "zh-TW");
                        ((Map) stack.peek())
                                .put("ios",
                                        "zh-Hant");
                    }
                    // For zh-TW the ios alias is zh-Hant, with no region part, unlike zh-HK's.
                    stack.pop();
                    ((Map) stack.peek())
                            .put("display",
                                    "繁体（台湾）");
                    ((Map) stack.peek())
                            .put("name",
                                    "zh-TW");
                }
                stack.pop();
                ((ArrayList) stack.peek()).add(
                        stack.push(new LinkedHashMap<String, Object>(3)));
                {
                    ((Map) stack.peek())
                            .put("alias",
                                    stack.push(new LinkedHashMap<String, Object>(2)));
                    {
                        ((Map) stack.peek())
                                .put("android",
                                        "in");
                        ((Map) stack.peek())
                                .put("ios",
                                        "id");
                    }
                    // Here the codes are not all equal: name and the ios alias are id, but the
                    // android alias is in, so the platform alias and the name have to be read
                    // separately.
                    stack.pop();
                    ((Map) stack.peek())
                            .put("display",
                                    "Indonesia");
                    ((Map) stack.peek())
                            .put("name",
                                    "id");
                }
                // Closes the id entry; language_list is on top for the next add.
                stack.pop();
                ((ArrayList) stack.peek()).add(
                        stack.push(new LinkedHashMap<String, Object>(3)));
                {
                    ((Map) stack.peek())
                            .put("alias",
                                    stack.push(new LinkedHashMap<String, Object>(2)));
                    {
                        ((Map) stack.peek())
                                .put("android",
                                        "th");
                        ((Map) stack.peek())
                                .put("ios",
                                        "th");
                    }
                    stack.pop();
                    ((Map) stack.peek())
                            .put("display",
                                    "ไทย");
                    ((Map) stack.peek())
                            .put("name",
                                    "th");
                }
                // For th, and likewise for every entry from ar through es, name and both aliases
                // are the same code, so only display varies among them.
                stack.pop();
                ((ArrayList) stack.peek()).add(
                        stack.push(new LinkedHashMap<String, Object>(3)));
                {
                    ((Map) stack.peek())
                            .put("alias",
                                    stack.push(new LinkedHashMap<String, Object>(2)));
                    {
                        ((Map) stack.peek())
                                .put("android",
                                        "ar");
                        ((Map) stack.peek())
                                .put("ios",
                                        "ar");
                    }
                    stack.pop();
                    ((Map) stack.peek())
                            .put("display",
                                    "عربي");
                    ((Map) stack.peek())
                            .put("name",
                                    "ar");
                }
                stack.pop();
                ((ArrayList) stack.peek()).add(
                        stack.push(new LinkedHashMap<String, Object>(3)));
                {
                    ((Map) stack.peek())
                            .put("alias",
                                    stack.push(new LinkedHashMap<String, Object>(2)));
                    {
                        ((Map) stack.peek())
                                .put("android",
                                        "ms");
                        ((Map) stack.peek())
                                .put("ios",
                                        "ms");
                    }
                    stack.pop();
                    ((Map) stack.peek())
                            .put("display",
                                    "Malay");
                    ((Map) stack.peek())
                            .put("name",
                                    "ms");
                }
                stack.pop();
                ((ArrayList) stack.peek()).add(
                        stack.push(new LinkedHashMap<String, Object>(3)));
                {
                    ((Map) stack.peek())
                            .put("alias",
                                    stack.push(new LinkedHashMap<String, Object>(2)));
                    {
                        ((Map) stack.peek())
                                .put("android",
                                        "ru");
                        ((Map) stack.peek())
                                .put("ios",
                                        "ru");
                    }
                    stack.pop();
                    ((Map) stack.peek())
                            .put("display",
                                    "русский");
                    ((Map) stack.peek())
                            .put("name",
                                    "ru");
                }
                stack.pop();
                ((ArrayList) stack.peek()).add(
                        stack.push(new LinkedHashMap<String, Object>(3)));
                {
                    ((Map) stack.peek())
                            .put("alias",
                                    stack.push(new LinkedHashMap<String, Object>(2)));
                    {
                        ((Map) stack.peek())
                                .put("android",
                                        "tr");
                        ((Map) stack.peek())
                                .put("ios",
                                        "tr");
                    }
                    stack.pop();
                    ((Map) stack.peek())
                            .put("display",
                                    "Türkçe");
                    ((Map) stack.peek())
                            .put("name",
                                    "tr");
                }
                stack.pop();
                ((ArrayList) stack.peek()).add(
                        stack.push(new LinkedHashMap<String, Object>(3)));
                {
                    ((Map) stack.peek())
                            .put("alias",
                                    stack.push(new LinkedHashMap<String, Object>(2)));
                    {
                        ((Map) stack.peek())
                                .put("android",
                                        "de");
                        ((Map) stack.peek())
                                .put("ios",
                                        "de");
                    }
                    // The display text for de is the English word German, while entries such as ru
                    // use their own language, so display values follow no single rule.
                    stack.pop();
                    ((Map) stack.peek())
                            .put("display",
                                    "German");
                    ((Map) stack.peek())
                            .put("name",
                                    "de");
                }
                stack.pop();
                ((ArrayList) stack.peek()).add(
                        stack.push(new LinkedHashMap<String, Object>(3)));
                {
                    ((Map) stack.peek())
                            .put("alias",
                                    stack.push(new LinkedHashMap<String, Object>(2)));
                    {
                        ((Map) stack.peek())
                                .put("android",
                                        "fr");
                        ((Map) stack.peek())
                                .put("ios",
                                        "fr");
                    }
                    stack.pop();
                    ((Map) stack.peek())
                            .put("display",
                                    "French");
                    ((Map) stack.peek())
                            .put("name",
                                    "fr");
                }
                stack.pop();
                ((ArrayList) stack.peek()).add(
                        stack.push(new LinkedHashMap<String, Object>(3)));
                {
                    ((Map) stack.peek())
                            .put("alias",
                                    stack.push(new LinkedHashMap<String, Object>(2)));
                    {
                        ((Map) stack.peek())
                                .put("android",
                                        "es");
                        ((Map) stack.peek())
                                .put("ios",
                                        "es");
                    }
                    stack.pop();
                    ((Map) stack.peek())
                            .put("display",
                                    "Spanish");
                    ((Map) stack.peek())
                            .put("name",
                                    "es");
                }
                stack.pop();
                ((ArrayList) stack.peek()).add(
                        stack.push(new LinkedHashMap<String, Object>(3)));
                {
                    ((Map) stack.peek())
                            .put("alias",
                                    stack.push(new LinkedHashMap<String, Object>(2)));
                    {
                        ((Map) stack.peek())
                                .put("android",
                                        "en-US");
                        ((Map) stack.peek())
                                .put("ios",
                                        "en-US");
                    }
                    // en-US is a separate entry from en, with name and both aliases set to en-US;
                    // language_enable lists only en and zh-CN.
                    stack.pop();
                    ((Map) stack.peek())
                            .put("display",
                                    "English-US");
                    ((Map) stack.peek())
                            .put("name",
                                    "en-US");
                }
                stack.pop();
                ((ArrayList) stack.peek()).add(
                        stack.push(new LinkedHashMap<String, Object>(3)));
                {
                    ((Map) stack.peek())
                            .put("alias",
                                    stack.push(new LinkedHashMap<String, Object>(2)));
                    {
                        ((Map) stack.peek())
                                .put("android",
                                        "bo");
                        ((Map) stack.peek())
                                .put("ios",
                                        "bo");
                    }
                    stack.pop();
                    ((Map) stack.peek())
                            .put("display",
                                    "\u0f56\u0f7c\u0f51\u0f0b\u0f61\u0f72\u0f42");
                    ((Map) stack.peek())
                            .put("name",
                                    "bo");
                }
                // Closes the fifteenth and last entry, bo; language_list stays on top.
                stack.pop();
            }
            // Closes language_list; the root is current again, so the remaining scalar keys go
            // into it in order.
            stack.pop();
            ((Map) stack.peek())
                    .put("launcher",
                            "cmp://com.nd.pbl.startup-alert-component/startup");
            ((Map) stack.peek())
                    .put("lite_app_host",
                            "https://lite-app.example/v1");
            ((Map) stack.peek())
                    .put("main_page",
                            "");
            ((Map) stack.peek())
                    .put("node_id",
                            "");
            ((Map) stack.peek())
                    .put("org_name",
                            "");
            ((Map) stack.peek())
                    .put("org_type",
                            "");
            ((Map) stack.peek())
                    .put("pkgid",
                            "YOUR_APP_ID");
            ((Map) stack.peek())
                    .put("rn_debug_mode",
                            "false");
            ((Map) stack.peek())
                    .put("scope",
                            "app");
            ((Map) stack.peek())
                    .put("sdp-migrated",
                            "");
            ((Map) stack.peek())
                    .put("stage",
                            "debug");
            ((Map) stack.peek())
                    .put("sub_app_manage",
                            "https://sub-app-manage.example/");
            ((Map) stack.peek())
                    .put("update_host",
                            "https://update-grey.example/");
            ((Map) stack.peek())
                    .put("v_org_name",
                            "");
            ((Map) stack.peek())
                    .put("version_code_start",
                            "");
        }
        // Pops the root and leaves the stack empty. Scalar values above are Strings, including
        // dns_enable and rn_debug_mode as "false" and env as "8"; build_time is the exception,
        // stored as a Long. If a push lacked its pop, a child container would be returned here,
        // and the cast to Map would not reveal that.
        return (Map<String, Object>) stack.pop();
    }

    /**
     * Writes versionMinSdk as the String "16", not a number, into the map it is given; createMap
     * passes the android child.
     */
    private void addVersionConfig(Map<String, Object> map) {
        // The local stack holds only the passed map, so peek() always returns that map and the put
        // changes the caller's map in place.
        Stack<Object> stack = new Stack<>();
        stack.push(map);
        ((Map) stack.peek())
                .put("versionMinSdk",
                        "16");
    }

    /**
     * Fills the given map in place with three String entries, in this order: chs -> zh-CN, default
     * -> en, zh -> zh-CN, so two keys lead to the same language.
     */
    private void addLanguageDefaults(Map<String, Object> map) {
        Stack<Object> stack = new Stack<>();
        // As in addVersionConfig, the one-item stack only routes each put to the map passed in.
        stack.push(map);
        ((Map) stack.peek())
                .put("chs",
                        "zh-CN");
        ((Map) stack.peek())
                .put("default",
                        "en");
        ((Map) stack.peek())
                .put("zh",
                        "zh-CN");
    }
}
