package nd.com.handwrite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the handwriting pad: a written character (its picture and strokes), a space or a
 * line break; where the picture to send places it (setRect), and how it is drawn there.
 */
public class ChatWriteHandText implements Parcelable {

    private final HandWriteType type;
    private Bitmap bitmap;
    private List<List<StrokePoint>> strokes;
    private Rect rect;

    public ChatWriteHandText(HandWriteType type) {
        this.type = type;
    }

    public ChatWriteHandText(Bitmap bitmap, List<List<StrokePoint>> strokes) {
        this.type = HandWriteType.TEXT;
        this.bitmap = bitmap;
        this.strokes = new ArrayList<>();
        for (List<StrokePoint> stroke : strokes) {
            this.strokes.add(new ArrayList<>(stroke));
        }
    }

    public HandWriteType getType() {
        return type;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    /**
     * Draws the entry in its rect: a character scaled to the rect's width and centred in its
     * height; a line break as the node marker (marker's part src) at the rect's foot; a space as
     * nothing.
     */
    public void draw(Canvas canvas, Bitmap marker, Rect src, Paint paint) {
        if (rect == null) {
            return;
        }
        if (type == HandWriteType.TEXT && bitmap != null && !bitmap.isRecycled()) {
            float scale = rect.width() / (float) bitmap.getWidth();
            int height = (int) (bitmap.getHeight() * scale);
            int top = rect.top + (rect.height() - height) / 2;
            canvas.drawBitmap(bitmap, null, new Rect(rect.left, top, rect.right, top + height), paint);
        } else if (type == HandWriteType.ENTER && marker != null) {
            int left = rect.left + (rect.width() - src.width()) / 2;
            canvas.drawBitmap(marker, src, new Rect(left, rect.bottom - src.height(), left + src.width(), rect.bottom), paint);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.ordinal());
        dest.writeParcelable(bitmap, flags);
        int strokeCount = strokes == null ? 0 : strokes.size();
        dest.writeInt(strokeCount);
        for (int i = 0; i < strokeCount; i++) {
            List<StrokePoint> stroke = strokes.get(i);
            dest.writeInt(stroke.size());
            for (StrokePoint point : stroke) {
                dest.writeFloatArray(new float[]{point.x, point.y, point.width, point.distance});
            }
        }
    }

    private ChatWriteHandText(Parcel in) {
        type = HandWriteType.values()[in.readInt()];
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        int strokeCount = in.readInt();
        strokes = new ArrayList<>();
        for (int i = 0; i < strokeCount; i++) {
            int pointCount = in.readInt();
            List<StrokePoint> stroke = new ArrayList<>();
            for (int j = 0; j < pointCount; j++) {
                float[] values = in.createFloatArray();
                stroke.add(new StrokePoint(values[0], values[1], values[2], values[3]));
            }
            strokes.add(stroke);
        }
    }

    public static final Creator<ChatWriteHandText> CREATOR = new Creator<ChatWriteHandText>() {
        @Override
        public ChatWriteHandText createFromParcel(Parcel in) {
            return new ChatWriteHandText(in);
        }

        @Override
        public ChatWriteHandText[] newArray(int size) {
            return new ChatWriteHandText[size];
        }
    };
}
