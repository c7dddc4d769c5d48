package com.nd.setting.event.entity;

/**
 * A user signed in: the settings pages reload.
 */
public class LoginEvent {
}
