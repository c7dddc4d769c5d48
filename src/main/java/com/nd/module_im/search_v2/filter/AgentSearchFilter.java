/*
 * Picks the agent conversations that match a search keyword and turns each into a MessageItem. For
 * each conversation whose chatter entity value is at least 4, it takes a title from the agent
 * contact cache, or the chatter URI if no name is found. It then derives the full pinyin and the
 * initial-letter pinyin of that title and scores the keyword against them with BestMatchTracker.
 * Conversations with no match are dropped, and the rest keep their input order.
 */
package com.nd.module_im.search_v2.filter;

import android.text.TextUtils;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChatList;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.search_v2.item.MessageItem;
import com.nd.module_im.search_v2.match.BestMatchTracker;
import com.nd.module_im.search_v2.match.MatchResult;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class AgentSearchFilter implements SearchFilter<MessageItem>{

    public AgentSearchFilter() {
        // Boolean.FALSE unboxes to false, so the print never runs; the branch only leaves a
        // reference to Hack in the constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns an empty list when the input is null or empty; otherwise it returns one item per
     * matching agent conversation, in the order of conversationList.
     */
    @Override
    public List<MessageItem> filter(List<IConversation> conversationList,String keyword,boolean compareWithPinyin) {
        List<MessageItem> searchResultBeanList = new ArrayList<>();
        if (conversationList != null && conversationList.size() > 0) {
            for (IConversation conversationEntyty : conversationList) {
                final String chatterURI = conversationEntyty.getChatterURI();
                if (chatterURI.equals("281474976720003")) {//如果是文件助手 需要根据配置显示与否
                    if (!CompPage_ChatList.isFileAideVisible()) {
                        continue;
                    }
                }
                MessageEntity chatterEntity = conversationEntyty.getChatterEntity();
                // Only chatter entities with a numeric value of 4 or more are treated here; null
                // entities are skipped.
                if (chatterEntity != null && chatterEntity.getValue() >= 4) {
                    CharSequence displayName = null;
                    // Blocks on the first name the cache emits; any failure is printed and leaves
                    // displayName null, which sends the title to the URI fallback below.
                    try {
                        displayName = ContactCacheManagerProxy.getInstance().getDisplayNameExceptKey(ContactCacheType.AGENT, chatterURI).toBlocking().first();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String chatterTitle  = null;
                    if( !TextUtils.isEmpty(displayName) ){
                        chatterTitle = displayName.toString();
                    } else {
                        chatterTitle = chatterURI;
                    }
                    // The first call yields the toneless pinyin of the title joined with no
                    // separator, and the second yields only the initials, so both spellings can be
                    // searched.
                    String nickNamePinyin = PinyinHelper.convertToPinyinString(chatterTitle, "", PinyinFormat.WITHOUT_TONE);
                    String nickNameFirstLetterPinyin = PinyinHelper.getShortPinyin(chatterTitle);
                    // This skip applies even when compareWithPinyin is false, so a title whose
                    // pinyin cannot be produced never appears in the results.
                    if (nickNameFirstLetterPinyin == null || nickNamePinyin == null) {
                        continue;
                    }
                    // With pinyin comparison on, the best of the three candidates wins, so a title can
                    // match through its pinyin even when the keyword is not in the title itself.
                    MatchResult matchResult = compareWithPinyin
                            ? new BestMatchTracker(keyword).consider(nickNamePinyin).consider(nickNameFirstLetterPinyin).consider(chatterTitle).getBestMatch()
                            : new BestMatchTracker(keyword).consider(chatterTitle).getBestMatch();
                    // The match level found goes into the item together with the entity, URI,
                    // conversation id and title.
                    if (matchResult != MatchResult.NO_MATCH) {
                        MessageItem searchResultBean = MessageItem.create(chatterEntity, chatterURI ,
                                conversationEntyty.getConversationId(), chatterTitle, matchResult);
                        searchResultBeanList.add(searchResultBean);
                    }
                }
            }
        }
        return searchResultBeanList;
    }
}
