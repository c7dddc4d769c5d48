/*
 * Static lookups of optional plugin functions. Each method asks FutureManager.INSTANCE for an
 * implementation by passing the interface class and a fully qualified implementation class name.
 * It casts the result to that interface and returns null when nothing is found. Callers must
 * handle a null result for every method here.
 */
package com.nd.module_im.chatintimacy;

import com.nd.android.sdp.im_plugin_sdk.FutureManager;
import com.nd.android.sdp.im_plugin_sdk.chatIntimacy.IChatIntimacyFunction;
import com.nd.android.sdp.im_plugin_sdk.chat_activity_skin_plugin.IChatActivitySkinFunction;
import com.nd.android.sdp.im_plugin_sdk.group_ad.IGroupAdFunction;
import com.nd.android.sdp.im_plugin_sdk.timing_msg.ITimingMsgFunction;
import com.nd.module_im.plugin.function.IChatAnimationFunction;

public class PluginFunctions {

  
    /**
     * Looks up the timing-message function under its implementation class name, returning null if
     * none is found.
     */
    public static ITimingMsgFunction getTimingMsgFunction() {
        ITimingMsgFunction  fun = (ITimingMsgFunction) FutureManager.INSTANCE.getFunction(ITimingMsgFunction.class,
                "com.nd.im.module_tm.ui.TimingMsgFunction");
        if(fun == null){
            return null;
        }
        return fun;
    }

  /**
   * Looks up the group-ad function, returning null if none is found.
   */
  public static IGroupAdFunction getGroupAdFunction() {
    IGroupAdFunction be = (IGroupAdFunction) FutureManager.INSTANCE.getFunction(IGroupAdFunction.class, "com.nd.android.sdp.im_plugin.group_ad.GroupAdFunction");
    if(be == null) {
      return null;
    }
    return be;
  }

  /**
   * Looks up the chat activity skin function, returning null if none is found.
   */
  public static IChatActivitySkinFunction getChatActivitySkinFunction(){
    IChatActivitySkinFunction be = (IChatActivitySkinFunction) FutureManager.INSTANCE.getFunction(IChatActivitySkinFunction.class, "com.nd.android.sdp.im_plugin.chat_activity_skin.ChatActivitySkinFunction");
    if(be == null){
      return null;
    }

    return be;
  }

  /**
   * Looks up the chat intimacy function, returning null if none is found.
   */
  public static IChatIntimacyFunction getChatIntimacyFunction(){
    IChatIntimacyFunction be = (IChatIntimacyFunction) FutureManager.INSTANCE.getFunction(IChatIntimacyFunction.class, "com.nd.android.sdp.im.plugin.chatIntimacy.ChatIntimacyFunction");
    if(be == null){
      return null;
    }

    return be;
  }

    /**
     * Looks up the chat animation function from this module's own plugin interface, returning null
     * if none is found.
     */
    public static IChatAnimationFunction getChatAnimationFunction(){
        IChatAnimationFunction animationFuction = (IChatAnimationFunction)
                FutureManager.INSTANCE.getFunction(IChatAnimationFunction.class, "com.nd.android.sdp.im.plugin.chat_animation.ChatAnimationFunction");
        if(animationFuction == null){
            return null;
        }
        return animationFuction;
    }
}
