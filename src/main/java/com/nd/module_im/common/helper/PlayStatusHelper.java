/*
 * Tracks audio playback state for one message by writing status keys into message extras.
 * bindPlayListener installs a listener tied to a message. Its callbacks update the in-memory
 * message and, for IConversation_P2P conversations, the copy held by that conversation's message
 * burner. Until a message is bound, getPlayListener hands out a fresh listener that does nothing.
 * Helpers compare and hash by owner uid and source tag only.
 */
package com.nd.module_im.common.helper;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class PlayStatusHelper {
    private PlayListener playListener;
    private String ownerUid;
    private String sourceTag;

    public PlayListener getPlayListener() {
        // Nothing is bound yet, so each call returns a new no-op listener that is not stored, and
        // playListener stays null.
        if (playListener == null) {
            return new PlayListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onPlay() {
                }

                @Override
                public void onStop() {
                }

                @Override
                public void onCompletion() {
                }
            };
        }
        return playListener;
    }

    /**
     * Replaces any previously bound listener. The message is captured, so later callbacks act on
     * this message only.
     */
    public void bindPlayListener(final ISDPMessage message) {

        playListener = new PlayListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onPlay() {
                addMessageExt(message, "PLAY", "done");
                addMessageExt(message, "playStatus", "startPlay");
                message.addExtValue("playStatus", "startPlay", false);
                MultiAudioPlayerHelper.markAsPlayed(message);
            }

            @Override
            public void onStop() {
                addMessageExt(message, "playStatus", "stopPlay");
                message.addExtValue("playStatus", "stopPlay", false);
            }

            @Override
            public void onCompletion() {
                addMessageExt(message, "playStatus", "completion");
                message.addExtValue("playStatus", "completion", false);
            }
        };
    }

    /**
     * Acts only on IConversation_P2P conversations: the stored copy is looked up by local message
     * id in the burner. It is skipped silently when absent or when the conversation is of any
     * other type.
     */
    private void addMessageExt(ISDPMessage message, String key, String value) {

        IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
        if (conversation instanceof IConversation_P2P) {
            ISDPMessage savedMessage = ((IConversation_P2P) conversation).getMessageBurner().getMessage(message.getLocalMsgID());
            if (savedMessage != null) {
                savedMessage.addExtValue(key, value, false);
            }
        }
    }

    public PlayStatusHelper(String ownerUid, String sourceTag) {
        this.ownerUid = ownerUid;
        this.sourceTag = sourceTag;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getSourceTag() {
        return sourceTag;
    }

    @Override
    public int hashCode() {
        // XOR of both field hashes, with null counting as 0, so two helpers that are equal by
        // equals also share a hash code.
        return (ownerUid == null ? 0 : ownerUid.hashCode()) ^ (sourceTag == null ? 0 : sourceTag.hashCode());
    }

    @Override
    public boolean equals(Object object) {
        // Compares only ownerUid and sourceTag; the bound listener plays no part in equality.
        if (object != null && object instanceof PlayStatusHelper) {
            PlayStatusHelper helper = (PlayStatusHelper) object;
            return helper.ownerUid.equals(ownerUid)
                    && helper.sourceTag.equals(sourceTag);
        }
        return false;
    }

    public interface PlayListener {
        void onPlay();

        void onStop();

        void onCompletion();
    }
}
