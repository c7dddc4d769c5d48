package com.nd.android.sdp.common.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.imageloader.PhotoPickerImageLoader;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Puts the chosen photos in order: each is dragged to its place, and done hands the order back
 * (extra "photo_list").
 */
public class DragImageActivity extends CommonBaseCompatActivity {

    public static final String PHOTO_LIST = "photo_list";

    private ArrayList<Photo> mPhotos;

    public static void start(Activity activity, int requestCode, ArrayList<Photo> photos) {
        Intent intent = new Intent(activity, DragImageActivity.class);
        intent.putParcelableArrayListExtra(PHOTO_LIST, photos);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_activity_drag_image);
        mPhotos = getIntent().getParcelableArrayListExtra(PHOTO_LIST);
        if (mPhotos == null) {
            mPhotos = new ArrayList<>();
        }
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_photos);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.picker_item_preview, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                holder.itemView.findViewById(R.id.iv_close).setVisibility(View.GONE);
                PhotoPickerImageLoader.getInstance().displayImage(Scheme.FILE.wrap(mPhotos.get(position).getPath()),
                        (ImageView) holder.itemView.findViewById(R.id.iv_photo));
            }

            @Override
            public int getItemCount() {
                return mPhotos.size();
            }
        };
        list.setAdapter(adapter);
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                Collections.swap(mPhotos, from.getAdapterPosition(), to.getAdapterPosition());
                adapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(list);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(PHOTO_LIST, mPhotos));
                finish();
            }
        });
    }
}
