/*
 * Presents a grid of share platforms with a cancel button. The caller hands over the platform list
 * with setPlatformList, then calls initDialog with a click listener, then shows the dialog.
 * initDialog inflates the layout, builds the MenuAdapter and routes grid clicks to the caller's
 * listener. The adapter reads platformList directly, sizes each icon to a fifth of the usable
 * width and labels it through getPlatformName. Tapping cancel or the rldialog container dismisses
 * the dialog.
 */
package com.nd.hy.android.share.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.share.model.SharePlatform;
import com.nd.hy.android.share.util.DimensUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 分享界面
 */
public class ShareDialog extends Dialog {
    // 软件列表
    private List<SharePlatform> platformList;
    // 上下文
    private Context context;
    // 菜单
    public GridView gridView;

    /**
     * Created in initDialog, so it is null until then, as is gridView.
     */
    public MenuAdapter adapter;

    private View conentView;

    private Button btn_cancle;

    private RelativeLayout rldialog;

    public ShareDialog(Context context) {
        super(context);
        this.context = context;
        if(Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Only the reference is stored, and it must be set before the grid is laid out, because
     * MenuAdapter calls size and get on it with no null check.
     */
    public void setPlatformList(List<SharePlatform> platformList) {
        this.platformList = platformList;
    }

    /**
     * 实现初始化方法
     *
     * @param onItemClickListener 菜单项的点击事件
     */
    public void initDialog(AdapterView.OnItemClickListener onItemClickListener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.ele_share_dialog_platform, null);
        gridView = (GridView) conentView.findViewById(R.id.menu_list);
        btn_cancle = (Button) conentView.findViewById(R.id.btn_share_cancle);
        rldialog = (RelativeLayout) conentView.findViewById(R.id.rldialog);

        // The content view is set here rather than in onCreate, so initDialog must run before show
        // for the grid to be present.
        setContentView(conentView);
        adapter = new MenuAdapter();
        gridView.setAdapter(adapter);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog.this.dismiss();
            }
        });

        // Grid item clicks go straight to the caller's listener; picking an item does not dismiss
        // the dialog by itself.
        gridView.setOnItemClickListener(onItemClickListener);
        // Tapping the rldialog container also dismisses the dialog.
        rldialog.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View v) {
                ShareDialog.this.dismiss();
            }
        });
        // A view holds one click listener, so this replaces the one set above; both only dismiss.
        btn_cancle.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View v) {
                ShareDialog.this.dismiss();
            }
        });
    }

    /**
     * 适配器
     */
    class MenuAdapter extends BaseAdapter {

        /**
         * Side length in pixels shared by every icon, computed once per adapter.
         */
        private int imageWidth;

        public MenuAdapter() {
            int windowWidth = DimensUtils.getWindowWidth(context);
            // Subtracts one 20dp margin plus five 20dp gaps from the window width, then splits the
            // rest over five columns with integer division. For a 1080px window where dip2px
            // returns 60, (1080 - 60 - 300) / 5 = 144px.
            imageWidth = (windowWidth - DimensUtils.dip2px(context, 20)
                -DimensUtils.dip2px(context, 20) * 5)/5;
            if(Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public int getCount() {
            return platformList.size();
        }

        @Override
        public Object getItem(int position) {
            return platformList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoler h;
            SharePlatform sp = platformList.get(position);
            // Rows are recycled: a fresh view gets a new ViewHoler stored as its tag, and a reused
            // view gets its holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.ele_share_item_platform, null);
                h = new ViewHoler(convertView);
                convertView.setTag(h);
            } else {
                h = (ViewHoler) convertView.getTag();
            }
            h.imageView.setImageResource(sp.getResId());
            // The cast requires the icon's parent in the item layout to be a LinearLayout. Width
            // and height get the same value, so the icon is square.
            LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) h.imageView.getLayoutParams();
            imageParams.width = imageWidth;
            imageParams.height = imageWidth;
            h.imageView.setLayoutParams(imageParams);
            h.textView.setText(getPlatformName(sp));
            return convertView;
        }
    }

    /**
     * Maps each platform to its localized label through the app's string resources; a platform
     * without a case gets an empty string.
     */
    public String getPlatformName(SharePlatform sp) {
        String s = "";
        switch (sp) {
            case IM:
                s = AppContextUtil.getString(R.string.ele_share_tofriends);
                break;
            case WEIBO:
                s = AppContextUtil.getString(R.string.ele_share_tocircle);
                break;
            case QRCODE:
                s = AppContextUtil.getString(R.string.ele_share_tocode);
                break;
            // MORE has no break and falls into default, which does nothing, so the result is
            // unchanged.
            case MORE:
                s = AppContextUtil.getString(R.string.ele_share_more);
            default:
                break;
        }
        return s;
    }

    class ViewHoler {
        // 平台名称显示文本
        private TextView textView;
        // 平台图标
        private ImageView imageView;

        public ViewHoler(View view) {
            textView = (TextView) view.findViewById(R.id.textView);
            imageView = (ImageView) view.findViewById(R.id.image);
            if(Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

    }

}
