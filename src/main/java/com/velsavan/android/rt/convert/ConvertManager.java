/*
 * Keeps a static registry of rich-text tag converters and the tag processors they supply. The
 * static block registers five built-in converters, and each converter's processor is queued at the
 * same time. preProcess then runs every processor over the raw input string in registration order,
 * and sufProcess runs them again over the resulting Spanned. handleTag resolves a converter for
 * each tag name, caching the lookup. It stores the converter's holder in the caller's tagMap so
 * the open and close calls for a tag share state.
 */
package com.velsavan.android.rt.convert;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spanned;

import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.rt.convert.process.ITagProcessor;
import com.velsavan.android.rt.convert.tag.Center;
import com.velsavan.android.rt.convert.tag.ITagConverter;
import com.velsavan.android.rt.convert.tag.ITagHolder;
import com.velsavan.android.rt.convert.tag.Strike;
import com.velsavan.android.rt.convert.tag.TCode;
import com.velsavan.android.rt.convert.tag.TLatex;
import com.velsavan.android.rt.convert.tag.TList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConvertManager {

    /**
     * Order matters: findConvert scans this list to the end, so a later converter that accepts a
     * tag overrides an earlier one.
     */
    private static List<ITagConverter> sConverts = new ArrayList<>();
    /**
     * Lookup cache from tag name to converter. addTagConverter never clears it, so a converter
     * added after a tag was first seen is not used for that tag.
     */
    private static Map<String, ITagConverter<? extends ITagHolder>> sConvertMap = new HashMap<>();

    /**
     * Processors run in insertion order, and each one sees the previous one's output.
     */
    private static List<ITagProcessor> sTagProcessors = new ArrayList<>();

    static {
        addTagConverter(new Center(), new Strike(), new TList(), new TCode(), new TLatex());
    }

    public ConvertManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * getTagProcessor may return null. The list overload of addTagProcessor drops nulls, so a
     * converter without a processor is still registered as a converter.
     */
    public static void addTagConverter(@NonNull ITagConverter convert, ITagConverter... others) {
        List<ITagProcessor> processors = new ArrayList<>();
        sConverts.add(convert);
        processors.add(convert.getTagProcessor());
        if (others != null) {
            Collections.addAll(sConverts, others);
            for (ITagConverter another : others) {
                processors.add(another.getTagProcessor());
            }
        }
        addTagProcessor(processors);
    }

    /**
     * The first processor is added without a null check, but the varargs ones go through the list
     * overload, which skips nulls. For example, addTagProcessor(a, null, b) adds a, then b.
     */
    public static void addTagProcessor(@NonNull ITagProcessor processor, ITagProcessor... others) {
        sTagProcessors.add(processor);
        if (others != null) {
            addTagProcessor(Arrays.asList(others));
        }

    }

    public static void addTagProcessor(@NonNull List<ITagProcessor> processors) {
        for (ITagProcessor processor : processors) {
            if (processor != null) {
                sTagProcessors.add(processor);
            }
        }
    }

    public static String preProcess(String input) {
        for (ITagProcessor processor : sTagProcessors) {
            input = processor.onPreProcess(input);
        }
        return input;
    }

    public static Spanned sufProcess(Spanned spanned) {
        for(ITagProcessor processor: sTagProcessors) {
            spanned = processor.onSufProcess(spanned);
        }
        return spanned;
    }

    /**
     * Holders are keyed by the converter's markKey, not by the tag. A holder is stored only when
     * the key is absent, so the first non-null holder stays and later returned holders are not
     * stored. Converters that share a markKey share one holder.
     */
    public static void handleTag(boolean start, String tag, Editable text, Map<String, ITagHolder> tagMap) {
        ITagConverter convert = findConvert(tag);
        String key = convert.markKey();
        ITagHolder holder;
        if (start) {
            holder = convert.onHandleTagOpen(tag, text, tagMap.get(key));
        } else {
            holder = convert.onHandleTagClose(tag, text, tagMap.get(key));
        }

        if (!tagMap.containsKey(key) && holder != null) {
            tagMap.put(key, holder);
        }
    }





    @NonNull
    private static <T extends ITagHolder> ITagConverter<T> findConvert(String tag) {
        // On a cache hit the converter list is not scanned again.
        ITagConverter<T> finalConvert = (ITagConverter<T>) sConvertMap.get(tag);
        if (finalConvert == null) {
            // 记录最后一个匹配的转换器
            for (ITagConverter convert : sConverts) {
                // There is no break, so the last accepting converter wins. For example, if two
                // registered converters both accepted "x", the one added later would be chosen.
                if (convert.interceptTag(tag)) {
                    finalConvert = convert;
                }
            }
            if (finalConvert == null) {
                // The fallback DEFAULT is cached as well, so unknown tags are resolved by a single
                // map lookup after their first appearance.
                finalConvert = (ITagConverter<T>) ITagConverter.DEFAULT;
            }
            sConvertMap.put(tag, finalConvert);
        }
        return finalConvert;
    }
}
