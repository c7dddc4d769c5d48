// Stand-in for DanmakuFlameMaster's danmaku (the engine, a renderer, is not served): one comment
// flying over a video, its kind, text, colour and the video time it shows at.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    /** Scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;

    public final int type;
    public CharSequence text;
    public int textColor;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
