/*
 * Base for menu entries: each instance gets a random id, negated in the constructor when the draw
 * is negative. The url is empty unless a subclass overrides getUrl.
 */
package com.nd.module_im.viewInterface.recentContact.titleMenu.items;

import com.nd.module_im.viewInterface.recentContact.titleMenu.TitleMenuItem;

import java.util.Random;

public abstract class BaseMenuItem implements TitleMenuItem {

    private int randomId = new Random().nextInt();

    public BaseMenuItem() {
        if (randomId < 0) {
            randomId = -randomId;
        }
    }

    @Override
    public int getId() {
        return randomId;
    }

    @Override
    public String getUrl() {
        return "";
    }
}
