/*
 * Wraps a RecyclerView of ConfigBean options, drawn by TitleChooseAdapter, and makes it a
 * single-choice selector. setData lays the items out and hands them to the adapter. A tap clears
 * the choose flag on every bean the adapter holds, sets it on the tapped one and redraws the list.
 * It then reports the position to the OnChooseListener, if one is registered. The chosen state is
 * stored on the beans themselves.
 */
package com.dorvivan.rentcustomer.ui.views.TitleView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.zentatia.widget.view.titleBar.ViewStatic;
import com.dorvivan.rentcustomer.bean.ConfigBean;

import java.util.List;

public class TitleChooseView extends FrameLayout implements BaseAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private Context context;
    private TitleChooseAdapter titleChooseAdapter;
    private OnChooseListener onChooseListener;
    public TitleChooseView(Context context) {
        this(context, null);
    }

    public TitleChooseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Index 0 puts the list beneath any children added to this frame later.
        recyclerView = ViewStatic.pageRV(context);
        addView(recyclerView,0);

        titleChooseAdapter = new TitleChooseAdapter(context);
        // This view handles item taps itself, so the selection update always runs before any
        // outside listener hears about it.
        titleChooseAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(titleChooseAdapter);
    }

    public void setData(List<ConfigBean> list){
        // Span count equals item count, so all items share one row; an empty list still gets one
        // column, as GridLayoutManager rejects 0.
        recyclerView.setLayoutManager(new GridLayoutManager(context,Math.max(1, list.size())));
        titleChooseAdapter.setData(list);
    }
    /**
     * Builds a bare RecyclerView that is wrap_content in both directions, using FrameLayout layout
     * params.
     */
    public static RecyclerView titleChooseRV(Context context){
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        return recyclerView;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Clearing every flag first keeps at most one bean chosen at a time.
        for (ConfigBean configBean:titleChooseAdapter.getData()){
            configBean.setChoose(false);
        }
        // The position must be inside the adapter's list, or get throws IndexOutOfBoundsException.
        titleChooseAdapter.getData().get(position).setChoose(true);
        // A full refresh is used because two rows change: the one that lost the choice and the one
        // that gained it.
        titleChooseAdapter.notifyDataSetChanged();

        // The listener is optional; without one the tap still updates the selection.
        if (onChooseListener==null){
            return;
        }else {
            onChooseListener.onChooseListener(this,position);
        }
    }
    public void setOnChooseListener(OnChooseListener onChooseListener){
        this.onChooseListener = onChooseListener;
    }
    public interface OnChooseListener{
        void onChooseListener(TitleChooseView titleChooseView,int position);
    }
}
