package com.nd.setting.event.entity;

/**
 * The user signed out: the settings pages hide what needs a signed-in user.
 */
public class LogoutEvent {
}
