package com.nd.schoollife.ui.post.bean;

/**
 * One of the user's own rewards of a post, as a post's reward information lists them; no caller
 * reads its fields.
 */
public class MyAward {
}
