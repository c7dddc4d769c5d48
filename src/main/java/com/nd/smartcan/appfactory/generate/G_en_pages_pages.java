/*
 * Builds a nested configuration tree of maps, lists and strings that describes a set of app pages,
 * and createMap returns it as an ordered root map of eleven entries. For each entry, createMap
 * inserts an empty child map under its key and hands that same child to one private fill method.
 * Each fill method adds the keys component, page_name, properties and template, in that order.
 * createMap and every fill method track the container being filled on a local Stack: a nested map
 * or list is pushed, put into its parent, filled, then popped so the parent is back on top. No
 * fields are shared, so each createMap call builds a fresh, independent tree.
 */
package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Implements IJsonMapCreator with one public builder, createMap. All data is literal in the code,
 * so changing a page setting means editing the matching fill method below.
 */
public class G_en_pages_pages implements IJsonMapCreator {
    /**
     * Sets up nothing: the class has no fields, so any instance gives the same result.
     */
    public G_en_pages_pages() {
        // Never true; only keeps a reference to the Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds the whole tree on each call. The caller gets a new root whose keys iterate in the
     * order of the put calls, from the exam preparation page through to tab.
     */
    @Override
    public Map<String,Object> createMap(){/*script-level*/
// Holds the containers under construction. In this method it never holds more than two: the root
// and the page map being filled.
Stack<Object> stack=new Stack<>();
Map<String,Object> g_en_pages_pages=new LinkedHashMap<String,Object>(11);
stack.push(g_en_pages_pages);
            // Re-reading the root from the stack top yields the same object, so these
            // reassignments never change the reference. They stay correct only while every push
            // below is matched by a pop.
            g_en_pages_pages=(Map<String,Object>)stack.peek();/*dic*/
/*dic-map-kv*/
stack.push(new LinkedHashMap<String,Object>(4));
// The child is inserted before it is filled. Because the map stores a reference, the entries the
// fill call adds still show up in the root.
g_en_pages_pages.put("cmp://com.nd.hy.e-exam/exam_preparation",stack.peek());
// The fill method pushes the received map onto its own new stack, so this stack is untouched and
// its top is still the child.
fillExamPreparation((Map<String,Object>)stack.peek());
// Popping the child puts the root back on top. Without this pop, the next peek would return this
// page map, and the next page would be put inside it instead of the root.
stack.pop();
/*end dic-map-kv*/
            g_en_pages_pages=(Map<String,Object>)stack.peek();
/*dic-map-kv*/
stack.push(new LinkedHashMap<String,Object>(4));
g_en_pages_pages.put("cmp://com.nd.sdp.uc_component/login",stack.peek());
fillLogin((Map<String,Object>)stack.peek());
stack.pop();
/*end dic-map-kv*/
            g_en_pages_pages=(Map<String,Object>)stack.peek();
/*dic-map-kv*/
stack.push(new LinkedHashMap<String,Object>(4));
g_en_pages_pages.put("cmp://com.nd.smartcan.appfactory.main_component/main_virtual",stack.peek());
fillMainVirtual((Map<String,Object>)stack.peek());
stack.pop();
/*end dic-map-kv*/
            g_en_pages_pages=(Map<String,Object>)stack.peek();
/*dic-map-kv*/
stack.push(new LinkedHashMap<String,Object>(4));
g_en_pages_pages.put("cmp://com.nd.social.im/chat",stack.peek());
fillChat((Map<String,Object>)stack.peek());
stack.pop();
/*end dic-map-kv*/
            g_en_pages_pages=(Map<String,Object>)stack.peek();
/*dic-map-kv*/
stack.push(new LinkedHashMap<String,Object>(4));
g_en_pages_pages.put("cmp://com.nd.social.im/chat_list",stack.peek());
fillChatList((Map<String,Object>)stack.peek());
stack.pop();
/*end dic-map-kv*/
            g_en_pages_pages=(Map<String,Object>)stack.peek();
/*dic-map-kv*/
stack.push(new LinkedHashMap<String,Object>(4));
g_en_pages_pages.put("cmp://com.nd.social.im/contact",stack.peek());
fillContact((Map<String,Object>)stack.peek());
stack.pop();
/*end dic-map-kv*/
            g_en_pages_pages=(Map<String,Object>)stack.peek();
/*dic-map-kv*/
stack.push(new LinkedHashMap<String,Object>(4));
g_en_pages_pages.put("cmp://com.nd.social.im/friend_list",stack.peek());
fillFriendList((Map<String,Object>)stack.peek());
stack.pop();
/*end dic-map-kv*/
            g_en_pages_pages=(Map<String,Object>)stack.peek();
/*dic-map-kv*/
stack.push(new LinkedHashMap<String,Object>(4));
g_en_pages_pages.put("cmp://com.nd.social.im/group_detail",stack.peek());
fillGroupDetail((Map<String,Object>)stack.peek());
stack.pop();
/*end dic-map-kv*/
            g_en_pages_pages=(Map<String,Object>)stack.peek();
/*dic-map-kv*/
stack.push(new LinkedHashMap<String,Object>(4));
g_en_pages_pages.put("cmp://com.nd.social.im/new_msg_notify_setting",stack.peek());
fillNewMsgNotifySetting((Map<String,Object>)stack.peek());
stack.pop();
/*end dic-map-kv*/
            g_en_pages_pages=(Map<String,Object>)stack.peek();
/*dic-map-kv*/
stack.push(new LinkedHashMap<String,Object>(4));
g_en_pages_pages.put("cmp://com.nd.social.im/org_tree",stack.peek());
fillOrgTree((Map<String,Object>)stack.peek());
stack.pop();
/*end dic-map-kv*/
            g_en_pages_pages=(Map<String,Object>)stack.peek();
/*dic-map-kv*/
stack.push(new LinkedHashMap<String,Object>(4));
g_en_pages_pages.put("tab",stack.peek());
fillTab((Map<String,Object>)stack.peek());
stack.pop();
/*end dic-map-kv*/
            g_en_pages_pages=(Map<String,Object>)stack.peek();
            // Only the root is left on the stack here, so this peek returns the map created at the
            // start.
            return g_en_pages_pages;
        }
/**
 * Fills the exam preparation page map that createMap has already put into the root. It changes
 * nothing else and returns nothing.
 */
private void fillExamPreparation(Map<String,Object> exam_preparation) {
            Stack<Object> stack=new Stack<>();
            stack.push(exam_preparation);
            exam_preparation=(Map<String,Object>)stack.peek();/*dic*/
/*dic-map-v*/
stack.push(new LinkedHashMap<String,Object>(2));
            // The component map is put under its key first and filled afterwards through the local
            // reference. Its capacity of 2 matches the name and namespace entries.
            exam_preparation.put("component",stack.peek());
            Map<String,Object> component=(Map<String,Object>)stack.peek();/*dic*/
            component.put("name","e-exam");
            component.put("namespace","com.nd.hy");

// Pop the component so the page map is back on top for page_name.
stack.pop();
            exam_preparation=(Map<String,Object>)stack.peek();
            exam_preparation.put("page_name","exam_preparation");
/*dic-map-v*/
stack.push(new LinkedHashMap<String,Object>(2));
            exam_preparation.put("properties",stack.peek());
            Map<String,Object> properties=(Map<String,Object>)stack.peek();/*dic*/
            // Numbers are stored as strings, here the string 2 and the string 10, not as Integer
            // values.
            properties.put("interval_subjects","2");
            properties.put("interval_time","10");

stack.pop();
            exam_preparation=(Map<String,Object>)stack.peek();
            // The template repeats the key createMap used for this page.
            exam_preparation.put("template","cmp://com.nd.hy.e-exam/exam_preparation");
        }private void fillLogin(Map<String,Object> login) {
            // Fills the login page with the same four-key layout. Its properties map is the
            // largest in the tree: 39 flat string entries and no nested containers.
            Stack<Object> stack=new Stack<>();
            stack.push(login);
            login=(Map<String,Object>)stack.peek();/*dic*/
/*dic-map-v*/
stack.push(new LinkedHashMap<String,Object>(2));
            login.put("component",stack.peek());
            Map<String,Object> component=(Map<String,Object>)stack.peek();/*dic*/
            component.put("name","uc_component");
            component.put("namespace","com.nd.sdp");

stack.pop();
            login=(Map<String,Object>)stack.peek();
            login.put("page_name","login");
/*dic-map-v*/
stack.push(new LinkedHashMap<String,Object>(39));
            // Capacity 39 equals the number of puts that follow. It only sizes the table; adding
            // keys makes the map grow.
            login.put("properties",stack.peek());
            Map<String,Object> properties=(Map<String,Object>)stack.peek();/*dic*/
            // Prompt texts are stored as literal Chinese display strings.
            properties.put("account_hint","请输入用户名");
            properties.put("auto_login","");
            properties.put("bind_mobile_prompt","");
            properties.put("bind_mobile_prompt_interval","");
            properties.put("customer_service_phone","");
            // Each email list is one comma-separated String holding 24 items, and nothing in this
            // code splits it.
            properties.put("email_host_list","http://mail.qq.com/,http://mail.163.com/,http://mail.126.com/,http://mail.sina.com.cn/,http://mail.10086.cn/,http://mail.sohu.com/,http://mail.263.net/,http://vip.sina.com.cn/,http://vipmail.163.com/,http://mail.21cn.com/,http://mail.tom.com,http://mail.foxmail.com,http://mail.189.cn,http://mail.yeah.net/,https://www.outlook.com/,http://mail.yahoo.com,https://www.live.com/,https://mail.google.com,https://www.gmx.com,https://mail.aol.com,https://www.zoho.com/mail/,http://mail.lycos.com/,https://www.inbox.com/login.aspx?gdi=true,https://www.hushmail.com/");
            properties.put("email_suffix_list","@qq.com,@163.com,@126.com,@sina.com,@139.com,@sohu.com,@263.net,@vip.sina.com,@vip.163.com,@21cn.com,@tom.com,@foxmail.com,@189.cn,@yeah.net,@outlook.com,@yahoo.com,@hotmail.com,@gmail.com,@gmx.com,@aol.com,@zoho.com,@lycos.com,@inbox.com,@hushmail.com");
            properties.put("login_success_page","");
            properties.put("login_uri","");
            properties.put("logo","login_72efe7aa_logo.png");
            properties.put("on_account_register_button_click","");
            properties.put("on_reset_password_button_click","");
            properties.put("open_change_user","");
            // Switches are the strings true and false, not Boolean objects; some switches hold an
            // empty string instead.
            properties.put("open_forget_password","true");
            properties.put("open_guide_login","false");
            properties.put("open_need_complete_userinfo","");
            properties.put("open_register_account","false");
            properties.put("open_register_account_by_email","false");
            properties.put("open_sms_login","");
            properties.put("open_third_bind","false");
            properties.put("open_third_login","");
            properties.put("open_third_login_text","");
            properties.put("password","");
            properties.put("password_level","0");
            properties.put("psw_hint","请输入密码");
            properties.put("register_success_page","");
            properties.put("show_password_switch","false");
            properties.put("show_user_agreement","false");
            properties.put("take_over_app_key_android","");
            properties.put("take_over_app_key_ios","");
            properties.put("take_over_app_secret_android","");
            properties.put("take_over_app_secret_ios","");
            properties.put("take_over_login_url_android","");
            properties.put("take_over_login_url_ios","");
            properties.put("third_login_bind_mobile","");
            properties.put("third_login_bind_mobile_can_ignore","");
            properties.put("uc_is_landscape","");
            properties.put("user_agreement_url","");
            properties.put("user_name","");

stack.pop();
            login=(Map<String,Object>)stack.peek();
            login.put("template","cmp://com.nd.sdp.uc_component/login");
        }private void fillMainVirtual(Map<String,Object> main_virtual) {
            // Fills the virtual main page. It uses the same component as the tab page, but its
            // page_name is main_virtual and its properties map holds a single image key.
            Stack<Object> stack=new Stack<>();
            stack.push(main_virtual);
            main_virtual=(Map<String,Object>)stack.peek();/*dic*/
/*dic-map-v*/
stack.push(new LinkedHashMap<String,Object>(2));
            main_virtual.put("component",stack.peek());
            Map<String,Object> component=(Map<String,Object>)stack.peek();/*dic*/
            component.put("name","main_component");
            component.put("namespace","com.nd.smartcan.appfactory");

stack.pop();
            main_virtual=(Map<String,Object>)stack.peek();
            main_virtual.put("page_name","main_virtual");
/*dic-map-v*/
stack.push(new LinkedHashMap<String,Object>(1));
            main_virtual.put("properties",stack.peek());
            Map<String,Object> properties=(Map<String,Object>)stack.peek();/*dic*/
            properties.put("image","");

stack.pop();
            main_virtual=(Map<String,Object>)stack.peek();
            main_virtual.put("template","cmp://com.nd.smartcan.appfactory.main_component/main_virtual");
        }private void fillChat(Map<String,Object> chat) {
            // Fills the chat page, whose properties mix flat strings with one list value.
            Stack<Object> stack=new Stack<>();
            stack.push(chat);
            chat=(Map<String,Object>)stack.peek();/*dic*/
/*dic-map-v*/
stack.push(new LinkedHashMap<String,Object>(2));
            chat.put("component",stack.peek());
            Map<String,Object> component=(Map<String,Object>)stack.peek();/*dic*/
            component.put("name","im");
            component.put("namespace","com.nd.social");

stack.pop();
            chat=(Map<String,Object>)stack.peek();
            chat.put("page_name","chat");
/*dic-map-v*/
stack.push(new LinkedHashMap<String,Object>(4));
            chat.put("properties",stack.peek());
            Map<String,Object> properties=(Map<String,Object>)stack.peek();/*dic*/
            properties.put("im_chat_input_spell_check_default","true");
            properties.put("im_flash_chat_enable","false");
/*array-push*/
stack.push(new ArrayList<Object>(0));
// im_reward_property gets an empty ArrayList with capacity 0, so the tree holds an empty list
// under this key rather than omitting it.
properties.put("im_reward_property",stack.peek());
ArrayList<Object> im_reward_property=(ArrayList<Object>)stack.peek();
stack.pop();
/*end array-push*/
            properties=(Map<String,Object>)stack.peek();
            // The list was popped, so properties is on top again and this last key lands in
            // properties, not in the list.
            properties.put("im_support_burn_message","false");

stack.pop();
            chat=(Map<String,Object>)stack.peek();
            chat.put("template","cmp://com.nd.social.im/chat");
        }private void fillChatList(Map<String,Object> chat_list) {
            // Fills the chat list page. Its properties map has ten keys, one of which holds a list
            // of single-entry maps.
            Stack<Object> stack=new Stack<>();
            stack.push(chat_list);
            chat_list=(Map<String,Object>)stack.peek();/*dic*/
/*dic-map-v*/
stack.push(new LinkedHashMap<String,Object>(2));
            chat_list.put("component",stack.peek());
            Map<String,Object> component=(Map<String,Object>)stack.peek();/*dic*/
            component.put("name","im");
            component.put("namespace","com.nd.social");

stack.pop();
            chat_list=(Map<String,Object>)stack.peek();
            chat_list.put("page_name","chat_list");
/*dic-map-v*/
stack.push(new LinkedHashMap<String,Object>(10));
            chat_list.put("properties",stack.peek());
            Map<String,Object> properties=(Map<String,Object>)stack.peek();/*dic*/
            properties.put("im_aide_visable","true");
            properties.put("im_chatlist_top_btn_visible","false");
            properties.put("im_community_enabled","false");
            properties.put("im_contact_click","");
/*array-push*/
stack.push(new ArrayList<Object>(4));
// The menu order is the order of the add calls: friend, group, official, qrcode. ArrayList keeps
// that order, so reordering means moving whole push-add-pop blocks.
properties.put("im_nav_menu_sort",stack.peek());
ArrayList<Object> im_nav_menu_sort=(ArrayList<Object>)stack.peek();
/*dic-array-push*/
stack.push(new LinkedHashMap<String,Object>(1));
// Each list element is a one-key map under im_nav_menu_item, added to the list before its value is
// set.
im_nav_menu_sort.add(stack.peek());
            Map<String,Object> navMenuItem=(Map<String,Object>)stack.peek();/*dic*/
            navMenuItem.put("im_nav_menu_item","friend");

stack.pop();
            im_nav_menu_sort=(ArrayList<Object>)stack.peek();
/*dic-array-push*/
stack.push(new LinkedHashMap<String,Object>(1));
im_nav_menu_sort.add(stack.peek());
            // navMenuItem now points at the new element. The earlier element is already in the
            // list, so it keeps its value.
            navMenuItem=(Map<String,Object>)stack.peek();/*dic*/
            navMenuItem.put("im_nav_menu_item","group");

stack.pop();
            im_nav_menu_sort=(ArrayList<Object>)stack.peek();
/*dic-array-push*/
stack.push(new LinkedHashMap<String,Object>(1));
im_nav_menu_sort.add(stack.peek());
            navMenuItem=(Map<String,Object>)stack.peek();/*dic*/
            navMenuItem.put("im_nav_menu_item","official");

stack.pop();
            im_nav_menu_sort=(ArrayList<Object>)stack.peek();
/*dic-array-push*/
stack.push(new LinkedHashMap<String,Object>(1));
im_nav_menu_sort.add(stack.peek());
            navMenuItem=(Map<String,Object>)stack.peek();/*dic*/
            navMenuItem.put("im_nav_menu_item","qrcode");

stack.pop();
/*end dic-array-push*/
            im_nav_menu_sort=(ArrayList<Object>)stack.peek();

// Popping the list leaves the stack holding chat_list and properties, with properties on top.
stack.pop();
/*end array-push*/
            properties=(Map<String,Object>)stack.peek();
            // The braces token {appname} is stored literally; this code performs no substitution.
            properties.put("im_psp_assistant","欢迎您使用{appname}");
            properties.put("im_recent_all_readed_visible","true");
            properties.put("im_recent_more_icon","");
            properties.put("im_recent_more_menu_visible","true");
            properties.put("im_show_contact_tab","true");

stack.pop();
            chat_list=(Map<String,Object>)stack.peek();
            chat_list.put("template","cmp://com.nd.social.im/chat_list");
        }private void fillContact(Map<String,Object> contact) {
            // Fills the contact page. Its properties map has a single key holding an ordered list
            // of four one-key maps: friend, group, org, official.
            Stack<Object> stack=new Stack<>();
            stack.push(contact);
            contact=(Map<String,Object>)stack.peek();/*dic*/
/*dic-map-v*/
stack.push(new LinkedHashMap<String,Object>(2));
            contact.put("component",stack.peek());
            Map<String,Object> component=(Map<String,Object>)stack.peek();/*dic*/
            component.put("name","im");
            component.put("namespace","com.nd.social");

stack.pop();
            contact=(Map<String,Object>)stack.peek();
            contact.put("page_name","contact");
/*dic-map-v*/
stack.push(new LinkedHashMap<String,Object>(1));
            contact.put("properties",stack.peek());
            Map<String,Object> properties=(Map<String,Object>)stack.peek();/*dic*/
/*array-push*/
stack.push(new ArrayList<Object>(4));
properties.put("im_address_nav_sort",stack.peek());
ArrayList<Object> im_address_nav_sort=(ArrayList<Object>)stack.peek();
/*dic-array-push*/
stack.push(new LinkedHashMap<String,Object>(1));
im_address_nav_sort.add(stack.peek());
            Map<String,Object> addressNavItem=(Map<String,Object>)stack.peek();/*dic*/
            addressNavItem.put("im_address_nav_item","friend");

stack.pop();
            im_address_nav_sort=(ArrayList<Object>)stack.peek();
/*dic-array-push*/
stack.push(new LinkedHashMap<String,Object>(1));
im_address_nav_sort.add(stack.peek());
            addressNavItem=(Map<String,Object>)stack.peek();/*dic*/
            addressNavItem.put("im_address_nav_item","group");

stack.pop();
            im_address_nav_sort=(ArrayList<Object>)stack.peek();
/*dic-array-push*/
stack.push(new LinkedHashMap<String,Object>(1));
im_address_nav_sort.add(stack.peek());
            addressNavItem=(Map<String,Object>)stack.peek();/*dic*/
            addressNavItem.put("im_address_nav_item","org");

stack.pop();
            im_address_nav_sort=(ArrayList<Object>)stack.peek();
/*dic-array-push*/
stack.push(new LinkedHashMap<String,Object>(1));
im_address_nav_sort.add(stack.peek());
            addressNavItem=(Map<String,Object>)stack.peek();/*dic*/
            addressNavItem.put("im_address_nav_item","official");

stack.pop();
/*end dic-array-push*/
            im_address_nav_sort=(ArrayList<Object>)stack.peek();

stack.pop();
/*end array-push*/
            properties=(Map<String,Object>)stack.peek();

// After this pop only the page map remains on the stack, ready for template.
stack.pop();
            contact=(Map<String,Object>)stack.peek();
            contact.put("template","cmp://com.nd.social.im/contact");
        }private void fillFriendList(Map<String,Object> friend_list) {
            // Fills the friend list page with three flat string properties and no nested
            // containers.
            Stack<Object> stack=new Stack<>();
            stack.push(friend_list);
            friend_list=(Map<String,Object>)stack.peek();/*dic*/
/*dic-map-v*/
stack.push(new LinkedHashMap<String,Object>(2));
            friend_list.put("component",stack.peek());
            Map<String,Object> component=(Map<String,Object>)stack.peek();/*dic*/
            component.put("name","im");
            component.put("namespace","com.nd.social");

stack.pop();
            friend_list=(Map<String,Object>)stack.peek();
            friend_list.put("page_name","friend_list");
/*dic-map-v*/
stack.push(new LinkedHashMap<String,Object>(3));
            friend_list.put("properties",stack.peek());
            Map<String,Object> properties=(Map<String,Object>)stack.peek();/*dic*/
            properties.put("im_add_friend_page","");
            properties.put("im_close_friend","false");
            properties.put("im_friend_display_follow","true");

stack.pop();
            friend_list=(Map<String,Object>)stack.peek();
            friend_list.put("template","cmp://com.nd.social.im/friend_list");
        }private void fillGroupDetail(Map<String,Object> group_detail) {
            // Fills the group detail page with eight flat string properties; the capacity of 8
            // matches them.
            Stack<Object> stack=new Stack<>();
            stack.push(group_detail);
            group_detail=(Map<String,Object>)stack.peek();/*dic*/
/*dic-map-v*/
stack.push(new LinkedHashMap<String,Object>(2));
            group_detail.put("component",stack.peek());
            Map<String,Object> component=(Map<String,Object>)stack.peek();/*dic*/
            component.put("name","im");
            component.put("namespace","com.nd.social");

stack.pop();
            group_detail=(Map<String,Object>)stack.peek();
            group_detail.put("page_name","group_detail");
/*dic-map-v*/
stack.push(new LinkedHashMap<String,Object>(8));
            group_detail.put("properties",stack.peek());
            Map<String,Object> properties=(Map<String,Object>)stack.peek();/*dic*/
            properties.put("im_course_group_enabled","false");
            properties.put("im_entry_group_pay_enable","false");
            // {groupname} stays a literal token, just as {appname} does on the chat list page.
            properties.put("im_group_invitation_template","亲爱的同学:群{groupname},诚挚邀请您的加入");
            properties.put("im_group_join_type","");
            properties.put("im_group_member_list_cell_click_enable","true");
            properties.put("im_group_space_url","");
            properties.put("im_support_burn_message_group","false");
            properties.put("use_advanced_group_verification","false");

stack.pop();
            group_detail=(Map<String,Object>)stack.peek();
            group_detail.put("template","cmp://com.nd.social.im/group_detail");
        }private void fillNewMsgNotifySetting(Map<String,Object> new_msg_notify_setting) {
            // Fills the notification settings page, where both reminder switches are stored as the
            // string false.
            Stack<Object> stack=new Stack<>();
            stack.push(new_msg_notify_setting);
            new_msg_notify_setting=(Map<String,Object>)stack.peek();/*dic*/
/*dic-map-v*/
stack.push(new LinkedHashMap<String,Object>(2));
            new_msg_notify_setting.put("component",stack.peek());
            Map<String,Object> component=(Map<String,Object>)stack.peek();/*dic*/
            component.put("name","im");
            component.put("namespace","com.nd.social");

stack.pop();
            new_msg_notify_setting=(Map<String,Object>)stack.peek();
            new_msg_notify_setting.put("page_name","new_msg_notify_setting");
/*dic-map-v*/
stack.push(new LinkedHashMap<String,Object>(2));
            new_msg_notify_setting.put("properties",stack.peek());
            Map<String,Object> properties=(Map<String,Object>)stack.peek();/*dic*/
            properties.put("im_message_vibrate_remind","false");
            properties.put("im_message_voice_remind","false");

stack.pop();
            new_msg_notify_setting=(Map<String,Object>)stack.peek();
            new_msg_notify_setting.put("template","cmp://com.nd.social.im/new_msg_notify_setting");
        }private void fillOrgTree(Map<String,Object> org_tree) {
            // Fills the organisation tree page with ten flat string switches, each the string true
            // or false.
            Stack<Object> stack=new Stack<>();
            stack.push(org_tree);
            org_tree=(Map<String,Object>)stack.peek();/*dic*/
/*dic-map-v*/
stack.push(new LinkedHashMap<String,Object>(2));
            org_tree.put("component",stack.peek());
            Map<String,Object> component=(Map<String,Object>)stack.peek();/*dic*/
            component.put("name","im");
            component.put("namespace","com.nd.social");

stack.pop();
            org_tree=(Map<String,Object>)stack.peek();
            org_tree.put("page_name","org_tree");
/*dic-map-v*/
stack.push(new LinkedHashMap<String,Object>(10));
            org_tree.put("properties",stack.peek());
            Map<String,Object> properties=(Map<String,Object>)stack.peek();/*dic*/
            properties.put("im_org_code_visable","true");
            properties.put("im_org_increment_enable","false");
            properties.put("im_org_node_show_count_config","true");
            properties.put("im_org_user_cell_click_support_config","false");
            properties.put("im_org_user_name_need_real_name","true");
            properties.put("im_orgtree_visable","true");
            properties.put("im_orgtree_vorg_merge","false");
            properties.put("im_search_orgtree","true");
            properties.put("im_show_org_root_users","false");
            properties.put("im_support_vorg","true");

stack.pop();
            org_tree=(Map<String,Object>)stack.peek();
            org_tree.put("template","cmp://com.nd.social.im/org_tree");
        }private void fillTab(Map<String,Object> tab) {
            // Fills the tab page, the deepest part of the tree. The page map, properties, the
            // items list, one item map and its param map can be on the stack at once, five levels.
            Stack<Object> stack=new Stack<>();
            stack.push(tab);
            tab=(Map<String,Object>)stack.peek();/*dic*/
/*dic-map-v*/
stack.push(new LinkedHashMap<String,Object>(2));
            tab.put("component",stack.peek());
            Map<String,Object> component=(Map<String,Object>)stack.peek();/*dic*/
            component.put("name","main_component");
            component.put("namespace","com.nd.smartcan.appfactory");

stack.pop();
            tab=(Map<String,Object>)stack.peek();
            // The page_name here is main, while createMap stores this page under the key tab.
            tab.put("page_name","main");
/*dic-map-v*/
stack.push(new LinkedHashMap<String,Object>(2));
            tab.put("properties",stack.peek());
            Map<String,Object> properties=(Map<String,Object>)stack.peek();/*dic*/
/*array-push*/
stack.push(new ArrayList<Object>(4));
// items holds one map per tab, in the order of the add calls: forcestudy, chat_list,
// weiboSquareList, me. The capacity of 4 matches those four.
properties.put("items",stack.peek());
ArrayList<Object> items=(ArrayList<Object>)stack.peek();
/*dic-array-push*/
stack.push(new LinkedHashMap<String,Object>(7));
items.add(stack.peek());
            // Each item has seven keys, matching capacity 7: two flags, two image file names, the
            // target page URI, a param map and the label text.
            Map<String,Object> item=(Map<String,Object>)stack.peek();/*dic*/
            item.put("_not_switch_tab","");
            item.put("_stick","");
            item.put("image","main_pageid_tab_4e64086f_5f6a755d_forcestudy_image.png");
            item.put("image_selected","main_pageid_tab_4e64086f_5f6a755d_forcestudy_image_selected.png");
            item.put("page","cmp://com.nd.hy.elearning/forcestudy");
/*dic-map-v*/
stack.push(new LinkedHashMap<String,Object>(0));
// param is an empty map rather than a missing key, so every item has the same seven keys.
item.put("param",stack.peek());
            Map<String,Object> param=(Map<String,Object>)stack.peek();/*dic*/

stack.pop();
            item=(Map<String,Object>)stack.peek();
            // The label is set after param is popped, which makes text the last key in the item's
            // iteration order.
            item.put("text","学习");

stack.pop();
            items=(ArrayList<Object>)stack.peek();
/*dic-array-push*/
stack.push(new LinkedHashMap<String,Object>(7));
items.add(stack.peek());
            item=(Map<String,Object>)stack.peek();/*dic*/
            item.put("_not_switch_tab","");
            item.put("_stick","");
            item.put("image","main_pageid_tab_4e64086f_6b0417f2_chat_list_image.png");
            item.put("image_selected","main_pageid_tab_4e64086f_6b0417f2_chat_list_image_selected.png");
            // Of the four tab targets, only chat_list is also configured as a page in this tree;
            // the other three have no entry in the root map.
            item.put("page","cmp://com.nd.social.im/chat_list");
/*dic-map-v*/
stack.push(new LinkedHashMap<String,Object>(0));
item.put("param",stack.peek());
            param=(Map<String,Object>)stack.peek();/*dic*/

stack.pop();
            item=(Map<String,Object>)stack.peek();
            item.put("text","聊天");

stack.pop();
            items=(ArrayList<Object>)stack.peek();
/*dic-array-push*/
stack.push(new LinkedHashMap<String,Object>(7));
items.add(stack.peek());
            item=(Map<String,Object>)stack.peek();/*dic*/
            item.put("_not_switch_tab","");
            item.put("_stick","");
            item.put("image","main_pageid_tab_4e64086f_cc0549ae_weibosquarelist_image.png");
            item.put("image_selected","main_pageid_tab_4e64086f_cc0549ae_weibosquarelist_image_selected.png");
            item.put("page","cmp://com.nd.social.weibo/weiboSquareList");
/*dic-map-v*/
stack.push(new LinkedHashMap<String,Object>(0));
item.put("param",stack.peek());
            param=(Map<String,Object>)stack.peek();/*dic*/

stack.pop();
            item=(Map<String,Object>)stack.peek();
            item.put("text","广场");

stack.pop();
            items=(ArrayList<Object>)stack.peek();
/*dic-array-push*/
stack.push(new LinkedHashMap<String,Object>(7));
items.add(stack.peek());
            item=(Map<String,Object>)stack.peek();/*dic*/
            item.put("_not_switch_tab","");
            item.put("_stick","");
            item.put("image","main_pageid_tab_4e64086f_d254a6be_me_image.png");
            item.put("image_selected","main_pageid_tab_4e64086f_d254a6be_me_image_selected.png");
            item.put("page","cmp://com.nd.pbl.pblcomponent/me");
/*dic-map-v*/
stack.push(new LinkedHashMap<String,Object>(0));
item.put("param",stack.peek());
            param=(Map<String,Object>)stack.peek();/*dic*/

stack.pop();
            item=(Map<String,Object>)stack.peek();
            item.put("text","我的");

stack.pop();
            items=(ArrayList<Object>)stack.peek();

// Closing the list brings properties back to the top, so page_display follows items in that map.
stack.pop();
            properties=(Map<String,Object>)stack.peek();
            properties.put("page_display","Tab布局");

stack.pop();
            tab=(Map<String,Object>)stack.peek();
            // The template reuses the main_component path with page main and adds the query
            // pageid=tab, the same word used as this page's key in the root map.
            tab.put("template","cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab");
        }}
