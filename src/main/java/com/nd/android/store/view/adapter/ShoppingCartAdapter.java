/*
 * Drives a shopping-cart RecyclerView whose rows all come from the presenter's shared state: data
 * supplies the rows and their types, isEdit selects edit mode, and tempSize gives the row count
 * while editing. Type 3 is a title row, type 4 is a clear button, and any other type is a cart
 * item whose view callbacks go straight back to the presenter. The presenter changes the state and
 * then calls refresh() to rebind.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.store.view.activity.presenter.ShoppingCartPresenter;
import com.nd.android.store.view.bean.ShopCartItemInfo;
import com.nd.android.store.view.itemview.StoreShopCartItemView;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import widgets.RecyclerView.LoadMoreRecycleViewAdapter;

/**
 * 购物车列表适配器
 */
public class ShoppingCartAdapter extends LoadMoreRecycleViewAdapter {

    private Context context;

    private ShoppingCartPresenter presenter;


    private LayoutInflater inflater;

    public ShoppingCartAdapter(Context context, ShoppingCartPresenter presenter) {
        super(context);
        this.context = context;
        this.presenter = presenter;
        inflater = LayoutInflater.from(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public void onDestroy() {

    }

    /**
     * Row ids are positions, so they change whenever rows move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Uses the type stored on each data entry, so positions must stay within presenter.state.data.
     */
    @Override
    public int getRealItemViewType(int position) {
        return presenter.state.data.get(position).getType();
    }

    /**
     * Maps type 3 to a title layout and type 4 to a clear-button layout; any other value becomes a
     * StoreShopCartItemView. Its listener is wired once at creation, so it forwards every later
     * change, click or data event to the presenter no matter which row is bound.
     */
    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 3) {// 标题行
            View titleView = inflater.inflate(R.layout.store_shopcart_list_item_title, parent, false);
            return new TitleHolder(titleView);
        } else if (viewType == 4) {// 清除按钮行
            View titleView = inflater.inflate(R.layout.store_shopcart_list_item_clear_btn, parent, false);
            return new ClearButtonHolder(titleView);
        } else {
            final StoreShopCartItemView itemView = new StoreShopCartItemView(context);

            itemView.setListener(new ShopCartItemListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onItemNumChange(long cartId, int num) {
                    presenter.onItemNumChange(cartId, num);
                }

                @Override
                public void onBuyNumClick(ShopCartItemInfo itemInfo) {
                    presenter.onBuyNumClick(itemInfo);
                }

                @Override
                public void onParamClick(ShopCartItemInfo itemInfo) {
                    presenter.onParamClick(itemInfo);
                }

                @Override
                public void onDataChanged() {
                    presenter.onDataChange();
                }
            });
            return new ItemHolder(itemView);
        }
    }

    /**
     * Binds only item rows, since title and clear-button rows carry no per-position data. Long
     * press is enabled only for type 2 entries outside edit mode. Otherwise both long-click and
     * click listeners are cleared, because a recycled view could still hold a listener from an
     * earlier binding.
     */
    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            final StoreShopCartItemView itemView = ((ItemHolder) holder).itemView;
            itemView.setData(presenter.state.data.get(position), presenter.state.isEdit);

            if (itemView.getData().getType() == 2 && !presenter.state.isEdit) {// 类型2且非编辑态时支持长按
                itemView.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public boolean onLongClick(View v) {
                        presenter.onItemLongClick(itemView.getData());
                        return true;// 返回true表示不触发单击事件
                    }
                });
            } else {
                itemView.getRootView().setOnLongClickListener(null);
                itemView.getRootView().setOnClickListener(null);
            }
        }
    }


    /**
     * The button asks the presenter to clear the disabled cart entries; the holder needs no
     * binding afterwards.
     */
    class ClearButtonHolder extends RecyclerView.ViewHolder {
        TextView clearButton;

        public ClearButtonHolder(View itemView) {
            super(itemView);
            clearButton = (TextView) itemView.findViewById(R.id.tv_store_shopcart_list_item_clear_btn);
            clearButton.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    presenter.onClearMyDisableCartsClick();
                }
            });
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    class TitleHolder extends RecyclerView.ViewHolder {


        public TitleHolder(View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * The RecyclerView holder view is the item's getRootView(), while the wrapper is kept for
     * setData during binding.
     */
    class ItemHolder extends RecyclerView.ViewHolder {

        StoreShopCartItemView itemView;

        public ItemHolder(StoreShopCartItemView itemView) {
            super(itemView.getRootView());
            this.itemView = itemView;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Callbacks that a StoreShopCartItemView raises for quantity, buy-count, parameter and data
     * changes.
     */
    public interface ShopCartItemListener {
        void onItemNumChange(long cartId, int num);

        void onBuyNumClick(ShopCartItemInfo itemInfo);

        void onParamClick(ShopCartItemInfo itemInfo);

        void onDataChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Null data gives 0. In edit mode tempSize is used instead of the list size: with 10 entries
     * and a tempSize of 7, only the first 7 rows are shown.
     */
    @Override
    public int getRealItemCount() {
        return presenter.state.data == null ? 0 : (presenter.state.isEdit ? presenter.state.tempSize : presenter.state.data.size());
    }

}
