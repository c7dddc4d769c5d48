/*
 * Hosts the scrawl canvas with a row of seven switchers: five preset colors, a custom-color button
 * that opens a palette dialog, and an eraser. Clicks go through setSelectSwitcher, which moves the
 * highlight, updates mode and currentColor, and pushes the pen color or eraser flag to the
 * ChatViewScrawl. Custom colors come back through colorSwitchListener, either from the palette
 * panel or from the dialog's OK button. The HandWriteView methods forward background, pen size,
 * clearing and sending to the canvas, and saveState/restoreState carry color, mode and the drawing
 * through a cache PNG.
 */
package nd.com.handwrite;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 涂鸦view的容器
 */
public class ChatViewScrawlContainer extends LinearLayout implements HandWriteView {

    // 默认颜色
    private int[] defaultColors = new int[] {
            R.drawable.im_chat_doodle_circle_black,
            R.drawable.im_chat_doodle_circle_yellow,
            R.drawable.im_chat_doodle_circle_green,
            R.drawable.im_chat_doodle_circle_blue,
            R.drawable.im_chat_doodle_circle_red
    };
    /**
     * Last chosen ARGB pen color. It starts as black to match the first preset, which init
     * highlights.
     */
    private int currentColor;
    private boolean accessibilityEnabled = false;
    /**
     * restoreState also switches on this value to decide which switcher to highlight again.
     */
    private int mode = 0; // 0 画笔 1 自定义颜色 2橡皮擦
    /**
     * The order is the five presets, then custom, then eraser; index 0 is the initial selection.
     */
    private ArrayList<ChatViewScrawlColorSwitcher> switchers = new ArrayList<ChatViewScrawlColorSwitcher>();
    private ChatViewScrawlColorSwitcher selectedSwitcher;
    private ChatViewScrawl scrawlView;
    private ChatViewScrawlColorSwitcher customColorSwitcher;
    private ChatViewScrawlColorSwitcher eraserSwitcher;
    /**
     * Built on the first custom click and reused afterwards, so the same panel instance is kept.
     */
    private Dialog colorDialog;
    private ChatViewColorPanel colorPanel;
    /**
     * Path of the decoded background, used to skip decoding the same file twice. release and
     * clearAll clear it, so the next setBgImage reloads the file.
     */
    private String currentBgPath;

    public ChatViewScrawlContainer(Context context) {
        super(context);
        currentColor = getResources().getColor(R.color.im_chat_write_select_color_black);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ChatViewScrawlContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        currentColor = getResources().getColor(R.color.im_chat_write_select_color_black);
        init();
    }

    // 获取颜色选择的描述文字
    private String getColorDescription(int colorRes) {
        Context context = getContext();
        // Chained comparisons map a drawable id to its spoken label; unknown ids give an empty
        // description.
        return colorRes == R.drawable.im_chat_doodle_circle_black ?
                context.getString(R.string.im_chat_hand_write_color_black) :
                colorRes == R.drawable.im_chat_doodle_circle_yellow ?
                        context.getString(R.string.im_chat_hand_write_color_yellow) :
                        colorRes == R.drawable.im_chat_doodle_circle_green ?
                                context.getString(R.string.im_chat_hand_write_color_green) :
                                colorRes == R.drawable.im_chat_doodle_circle_blue ?
                                        context.getString(R.string.im_chat_hand_write_color_blue) :
                                        colorRes == R.drawable.im_chat_doodle_circle_red ?
                                                context.getString(R.string.im_chat_hand_write_color_red) :
                                                colorRes == R.drawable.im_chat_doodle_icon_color ?
                                                        context.getString(R.string.im_chat_hand_write_color_custom) :
                                                        colorRes == R.drawable.im_chat_doodle_icon_rubber ?
                                                                context.getString(R.string.im_chat_hand_write_color_rubber) :
                                                                "";
    }

    private void init() {
        AccessibilityManager accessibilityManager = (AccessibilityManager) getContext().getSystemService(Context
                .ACCESSIBILITY_SERVICE);
        // Read once at construction; it decides whether the custom-color dialog gets OK and Cancel
        // buttons.
        accessibilityEnabled = accessibilityManager != null && accessibilityManager.isEnabled();
        LayoutInflater.from(getContext()).inflate(R.layout.im_chat_view_scrawl_container, this,
                true);
        LinearLayout switcherContainer = (LinearLayout) findViewById(R.id.llColorSwitcher);
        setFocusable(true);
        // Each preset gets its description before it is attached. All presets share one click
        // listener that routes to setSelectSwitcher.
        for (int defaultColor : defaultColors) {
            ChatViewScrawlColorSwitcher colorSwitcher = new ChatViewScrawlColorSwitcher
                    (getContext());
            colorSwitcher.setDefaultColor(defaultColor);
            colorSwitcher.setContentDescription(getColorDescription(defaultColor));
            colorSwitcher.attachTo(switcherContainer);
            colorSwitcher.setOnClickListener(colorSwitcherClickListener);
            switchers.add(colorSwitcher);
        }
        // The custom and eraser switchers use icon drawables, so their getColor stays 0 and they
        // are recognised by identity instead.
        customColorSwitcher = new ChatViewScrawlColorSwitcher(getContext());
        customColorSwitcher.setDefaultColor(R.drawable.im_chat_doodle_icon_color);
        customColorSwitcher.attachTo(switcherContainer);
        customColorSwitcher.setOnClickListener(customColorClickListener);
        customColorSwitcher.setContentDescription(getContext().getString(R.string
                .im_chat_hand_write_color_custom));
        switchers.add(customColorSwitcher);

        eraserSwitcher = new ChatViewScrawlColorSwitcher(getContext());
        eraserSwitcher.setDefaultColor(R.drawable.im_chat_doodle_icon_rubber);
        eraserSwitcher.attachTo(switcherContainer);
        eraserSwitcher.setOnClickListener(eraserClickListener);
        eraserSwitcher.setContentDescription(getContext().getString(R.string
                .im_chat_hand_write_color_rubber));
        switchers.add(eraserSwitcher);

        // Highlights black to agree with currentColor; the canvas color is set to the same value
        // below.
        selectedSwitcher = switchers.get(0);
        selectedSwitcher.setSelected(true);

        // scrawlView exists only after inflation and every later method uses it, so this lookup
        // must stay after the inflate call.
        scrawlView = (ChatViewScrawl) findViewById(R.id.write_scrawl_view);
        scrawlView.setCurrentColor(getResources().getColor(R.color.im_chat_write_select_color_black));

    }

    private View.OnClickListener colorSwitcherClickListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            // The type check keeps setSelectSwitcher from receiving an unrelated view.
            if (v instanceof ChatViewScrawlColorSwitcher) {
                ChatViewScrawlColorSwitcher switcher = (ChatViewScrawlColorSwitcher) v;
                setSelectSwitcher(switcher);
            }
        }

    };

    private OnClickListener customColorClickListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            // The first click creates the panel and the dialog; later clicks reuse both.
            if (colorDialog == null) {
                colorPanel = new ChatViewColorPanel(getContext());
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                // With accessibility on, explicit buttons give a way to confirm the color. OK
                // sends the panel's current color through the same listener the panel itself uses.
                if (accessibilityEnabled) {
                    builder.setPositiveButton(R.string.im_chat_hand_write_btn_ok,
                            new DialogInterface.OnClickListener() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    colorSwitchListener.onColorSwitch(colorPanel.getColor());
                                }

                            }).setNegativeButton(R.string.im_chat_hand_write_btn_cancel, new
                            DialogInterface.OnClickListener() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    colorDialog.dismiss();
                                }

                            });
                }
                builder.setView(colorPanel);
                colorDialog = builder.create();
                // The panel reports picks straight to colorSwitchListener, which also dismisses
                // the dialog.
                colorPanel.setOnColorSwitchListener(colorSwitchListener);
            }
            colorDialog.show();
            // Runs after show on every opening, so the panel starts from the current pen color.
            colorPanel.setColor(currentColor);
        }

    };

    private OnClickListener eraserClickListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            setSelectSwitcher(eraserSwitcher);
        }

    };

    private ColorSwitchListener colorSwitchListener = new ColorSwitchListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onColorSwitch(int color) {
            // A color of 0 is still stored as currentColor and still selects the custom switcher,
            // but the canvas keeps its previous pen color.
            if (color != 0) {
                scrawlView.setCurrentColor(color);
            }
            currentColor = color;
            // The highlight moves to the custom button only once a color is chosen, not when the
            // dialog opens.
            setSelectSwitcher(customColorSwitcher);
            if (colorDialog != null) {
                colorDialog.dismiss();
            }
        }

    };

    /**
     * Null is ignored. The canvas eraser flag is reset first and set again only for the eraser, so
     * leaving the eraser always returns to drawing. The custom branch leaves the canvas color
     * alone, because the listener has already applied it.
     */
    private void setSelectSwitcher(ChatViewScrawlColorSwitcher switcher) {
        if (switcher != null) {
            selectedSwitcher.setSelected(false);
            scrawlView.setEraserModule(0);
            if (switcher.equals(eraserSwitcher)) {
                mode = 2;
                scrawlView.setEraserModule(1);
            } else if (switcher.equals(customColorSwitcher)) {
                mode = 1;

            } else {
                mode = 0;
                // The loop checks that the switcher belongs to this row before reading its color.
                // A switcher outside the list sets mode 0 but leaves the color unchanged.
                for (ChatViewScrawlColorSwitcher colorSwitcher : switchers) {
                    if (colorSwitcher.equals(switcher)) {
                        currentColor = switcher.getColor();
                        scrawlView.setCurrentColor(currentColor);
                        break;
                    }
                }
            }
            selectedSwitcher = switcher;
            selectedSwitcher.setSelected(true);
        }
    }

    @Override
    public void setupToolbar(Toolbar toolbar, MenuItem menuItem) {
        toolbar.setTitle(R.string.im_chat_hand_write_scrawl);
        if (menuItem != null) {
            HandWriteUtils.setMenuIcon(menuItem, R.drawable.general_top_icon_writing);
            menuItem.setTitle(R.string.im_chat_hand_write);
        }
    }

    @Override
    public void setBgImage(String path, int maxSize) {
        // Empty paths and the path already loaded are skipped. currentBgPath advances only after a
        // successful decode, so a null result is tried again on the next call.
        if (!TextUtils.isEmpty(path) && !path.equals(currentBgPath)) {
            try {
                Bitmap bitmap = HandWriteUtils.decodeBitmap(path, scrawlView, maxSize);
                if (bitmap != null) {
                    currentBgPath = path;
                    scrawlView.setBgBitmap(bitmap);
                }
            } catch (OutOfMemoryError e) {
                HandWriteUtils.showToast(getContext(), R.string.im_chat_hand_write_low_memory_background);
            }
        }
    }

    @Override
    public void release() {
        currentBgPath = null;
        scrawlView.reset();
    }

    @Override
    public Bitmap getBitmapOnSend() {
        return scrawlView.getBitmapOnSend();
    }

    @Override
    public void setShowing(boolean active) {
        // onShow runs only when the view becomes visible; hiding just removes it from layout.
        if (active) {
            setVisibility(View.VISIBLE);
            scrawlView.onShow();
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void setPenSize(int percent) {
        // For example, 50 percent becomes a brush size of 20.
        scrawlView.setCurrentSize(toBrushSize(percent));
    }

    @Override
    public void clearAll() {
        currentBgPath = null;
        scrawlView.clear();
    }

    @Override
    public boolean hasContent() {
        return scrawlView.hasContent();
    }


    @Override
    public void saveState(Bundle outState) {
        if (outState != null) {
            outState.putInt("COLOR", currentColor);
            outState.putInt("MODE", mode);
            // The drawing is written to a cache file and its path kept in the bundle so it
            // survives recreation.
            Bitmap bitmap = scrawlView.getBitmapOnSend();
            if (bitmap != null && !bitmap.isRecycled()) {
                // Fixed file name in the cache directory, so each save overwrites the last one.
                File file = new File(getContext().getCacheDir(), "im_chat_scrawl_state.png");
                // The path is stored only when compression succeeds, so restore never looks for a
                // file that was not written.
                if (saveBitmapToFile(bitmap, file)) {
                    outState.putString("CURRENT_BITMAP_PATH", file.getAbsolutePath());
                }
            }
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Missing keys read as 0, which means mode 0 with a zero color; no preset then
            // matches, and the highlight does not move.
            currentColor = savedInstanceState.getInt("COLOR");
            mode = savedInstanceState.getInt("MODE");
            // Applied before a switcher is chosen, so mode 1 restores the custom pen color, which
            // no switcher holds.
            scrawlView.setCurrentColor(currentColor);
            switch (mode) {
                case 0:
                    // Mode 0 finds the preset whose resolved color equals the saved one;
                    // setSelectSwitcher then applies that same color again.
                    for (ChatViewScrawlColorSwitcher switcher : switchers) {
                        if (switcher.getColor() == currentColor) {
                            setSelectSwitcher(switcher);
                            break;
                        }
                    }
                    break;
                case 1:
                    setSelectSwitcher(customColorSwitcher);
                    break;
                case 2:
                    setSelectSwitcher(eraserSwitcher);
                    break;
            }

            // A parcelled bitmap under this key is applied if present. When the file path below
            // also exists, the file is applied last and replaces it.
            if (savedInstanceState.containsKey("CURRENT_BITMAP")) {
                Bitmap bitmap = savedInstanceState.getParcelable("CURRENT_BITMAP");
                scrawlView.setSavedBitmap(bitmap);
            }
            String bitmapPath = savedInstanceState.getString("CURRENT_BITMAP_PATH");
            if (bitmapPath != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decoded as a mutable bitmap rather than the default immutable one. A missing or
                // unreadable file gives null and is ignored.
                options.inMutable = true;
                Bitmap bitmap = BitmapFactory.decodeFile(bitmapPath, options);
                if (bitmap != null) {
                    scrawlView.setSavedBitmap(bitmap);
                }
            }

        }
    }

    /**
     * PNG is lossless, so the quality argument of 100 has no effect. A file that cannot be opened
     * or written returns false. Close errors are swallowed because the result is already decided.
     */
    private static boolean saveBitmapToFile(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    // toBrushSize 从0-100映射到8-33
    private int toBrushSize(int percent) {
        // Input is clamped to 0..100, and integer division then gives steps of four: 0→8, 3→8,
        // 50→20, 100→33.
        int size = percent > 100 ? 100 : (percent < 0 ? 0 : percent);
        return (size / 4) + 8;
    }

    /**
     * Implemented in this class and handed to the palette dialog and to ChatViewUniversalColor,
     * which report a chosen color through it.
     */
    public interface ColorSwitchListener {

        /**
         * 颜色切换
         *
         * @param color 选择颜色
         */
        void onColorSwitch(int color);

    }
}
