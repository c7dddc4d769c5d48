package com.nd.smartcan.appfactory.mvpextend;

public interface IBasePresenter {
}
