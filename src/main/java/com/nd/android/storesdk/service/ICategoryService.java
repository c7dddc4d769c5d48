package com.nd.android.storesdk.service;

/**
 * The goods categories (their pages go through the tags service).
 */
public interface ICategoryService {
}
