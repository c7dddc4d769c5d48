package com.nd.android.im.filecollection.ui.select.presenter;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.ui.base.presenter.IBaseFileListPresenter;

import java.util.List;

/**
 * The presenter of the page that picks a folder (an upload's target): its folders, opening one,
 * and going back up.
 */
public interface IBaseSelectPresenter extends IBaseFileListPresenter {

    CSBaseDir getCurrentDir();

    /** Loads all the folders of the current folder. */
    void loadAllDirData();

    void visit(CSBaseDir dir);

    /** Goes up a folder; at the root the page closes. */
    void goBack();

    interface IView extends IBaseFileListPresenter.IView {

        void showEmpty();

        void showData(List<ICSEntity> dataList);
    }
}
