/*
 * Base RecyclerView holder that, while it is being constructed, makes itself the item view's click
 * listener, rescales the view with AutoUtils and binds subclass views through KnifeUtil. Clicks
 * are then forwarded, with the holder's position, to an optional OnViewClickListener.
 */
package com.velvalin.qjtv.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvalin.qjtv.ui.util.KnifeUtil;
import com.zhy.autolayout.utils.AutoUtils;

public abstract class BaseHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {


    //抽象方法  子类Holder来实现
    public abstract void setData(T data, int position);

    //定义一个OnViewClickListener接口
    public interface OnViewClickListener {
        //点击事件的处理
        public void onViewClick(View view, int position);
    }

    /**
     * Stays null until setOnItemClickListener is called; while it is null, onClick does nothing.
     */
    protected OnViewClickListener mOnViewClickListener = null;

    //定义允许外部传入的点击监听 方法
    public void setOnItemClickListener(OnViewClickListener listener) {
        this.mOnViewClickListener = listener;
    }

    protected void onRelease() {

    }

    protected final String TAG = this.getClass().getSimpleName();

    //构造方法
    public BaseHolder(View itemView) {
        // Binding runs inside this constructor, before subclass field initializers execute, so a
        // subclass field given an explicit initializer is overwritten after it was bound.
        super(itemView);
        //1 把自身设为 itemView 的 OnClickListener
        itemView.setOnClickListener(this);
        //2 根据屏幕适配View
        AutoUtils.autoSize(itemView);
        //3 View注入  相当于findViewById生效
        KnifeUtil.bindTarget(this, itemView);

    }

    //实现View.OnClickListener的 方法
    @Override
    public void onClick(View v) {
        //点击事件的真正处理交给 外部接口回调
        if (mOnViewClickListener != null) {
            //回调方法
            mOnViewClickListener.onViewClick(v, getPosition());
        }
    }

}
