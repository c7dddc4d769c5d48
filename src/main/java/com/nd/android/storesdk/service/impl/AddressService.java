/*
 * Implements the address service by forwarding each call unchanged to one AddressDao created with
 * the service instance. Every remote call and any DaoException therefore come from that DAO, and
 * no argument is checked or changed here. The one exception is getAddressCacheDao, which builds a
 * new AddressCacheDao on each call instead of going through the shared DAO.
 */
package com.nd.android.storesdk.service.impl;

import com.nd.android.storesdk.bean.address.DistrictList;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfoList;
import com.nd.android.storesdk.dao.AddressCacheDao;
import com.nd.android.storesdk.dao.AddressDao;
import com.nd.android.storesdk.service.IAddressService;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

public class AddressService implements IAddressService{
    /**
     * One DAO instance is shared by all calls on this service; it is created during field
     * initialization, before the constructor body runs.
     */
    private AddressDao mAddressDao = new AddressDao();

    public AddressService() {
        // Never runs; keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ReceiptAddressInfo addAddress(ReceiptAddressInfo pRai) throws DaoException {
        return mAddressDao.addAddress(pRai);
    }

    /**
     * The two update variants differ only in which AddressDao method they reach; what each one
     * sends is decided inside the DAO.
     */
    @Override
    public ReceiptAddressInfo modifyAddressByPut(ReceiptAddressInfo pRai) throws DaoException {
        return mAddressDao.modifyAddressByPut(pRai);
    }

    @Override
    public ReceiptAddressInfo modifyAddressByPatch(ReceiptAddressInfo pRai) throws DaoException {
        return mAddressDao.modifyAddressByPatch(pRai);
    }

    @Override
    public ReceiptAddressInfo getAddressDetail(String pAddressId) throws DaoException {
        return mAddressDao.getAddressDetail(pAddressId);
    }

    @Override
    public ReceiptAddressInfo getDefaultAddress() throws DaoException {
        return mAddressDao.getDefaultAddress();
    }

    @Override
    public ReceiptAddressInfo deleteAddress(String pAddressId) throws DaoException {
        return mAddressDao.deleteAddress(pAddressId);
    }

    /**
     * The offset is a long and the limit an int, and both reach the DAO as given.
     */
    @Override
    public ReceiptAddressInfoList getAddressList(long pOffset, int pLimit)
            throws DaoException {
        return mAddressDao.getAddressList(pOffset, pLimit);
    }

    @Override
    public DistrictList getDistrictList(String pParentId) throws DaoException {
        return mAddressDao.getDistrictList(pParentId);
    }

    /**
     * A new AddressCacheDao object is created per call from the parent id and flag exactly as
     * passed, and nothing is kept on this service.
     */
    @Override
    public AddressCacheDao getAddressCacheDao(String pParentId, boolean pFristDataset) {
        return new AddressCacheDao(pParentId, pFristDataset);
    }

}
