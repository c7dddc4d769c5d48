package nd.com.handwrite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.SeekBar;

import com.nd.app.factory.tbdx.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The writing page of a chat: the scrawl pad (mode 0) or the handwriting pad (mode 1), the
 * toolbar's action switching between them, a pen size bar; sending saves the pad's picture and
 * returns it to the caller as the result's data (a file Uri), which the chat sends as a picture.
 */
public class ChatActivityWriting extends AppCompatActivity {

    private static final String EXTRA_BG_PATH = "bg_path";
    private static final String EXTRA_MODE = "mode";
    private static final String STATE_MODE = "writing_mode";

    private HandWriteView[] pads;
    private int mode;
    private Toolbar toolbar;
    private MenuItem switchItem;

    /**
     * Opens the writing page for a result.
     *
     * @param bgPath      a picture to write on, or null
     * @param mode        0 the scrawl pad, 1 the handwriting pad
     * @param requestCode the request code of the result
     */
    public static void startWriting(Activity activity, String bgPath, int mode, int requestCode) {
        Intent intent = new Intent(activity, ChatActivityWriting.class);
        intent.putExtra(EXTRA_BG_PATH, bgPath);
        intent.putExtra(EXTRA_MODE, mode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_writing);
        pads = new HandWriteView[]{
                (HandWriteView) findViewById(R.id.chat_scrawl_container),
                (HandWriteView) findViewById(R.id.chat_write_container)};
        mode = savedInstanceState != null ? savedInstanceState.getInt(STATE_MODE)
                : getIntent().getIntExtra(EXTRA_MODE, 0) == 1 ? 1 : 0;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        switchItem = toolbar.getMenu().add(R.string.im_chat_hand_write);
        switchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItem sendItem = toolbar.getMenu().add(R.string.im_chat_hand_write_send);
        sendItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item == switchItem) {
                    showPad(1 - mode);
                } else {
                    send();
                }
                return true;
            }
        });

        ((SeekBar) findViewById(R.id.sb_pen_size)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                pads[mode].setPenSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        showPad(mode);
        String bgPath = getIntent().getStringExtra(EXTRA_BG_PATH);
        if (bgPath != null) {
            pads[mode].setBgImage(bgPath, getResources().getDisplayMetrics().widthPixels);
        }
        if (savedInstanceState != null) {
            for (HandWriteView pad : pads) {
                pad.restoreState(savedInstanceState);
            }
        }
    }

    private void showPad(int newMode) {
        mode = newMode;
        pads[1 - mode].setShowing(false);
        pads[mode].setShowing(true);
        pads[mode].setupToolbar(toolbar, switchItem);
    }

    /** Saves the pad's picture and returns it; a pad with nothing on it sends nothing. */
    private void send() {
        HandWriteView pad = pads[mode];
        if (!pad.hasContent()) {
            return;
        }
        Bitmap bitmap = pad.getBitmapOnSend();
        if (bitmap == null) {
            return;
        }
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "handwrite_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            HandWriteUtils.showToast(this, e.getMessage());
            return;
        }
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_MODE, mode);
        for (HandWriteView pad : pads) {
            pad.saveState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (HandWriteView pad : pads) {
            pad.release();
        }
    }
}
