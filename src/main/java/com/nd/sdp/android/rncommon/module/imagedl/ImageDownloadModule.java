/*
 * Exposes a React Native module, registered as "ImageDownload", whose downloadPic fetches an image
 * through Glide and copies it to a path under external storage. The work runs on an Rx
 * io-scheduler thread, and every outcome goes through resolveResult. That method always resolves
 * the promise and never rejects it, so failure shows up only as result false. On success it can
 * also add the image to the system gallery before resolving.
 */
package com.nd.sdp.android.rncommon.module.imagedl;

import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.datatransfer.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Holds no state of its own; each call works only from its arguments and the React context.
 */
public class ImageDownloadModule extends ReactContextBaseJavaModule {
    public ImageDownloadModule(ReactApplicationContext reactContext) {
        super(reactContext);
        if (Boolean.FALSE) {
            // never runs; only references Hack.class
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this name.
        return "ImageDownload";
    }

    @ReactMethod
    public void downloadPic(@NonNull final String picUri, @Nullable final String savePath,final boolean saveToSysAlbum, final Promise promise) {
        // Invalid input resolves with result false, so the JS caller still gets a result
        // for these cases.
        if(getReactApplicationContext() == null || promise == null || TextUtils.isEmpty(picUri) || TextUtils.isEmpty(savePath)){
            if(promise != null){
                resolveResult(promise,picUri,false,null,saveToSysAlbum);
            }
            return;
        }
        // Glide's get() blocks until the download ends, so the whole job is moved off the calling
        // thread; subscribe() has no observer and nothing is emitted, the block runs only for its
        // side effects.
        Observable.create(new Observable.OnSubscribe() {

            @Override
            public void call(Object o) {
                File file =  null;
                try {
                    // Both size arguments are SIZE_ORIGINAL, so the file is not rescaled; an
                    // interruption or load failure leaves file null, which is then resolved as
                    // false.
                    file = Glide.with(getReactApplicationContext())
                            .load(picUri)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }

                if(file == null) {
                    resolveResult(promise,picUri,false,null,saveToSysAlbum);
                }else {
                    // if save path is directory then generate filename from file which downloaded
                    String realSavePath = savePath;
                    // A savePath ending in the separator is treated as a folder, so
                    // "Pictures/app/" becomes "Pictures/app/" plus the downloaded file's name.
                    if(realSavePath.endsWith(File.separator)){
                        realSavePath +=file.getName();
                    }
                    File baseDir = Environment.getExternalStorageDirectory();
                    // savePath is resolved relative to the external storage root.
                    File toFile = new File(baseDir,realSavePath);
                    try {
                        // Canonical paths catch a savePath such as "../other/x.jpg" that leaves
                        // the storage root, and such a request resolves as false.
                        if(!isInsideDirectory(baseDir,toFile)){
                            resolveResult(promise,picUri,false,null,saveToSysAlbum);
                            return;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        resolveResult(promise,picUri,false,null,saveToSysAlbum);
                        return;
                    }
                    // Missing parent folders are created before the target file is created and
                    // written.
                    toFile.getParentFile().mkdirs();
                    if(!toFile.exists()){
                        try {
                            toFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                            resolveResult(promise,picUri,false,null,saveToSysAlbum);
                            return;
                        }
                    }
                    FileUtils.fileChannelCopy(file,toFile);
                    resolveResult(promise,picUri,true,toFile.getPath(),saveToSysAlbum);
                }
            }

            ;
        }).subscribeOn(Schedulers.io()).subscribe();

    }

    /**
     * Both paths are made canonical, and a separator is appended to the base so that
     * "/sdcard2/a.jpg" is not taken as inside "/sdcard". The base itself is also not counted as
     * inside, because "/sdcard" lacks the trailing "/".
     */
    private static boolean isInsideDirectory(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.startsWith(prefix);
    }

    /**
     * The map always carries result and uri, and carries savePath only when suc is true. The
     * gallery insert runs before resolve, and if it fails the error is only printed and result
     * stays true.
     */
    private void resolveResult(Promise promise, String uri, boolean suc, String savePath,boolean saveToSysAlbum){
        WritableMap result = Arguments.createMap();
        result.putBoolean("result",suc);
        result.putString("uri",uri);
        if(suc){
            result.putString("savePath",savePath);
            if(saveToSysAlbum){
                try {
                    MediaStore.Images.Media.insertImage(getReactApplicationContext().getContentResolver(), savePath, null, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        promise.resolve(result);
    }

}
