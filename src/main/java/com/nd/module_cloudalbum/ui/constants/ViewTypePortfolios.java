package com.nd.module_cloudalbum.ui.constants;

/**
 * How an album's photos are laid out: a waterfall of their own proportions or square thumbnails.
 */
public enum ViewTypePortfolios {
    WaterFall, Thumbnail
}
