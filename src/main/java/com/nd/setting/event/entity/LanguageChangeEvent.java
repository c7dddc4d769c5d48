package com.nd.setting.event.entity;

/**
 * The app's language changed: cached status texts are dropped.
 */
public class LanguageChangeEvent {
}
