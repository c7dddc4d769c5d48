/*
 * Matches public-account conversations against a keyword, using account details from the PSP
 * contact cache, and returns them as PublicNumberItems. A conversation is skipped when its chatter
 * URI is not numeric, when its entity is an agent or is not PUBLIC_NUMBER, or when no detail can
 * be loaded. With compareWithPinyin set, the account name and both spelling fields compete in
 * BestMatchTracker; otherwise only the name is scored.
 */
package com.nd.module_im.search_v2.filter;

import com.nd.im.contactscache.CacheValue;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.search_v2.item.PublicNumberItem;
import com.nd.module_im.search_v2.match.BestMatchTracker;
import com.nd.module_im.search_v2.match.MatchResult;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class PublicAccountSearchFilter implements SearchFilter<PublicNumberItem>{

    public PublicAccountSearchFilter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<PublicNumberItem> filter(List<IConversation> conversationList,String keyword,boolean compareWithPinyin) {
        List<PublicNumberItem> searchResultBeanList = new ArrayList<>();
        if (conversationList != null && conversationList.size() > 0) {
            for (IConversation conversationEntyty : conversationList) {
                //chatterURI 非数字时跳过
                try{
                    // The parsed value is thrown away; only whether parsing throws matters.
                    Long.valueOf(conversationEntyty.getChatterURI());
                }catch (Exception e){
                    e.printStackTrace();
                    continue;
                }

                MessageEntity chatterEntity = conversationEntyty.getChatterEntity();
                if (ConversationSearcher.isAgentEntity(chatterEntity)) {
                    //过滤助理群
                } else {
                    if (chatterEntity == MessageEntity.PUBLIC_NUMBER) {

                            OfficialAccountDetail detail = null;
                            try {
                                // Blocks for the first cached value and takes its second element;
                                // any failure is printed and leaves detail null, so the
                                // conversation is skipped.
                                detail = (OfficialAccountDetail) ((CacheValue) ContactCacheManagerProxy.getInstance().getCache(ContactCacheType.PSP)
                                        .get(conversationEntyty.getChatterURI()).toBlocking().first()).second;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        if (detail != null) {
                            MatchResult result = matchDetail(keyword, detail, compareWithPinyin);
                            if( result != MatchResult.NO_MATCH){
                                // The item's URI comes from the detail rather than from the
                                // conversation, and the detail's type and the match level are
                                // carried into the item.
                                searchResultBeanList.add(PublicNumberItem.create(String.valueOf(detail.getUri()),
                                        detail.getPsp_name(), conversationEntyty.getConversationId(),detail.getType(),result));
                            }
                        }
                    }
                }
            }
        }
        return searchResultBeanList;
    }

    /**
     * Only the keyword is normalised to uppercase; the name and spelling fields go to
     * BestMatchTracker as stored. A null detail gives NO_MATCH, although filter never passes one.
     */
    private MatchResult matchDetail(String keyword, OfficialAccountDetail detail, boolean compareWithPinyin) {
        keyword = ConversationSearcher.normalize(keyword);
        MatchResult result;
        if (detail != null) {
            String pspName = detail.getPsp_name();
            String pspShortPinyin = detail.getSpell();
            String pspSequencerShortPinyin = detail.getSpell_idx();
             result = compareWithPinyin
                        ? new BestMatchTracker(keyword)
                        .consider(pspName)
                        .consider(pspShortPinyin)
                        .consider(pspSequencerShortPinyin)
                        .getBestMatch()
                        : new BestMatchTracker(keyword)
                        .consider(pspName)
                        .getBestMatch();

        } else {
            result =  MatchResult.NO_MATCH;
        }
        return result;
    }
}
