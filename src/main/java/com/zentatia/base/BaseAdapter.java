package com.zentatia.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.action.HandlerAction;

/**
 * RecyclerView adapter base. onCreateViewHolder must return a BaseAdapter.ViewHolder, which
 * inflates its layout in the constructor; item, long and child clicks are wired when a holder is
 * bound and report the holder's layout position.
 */
public abstract class BaseAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HandlerAction {

    private final Context mContext;
    private RecyclerView mRecyclerView;

    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;
    /** Child view id to its click listener */
    private SparseArray<OnChildClickListener> mChildClickListeners;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder made by onCreateViewHolder here is a BaseAdapter.ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bindClicks();
        viewHolder.onBindView(position);
    }

    public Context getContext() {
        return mContext;
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    public Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(mContext, id);
    }

    public int getColor(int id) {
        return ContextCompat.getColor(mContext, id);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // A RecyclerView without a layout manager gets the adapter's default one.
        if (recyclerView.getLayoutManager() == null) {
            RecyclerView.LayoutManager layoutManager = generateDefaultLayoutManager(mContext);
            if (layoutManager != null) {
                recyclerView.setLayoutManager(layoutManager);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = null;
    }

    /**
     * Layout manager used when the RecyclerView has none: a vertical list unless overridden.
     */
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
        rebindShown();
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
        rebindShown();
    }

    /**
     * Registers listener for clicks on the child views with these ids in every item.
     */
    public void setOnChildClickListener(OnChildClickListener listener, int... ids) {
        if (mChildClickListeners == null) {
            mChildClickListeners = new SparseArray<>();
        }
        for (int id : ids) {
            mChildClickListeners.put(id, listener);
        }
        rebindShown();
    }

    /**
     * Items already shown are bound again so they pick up a listener set after binding.
     */
    private void rebindShown() {
        if (mRecyclerView != null && !mRecyclerView.isComputingLayout() && getItemCount() > 0) {
            notifyDataSetChanged();
        }
    }

    /**
     * 条目 ViewHolder，构造时加载布局
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        public ViewHolder(int layoutId) {
            super(LayoutInflater.from(getContext()).inflate(layoutId, getRecyclerView(), false));
        }

        /**
         * 绑定数据
         */
        public abstract void onBindView(int position);

        public final View getItemView() {
            return itemView;
        }

        @SuppressWarnings("unchecked")
        public final <V extends View> V findViewById(int id) {
            return (V) itemView.findViewById(id);
        }

        /**
         * Wires the adapter's current listeners to this holder's views.
         */
        void bindClicks() {
            if (mItemClickListener != null) {
                itemView.setOnClickListener(this);
            }
            if (mItemLongClickListener != null) {
                itemView.setOnLongClickListener(this);
            }
            if (mChildClickListeners != null) {
                for (int i = 0; i < mChildClickListeners.size(); i++) {
                    View childView = findViewById(mChildClickListeners.keyAt(i));
                    if (childView != null) {
                        childView.setOnClickListener(this);
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            int position = getLayoutPosition();
            if (position < 0 || position >= getItemCount()) {
                return;
            }
            if (v == itemView) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(mRecyclerView, v, position);
                }
                return;
            }
            if (mChildClickListeners != null) {
                OnChildClickListener listener = mChildClickListeners.get(v.getId());
                if (listener != null) {
                    listener.onChildClick(mRecyclerView, v, position);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getLayoutPosition();
            if (position < 0 || position >= getItemCount()) {
                return false;
            }
            if (mItemLongClickListener != null) {
                return mItemLongClickListener.onItemLongClick(mRecyclerView, v, position);
            }
            return false;
        }
    }

    /**
     * RecyclerView 条目点击监听类
     */
    public interface OnItemClickListener {

        /**
         * 当 RecyclerView 某个条目被点击时回调
         */
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    /**
     * RecyclerView 条目长按监听类
     */
    public interface OnItemLongClickListener {

        /**
         * @return 是否拦截事件
         */
        boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position);
    }

    /**
     * RecyclerView 条目子 View 点击监听类
     */
    public interface OnChildClickListener {

        void onChildClick(RecyclerView recyclerView, View childView, int position);
    }
}
