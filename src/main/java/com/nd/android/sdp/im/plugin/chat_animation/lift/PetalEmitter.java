/*
 * Keeps a list of falling petal sprites and a cache of decoded bitmaps keyed by resource path,
 * both built from one PetalInfo. addPetals picks random paths from the info and loads each bitmap
 * once, using the info's image scheme. It scales that bitmap against the given width, caches it
 * and appends a Petal that starts above the top edge. Callers read and prune the live list through
 * getPetals and removePetal. releaseBitmaps recycles every cached bitmap and empties both
 * collections.
 */
package com.nd.android.sdp.im.plugin.chat_animation.lift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.nd.android.sdp.im.plugin.chat_animation.utils.BitmapUtils2;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PetalEmitter {
    private ArrayList<Petal> petals;
    private PetalInfo petalInfo;
    private Random random;
    /**
     * Holds bitmaps already scaled, so a path picked again in any later call reuses the same
     * Bitmap instead of decoding it again.
     */
    private Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

    public PetalEmitter(PetalInfo info) {
        super();
        this.petals = new ArrayList<Petal>();
        this.petalInfo = info;
        this.random = new Random();
    }

    /**
     * 获取花瓣列表
     */
    public List<Petal> getPetals() {
        return petals;
    }

    /**
     * 移除花瓣
     */
    public void removePetal(Petal p) {
        // An empty list or a null petal returns with no change.
        if (petals == null || petals.size() == 0) return;
        if (p == null) return;
        petals.remove(p);
    }

    /**
     * 增加花瓣
     */
    public void addPetals(int cutNum, double pieceWidth, Context context, int width) {
        for (int i = 0; i < cutNum; i++) {
            String petal_path = pickLiftResPath();
            // An empty path stops this call, so fewer than cutNum petals are added.
            if (TextUtils.isEmpty(petal_path)) break;
            Bitmap bitmap = null;
            if (bitmapCache.containsKey(petal_path)) {
                bitmap = bitmapCache.get(petal_path);
            }
            // bitmap没有得到则重新建立
            if (bitmap == null) {
                InputStream fis = null;
                try {
                    // Scheme 1 reads a file path, scheme 2 looks up a drawable by name in the
                    // app's package, and any other value opens an app asset.
                    switch (this.petalInfo.getImageScheme()) {
                        // 文件路径
                        case 1:
                            fis = new FileInputStream(petal_path);
                            bitmap = BitmapFactory.decodeStream(fis);
                            break;
                        // drawable资源名
                        case 2:
                            int resourceId = context.getResources().getIdentifier(petal_path, "drawable", context.getPackageName());
                            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
                            break;
                        default:
                            fis = context.getAssets().open(petal_path);
                            bitmap = BitmapFactory.decodeStream(fis);
                            break;
                    }
                    // 缩放Bitmap对象
                    float scale = (float) (width * 0.07) / bitmap.getWidth() * (this.petalInfo.getZoom() / 100.0f);
                    if (scale != 1.0f) {
                        bitmap = BitmapUtils2.scaleBitmap(bitmap, scale);
                    }
                    if (fis != null) {
                        fis.close();
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception closeErr) {
                            closeErr.printStackTrace();
                        }
                    }
                    // Any load failure ends the whole call: nothing is cached for this path and no
                    // further petals are added.
                    return;
                }
                // 缓存Bitmap
                bitmapCache.put(petal_path, bitmap);
            }
            // Spreads x over [0.18, 0.78) of the width, e.g. width 1000 gives 180 up to just under
            // 780.
            int x = (int) (width * 3 * (Math.random() + 0.3) / 5.0);
            // Starts 100 px above the top edge so the petal enters from off screen.
            int y = -100;
            Petal p = new Petal(bitmap, x, y, 2,
                    0, pieceWidth);
            petals.add(p);
        }
    }

    /**
     * 挑选花瓣的路径
     */
    private String pickLiftResPath() {
        List<String> pickable = petalInfo.getLiftResIds();
        // Picks uniformly from the info's list; an empty list makes nextInt(0) throw.
        return pickable.get(random.nextInt(pickable.size()));
    }

    /**
     * 释放Bitmap资源
     */
    public void releaseBitmaps() {
        try {
            // Petals are cleared along with the cache because their bitmaps come from it and are
            // recycled here.
            for (Bitmap bitmap : bitmapCache.values()) {
                bitmap.recycle();
            }
            bitmapCache.clear();
            petals.clear();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

}
