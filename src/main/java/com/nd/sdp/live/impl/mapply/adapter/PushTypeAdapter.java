/*
 * A single-choice list of products shown as radio rows labelled "name(width*height)". The
 * constructor preselects the product whose pid matches the given one. Tapping a row makes that
 * product focusItem and redraws every row, so only the rows whose pid matches show the pressed
 * icon. Callers read the choice through getFocusItem.
 */
package com.nd.sdp.live.impl.mapply.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.list.bean.Product;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PushTypeAdapter extends RecyclerView.Adapter<PushTypeAdapter.DataViewHolder> {

    private List<Product> data = new ArrayList<>();
    private WeakReference<Context> wContext;

    private Product focusItem;
    private final int pid;

    private LayoutInflater mLayoutInflater;

    public PushTypeAdapter(Context context, List<Product> data, int pid) {
        // The caller's list is used directly, not copied.
        this.data = data;
        this.pid = pid;
        this.wContext = new WeakReference<Context>(context);

        // If no product has the given pid, focusItem stays null and no row shows as selected.
        if (data.size() != 0) {
            // When several products share the pid, the first one in list order is selected.
            for (Product p : data) {
                if (p.pid == pid) {
                    focusItem = p;
                    break;
                }
            }
        }

        mLayoutInflater = LayoutInflater.from(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public DataViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.live_malpply_item_push_type_sel, parent, false);
        return new DataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DataViewHolder holder, int position) {
        holder.bindData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setFocusItem(Product viewData) {
        focusItem = viewData;
        // A full redraw is needed because the previously selected row, wherever it is, must switch
        // back to the normal icon.
        notifyDataSetChanged();
    }

    public Product getFocusItem() {
        return focusItem;
    }


    protected class DataViewHolder extends RecyclerView.ViewHolder {

        private View view;
        private TextView tvTitle;
        private ImageView rbStatus;

        public DataViewHolder(View view) {
            super(view);
            this.view = view;
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            rbStatus = (ImageView) view.findViewById(R.id.rb_status);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }


        public void bindData(final Product p) {
            StringBuffer sb = new StringBuffer();

            // For example, name "HD" with 1280 by 720 gives "HD(1280*720)".
            sb.append(p.name).append("(").append(p.width).append("*").append(p.height).append(")");
            tvTitle.setText(sb.toString());
            // The rows are compared by pid rather than by object, so any product with the same pid
            // as focusItem shows as selected.
            rbStatus.setImageResource(focusItem != null && p.pid == focusItem.pid ? R.drawable.ndl_apply_radiobutton_icon_pressed : R.drawable.ndl_apply_radiobutton_icon_normal);
            view.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // Tapping a row makes its product the focus and redraws all rows.
                    setFocusItem(p);

                }
            });
        }

    }


}
