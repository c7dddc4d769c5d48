/*
 * A single color or tool button for the scrawl toolbar. It inflates its own layout and shows a
 * drawable as its swatch. That drawable is mapped to a resolved ARGB pen color, which getColor
 * returns. Selection is shown by swapping the container's background, and attachTo adds the button
 * to a horizontal row with equal weight.
 */
package nd.com.handwrite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 涂鸦颜色选择颜色切换按钮
 */
public class ChatViewScrawlColorSwitcher extends RelativeLayout {

    private TextView colorText;    // 颜色显示文本
    private LinearLayout colorContainer;
    /**
     * Resolved ARGB color, or 0 when the swatch drawable is not one of the five preset circles, as
     * with the custom-color and eraser icons.
     */
    private int color;

    public ChatViewScrawlColorSwitcher(Context context) {
        super(context);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ChatViewScrawlColorSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatViewScrawlColorSwitcher(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Must run before any setter, because setSelected and setDefaultColor dereference the two
     * views found here.
     */
    void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.im_chat_view_writing_color_switcher, this, true);
        colorText = (TextView) findViewById(R.id.tvDefaultColor);
        colorContainer = (LinearLayout) findViewById(R.id.llDefaultColor);
    }

    @Override
    public void setSelected(boolean select) {
        // Only the frame container's background changes, and resource 0 removes it; the swatch
        // itself is untouched.
        if (select) {
            colorContainer.setBackgroundResource(R.drawable.im_chat_doodle_icon_color_chose);
        } else {
            colorContainer.setBackgroundResource(0);
        }
    }

    /**
     * 设置默认颜色
     * @param colorId 默认颜色的图片资源
     */
    public void setDefaultColor(int colorId) {
        colorText.setBackgroundResource(colorId);
        setColor(colorId);
    }

    /**
     * 添加到容器
     * @param parent 容器
     */
    public void attachTo(LinearLayout parent) {
        if (parent == null) {
            throw new IllegalArgumentException("can't add to a null parent");
        }
        // The view is added first so the parent supplies LinearLayout.LayoutParams. The weight is
        // then set on the object the parent holds, so it applies at the next layout and spreads
        // all switchers evenly.
        parent.addView(this);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.getLayoutParams();
        params.weight = 1;
    }

    public int getColor() {
        return color;
    }

    private void setColor(int colorId) {
        // Drawable ids are compared against the five preset circles. A match picks a color
        // resource, which is resolved through getResources below; anything else stays 0 and skips
        // the lookup.
        if (colorId == R.drawable.im_chat_doodle_circle_black) {
            color = R.color.im_chat_write_select_color_black;
        } else if (colorId == R.drawable.im_chat_doodle_circle_yellow) {
            color = R.color.im_chat_write_select_color_yellow;
        } else if (colorId == R.drawable.im_chat_doodle_circle_green) {
            color = R.color.im_chat_write_select_color_green;
        } else if (colorId == R.drawable.im_chat_doodle_circle_blue) {
            color = R.color.im_chat_write_select_color_blue;
        } else if (colorId == R.drawable.im_chat_doodle_circle_red) {
            color = R.color.im_chat_write_select_color_red;
        } else {
            color = 0;
        }
        if (color != 0) {
            color = getResources().getColor(color);
        }
    }

}
