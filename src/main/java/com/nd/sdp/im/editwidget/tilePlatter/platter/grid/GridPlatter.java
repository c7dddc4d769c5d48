/*
 * A vertical LinearLayout that shows tiles in a non-scrolling grid and leaves the tile bookkeeping
 * to a TileHub. Each constructor inflates grid_platter_layout into itself, finds the grid and
 * creates the hub. init(viewFactory) then builds a TileBaseAdapter over that hub and attaches it
 * to the grid. Adding, removing and clearing change the hub and then tell the adapter to redraw,
 * while queries, edit mode, backup, pause and the upload observables are passed straight to the
 * hub. init must run before any tile is added, removed or cleared, because those calls use the
 * adapter it creates.
 */
package com.nd.sdp.im.editwidget.tilePlatter.platter.grid;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.widget.CommonSdpNoScrollGridView;
import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IViewFactory;
import com.nd.sdp.im.editwidget.tilePlatter.platter.TileBaseAdapter;
import com.nd.sdp.im.editwidget.tilePlatter.platter.TileHub;
import com.nd.sdp.im.editwidget.tilePlatter.tile.IPlatterEventListener;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;

import java.util.List;

import rx.Observable;

public class GridPlatter extends LinearLayout implements IPlatter {

    /**
     * Holds the tiles the grid shows; each constructor creates it, and init recreates it only if
     * it is still null.
     */
    private TileHub mTileHub = null;
    private CommonSdpNoScrollGridView gv_files;
    private IPlatterEventListener mPlatterEvtListener = null;
    /**
     * Created in init over mTileHub and null until init has run.
     */
    private TileBaseAdapter mAdapter = null;

    public GridPlatter(@NonNull  Context pContext) {
        super(pContext);
        initView();
        initData();
    }


    private void initView() {
        // With attachToRoot set to true, this layout becomes the parent of the inflated views, so
        // the findViewById call below can reach gv_files.
        LayoutInflater.from(getContext()).inflate(R.layout.grid_platter_layout,
                this, true);
        setOrientation(VERTICAL);
        gv_files = (CommonSdpNoScrollGridView) findViewById(R.id.gv_files);
    }

    private void initData() {
        mTileHub = new TileHub(this.getContext());
    }

    /**
     * Calling init again replaces the adapter with a new one over the same hub, so tiles already
     * added stay in place.
     */
    public void init(IViewFactory viewFactory) {
        if (mTileHub == null) {
            mTileHub = new TileHub(this.getContext());
        }
        this.mAdapter = new TileBaseAdapter(this.getContext(),
                mTileHub, viewFactory);
        gv_files.setAdapter(mAdapter);
    }

    @Override
    public void addTile(@NonNull BaseTile tile) {
        this.mTileHub.addTile(tile);

        // The adapter reads from the hub, so the grid shows the change only after this notify.
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void removeTile(@NonNull BaseTile tile) {
        this.mTileHub.removeTile(tile);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void clearAllTiles() {
        this.mTileHub.clearAllTile();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public List<BaseTile> getAllTiles() {
        return mTileHub.getTiles();
    }

    @Override
    public List<BaseTile> getAddTiles() {
        return mTileHub.getAddTiles();
    }

    @Override
    public List<BaseTile> getDelTiles() {
        return mTileHub.getDelTiles();
    }

    @Override
    public boolean contains(BaseTile pTile) {
        return mTileHub.contains(pTile);
    }

    @Override
    public boolean isChanged() {
        return mTileHub.isTilesChanged();
    }

    @Override
    public List<BaseTile> getExistedTiles(Class pTileClass) {
        return mTileHub.getExistedTiles(pTileClass);
    }

    @Override
    public void backUpTiles() {
        mTileHub.backupTiles();
    }

    @Override
    public void setEditable(boolean bEditable) {
        mTileHub.setEditable(bEditable);
    }

    @Override
    public boolean isEditable() {
        return mTileHub.isEditable();
    }

    @Override
    public void onStart() {

    }

    /**
     * Only pause is passed on to the hub; start, resume, stop and destroy do nothing here.
     */
    @Override
    public void onPause() {
        mTileHub.onPause();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setPlatterEvtListener(IPlatterEventListener listener) {
        this.mPlatterEvtListener = listener;
    }

    @Override
    public Observable<UploadProgress> getUploadTileProgressObservable() {
        return mTileHub.getUploadTileProgressObservable();
    }

    @Override
    public Observable<UploadProgress> getUploadTileCompletedObservable() {
        return mTileHub.getUploadTileCompletedObservable();
    }



    public GridPlatter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData();
    }

    public GridPlatter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initData();
    }

}
