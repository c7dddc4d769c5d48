package com.nd.module_bless_msg_plugin.sdk.utils;

import android.content.Context;

import com.airbnb.lottie.LottieComposition;
import com.nd.module_bless_msg_plugin.sdk.animation.AnimationData;
import com.nd.module_bless_msg_plugin.sdk.common.Constants;
import com.nd.module_bless_msg_plugin.ui.widget.BlessAnimDialog;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The bless animations: a package (zip, in the bless folder or the app's assets) holds the
 * entrance and loop animations (entrance.json, loop.json) and their images (images/); it is
 * unpacked beside itself and each animation read into its composition.
 */
public final class LoadAnimationUtil {

    private static final String BLESS_FOLDER = "bless";

    private LoadAnimationUtil() {
    }

    /** Where the downloaded packages are kept. */
    public static String getBlessFolder() {
        return FileUtil.getSdCardPath() + File.separator + BLESS_FOLDER;
    }

    /** The animations of the package ("file://" or "assets://" and its path), unpacked. */
    public static rx.Observable<List<AnimationData>> loadAnimation(final Context context, final String packagePath,
                                                                    final String type) {
        return rx.Observable.fromCallable(() -> {
            File folder;
            InputStream in;
            if (packagePath.startsWith(Constants.PREFIX_ASSETS)) {
                String name = packagePath.substring(Constants.PREFIX_ASSETS.length());
                in = context.getAssets().open(name);
                folder = new File(context.getCacheDir(), BLESS_FOLDER + File.separator + name.replace(Constants.FILE_EXT_ZIP, ""));
            } else {
                String path = packagePath.startsWith(Constants.PREFIX_FILE)
                        ? packagePath.substring(Constants.PREFIX_FILE.length()) : packagePath;
                in = new java.io.FileInputStream(path);
                folder = new File(path.replace(Constants.FILE_EXT_ZIP, ""));
            }
            unzip(in, folder);
            List<AnimationData> animations = new ArrayList<>();
            for (String fileName : Constants.ANIMATION_DATA_FILE) {
                File json = new File(folder, fileName);
                if (json.exists()) {
                    AnimationData data = new AnimationData();
                    try (Scanner scanner = new Scanner(json, "UTF-8")) {
                        data.setAnimData(new JSONObject(scanner.useDelimiter("\\A").next()));
                    }
                    data.setFileName(fileName);
                    data.setResourcePath(new File(folder, Constants.ANIMATION_IMAGES).getAbsolutePath());
                    animations.add(data);
                }
            }
            if (animations.isEmpty()) {
                throw new IOException("no animation of " + type + " in " + packagePath);
            }
            return animations;
        }).compose(RxUtil.<List<AnimationData>>applySchedulers());
    }

    /** Makes the animation's composition; the listener is told with the animation. */
    public static void loadComposition(Context context, final AnimationData animationData,
                                       final BlessAnimDialog.OnCompositionLoadedListenerAdapter listener) {
        LottieComposition.Factory.fromJsonString(animationData.getAnimData().toString(),
                composition -> listener.onCompositionLoaded(composition, animationData));
    }

    private static void unzip(InputStream in, File folder) throws IOException {
        String root = folder.getCanonicalPath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(in)) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File target = new File(folder, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    for (int n = zip.read(buffer); n > 0; n = zip.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
