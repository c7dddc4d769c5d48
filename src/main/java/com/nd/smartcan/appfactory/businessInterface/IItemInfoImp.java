package com.nd.smartcan.appfactory.businessInterface;

import com.nd.smartcan.appfactory.businessInterface.page.ItemDirection;

/**
 * A tab item's place, as the container measured it.
 */
public class IItemInfoImp implements IItemInfo {

    private final ItemDirection mDirection;
    private final int mX;
    private final int mY;
    private final int mHeight;
    private final int mWidth;

    public IItemInfoImp(ItemDirection direction, int x, int y, int height, int width) {
        mDirection = direction;
        mX = x;
        mY = y;
        mHeight = height;
        mWidth = width;
    }

    @Override
    public ItemDirection getDirection() {
        return mDirection;
    }

    @Override
    public int getX() {
        return mX;
    }

    @Override
    public int getY() {
        return mY;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }
}
