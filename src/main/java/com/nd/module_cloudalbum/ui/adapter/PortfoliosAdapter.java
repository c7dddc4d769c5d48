/*
 * Shows a user's albums as cards with a title and a cover thumbnail. Tapping a card opens
 * CloudalbumPhotoListActivity for that album, passing the owner uri and type given to the
 * constructor along with the album and its position. The album list is held by reference and read
 * on each bind.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPhotoListActivity;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ImageUtils;
import com.nd.module_cloudalbum.ui.widget.SquareImageViewRound;

import java.util.List;

/**
 * 作品集适配器
 *
 */
public class PortfoliosAdapter extends RecyclerView.Adapter<PortfoliosAdapter.PortfolioViewHolder>{
    private final Context context;
    private final List<Album> data;
    private final String mOwnerUri;
    private final String mOwnerType;

    public PortfoliosAdapter(Context context, List<Album> data, String mOwnerUri, String mOwnerType){
        this.context = context;
        this.data = data;
        this.mOwnerUri = mOwnerUri;
        this.mOwnerType = mOwnerType;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(PortfolioViewHolder holder, final int position) {
        // The click listener is set before the null check, so a row with a null album still opens
        // the photo list, with a null album extra.
        final Album album = data.get(position);
        //监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CloudalbumPhotoListActivity.class);
                intent.putExtra("cloudalbum_key_owner_uri", mOwnerUri);
                intent.putExtra("cloudalbum_key_owner_type", mOwnerType);
                // The Album is passed as an intent extra, so it must be a type that putExtra
                // accepts, such as Serializable or Parcelable.
                intent.putExtra("album", album);
                intent.putExtra("album_position", position);
                context.startActivity(intent);
            }});

        if(album != null){
            CommonUtils.setTextWithEmotion(holder.titleText, album.getTitle());

            // The cover is loaded only when a source URL exists. Otherwise the cover is
            // cleared.
            if(album.getImage() != null && !TextUtils.isEmpty(album.getImage().getSrc())){
                // The source URL is turned into a thumbnail URL at CommonUtils.DEFAULT_THUMB_SIZE
                // before it is loaded.
                String imageNormalUrl = CommonUtils.getImageNormalUrl(album.getImage().getSrc(), CommonUtils.DEFAULT_THUMB_SIZE);
                ImageUtils.showImage(holder.coverImage, imageNormalUrl);
            } else {
                // Holders are reused, so without this a row whose album has no cover would keep
                // the previous album's image.
                holder.coverImage.setImageDrawable(null);
            }
        }
    }

    @Override
    public PortfolioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent and attachToRoot set to false, so the layout params
        // from the XML apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloudalbum_item_portfolios, parent, false);
        return new PortfolioViewHolder(view);
    }

    class PortfolioViewHolder extends RecyclerView.ViewHolder{
        private SquareImageViewRound coverImage;
        private TextView titleText;
        public PortfolioViewHolder(final View itemView) {
            super(itemView);
            this.bindViews(itemView);
        }

        private void bindViews(View view){
            this.titleText = (TextView) view.findViewById(R.id.tv_portfolios_title);
            this.coverImage = (SquareImageViewRound) view.findViewById(R.id.img_portfolios);
        }
    }

}
