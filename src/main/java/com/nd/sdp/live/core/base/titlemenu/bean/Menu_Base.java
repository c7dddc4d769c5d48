/*
 * Base menu entry that gives each instance a random id at construction, negated when negative;
 * LiveMainPageMenuFactory matches these ids against selected menu items.
 */
package com.nd.sdp.live.core.base.titlemenu.bean;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Random;

public abstract class Menu_Base implements IMenu {
    private int mId;

    public Menu_Base() {
        Random rd = new Random();
        mId = rd.nextInt();
        if(mId < 0) {
            mId = -mId;
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getId(){
        return mId;
    }
}
