package com.nd.module_birthdaywishes.contract;

/**
 * 收到的惊喜页面：收到的祝福和各类惊喜的数目（即 BlessLogsPresenter）
 */
public interface ReceivedSurprisesContract extends BlessLogsPresenter {

    interface BlessLogsView extends BlessLogsPresenter.BlessLogsView {
    }
}
