/*
 * Bottom bar of a public account chat that lays out one PspMenuItemView per top-level menu entry.
 * Every item shares the same itemListener. When one item expands, the bar collapses each of its
 * siblings, so opening one popup closes the others. collapseAllItems closes them all on request.
 */
package com.nd.module_im.psp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.module_im.im.widget.chat_bottom.IBottomMenuView;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountMenu;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * <p><strong>公众号专用底栏菜单</strong></p>
 */
public class PspMenuView extends IBottomMenuView {
    
    private Context context;
    
    /**
     * Passed to each item for sending click events; the attribute constructor leaves it null.
     */
    private IConversation conversation;
    
    public PspMenuView(Context context, IConversation aConversation) {
        super(context);
        this.context = context;
        initViews();
        this.conversation = aConversation;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public PspMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews(){
        
    }
    
    /**动态设置子View
     * @param data
     */
    public void setMenus(List<OfficialAccountMenu> data){
        // Null or empty data keeps the current items; otherwise all children are replaced.
        if(data == null || data.isEmpty()){
            return;
        }
        removeAllViews();
        int size = data.size();
        for(int i = 0; i< size; i++){
            OfficialAccountMenu informationEntity = data.get(i);
            PspMenuItemView itemView = new PspMenuItemView(context, itemListener, conversation);
            // Every item gets the same weight of 1, so free space is divided among them evenly.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            itemView.setLayoutParams(params);
            addView(itemView, i);
            // setData runs after the item is added; it builds the item's popup with the item
            // itself as anchor.
            itemView.setData(informationEntity);
        }
    }

    @Override
    public void reset()	{
    }

    @Override
    public void collapseAllItems() {
        // Calls collapse on each item, which also resets each item's arrow, even for items without
        // a popup.
        int count = getChildCount();
        for(int i = 0; i< count; i++){
            View itemView = getChildAt(i);
            if(itemView instanceof PspMenuItemView){
                ((PspMenuItemView)itemView).collapse();
            }
        }
    }
    
    public interface MenuItemListener{
        /**子菜单显示了
         * @param item
         */
        public void onItemExpanded(View item);
        /**子菜单收起了
         * @param item
         */
        public void onItemCollapsed(View item);
    }
    
    private MenuItemListener itemListener = new MenuItemListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
        
        @Override
        public void onItemExpanded(View item) {
            // Skips the item that expanded; collapsing the rest dismisses only the popups actually
            // showing.
            int size = getChildCount();
            for(int i = 0; i< size; i++){
                View itemView = getChildAt(i);
                if((itemView instanceof PspMenuItemView) && itemView != item){
                    ((PspMenuItemView)itemView).collapse();
                }
            }
        }
        
        @Override
        public void onItemCollapsed(View item) {
        }
    };
    
}
