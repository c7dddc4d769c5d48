/*
 * Builds a nested tree of maps, lists and strings on each call, configuring eleven app pages keyed
 * by page URI, and returns it as the root map. createMap creates the root, inserts an empty page
 * map for each key and passes that map to one add helper. The helper fills in the page's
 * component, page_name, properties and template. Each method walks the tree with its own local
 * Stack whose top is the container being filled, so no state outlives a call and every call yields
 * a fresh, independent tree. All leaf values are strings, including flags and numbers.
 */
package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

/**
 * 自动生成代码， 请勿手动修改！！！
 */
public class G_zhCN_pages_pages implements IJsonMapCreator {
    public G_zhCN_pages_pages(){
        if(false){System.out.println(Hack.class);}
    }

    /**
     * Returns the root map with one entry per page. Every map is a LinkedHashMap, so iterating the
     * result yields the keys in the order they are put here, ending with "tab".
     */
    @Override
    public Map<String, Object> createMap() {
        // The stack only ever holds the root here. Each page map is pushed, filled by its helper,
        // then popped, so peek returns the root again before the next key is added.
        Stack<Object> stack = new Stack<>();
        Map<String, Object> tmp;
        // Capacity 11 matches the eleven page keys put below. HashMap rounds it up to a table of
        // 16 with a resize threshold of 12 at the default 0.75 load factor, so no rehash happens
        // while filling.
        tmp = new LinkedHashMap<>(11);
        stack.push(tmp);
        // Re-reads the root from the stack top. It is the same object as before, so tmp is
        // unchanged as long as every push has been matched by a pop.
        tmp = (tmp = (Map<String, Object>) stack.peek());
        // Each page map gets capacity 4 because every helper puts exactly four keys into it:
        // component, page_name, properties and template.
        stack.push(new LinkedHashMap<>(4));
        // The empty page map is linked into the root before it is filled. The root holds a
        // reference to it, so the entries the helper adds next are visible through the root as
        // well.
        tmp.put("cmp://com.nd.hy.e-exam/exam_preparation", stack.peek());
        addExamPreparation((Map<String, Object>) stack.peek());
        // This pop is required. If the page map stayed on top, the next peek would return it
        // instead of the root, and the following page would be nested inside it instead of beside
        // it.
        stack.pop();
        tmp = (tmp = (Map<String, Object>) stack.peek());
        stack.push(new LinkedHashMap<>(4));
        tmp.put("cmp://com.nd.sdp.uc_component/login", stack.peek());
        addLogin((Map<String, Object>) stack.peek());
        stack.pop();
        tmp = (tmp = (Map<String, Object>) stack.peek());
        stack.push(new LinkedHashMap<>(4));
        tmp.put("cmp://com.nd.smartcan.appfactory.main_component/main_virtual", stack.peek());
        addMainVirtual((Map<String, Object>) stack.peek());
        stack.pop();
        tmp = (tmp = (Map<String, Object>) stack.peek());
        stack.push(new LinkedHashMap<>(4));
        tmp.put("cmp://com.nd.social.im/chat", stack.peek());
        addChat((Map<String, Object>) stack.peek());
        stack.pop();
        tmp = (tmp = (Map<String, Object>) stack.peek());
        stack.push(new LinkedHashMap<>(4));
        tmp.put("cmp://com.nd.social.im/chat_list", stack.peek());
        addChatList((Map<String, Object>) stack.peek());
        stack.pop();
        tmp = (tmp = (Map<String, Object>) stack.peek());
        stack.push(new LinkedHashMap<>(4));
        tmp.put("cmp://com.nd.social.im/contact", stack.peek());
        addContact((Map<String, Object>) stack.peek());
        stack.pop();
        tmp = (tmp = (Map<String, Object>) stack.peek());
        stack.push(new LinkedHashMap<>(4));
        tmp.put("cmp://com.nd.social.im/friend_list", stack.peek());
        addFriendList((Map<String, Object>) stack.peek());
        stack.pop();
        tmp = (tmp = (Map<String, Object>) stack.peek());
        stack.push(new LinkedHashMap<>(4));
        tmp.put("cmp://com.nd.social.im/group_detail", stack.peek());
        addGroupDetail((Map<String, Object>) stack.peek());
        stack.pop();
        tmp = (tmp = (Map<String, Object>) stack.peek());
        stack.push(new LinkedHashMap<>(4));
        tmp.put("cmp://com.nd.social.im/new_msg_notify_setting", stack.peek());
        addNewMsgNotifySetting((Map<String, Object>) stack.peek());
        stack.pop();
        tmp = (tmp = (Map<String, Object>) stack.peek());
        stack.push(new LinkedHashMap<>(4));
        tmp.put("cmp://com.nd.social.im/org_tree", stack.peek());
        addOrgTree((Map<String, Object>) stack.peek());
        stack.pop();
        tmp = (tmp = (Map<String, Object>) stack.peek());
        stack.push(new LinkedHashMap<>(4));
        // The tab layout is keyed "tab" rather than by a component URI; its template, set in
        // addTabMain, carries that same word as a pageid query parameter.
        tmp.put("tab", stack.peek());
        addTabMain((Map<String, Object>) stack.peek());
        stack.pop();
        // After the last pop the stack holds only the root again, which is what gets returned.
        tmp = (tmp = (Map<String, Object>) stack.peek());
        return tmp;
    }

    /**
     * Fills the page map for the exam preparation page. Like every add helper, it starts its own
     * stack with the given map at the bottom and puts keys without checking for existing ones, so
     * a repeated call on the same map would overwrite the same four keys.
     */
    private void addExamPreparation(Map<String, Object> root) {
    	Map<String, Object> tmp;
    	Stack<Object> stack = new Stack<>();
    	stack.push(root);
    	tmp = (Map<String, Object>) stack.peek();
    	// The component map is pushed so the next two puts (name and namespace) go into it;
    	// popping it brings the page map back to the top.
    	stack.push(new LinkedHashMap<>(2));
    	tmp.put("component", stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("name", "e-exam");
    	tmp.put("namespace", "com.nd.hy");
    	stack.pop();
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("page_name", "exam_preparation");
    	stack.push(new LinkedHashMap<>(2));
    	tmp.put("properties", stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	// Both intervals are stored as the strings "2" and "10", not numbers, so any reader has to
    	// parse them.
    	tmp.put("interval_subjects", "2");
    	tmp.put("interval_time", "10");
    	stack.pop();
    	tmp = (Map<String, Object>) stack.peek();
    	// The template repeats the key under which createMap stored this page, so the URI is
    	// reachable both from the root key and from inside the page map.
    	tmp.put("template", "cmp://com.nd.hy.e-exam/exam_preparation");
    	}
    /**
     * Fills the login page map, whose properties are mostly empty strings or "true"/"false" text.
     */
    private void addLogin(Map<String, Object> root) {
    	Map<String, Object> tmp;
    	Stack<Object> stack = new Stack<>();
    	stack.push(root);
    	tmp = (Map<String, Object>) stack.peek();
    	stack.push(new LinkedHashMap<>(2));
    	tmp.put("component", stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("name", "uc_component");
    	tmp.put("namespace", "com.nd.sdp");
    	stack.pop();
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("page_name", "login");
    	// Capacity 39 is the count of property keys put below. It rounds up to a table of 64 with
    	// threshold 48, so all 39 fit without a resize.
    	stack.push(new LinkedHashMap<>(39));
    	tmp.put("properties", stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	// Hint texts are user-facing Chinese strings stored as they are.
    	tmp.put("account_hint", "请输入用户名");
    	// Many login settings are empty strings rather than absent keys. A lookup therefore finds
    	// the key and gets "", not null, and a containsKey test reports every one of them as
    	// present.
    	tmp.put("auto_login", "");
    	tmp.put("bind_mobile_prompt", "");
    	tmp.put("bind_mobile_prompt_interval", "");
    	tmp.put("customer_service_phone", "");
    	// One comma-separated string with no spaces between entries; splitting on "," yields 24
    	// entries.
    	tmp.put("email_host_list", "http://mail.qq.com/,http://mail.163.com/,http://mail.126.com/,http://mail.sina.com.cn/,http://mail.10086.cn/,http://mail.sohu.com/,http://mail.263.net/,http://vip.sina.com.cn/,http://vipmail.163.com/,http://mail.21cn.com/,http://mail.tom.com,http://mail.foxmail.com,http://mail.189.cn,http://mail.yeah.net/,https://www.outlook.com/,http://mail.yahoo.com,https://www.live.com/,https://mail.google.com,https://www.gmx.com,https://mail.aol.com,https://www.zoho.com/mail/,http://mail.lycos.com/,https://www.inbox.com/login.aspx?gdi=true,https://www.hushmail.com/");
    	// Same format as the host list, with 24 comma-separated suffixes each starting with "@",
    	// so splitting both strings on "," gives lists of equal length.
    	tmp.put("email_suffix_list", "@qq.com,@163.com,@126.com,@sina.com,@139.com,@sohu.com,@263.net,@vip.sina.com,@vip.163.com,@21cn.com,@tom.com,@foxmail.com,@189.cn,@yeah.net,@outlook.com,@yahoo.com,@hotmail.com,@gmail.com,@gmx.com,@aol.com,@zoho.com,@lycos.com,@inbox.com,@hushmail.com");
    	tmp.put("login_success_page", "");
    	tmp.put("login_uri", "");
    	tmp.put("logo", "login_72efe7aa_logo.png");
    	tmp.put("on_account_register_button_click", "");
    	tmp.put("on_reset_password_button_click", "");
    	tmp.put("open_change_user", "");
    	tmp.put("open_forget_password", "true");
    	tmp.put("open_guide_login", "false");
    	tmp.put("open_need_complete_userinfo", "");
    	tmp.put("open_register_account", "false");
    	tmp.put("open_register_account_by_email", "false");
    	tmp.put("open_sms_login", "");
    	tmp.put("open_third_bind", "false");
    	tmp.put("open_third_login", "");
    	tmp.put("open_third_login_text", "");
    	tmp.put("password", "");
    	// The level is stored as the string "0", just as the flags in this map are the strings
    	// "true" and "false".
    	tmp.put("password_level", "0");
    	tmp.put("psw_hint", "请输入密码");
    	tmp.put("register_success_page", "");
    	tmp.put("show_password_switch", "false");
    	tmp.put("show_user_agreement", "false");
    	tmp.put("take_over_app_key_android", "");
    	tmp.put("take_over_app_key_ios", "");
    	tmp.put("take_over_app_secret_android", "");
    	tmp.put("take_over_app_secret_ios", "");
    	tmp.put("take_over_login_url_android", "");
    	tmp.put("take_over_login_url_ios", "");
    	tmp.put("third_login_bind_mobile", "");
    	tmp.put("third_login_bind_mobile_can_ignore", "");
    	tmp.put("uc_is_landscape", "");
    	tmp.put("user_agreement_url", "");
    	tmp.put("user_name", "");
    	stack.pop();
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("template", "cmp://com.nd.sdp.uc_component/login");
    	}
    /**
     * Fills the virtual main page, whose properties map holds a single key, image, set to an empty
     * string.
     */
    private void addMainVirtual(Map<String, Object> root) {
    	Map<String, Object> tmp;
    	Stack<Object> stack = new Stack<>();
    	stack.push(root);
    	tmp = (Map<String, Object>) stack.peek();
    	stack.push(new LinkedHashMap<>(2));
    	tmp.put("component", stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("name", "main_component");
    	tmp.put("namespace", "com.nd.smartcan.appfactory");
    	stack.pop();
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("page_name", "main_virtual");
    	stack.push(new LinkedHashMap<>(1));
    	tmp.put("properties", stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("image", "");
    	stack.pop();
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("template", "cmp://com.nd.smartcan.appfactory.main_component/main_virtual");
    	}
    /**
     * Fills the chat page. Its properties include an empty list, built with the same push, link,
     * pop steps as the maps.
     */
    private void addChat(Map<String, Object> root) {
    	Map<String, Object> tmp;
    	ArrayList<Object> list;
    	Stack<Object> stack = new Stack<>();
    	stack.push(root);
    	tmp = (Map<String, Object>) stack.peek();
    	stack.push(new LinkedHashMap<>(2));
    	tmp.put("component", stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("name", "im");
    	tmp.put("namespace", "com.nd.social");
    	stack.pop();
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("page_name", "chat");
    	stack.push(new LinkedHashMap<>(4));
    	tmp.put("properties", stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("im_chat_input_spell_check_default", "true");
    	tmp.put("im_flash_chat_enable", "false");
    	// Capacity 0 gives an empty list. It is still linked under im_reward_property, so that key
    	// exists with an empty list as its value rather than being missing.
    	stack.push(new ArrayList<>(0));
    	tmp.put("im_reward_property", stack.peek());
    	list = (ArrayList<Object>) stack.peek();
    	// Pops the list so the properties map is on top again before im_support_burn_message is
    	// put. Without this pop the next cast to Map would hit the ArrayList and throw a
    	// ClassCastException.
    	stack.pop();
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("im_support_burn_message", "false");
    	// The second pop returns to the page map, so template lands at page level and not inside
    	// properties.
    	stack.pop();
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("template", "cmp://com.nd.social.im/chat");
    	}
    /**
     * Fills the chat list page, including an ordered list of navigation menu entries. At its
     * deepest the stack holds four levels: page map, properties, menu list and one entry map.
     */
    private void addChatList(Map<String, Object> root) {
    	Map<String, Object> tmp;
    	ArrayList<Object> list;
    	Stack<Object> stack = new Stack<>();
    	stack.push(root);
    	tmp = (Map<String, Object>) stack.peek();
    	stack.push(new LinkedHashMap<>(2));
    	tmp.put("component", stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("name", "im");
    	tmp.put("namespace", "com.nd.social");
    	stack.pop();
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("page_name", "chat_list");
    	stack.push(new LinkedHashMap<>(10));
    	tmp.put("properties", stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("im_aide_visable", "true");
    	tmp.put("im_chatlist_top_btn_visible", "false");
    	tmp.put("im_community_enabled", "false");
    	tmp.put("im_contact_click", "");
    	// List capacity 4 matches the four entry maps appended below in the order friend, group,
    	// official, qrcode; ArrayList keeps that order.
    	stack.push(new ArrayList<>(4));
    	tmp.put("im_nav_menu_sort", stack.peek());
    	list = (ArrayList<Object>) stack.peek();
    	// Each entry is a one-key map rather than a bare string, so a reader gets the value from
    	// im_nav_menu_item in each element.
    	stack.push(new LinkedHashMap<>(1));
    	list.add(stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("im_nav_menu_item", "friend");
    	// Popping the entry map exposes the list again, and the next line re-reads it so the
    	// following entry is appended to the same list.
    	stack.pop();
    	list = (ArrayList<Object>) stack.peek();
    	stack.push(new LinkedHashMap<>(1));
    	list.add(stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("im_nav_menu_item", "group");
    	stack.pop();
    	list = (ArrayList<Object>) stack.peek();
    	stack.push(new LinkedHashMap<>(1));
    	list.add(stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("im_nav_menu_item", "official");
    	stack.pop();
    	list = (ArrayList<Object>) stack.peek();
    	stack.push(new LinkedHashMap<>(1));
    	list.add(stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("im_nav_menu_item", "qrcode");
    	stack.pop();
    	list = (ArrayList<Object>) stack.peek();
    	// This pop removes the list, leaving properties on top so the keys after im_nav_menu_sort
    	// go into the properties map.
    	stack.pop();
    	tmp = (Map<String, Object>) stack.peek();
    	// The {appname} placeholder is stored literally; nothing in this code substitutes it.
    	tmp.put("im_psp_assistant", "欢迎您使用{appname}");
    	tmp.put("im_recent_all_readed_visible", "true");
    	tmp.put("im_recent_more_icon", "");
    	tmp.put("im_recent_more_menu_visible", "true");
    	tmp.put("im_show_contact_tab", "true");
    	stack.pop();
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("template", "cmp://com.nd.social.im/chat_list");
    	}
    /**
     * Fills the contact page, whose properties hold only the ordered list of address-book tabs:
     * friend, group, org, official.
     */
    private void addContact(Map<String, Object> root) {
    	Map<String, Object> tmp;
    	ArrayList<Object> list;
    	Stack<Object> stack = new Stack<>();
    	stack.push(root);
    	tmp = (Map<String, Object>) stack.peek();
    	stack.push(new LinkedHashMap<>(2));
    	tmp.put("component", stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("name", "im");
    	tmp.put("namespace", "com.nd.social");
    	stack.pop();
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("page_name", "contact");
    	// Capacity 1 because im_address_nav_sort is the only property.
    	stack.push(new LinkedHashMap<>(1));
    	tmp.put("properties", stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	stack.push(new ArrayList<>(4));
    	tmp.put("im_address_nav_sort", stack.peek());
    	list = (ArrayList<Object>) stack.peek();
    	stack.push(new LinkedHashMap<>(1));
    	list.add(stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("im_address_nav_item", "friend");
    	stack.pop();
    	list = (ArrayList<Object>) stack.peek();
    	stack.push(new LinkedHashMap<>(1));
    	list.add(stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("im_address_nav_item", "group");
    	stack.pop();
    	list = (ArrayList<Object>) stack.peek();
    	stack.push(new LinkedHashMap<>(1));
    	list.add(stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("im_address_nav_item", "org");
    	stack.pop();
    	list = (ArrayList<Object>) stack.peek();
    	stack.push(new LinkedHashMap<>(1));
    	list.add(stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("im_address_nav_item", "official");
    	stack.pop();
    	list = (ArrayList<Object>) stack.peek();
    	// Two pops run back to back here. The first drops the list and the second drops
    	// properties, because no further property follows the list; template then goes into the
    	// page map.
    	stack.pop();
    	tmp = (Map<String, Object>) stack.peek();
    	stack.pop();
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("template", "cmp://com.nd.social.im/contact");
    	}
    /**
     * Fills the friend list page with three string properties, one of them empty.
     */
    private void addFriendList(Map<String, Object> root) {
    	Map<String, Object> tmp;
    	Stack<Object> stack = new Stack<>();
    	stack.push(root);
    	tmp = (Map<String, Object>) stack.peek();
    	stack.push(new LinkedHashMap<>(2));
    	tmp.put("component", stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("name", "im");
    	tmp.put("namespace", "com.nd.social");
    	stack.pop();
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("page_name", "friend_list");
    	stack.push(new LinkedHashMap<>(3));
    	tmp.put("properties", stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("im_add_friend_page", "");
    	tmp.put("im_close_friend", "false");
    	tmp.put("im_friend_display_follow", "true");
    	stack.pop();
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("template", "cmp://com.nd.social.im/friend_list");
    	}
    /**
     * Fills the group detail page; its eight properties match the capacity given to the properties
     * map.
     */
    private void addGroupDetail(Map<String, Object> root) {
    	Map<String, Object> tmp;
    	Stack<Object> stack = new Stack<>();
    	stack.push(root);
    	tmp = (Map<String, Object>) stack.peek();
    	stack.push(new LinkedHashMap<>(2));
    	tmp.put("component", stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("name", "im");
    	tmp.put("namespace", "com.nd.social");
    	stack.pop();
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("page_name", "group_detail");
    	stack.push(new LinkedHashMap<>(8));
    	tmp.put("properties", stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("im_course_group_enabled", "false");
    	tmp.put("im_entry_group_pay_enable", "false");
    	// The {groupname} placeholder is kept literally in the stored text.
    	tmp.put("im_group_invitation_template", "亲爱的同学:群{groupname},诚挚邀请您的加入");
    	tmp.put("im_group_join_type", "");
    	tmp.put("im_group_member_list_cell_click_enable", "true");
    	tmp.put("im_group_space_url", "");
    	tmp.put("im_support_burn_message_group", "false");
    	tmp.put("use_advanced_group_verification", "false");
    	stack.pop();
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("template", "cmp://com.nd.social.im/group_detail");
    	}
    /**
     * Fills the new message notification settings page, with both reminder properties stored as
     * "false".
     */
    private void addNewMsgNotifySetting(Map<String, Object> root) {
    	Map<String, Object> tmp;
    	Stack<Object> stack = new Stack<>();
    	stack.push(root);
    	tmp = (Map<String, Object>) stack.peek();
    	stack.push(new LinkedHashMap<>(2));
    	tmp.put("component", stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("name", "im");
    	tmp.put("namespace", "com.nd.social");
    	stack.pop();
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("page_name", "new_msg_notify_setting");
    	stack.push(new LinkedHashMap<>(2));
    	tmp.put("properties", stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("im_message_vibrate_remind", "false");
    	tmp.put("im_message_voice_remind", "false");
    	stack.pop();
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("template", "cmp://com.nd.social.im/new_msg_notify_setting");
    	}
    /**
     * Fills the organisation tree page with ten "true"/"false" string properties, matching its
     * properties capacity.
     */
    private void addOrgTree(Map<String, Object> root) {
    	Map<String, Object> tmp;
    	Stack<Object> stack = new Stack<>();
    	stack.push(root);
    	tmp = (Map<String, Object>) stack.peek();
    	stack.push(new LinkedHashMap<>(2));
    	tmp.put("component", stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("name", "im");
    	tmp.put("namespace", "com.nd.social");
    	stack.pop();
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("page_name", "org_tree");
    	stack.push(new LinkedHashMap<>(10));
    	tmp.put("properties", stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("im_org_code_visable", "true");
    	tmp.put("im_org_increment_enable", "false");
    	tmp.put("im_org_node_show_count_config", "true");
    	tmp.put("im_org_user_cell_click_support_config", "false");
    	tmp.put("im_org_user_name_need_real_name", "true");
    	tmp.put("im_orgtree_visable", "true");
    	tmp.put("im_orgtree_vorg_merge", "false");
    	tmp.put("im_search_orgtree", "true");
    	tmp.put("im_show_org_root_users", "false");
    	tmp.put("im_support_vorg", "true");
    	stack.pop();
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("template", "cmp://com.nd.social.im/org_tree");
    	}
    /**
     * Fills the tab layout page. Its properties hold an items list of four tab maps plus
     * page_display. At its deepest the stack holds five levels: page map, properties, items list,
     * tab map and param map.
     */
    private void addTabMain(Map<String, Object> root) {
    	Map<String, Object> tmp;
    	ArrayList<Object> list;
    	Stack<Object> stack = new Stack<>();
    	stack.push(root);
    	tmp = (Map<String, Object>) stack.peek();
    	stack.push(new LinkedHashMap<>(2));
    	tmp.put("component", stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("name", "main_component");
    	tmp.put("namespace", "com.nd.smartcan.appfactory");
    	stack.pop();
    	tmp = (Map<String, Object>) stack.peek();
    	// page_name is "main" even though createMap stores this page under "tab".
    	tmp.put("page_name", "main");
    	stack.push(new LinkedHashMap<>(2));
    	tmp.put("properties", stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	// The four tab maps are appended in the order of their text values: 学习, 聊天, 广场, 我的.
    	stack.push(new ArrayList<>(4));
    	tmp.put("items", stack.peek());
    	list = (ArrayList<Object>) stack.peek();
    	// Seven is the number of keys each tab map receives: _not_switch_tab, _stick, image,
    	// image_selected, page, param and text.
    	stack.push(new LinkedHashMap<>(7));
    	list.add(stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("_not_switch_tab", "");
    	tmp.put("_stick", "");
    	tmp.put("image", "main_pageid_tab_4e64086f_5f6a755d_forcestudy_image.png");
    	tmp.put("image_selected", "main_pageid_tab_4e64086f_5f6a755d_forcestudy_image_selected.png");
    	// Each tab's page is a component URI. Of the four, only the chat_list one is also a key in
    	// the root map built by createMap.
    	tmp.put("page", "cmp://com.nd.hy.elearning/forcestudy");
    	// An empty param map is pushed and popped right away, so the param key is present with an
    	// empty map as its value.
    	stack.push(new LinkedHashMap<>(0));
    	tmp.put("param", stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	stack.pop();
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("text", "学习");
    	// Popping the tab map leaves the items list on top, and the next line re-reads it so the
    	// next tab is appended.
    	stack.pop();
    	list = (ArrayList<Object>) stack.peek();
    	stack.push(new LinkedHashMap<>(7));
    	list.add(stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("_not_switch_tab", "");
    	tmp.put("_stick", "");
    	tmp.put("image", "main_pageid_tab_4e64086f_6b0417f2_chat_list_image.png");
    	tmp.put("image_selected", "main_pageid_tab_4e64086f_6b0417f2_chat_list_image_selected.png");
    	tmp.put("page", "cmp://com.nd.social.im/chat_list");
    	stack.push(new LinkedHashMap<>(0));
    	tmp.put("param", stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	stack.pop();
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("text", "聊天");
    	stack.pop();
    	list = (ArrayList<Object>) stack.peek();
    	stack.push(new LinkedHashMap<>(7));
    	list.add(stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("_not_switch_tab", "");
    	tmp.put("_stick", "");
    	tmp.put("image", "main_pageid_tab_4e64086f_cc0549ae_weibosquarelist_image.png");
    	tmp.put("image_selected", "main_pageid_tab_4e64086f_cc0549ae_weibosquarelist_image_selected.png");
    	tmp.put("page", "cmp://com.nd.social.weibo/weiboSquareList");
    	stack.push(new LinkedHashMap<>(0));
    	tmp.put("param", stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	stack.pop();
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("text", "广场");
    	stack.pop();
    	list = (ArrayList<Object>) stack.peek();
    	stack.push(new LinkedHashMap<>(7));
    	list.add(stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("_not_switch_tab", "");
    	tmp.put("_stick", "");
    	tmp.put("image", "main_pageid_tab_4e64086f_d254a6be_me_image.png");
    	tmp.put("image_selected", "main_pageid_tab_4e64086f_d254a6be_me_image_selected.png");
    	tmp.put("page", "cmp://com.nd.pbl.pblcomponent/me");
    	stack.push(new LinkedHashMap<>(0));
    	tmp.put("param", stack.peek());
    	tmp = (Map<String, Object>) stack.peek();
    	stack.pop();
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("text", "我的");
    	stack.pop();
    	list = (ArrayList<Object>) stack.peek();
    	// Pops the items list, so page_display is added beside items and properties ends with its
    	// two keys.
    	stack.pop();
    	tmp = (Map<String, Object>) stack.peek();
    	tmp.put("page_display", "Tab布局");
    	// The last pop of this helper returns to the page map passed in by createMap, which
    	// receives the template entry.
    	stack.pop();
    	tmp = (Map<String, Object>) stack.peek();
    	// Here the template differs from the root key: it is the main component URI with
    	// pageid=tab, while the key is just "tab".
    	tmp.put("template", "cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab");
    	}
}
