package com.nd.hy.android.share.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nd.hy.android.share.model.ShareInfo;
import com.nd.hy.android.share.util.DimensUtils;

/**
 * Shows the QR code of what is shared (its content: the share service's address for the course),
 * under the course name, for another device to scan.
 */
public class EleShareQrCodeActivity extends FragmentActivity {

    private static final String EXTRA_SHARE_INFO = "share_info";

    public static void start(Context context, ShareInfo shareInfo) {
        Intent intent = new Intent(context, EleShareQrCodeActivity.class);
        intent.putExtra(EXTRA_SHARE_INFO, shareInfo);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareInfo shareInfo = (ShareInfo) getIntent().getSerializableExtra(EXTRA_SHARE_INFO);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(this);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        title.setText(shareInfo.getCourseName());
        root.addView(title);
        ImageView code = new ImageView(this);
        code.setContentDescription(shareInfo.getContent());
        code.setImageBitmap(encode(shareInfo.getContent(), DimensUtils.getWindowWidth(this) * 2 / 3));
        root.addView(code);
        setContentView(root);
    }

    static Bitmap encode(String content, int size) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
