/*
 * Builds the registry that maps a conversation type to the creator that makes conversations of
 * that type. Entries are added in three passes to one map, so a later pass replaces an earlier
 * creator for the same type. The built-in P2P creator is added first, then creators named in
 * metadata, then creators found by the annotation service loader, which therefore take precedence.
 */
package com.nd.android.coresdk.conversation.impl.creator;

import com.nd.android.coresdk.common.AbstractFactory;
import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.android.coresdk.common.tools.MetaDataUtils;
import com.nd.android.coresdk.conversation.interfaces.IConversationCreator;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;
import java.util.Set;

public class ConversationCreatorFactory extends AbstractFactory<Integer, IConversationCreator> implements SingleInstantiatable {
    private ConversationCreatorFactory() {
        IConversationCreator p2PConversationCreator = new P2PConversationCreator();
        mMap.put(p2PConversationCreator.getConversationType(), p2PConversationCreator);//defaultCreator

        Set<IConversationCreator> fromMetaData = MetaDataUtils.initFromMetaData("ConversationCreator", IConversationCreator.class);
        for (IConversationCreator initFromMetaDatum : fromMetaData) {
            // Null creators from metadata are skipped. Annotation-loaded creators below get no
            // such check.
            if(initFromMetaDatum != null) {
                mMap.put(initFromMetaDatum.getConversationType(), initFromMetaDatum);
            }
        }

        for (IConversationCreator annotate : AnnotationServiceLoader.load(IConversationCreator.class)) {
            mMap.put(annotate.getConversationType(), annotate);
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
