/*
 * Menu entry either deserialized from provider JSON or built directly. It holds a component id,
 * icon and title resource ids, and a URL. A click asks AppFactory to open the URL, and the item
 * always shows as an action.
 */
package com.nd.sdp.live.core.base.titlemenu.bean;

import android.content.Context;
import android.content.res.Resources;
import android.view.MenuItem;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

public class Menu_SubAction extends Menu_Base{

    private String cmpID;
    private int icon;
    private String url;
    private int title;

    /**
     * The no-argument constructor yields an instance with a fresh random id and unset fields,
     * which Gson then fills from JSON.
     */
    public Menu_SubAction(){
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Menu_SubAction(String cmpID, int icon, String url, int title){
        super();
        this.cmpID = cmpID;
        this.icon = icon;
        this.url = url;
        this.title = title;
    }

    @Override
    public String getTitle(Context ctx) {
        String t ="";
        // A missing title resource yields an empty string instead of an exception.
        try {
            t = ctx.getResources().getString(title);
        }catch (Resources.NotFoundException e){}
        return t;
    }

    @Override
    public int getIcon() {
        return icon;
    }

    @Override
    public void onClick(Context ctx){
        AppFactory.instance().goPage(ctx, url);
    }

    @Override
    public int getShowAsAction() {
        return MenuItem.SHOW_AS_ACTION_ALWAYS;
    }

    @Override
    public String getSortName() {
        return null;
    }
}
