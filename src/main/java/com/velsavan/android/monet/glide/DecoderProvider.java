/*
 * Builds Glide decoders per short format key and caches them. findDecoder looks up a process-wide
 * SparseArray under its lock. On a miss it builds a source decoder for bitmaps or GIFs using the
 * decode format that the key selects, plus a cache decoder that reads files through that same
 * source decoder, and stores the pair. Later calls with the same key get the same instances. Each
 * decode logs the source and target size when MonetLogger debug is on.
 */
package com.velsavan.android.monet.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.ImageVideoBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawableResource;
import com.bumptech.glide.load.resource.gif.GifResourceDecoder;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperResourceDecoder;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperStreamResourceDecoder;
import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.monet.core.MonetLogger;
import com.velsavan.android.monet.glide.util.ImageUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

final class DecoderProvider {

    /**
     * Shared by every caller and keyed by the format value; it is only read or written while
     * synchronized on itself, and entries are never removed, so each key builds its decoders once
     * per process.
     */
    private static final SparseArray<DecoderWrapper> decoders = new SparseArray<>();

    /**
     * Pairs the decoder for freshly fetched data with the decoder for disk-cache files; the cache
     * decoder delegates to the source decoder, so both decode with the same format.
     */
    static class DecoderWrapper {
        ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> sourceDecoder;
        ResourceDecoder<File, GifBitmapWrapper> cacheDecoder;

        DecoderWrapper(ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> sourceDecoder,
                       ResourceDecoder<File, GifBitmapWrapper> cacheDecoder) {
            this.sourceDecoder = sourceDecoder;
            this.cacheDecoder = cacheDecoder;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> getSourceDecoder() {
            return sourceDecoder;
        }

        ResourceDecoder<File, GifBitmapWrapper> getCacheDecoder() {
            return cacheDecoder;
        }
    }

    @NonNull
    static DecoderWrapper findDecoder(Context ctx, Glide glide, short format) {
        // The whole lookup-and-insert runs under one lock, so two threads missing on the same key
        // cannot each build a wrapper and overwrite one another.
        synchronized (decoders) {
            DecoderWrapper result = decoders.get(format);
            if (result == null) {
                ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> source =
                        createDecoder(ctx, glide, getDecodeFormat(format));
                ResourceDecoder<File, GifBitmapWrapper> cacheDecode =
                        new FileToStreamDecoder<>(new GifBitmapWrapperStreamResourceDecoder(source));
                DecoderWrapper decoder = new DecoderWrapper(source, cacheDecode);
                decoders.put(format, decoder);
                result = decoder;
            }
            return result;
        }
    }

    private DecoderProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 258 selects RGB_565 and 257 selects ARGB_8888; any other value also falls back to RGB_565,
     * yet findDecoder still caches it under its own key.
     */
    private static DecodeFormat getDecodeFormat(short format) {
        DecodeFormat decodeFormat;
        switch (format) {
            case 258:
                decodeFormat = DecodeFormat.PREFER_RGB_565;
                break;
            case 257:
                decodeFormat = DecodeFormat.PREFER_ARGB_8888;
                break;
            default:
                decodeFormat = DecodeFormat.PREFER_RGB_565;
                break;
        }
        return decodeFormat;
    }

    private static ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> createDecoder(Context ctx, Glide glide, DecodeFormat format) {
        // Stream and file-descriptor decoding share Glide's bitmap pool and the chosen format; the
        // anonymous subclass only adds logging before delegating.
        ResourceDecoder<ImageVideoWrapper, Bitmap> imageVideoDecoder =
                new ImageVideoBitmapDecoder(new StreamBitmapDecoder(glide.getBitmapPool(), format),
                        new FileDescriptorBitmapDecoder(glide.getBitmapPool(), format)) {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Resource<Bitmap> decode(ImageVideoWrapper source, int width, int height) throws IOException {
                        // The message is formatted only when debug is on, so normal decodes skip
                        // the String.format cost.
                        if (MonetLogger.debug()) {
                            MonetLogger.dd(
                                    String.format(Locale.getDefault(), "decode bitmap %s [%dx%d]", source.toString(), width, height));
                        }
                        return super.decode(source, width, height);
                    }
                };
        ResourceDecoder<InputStream, GifDrawable> gif = new GifResourceDecoder(ctx, glide.getBitmapPool()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public GifDrawableResource decode(InputStream source, int width, int height) {
                if (MonetLogger.debug()) {
                    MonetLogger.dd(
                            String.format(Locale.getDefault(), "decode gif %s [%dx%d]", source.toString(), width, height));
                }
                return super.decode(source, width, height);
            }
        };
        // The combined decoder yields a GifBitmapWrapper holding either a GIF drawable or a
        // bitmap, built from the two decoders above and the same pool.
        return new GifBitmapWrapperResourceDecoder(
                imageVideoDecoder,
                gif, glide.getBitmapPool());
    }

    /**
     * Replaces the requested width and height with ImageUtil.getSafeSize's result before the
     * normal stream decode.
     */
    static class LimitStreamBitmapDecoder extends StreamBitmapDecoder {

        public LimitStreamBitmapDecoder(BitmapPool bitmapPool, DecodeFormat decodeFormat) {
            super(bitmapPool, decodeFormat);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Resource<Bitmap> decode(InputStream source, int width, int height) {
            Point safeSize = ImageUtil.getSafeSize(width, height);
            return super.decode(source, safeSize.x, safeSize.y);
        }
    }

    /**
     * Same size replacement as the stream variant, applied to file-descriptor input.
     */
    static class LimitFileDescriptorBitmapDecoder extends FileDescriptorBitmapDecoder {

        public LimitFileDescriptorBitmapDecoder(BitmapPool bitmapPool, DecodeFormat decodeFormat) {
            super(bitmapPool, decodeFormat);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Resource<Bitmap> decode(ParcelFileDescriptor source, int width, int height) throws IOException {
            Point safeSize = ImageUtil.getSafeSize(width, height);
            return super.decode(source, safeSize.x, safeSize.y);
        }
    }
}
