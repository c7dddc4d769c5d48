/*
 * File tile view that shows a FileTile's name, reports the MIME subtype instead of the full MIME,
 * and picks an icon source. The source is the local path, or a 160-size download URL from the
 * content service when the file is a picture not yet on disk. It copies the tile's editable flag
 * and sizes itself as a square a third of the screen wide.
 */
package com.nd.android.im.remind.ui.view.platter.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.AbsListView;

import com.nd.android.im.remind.ui.view.platter.tile.FileTile;
import com.nd.android.sdp.module_file_explorer.helper.FileCategoryHelper;
import com.nd.app.factory.tbdx.R;
import com.nd.contentService.ContentService;
import com.nd.sdp.im.editwidget.tilePlatter.defaultTile.DefaultIMFileTileView;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

import java.io.File;

public class FileTileView extends DefaultIMFileTileView {

    public FileTileView(Context context) {
        super(context);

        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getMime() {
        return getMimeExtension();
    }

    private String getMimeExtension() {
        return ((FileTile) mTile).getMimeExtension();
    }

    @Override
    public void initData() {
        super.initData();

        setEditable(mTile.isEditable());

        // mTile must be a FileTile here and in every other cast in this class.
        tv_file_name.setText(((FileTile) mTile).getContentFileName());
    }

    @Override
    protected void initViewSize(){
        //实时计算出宽高
        int windowsWidth = getResources().getDisplayMetrics().widthPixels;
        int width = windowsWidth / 3 - getResources().getDimensionPixelSize(R.dimen.editwidget_windows_left_right_padding);
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams)this.getLayoutParams();
        if(lp == null){
            lp = new AbsListView.LayoutParams(width, width);
        } else {
            lp.width = width;
            lp.height = width;
        }
        this.setLayoutParams(lp);
    }

    @Override
    protected String getIconUri() {
        String uri = ((FileTile) mTile).getPath();
        File local_file = new File(uri);
        // The category is worked out from the tile path before any download URL replaces it.
        FileCategoryHelper.FileCategory category = getFileCategory(uri);

        // Pictures not yet downloaded are shown from the content service thumbnail
        if (!local_file.exists() && category == FileCategoryHelper.FileCategory.Picture) {
            uri = ContentService.instance.getDownloadPictureUrl(
                    ((FileTile) mTile).getDentryID(),
                    CsManager.CS_FILE_SIZE.SIZE_160);
        }
        return uri;
    }

    private FileCategoryHelper.FileCategory getFileCategory(String uri) {
        // A non-empty MIME subtype decides the category; the path is used only when there is none,
        // so a picture MIME wins over the file name.
        return !TextUtils.isEmpty(getMimeExtension()) ?
                FileCategoryHelper.getCategoryFromMime(getMimeExtension()) :
                FileCategoryHelper.getCategoryFromPath(uri);
    }

}
