package com.nd.sdp.star.starmodule.layout;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.util.DisplayUtil;

public class LinearList {

    public LinearList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 控制View被添加的对接接口
     * <p/>
     * 1. 当View被添加到现在必要的View当中时，会被调用该方法做一些初始化工作，
     * 2. 当数据被改变时，会被调用改变该View下所有控件的值
     *
     * @param <T> 被展示的对象类型
     */
    public interface ViewController<T> {
        /**
         * 当View被创建的时候，应该对View做一些初始化工作
         */
        View createView(int position, ViewGroup viewGroup);

        /**
         * 当数据被改变的时候调用该方法，使得view中的数据被更新
         */
        void onDataChange(int position, View view, ViewGroup viewGroup, T data);
    }

    public interface ViewHolder<T> {

        void onCreateView(int position, View view, ViewGroup viewGroup);

        void onDataChange(int position, View view, ViewGroup viewGroup, T data);

    }

    /**
     * 初始化layout数量和对应的模板，如果模板不能拥有的话会抛出异常。
     *
     * @param container     要展示item的容器
     * @param size          容器下一共要展示的view的数量，
     *                      该方法确保会先调整容器大小以适应
     * @param layoutId      对应的模板Id,使用LayoutInflater，内部使用
     *                      DisplayUtil.getLayoutInflater 方法获得，
     *                      其context使用 container.getContext() 获得
     * @param viewHolderCls 控制View被添加的对接接口,内部会创建该对象实例并调用
     *                      相应方法{@link ViewHolder#onCreateView(int, View, ViewGroup)}
     */
    public static void initSize(@NonNull ViewGroup container, int size, @LayoutRes int layoutId
            , @Nullable Class<? extends ViewHolder> viewHolderCls) {

        //确保容器内容的个数和size大小一致
        //1. 减少多余的结点数量
        while (container.getChildCount() > size) {
            container.removeViewAt(container.getChildCount() - 1);
        }
        //2. 增加缺失的节点数量
        LayoutInflater inflater = null;
        // Starts at the current child count, so children that already exist are kept and only
        // missing ones are inflated.
        for (int i = container.getChildCount(); i < size; ++i) {
            if (inflater == null) {
                inflater = DisplayUtil.getLayoutInflater(container.getContext());
            }
            // With attachToRoot true, inflate returns the container, not the new view, so the new
            // view is read back by index.
            inflater.inflate(layoutId, container, true);//根据布局和数量来定义View的数量
            View newView = container.getChildAt(i);//获得新添加的View
            //从创建的ViewHolder实例
            if (viewHolderCls != null) {
                try {
                    // The holder class needs a public no-argument constructor; if construction or
                    // onCreateView fails, the error is printed and the view keeps no holder tag.
                    ViewHolder viewHolder = viewHolderCls.newInstance();
                    viewHolder.onCreateView(i, newView, container);
                    //将Holder设置给视图
                    newView.setTag(viewHolder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将数据依次交给容器下各View所绑定的{@link ViewHolder}进行渲染
     *
     * @param container     {@link #initSize(ViewGroup, int, int, Class)}
     * @param data          渲染当中的数据
     * @param <T>           数据类型
     */
    public static <T> void initData(@NonNull ViewGroup container, @Nullable T[] data) {
        if (data == null) {
            return;
        }
        // Bound up to the shorter of the child count and data length, so a mismatch is never out
        // of range.
        for (int i = 0; i < container.getChildCount() && i < data.length; i++) {
            View view = container.getChildAt(i);
            Object tag = view.getTag();
            // Children that have no ViewHolder tag, or another kind of tag, are passed over.
            if (tag instanceof ViewHolder) {
                ViewHolder<T> holder = (ViewHolder<T>) tag;
                holder.onDataChange(i, view, container, data[i]);
            }
        }
    }

    /**
     * 设置每个View的点击事件，可用于统一设置点击响应{@link View#setOnClickListener(View.OnClickListener)}
     * <pre>
     *     LinearList.initClick(container, new View.OnClickListener() {
     *          void onClick(View view){
     *            //TODO DO Somthing...
     *          }
     *     });
     * </pre>
     *
     * @param container 容器控件
     * @param onClick   点击响应事件
     */
    public static void initClick(@NonNull ViewGroup container, @Nullable View.OnClickListener onClick) {
        for (int i = 0; i < container.getChildCount(); ++i) {
            View view = container.getChildAt(i);
            view.setOnClickListener(onClick);
        }
    }

    /**
     * @param container     {@link #initData(ViewGroup, Object[])}
     * @param data          {@link #initData(ViewGroup, Object[])}
     * @param layoutId      {@link #initSize(ViewGroup, int, int, Class)}
     * @param viewHolderCls {@link #initSize(ViewGroup, int, int, Class)}
     * @param onClick       点击响应的方法{@link #initClick(ViewGroup, View.OnClickListener)}
     * @param <T>           {@link #initData(ViewGroup, Object[])}
     */
    public static <T> void init(@NonNull ViewGroup container, @Nullable T[] data, @LayoutRes int layoutId
            , @Nullable Class<? extends ViewHolder> viewHolderCls, @Nullable View.OnClickListener onClick) {
        // A null array removes every child. The click listener is then left as it was, though no
        // views remain.
        if (data == null) {
            //数据不存在，不显示任何数据
            initSize(container, 0, layoutId, viewHolderCls);
        } else {
            //初始化布局的大小
            initSize(container, data.length, layoutId, viewHolderCls);
            //初始化数据
            initData(container, data);
            // Set on every child, including children that existed before this call.
            initClick(container, onClick);
        }
    }


    /**
     * @param container  视图容器，用于呈现子View
     * @param data       数据列表
     * @param controller View构造器对象，
     * @param <T>        将传递给view的数据类型
     */
    public static <T> void init(@NonNull ViewGroup container, @Nullable T[] data,
                                @NonNull ViewController<T> controller) {
        // A null array counts as size 0, so every child is removed and data[i] is never read.
        int dataSize = 0;
        if (data != null) {
            dataSize = data.length;
        }
        //确保容器内容的个数和size大小一致
        //1. 减少多余的结点数量
        while (container.getChildCount() > dataSize) {
            container.removeViewAt(container.getChildCount() - 1);
        }
        //2. 增加缺失的节点数量
        for (int i = container.getChildCount(); i < dataSize; ++i) {
            // createView must return a view with no parent, otherwise addView throws.
            View newView = controller.createView(i, container);
            container.addView(newView);
        }

        //3.数据赋值
        for (int i = 0; i < container.getChildCount() && i < dataSize; i++) {
            View view = container.getChildAt(i);
            controller.onDataChange(i, view, container, data[i]);
        }
    }


    /**
     * The list form of {@link #init(ViewGroup, Object[], ViewController)}.
     */
    @SuppressWarnings("unchecked")
    public static <T> void init(@NonNull ViewGroup container, @Nullable java.util.List<T> data,
                                @NonNull ViewController<T> controller) {
        init(container, data == null ? null : (T[]) data.toArray(), controller);
    }
}
