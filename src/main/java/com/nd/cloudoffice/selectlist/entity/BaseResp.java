package com.nd.cloudoffice.selectlist.entity;

/**
 * The base of the select list's server answers.
 */
public class BaseResp {
}
