/*
 * Collects the seven official-account system-message processors into a map from command string to
 * class, and hands that map to the core SysMsgProcessorFactory through injectContainer. A single
 * eager instance is reached through getInstance. The map stays empty until init runs
 * registerProcessors, so init has to be called before these commands can be matched.
 */
package nd.sdp.android.im.sdk.psp.sysMsg;

import com.nd.android.coresdk.message.body.impl.systemMessageBody.SysMsgProcessorFactory;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.sdk.psp.sysMsg.oa.SMPPspCancel;
import nd.sdp.android.im.sdk.psp.sysMsg.oa.SMPPspChangeInfo;
import nd.sdp.android.im.sdk.psp.sysMsg.oa.SMPPspChangeMenu;
import nd.sdp.android.im.sdk.psp.sysMsg.oa.SMPPspCollect;
import nd.sdp.android.im.sdk.psp.sysMsg.oa.SMPPspSubscribe;
import nd.sdp.android.im.sdk.psp.sysMsg.oa.SMPPspUnCollect;
import nd.sdp.android.im.sdk.psp.sysMsg.oa.SMPPspUnSubscribe;

/**
 * 系统消息：微件（公众号）消息
 */
public class PspSysMsgProcessorFactory {
    private static PspSysMsgProcessorFactory instance = new PspSysMsgProcessorFactory();
    public static PspSysMsgProcessorFactory getInstance() {
        return instance;
    }

    private PspSysMsgProcessorFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Each key is a processor's Command string, for example "OA_SUBSCRIBE". A second put with the
     * same key replaces the earlier class. Calling init twice re-puts the same pairs, so the
     * contents do not change.
     */
    private Map<String, Class> processorClasses = new HashMap<>();

    public void init() {
        registerProcessors();
        // 把自己的添加到SysMsgProcessorFactory
        SysMsgProcessorFactory comSysMsgFactory = SysMsgProcessorFactory.getInstance();
        // The map object itself is passed. No copy is made here.
        comSysMsgFactory.injectContainer(processorClasses);
    }

    private void registerProcessors() {
        // 关注公众号
        processorClasses.put(SMPPspSubscribe.Command, SMPPspSubscribe.class);
        // 取消关注公众号
        processorClasses.put(SMPPspUnSubscribe.Command, SMPPspUnSubscribe.class);
        // 收藏公众号
        processorClasses.put(SMPPspCollect.Command, SMPPspCollect.class);
        // 取消收藏公众号
        processorClasses.put(SMPPspUnCollect.Command, SMPPspUnCollect.class);
        // 公众号信息修改
        processorClasses.put(SMPPspChangeInfo.Command, SMPPspChangeInfo.class);
        // 公众号菜单修改
        processorClasses.put(SMPPspChangeMenu.Command, SMPPspChangeMenu.class);
        // 公众号被注销
        processorClasses.put(SMPPspCancel.Command, SMPPspCancel.class);
    }
}
