package com.nd.hy.android.image.viewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;

/**
 * Shows the images of an ImageConfig one at a time; a tap goes to the next. When deletable, the
 * shown image can be deleted; the caller gets the images back with their states (getImageData).
 */
public class ImageViewerActivity extends AppCompatActivity {

    public static final int REQUEST_CODE = 1001;
    private static final String KEY_IMAGE_CONFIG = "image_config";

    private ImageConfig mImageConfig;
    private int mIndex;
    private ImageView mIvImage;
    private TextView mTvIndex;

    public static void launch(Activity activity, ImageConfig imageConfig) {
        activity.startActivityForResult(getIntent(activity, imageConfig), REQUEST_CODE);
    }

    public static void launch(Fragment fragment, ImageConfig imageConfig) {
        fragment.startActivityForResult(getIntent(fragment.getContext(), imageConfig), REQUEST_CODE);
    }

    private static Intent getIntent(Context context, ImageConfig imageConfig) {
        return new Intent(context, ImageViewerActivity.class).putExtra(KEY_IMAGE_CONFIG, imageConfig);
    }

    public static ImageConfig getImageData(Intent data) {
        return data == null ? null : (ImageConfig) data.getSerializableExtra(KEY_IMAGE_CONFIG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hy_image_viewer_activity);
        mImageConfig = getImageData(getIntent());
        mIvImage = (ImageView) findViewById(R.id.hy_image_viewer_image);
        mTvIndex = (TextView) findViewById(R.id.hy_image_viewer_index);
        View delete = findViewById(R.id.hy_image_viewer_delete);
        delete.setVisibility(mImageConfig.isDeletable() ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageConfig.getImages().get(mIndex).setImageState(ImageConfig.ImageState.DELETED);
                setResult(RESULT_OK, getIntent(ImageViewerActivity.this, mImageConfig));
                finish();
            }
        });
        mIvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(mIndex + 1);
            }
        });
        show(mImageConfig.getCurrentIndex() - 1);
    }

    private void show(int index) {
        int count = mImageConfig.getImages().size();
        if (count == 0) {
            return;
        }
        mIndex = (index % count + count) % count;
        mTvIndex.setText((mIndex + 1) + "/" + count);
        Glide.with(this).load(mImageConfig.getImages().get(mIndex).getUrl()).into(mIvImage);
    }
}
