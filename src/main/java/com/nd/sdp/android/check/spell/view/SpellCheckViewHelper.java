/*
 * Adds automatic spell checking to a TextView whose text is a SpannableStringBuilder, marking
 * misspelled words with red, underline and suggestion spans. A debounced RxTextView stream selects
 * the words not yet checked on the main thread and tags them with TagSpan so they are not sent
 * again. It then runs the SpellChecker on an IO thread with the current strategy and applies spans
 * for incorrect results back on the main thread. The word at the cursor is underlined and
 * remembered in mEditintItem instead of being returned for checking, and it joins the next batch
 * that reaches the check. onDestroy ends the stream and clears the static cache of
 * android.text.TextLine by reflection.
 */
package com.nd.sdp.android.check.spell.view;

import android.graphics.Color;
import android.os.Looper;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.nd.sdp.android.check.spell.view.span.CustomForegroundColorSpan;
import com.nd.sdp.android.check.spell.view.span.CustomSuggestionSpan;
import com.nd.sdp.android.check.spell.view.span.CustomUnderlineSpan;
import com.nd.sdp.android.check.spell.view.span.SpellSpan;
import com.nd.sdp.android.check.spell.view.span.TagSpan;
import com.nd.sdp.android.lifecycle.manager.DefaultLifecycleTracker;
import com.nd.sdp.android.spell.checker.SpellChecker;
import com.nd.sdp.android.spell.checker.SpellTool;
import com.nd.sdp.android.spell.checker.log.SpellCheckerLogger;
import com.nd.sdp.android.spell.checker.model.SentenceTextInfoParams;
import com.nd.sdp.android.spell.checker.model.SentenceWordItem;
import com.nd.sdp.android.spell.checker.model.WordCheckResult;
import com.nd.sdp.android.spell.checker.util.WordUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

class SpellCheckViewHelper extends DefaultLifecycleTracker {

    private TextView mTextView;
    /**
     * The word last found under the cursor; it is set by getNoSpellCheckWords and cleared in the
     * switchMap stage once it has been added to a batch or found in one.
     */
    private SentenceWordItem mEditintItem;
    /**
     * Read each time a batch is checked, so a change applies to later batches only.
     */
    private SpellChecker.CheckStrategy mStrategy;
    private SpannableStringBuilder mStringBuilder;

    /**
     * Holds the text-change subscription; onDestroy unsubscribes and nulls it.
     */
    private CompositeSubscription mSubscription;

    /**
     * Starts watching the text at once through init, so the view's text must already be a
     * SpannableStringBuilder.
     */
    private SpellCheckViewHelper(TextView view) {
        mTextView = view;
        mSubscription = new CompositeSubscription();
        init();
    }

    public static SpellCheckViewHelper newInstance(TextView view) {
        return new SpellCheckViewHelper(view);
    }

    public void setSpellCheckStrategy(SpellChecker.CheckStrategy status) {
        mStrategy = status;
    }

    private void addTextChangeWatcher() {
        // debounce emits only after 150 ms without a change, so a burst of typing gives a single
        // check of the final text; debounce emits off the main thread, hence the switch to the
        // main thread before any span work.
        Subscription subscription = RxTextView.textChanges(mTextView)
                .debounce(150, TimeUnit.MILLISECONDS)
                .filter(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence ch) {
                        SpellCheckerLogger.get().d("RxSchedulers", "filter is mainThread = " + (Looper.getMainLooper() == Looper.myLooper()));

                        // Blank text, or no SpellChecker available, ends the pass without touching
                        // spans.
                        return getSpellChecker() != null && ch.toString().trim().length() > 0;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<CharSequence, Observable<SentenceTextInfoParams>>() {
                    @Override
                    public Observable<SentenceTextInfoParams> call(CharSequence charSequence) {
                        SpellCheckerLogger.get().d("RxSchedulers", "flatMap is mainThread = " + (Looper.getMainLooper() == Looper.myLooper()));
                        // Reads the selection and spans of the live text, so it has to run on the
                        // main thread.
                        return Observable.just(getNoSpellCheckWords(charSequence));
                    }
                })
                .filter(new Func1<SentenceTextInfoParams, Boolean>() {
                    @Override
                    public Boolean call(SentenceTextInfoParams sentenceTextInfoParams) {
                        SpellCheckerLogger.get().d("RxSchedulers", "filter is mainThread = " + (Looper.getMainLooper() == Looper.myLooper()));
                        // When nothing new needs checking, such as when only the word at the
                        // cursor changed, the pass stops before any span is removed.
                        return !sentenceTextInfoParams.getWordItems().isEmpty();
                    }
                })
                .switchMap(new Func1<SentenceTextInfoParams, Observable<SentenceTextInfoParams>>() {
                    @Override
                    public Observable<SentenceTextInfoParams> call(SentenceTextInfoParams sentence) {
                        SpellCheckerLogger.get().d("RxSchedulers", "switchMap is mainThread = " + (Looper.getMainLooper() == Looper.myLooper()));
                        // Each word in the batch loses its old spelling spans and gains a TagSpan,
                        // which later passes read as already checked, so it is not sent again.
                        for (SentenceWordItem item : sentence.getWordItems()) {
                            // The batch already holds the remembered word, so it is forgotten
                            // rather than added a second time.
                            if (mEditintItem != null && item.getStart() == mEditintItem.getStart()) {
                                mEditintItem = null;
                            }

                            removeOldSpan(item, null);
                            setTagSpan(item);
                        }

                        // Otherwise the word last marked as being edited is checked with this
                        // batch and then forgotten.
                        if (mEditintItem != null && !sentence.getWordItems().contains(mEditintItem)) {
                            sentence.getWordItems().add(mEditintItem);
                            mEditintItem = null;
                        }

                        return Observable.just(sentence);
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<SentenceTextInfoParams, Observable<Map<String, WordCheckResult>>>() {
                    @Override
                    public Observable<Map<String, WordCheckResult>> call(SentenceTextInfoParams sentence) {
                        SpellCheckerLogger.get().d("RxSchedulers", "flatMap is mainThread = " + (Looper.getMainLooper() == Looper.myLooper()));
                        for (SentenceWordItem item : sentence.getWordItems()) {
                            SpellCheckerLogger.get().d("RxSchedulers", "WordChecker --> [" + item.getWord() + ", " + item.getStart() + ", " + item.getEnd() + "]");
                        }
                        // Errors from the checker are logged and turned into an empty result, so
                        // one failed check does not end the subscription.
                        return getSpellChecker().checkSpell(sentence, mStrategy)
                                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Map<String, WordCheckResult>>>() {
                                    @Override
                                    public Observable<? extends Map<String, WordCheckResult>> call(Throwable throwable) {
                                        SpellCheckerLogger.get().d("SpellCheckViewHelper", throwable.toString());
                                        return Observable.<Map<String, WordCheckResult>>empty();
                                    }
                                });
                    }
                })
                .flatMap(new Func1<Map<String, WordCheckResult>, Observable<WordCheckResult>>() {
                    @Override
                    public Observable<WordCheckResult> call(Map<String, WordCheckResult> wordCheckResult) {
                        SpellCheckerLogger.get().d("RxSchedulers", "map is mainThread = " + (Looper.getMainLooper() == Looper.myLooper()));
                        // Splits the result map into single WordCheckResult items so that spans
                        // are applied one word at a time.
                        return Observable.from(WordUtil.mapConvertToList(wordCheckResult));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WordCheckResult>() {
                    @Override
                    public void call(WordCheckResult wordCheckResult) {
                        SpellCheckerLogger.get().d("RxSchedulers", "subscribe is mainThread = " + (Looper.getMainLooper() == Looper.myLooper()));
                        SpellCheckerLogger.get().d("RxSchedulers", "word --> " + wordCheckResult.getWord());
                        // Only incorrect words get spans; correct words keep just their TagSpan.
                        if (wordCheckResult != null && !wordCheckResult.isCorrect()) {
                            setSuggestionSpan(wordCheckResult, null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Reached only when an error escapes the stages above, and the
                        // subscription then ends, so later text changes are not checked.
                        SpellCheckerLogger.get().d("SpellCheckViewHelper", throwable.toString());
                    }
                });

        mSubscription.add(subscription);

    }

    /**
     * EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the word outside the tag.
     */
    private void setTagSpan(SentenceWordItem mItem) {
        SpannableStringBuilder builder = (SpannableStringBuilder) mTextView.getEditableText();
        TagSpan tagSpan = new TagSpan(mTextView.getCurrentTextColor());
        builder.setSpan(tagSpan, mItem.getStart(), mItem.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Picks the words still to be checked by comparing the cursor with the last word. With text
     * "helo wrld " and the cursor at 10, past the end 9 of "wrld", every untagged word is
     * returned. With the cursor at 9, "wrld" is still being typed, so it is only underlined and
     * remembered.
     */
    private SentenceTextInfoParams getNoSpellCheckWords(CharSequence ch) {
        SpellChecker checker = getSpellChecker();
        if (checker == null) {

            // An empty word list makes the next filter stop the pass.
            return new SentenceTextInfoParams("", new ArrayList<SentenceWordItem>(), new ArrayList<SentenceWordItem>());
        }

        SentenceTextInfoParams info = checker.getSplitFilterWords(ch.toString());
        List<SentenceWordItem> words = info.getWordItems();
        List<SentenceWordItem> linkWords = info.getLinkItems();

        SpannableStringBuilder builder = (SpannableStringBuilder) mTextView.getEditableText();
        if (!linkWords.isEmpty()) {
            // Spelling marks inside link ranges are removed so links are never shown as
            // misspelled.
            removeLinkSpan(linkWords, builder);
        }

        // This is -1 when ch has no selection, which leads to the last branch; no word then
        // matches the cursor, so every untagged word is collected.
        int selectStart = Selection.getSelectionStart(ch);
        List<SentenceWordItem> noChecks = new ArrayList<>();
        if (!words.isEmpty()) {
            int last = words.size();

            if (selectStart > words.get(last - 1).getEnd()) {
                // Walks backwards, so the words are collected from last to first.
                for (int i = last - 1; i >= 0; i--) {
                    SentenceWordItem item = words.get(i);

                    if (isSpellChecked(builder, item)) {
                        continue;
                    }

                    noChecks.add(item);
                }

            } else if (selectStart == words.get(last - 1).getEnd()) {
                // The cursor sits right at the end of the last word, so that word is still being
                // typed: its old spans go, it is underlined and remembered, and it is not
                // returned.
                SentenceWordItem item = words.get(last - 1);
                if (isSpellChecked(builder, item)) {
                    removeOldSpan(item, builder);
                }
                mEditintItem = item;
                builder.setSpan(new CustomUnderlineSpan(), item.getStart(), item.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else {
                // When the cursor is inside a word or touches either edge, that word becomes the
                // edited one and the loop stops, so only the untagged words before it are
                // collected, in text order.
                for (SentenceWordItem item : words) {
                    if (item.getEnd() == selectStart || (item.getStart() < selectStart && item.getEnd() > selectStart) || item.getStart() == selectStart) {
                        mEditintItem = item;
                        removeOldSpan(item, builder);
                        builder.setSpan(new CustomUnderlineSpan(), item.getStart(), item.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        break;
                    }

                    // A zero-length query at the start offset finds any TagSpan that covers or
                    // touches it.
                    TagSpan[] spans = builder.getSpans(item.getStart(), item.getStart(), TagSpan.class);
                    if (spans == null || spans.length == 0) {
                        noChecks.add(item);
                    }
                }
            }
        }

        return new SentenceTextInfoParams(ch.toString(), noChecks, info.getLinkItems());
    }

    private void removeLinkSpan(List<SentenceWordItem> linkWords, SpannableStringBuilder ssb) {
        for (SentenceWordItem item : linkWords) {
            SpellSpan[] linkSpans = ssb.getSpans(item.getStart(), item.getEnd(), SpellSpan.class);
            for (SpellSpan span : linkSpans) {
                ssb.removeSpan(span);
            }
        }
    }

    private boolean isSpellChecked(SpannableStringBuilder ssb, SentenceWordItem tag) {
        // A TagSpan touching the word's start offset means the word was already sent for checking.
        TagSpan[] spans = ssb.getSpans(tag.getStart(), tag.getStart(), TagSpan.class);

        if (spans != null && spans.length > 0) {
            return true;
        } else {
            return false;
        }
    }

    private void setSuggestionSpan(WordCheckResult wordCheckResult, SpannableStringBuilder builder) {
        // A null builder means the view's current editable text is used.
        if (builder == null) {
            builder = (SpannableStringBuilder) mTextView.getEditableText();
        }

        // The text may have changed while the check ran, so stale offsets are dropped; a result
        // for 5 to 9 on text now 7 long is skipped.
        if (wordCheckResult.getStart() < 0 || wordCheckResult.getStart() > wordCheckResult.getEnd() || wordCheckResult.getEnd() > builder.length()) {
            return;
        }

        CustomUnderlineSpan underlineSpan = new CustomUnderlineSpan();
        ForegroundColorSpan colorSpan = new CustomForegroundColorSpan(Color.RED);

        // All three spans share one range, and EXCLUSIVE_EXCLUSIVE keeps them from spreading over
        // text typed at the word's edges.
        builder.setSpan(colorSpan, wordCheckResult.getStart(), wordCheckResult.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(underlineSpan, wordCheckResult.getStart(), wordCheckResult.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        CustomSuggestionSpan span = new CustomSuggestionSpan(Locale.US, wordCheckResult.getSuggestions(), 1);
        builder.setSpan(span, wordCheckResult.getStart(), wordCheckResult.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    private SpannableStringBuilder removeOldSpan(SentenceWordItem wordCheckResult, SpannableStringBuilder builder) {
        if (builder == null) {
            builder = (SpannableStringBuilder) mTextView.getEditableText();
        }

        // Collects character styles touching the start and the end points; a span touching both is
        // listed twice, which is harmless because it is removed on the first pass.
        CharacterStyle[] spans = builder.getSpans(wordCheckResult.getStart(), wordCheckResult.getStart(), CharacterStyle.class);
        CharacterStyle[] endSpan = builder.getSpans(wordCheckResult.getEnd(), wordCheckResult.getEnd(), CharacterStyle.class);

        List<CharacterStyle> results = new ArrayList<>();
        Collections.addAll(results, spans);
        Collections.addAll(results, endSpan);

        if (results != null && results.size() > 0) {
            for (CharacterStyle span : results) {
                // Only SpellSpan instances are removed; other character styles stay on the text.
                if (span instanceof SpellSpan) {
                    builder.removeSpan(span);
                }
            }
        }

        return builder;
    }

    private void init() {
        // The OR keeps the existing input type bits and only adds the no-suggestions flag.
        mTextView.setInputType(mTextView.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mStringBuilder = (SpannableStringBuilder) mTextView.getText();
        addTextChangeWatcher();

        // The strategy is read lazily at check time, so setting it after the watcher starts still
        // takes effect.
        setSpellCheckStrategy(SpellChecker.CheckStrategy.CHECK_CONCURRENCY_LOCAL_WITH_SERVER);
        SpellTool.init(mTextView.getContext());
    }

    private SpellChecker getSpellChecker() {
        // Looked up on every call; the watcher's filter skips text while this returns null.
        return SpellTool.getInstance(mTextView.getContext());
    }

    @Override
    public void onDestroy() {
        // The null check makes a second onDestroy leave the subscription alone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }

        Log.d(SpellCheckViewHelper.class.getSimpleName(), "onDestroy");
        clearTextLineCache();
    }

    /**
     * Each reflective step logs its failure, and the null checks then skip the later steps, so a
     * missing class or field only leaves the cache untouched.
     */
    private void clearTextLineCache() {
        Class<?> textLineClass = null;
        try {
            textLineClass = Class.forName("android.text.TextLine");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        Field sCached = null;
        if (textLineClass != null) {
            try {
                sCached = textLineClass.getDeclaredField("sCached");
                sCached.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (sCached != null) {
            Object cached = null;
            try {
                cached = sCached.get(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cached != null) {
                int length = Array.getLength(cached);
                for (int i = 0; i < length; i++) {
                    // Nulls every slot of the static sCached array, so the cached entries no
                    // longer reference text from this view.
                    Array.set(cached, i, null);
                }
            }
        }
    }
}
