package com.gensee.common;

/**
 * Stand-in for the Gensee live and recorded-class SDK (its rooms, players and document views;
 * served by no registry): the SDK's settings.
 */
public class GenseeConfig {
    public static boolean thirdCertificationAuth;
    public static boolean isNeedChatMsg;
}
