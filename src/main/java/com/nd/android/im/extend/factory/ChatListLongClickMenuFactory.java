/*
 * Maps each ChatListLongClickMenuType to a menu implementation class and builds a menu object for
 * a type on request. The single factory lives in a nested holder class, so it is created on the
 * first getInstance call. getMenu looks the class up through the inherited get and instantiates it
 * by reflection, returning null when the lookup gives no class.
 */
package com.nd.android.im.extend.factory;

import android.support.annotation.Keep;

import com.nd.android.coresdk.common.AbstractFactory;
import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.sdp.im.common.utils.reflect.ReflectUtils;
import com.nd.sdp.imapp.fix.Hack;

@Keep
public class ChatListLongClickMenuFactory extends AbstractFactory<ChatListLongClickMenuType, Class<? extends  IChatListLongClickMenu>> {
    /**
     * 私有构造器
     */
    private ChatListLongClickMenuFactory(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    /**
     * 单例静态内部类
     */
    private static class InstanceHolder {
        /**
         * The JVM runs this initialiser once, when getInstance first touches InstanceHolder, so no
         * locking is needed.
         */
        private static final ChatListLongClickMenuFactory instance = new ChatListLongClickMenuFactory();

        static {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
    /**
     * 单例模式
     * @return 实例
     */
    public static ChatListLongClickMenuFactory getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 创建menu实例
     * @param viewType 菜单类型
     * @return menu实例，未注册时为null
     */
    public IChatListLongClickMenu getMenu(ChatListLongClickMenuType viewType){
        Class<? extends  IChatListLongClickMenu> menuCls = get(viewType);
        if(menuCls == null){
            return null;
        }
        return ReflectUtils.createByConstructor(menuCls);
    }
}
