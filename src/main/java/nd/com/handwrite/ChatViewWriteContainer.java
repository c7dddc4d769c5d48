/*
 * A LinearLayout that inflates the handwriting panel and links its buttons and stroke overlay to
 * the ChatViewWrite board, implementing HandWriteView mostly by delegating to that board. A
 * finished stroke arrives from the overlay as a bitmap, is shrunk and cropped, and is appended as
 * a character. The space and enter buttons append entries of those types, and the delete button
 * removes the last entry. Whenever the board refuses an append because it is full, a toast is
 * shown.
 */
package nd.com.handwrite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;

import java.util.List;

public class ChatViewWriteContainer extends LinearLayout implements HandWriteView {

    private ChatViewWrite writeView;
    private ChatViewWriteOverlayInput overlayInput;

    private String bgPath;

    public ChatViewWriteContainer(Context context) {
        super(context);
        initViews();
    }

    public ChatViewWriteContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The inflated layout has to provide the three buttons, the board and the overlay under these
     * ids, because the casts and listener calls below depend on them.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.im_chat_view_write_container,
                this, true);
        findViewById(R.id.tv_chat_write_delete).setOnClickListener(clearListener);
        findViewById(R.id.tv_chat_write_enter).setOnClickListener(enterListener);
        findViewById(R.id.tv_chat_write_space).setOnClickListener(spaceListener);

        writeView = (ChatViewWrite) findViewById(R.id.write_hand_write_view);
        overlayInput = (ChatViewWriteOverlayInput) findViewById(R.id.write_input_view);
        overlayInput.setOnDrawFinishListener(drawFinishListener);
    }

    private View.OnClickListener clearListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Deletes the last entry of any type, including spaces and line breaks. Nothing
            // happens on an empty board.
            writeView.popText();
        }
    };

    private View.OnClickListener spaceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ChatWriteHandText text = new ChatWriteHandText(HandWriteType.SKIP);
            if(!writeView.addText(text)) {
                HandWriteUtils.showToast(getContext(), R.string.im_chat_hand_write_bigger_than_file_size);
            }
        }
    };

    private View.OnClickListener enterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ChatWriteHandText text = new ChatWriteHandText(HandWriteType.ENTER);
            if(!writeView.addText(text)) {
                HandWriteUtils.showToast(getContext(), R.string.im_chat_hand_write_bigger_than_file_size);
            }
        }
    };

    private ChatViewWriteOverlayInput.OnDrawFinishListener drawFinishListener = new ChatViewWriteOverlayInput.OnDrawFinishListener() {
        @Override
        public void onDrawFinish(Bitmap bitmap, List<List<StrokePoint>> points) {
            // Recycled bitmaps, null bitmaps and empty point lists are dropped without any
            // message.
            if (bitmap != null && !bitmap.isRecycled() && points != null && !points.isEmpty()){
                try{
                    Matrix matrix = new Matrix();
                    // Shrinks the bitmap to one seventh in each dimension before the surrounding
                    // blank area is cropped, so a 700 px wide stroke bitmap becomes 100 px wide.
                    matrix.postScale(1 / 7F, 1 / 7F); // 缩小成最标准的文字大小
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    bitmap = HandWriteUtils.cropBitmap(bitmap);
                    ChatWriteHandText text = new ChatWriteHandText(bitmap, points);
                    if (!writeView.addText(text)) { // 后续行已满
                        HandWriteUtils.showToast(getContext(), "已超过文本长度");
                    }
                }catch (OutOfMemoryError err){
                    err.printStackTrace();
                    HandWriteUtils.showToast(getContext(), "内存不足");
                }
            }
        }
    };

// ==================== HandWriteView ====================

    @Override
    public void setupToolbar(Toolbar toolbar, MenuItem actionItem) {
        toolbar.setTitle(R.string.im_chat_hand_write);
        if (actionItem != null) {
            HandWriteUtils.setMenuIcon(actionItem, R.drawable.general_top_icon_doodle);
            actionItem.setTitle(R.string.im_chat_hand_write_scrawl);
        }
    }

    @Override
    public void setBgImage(String path, final int maxSize) {
        // Skips reloading the same path. bgPath is recorded only after a successful decode, so a
        // path that failed can be tried again.
        if (!TextUtils.isEmpty(path) && !path.equals(this.bgPath)) {
            try{
                Bitmap bitmap = HandWriteUtils.decodeBitmap(path, writeView, maxSize);
                if (bitmap != null) {
                    this.bgPath = path;
                    writeView.setBgBitmap(bitmap);
                }
            }catch (OutOfMemoryError err){
                HandWriteUtils.showToast(getContext(),R.string.im_chat_hand_write_low_memory_background);
            }
        }
    }

    @Override
    public void clearAll() {
        // Resetting the path lets the same image be set again after clearing.
        bgPath = null;
        writeView.clearAll();
    }

    @Override
    public Bitmap getBitmapOnSend() {
        return writeView.getBitmapOnSend();
    }

    @Override
    public void setShowing(boolean show) {
        // Showing the panel starts the cursor blink only if no timer is running, and refreshes the
        // overlay.
        if (show) {
            setVisibility(VISIBLE);
            // 开始光标闪动
            writeView.startBlink();
            overlayInput.refresh();
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void setPenSize(int progress) {
        // Turns the slider value into a pen size between 20 and 70.
        overlayInput.setSeize(clampSeize(progress));
    }

    @Override
    public void release() {
        bgPath = null;
        // Recycles every stored character bitmap and the background, and stops the blink timer.
        writeView.release();
        overlayInput.recycle();
    }

    @Override
    public boolean hasContent() {
        return writeView.hasContent();
    }

    @Override
    public void saveState(Bundle outState) {
        writeView.saveState(outState);
    }

    @Override
    public void restoreState(Bundle saveState) {
        writeView.restoreState(saveState);
    }

    private int clampSeize(int progress) {
        // Clamps the value to 0..100, then halves it with integer division: 45 becomes 20 + 22 =
        // 42, and 150 becomes 70.
        if (progress > 100) {
            progress = 100;
        } else if (progress < 0) {
            progress = 0;
        }
        return 20 + progress / 2;
    }


}
