/*
 * Shows a read-only list of to-do rows in the standard dialog's content area, each with a title, a
 * subtitle and a button-like text, plus a single OK button that closes the dialog.
 * inflateContentAreaView must run before setDataList, which copies the entities into
 * mTodoEntityList and refreshes the adapter. Tapping a row's button text reports that row's list
 * index to the listener that was current when the row was bound.
 */
package com.nd.module_popup.widget.dialog.standard.exts.todo;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_popup.widget.dialog.NDAbstractDialog;
import com.nd.module_popup.widget.dialog.button.NDDialogButton;
import com.nd.module_popup.widget.dialog.standard.NDDialogButtonConfig;
import com.nd.module_popup.widget.dialog.standard.NDStandardDialog;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办的Dialog对话框
 */
public class NDTodoDialog extends NDStandardDialog {
    /**
     * 待办的内容布局
     */
    private ViewGroup mTodoContentView;
    /**
     * 待办数据集合实体
     */
    private List<TodoEntity> mTodoEntityList = new ArrayList<>();
    /**
     * 列表控件
     */
    private RecyclerView mRvList;
    /**
     * 列表适配器
     */
    private TodoAdapter mTodoAdapter;
    /**
     * 待办Item项点击的回调
     */
    private OnTodoItemClickListener mOnTodoItemClickListener;

    public NDTodoDialog(final Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void inflateContentAreaView(final FrameLayout contentAreaRootView) {
        //设置视图属性
        mTodoContentView = (LinearLayout) View.inflate(getContext(), R.layout.common_popup_dialog_todo, null);
        contentAreaRootView.addView(mTodoContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //设置列表视图属性
        mRvList = (RecyclerView) mTodoContentView.findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Lets the RecyclerView skip re-measuring itself when only the adapter's contents change.
        mRvList.setHasFixedSize(true);
        mTodoAdapter = new TodoAdapter();
        mRvList.setAdapter(mTodoAdapter);

        //添加确定按钮
        addButton(new NDDialogButtonConfig(getContext().getResources().getString(R.string.common_popup_simple_dialog_ok)) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onDialogButtonClick(final NDAbstractDialog dialog, final NDDialogButton btn) {
                // OK only dismisses; it reports nothing to the item listener.
                NDTodoDialog.this.dismiss();
            }
        });
    }

    /**
     * 获取待办的数据集合
     *
     * @return List<TodoEntity>
     */
    public List<TodoEntity> getDataList() {
        // Returns the live internal list; edits to it show only after the adapter is refreshed.
        return mTodoEntityList;
    }

    /**
     * 设置待办数据集合
     *
     * @param todoEntityList List<TodoEntity>
     */
    public void setDataList(final List<TodoEntity> todoEntityList) {
        // The entities are copied into this dialog's own list, so later changes to the caller's
        // list are not seen; needs mTodoAdapter from inflateContentAreaView.
        mTodoEntityList.clear();
        mTodoEntityList.addAll(todoEntityList);

        mTodoAdapter.notifyDataSetChanged();
    }

    /**
     * 设置待办Item的点击回调
     *
     * @param listener OnTodoItemClickListener
     */
    public void setOnTodoItemClickListener(final OnTodoItemClickListener listener) {
        mOnTodoItemClickListener = listener;
    }

    class TodoAdapter extends RecyclerView.Adapter<TodoAdapter.TodoViewHolder> {
        TodoAdapter() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public TodoViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_popup_dialog_todo_item, parent, false);
            return new TodoViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final TodoViewHolder holder, final int position) {
            if (null != holder) {
                // The listener is read at bind time, so a listener set after rows are shown
                // reaches those rows only once they are bound again.
                holder.bindView(position, mOnTodoItemClickListener);
            }
        }

        /**
         * Returns null for any position outside the list, and bindView then leaves the row
         * untouched.
         */
        private TodoEntity getItem(final int position) {
            return null != mTodoEntityList && !mTodoEntityList.isEmpty()
                    && position >= 0
                    && position < mTodoEntityList.size() ? mTodoEntityList.get(position) : null;
        }

        @Override
        public int getItemCount() {
            return mTodoEntityList.size();
        }

        class TodoViewHolder extends RecyclerView.ViewHolder {
            final TextView mTvTitle;
            final TextView mTvSubTitle;
            final TextView mTvButton;

            TodoViewHolder(View itemView) {
                super(itemView);

                mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                mTvSubTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
                mTvButton = (TextView) itemView.findViewById(R.id.tv_button);
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            /**
             * Position and listener are captured in the click handler, so the reported index is
             * the row's position when it was last bound.
             */
            void bindView(final int position, final OnTodoItemClickListener listener) {
                final TodoEntity entity = getItem(position);
                if (null != entity) {
                    mTvTitle.setText(entity.getTitle());
                    mTvSubTitle.setText(entity.getText());
                    mTvButton.setText(entity.getButtonText());

                    mTvButton.setOnClickListener(new View.OnClickListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onClick(View v) {
                            if (null != listener) {
                                // The index refers to mTodoEntityList, so the listener can look
                                // the entity up through getDataList.
                                listener.onTodoItemClicked(position);
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * 待办Item项点击回调接口
     */
    public interface OnTodoItemClickListener {
        /**
         * Item项点击回调
         *
         * @param position Item所在集合下标
         */
        void onTodoItemClicked(final int position);
    }
}
