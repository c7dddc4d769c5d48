package com.nd.android.storesdk.service.impl;

import com.nd.android.storesdk.service.ICategoryService;

/**
 * The goods categories (their pages go through the tags service).
 */
public class CategoryService implements ICategoryService {
}
