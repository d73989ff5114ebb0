package com.dorvivan.rentcustomer.ui.views.page;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.ToastAction;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.ui.activity.house.HouseActivity;
import com.dorvivan.rentcustomer.ui.activity.house.MapActivity;
import com.dorvivan.rentcustomer.ui.activity.my.JoinActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Each adapter item is one page of the function-icon pager. The String items only count the pages,
 * and the icons come from the ConfigBean list given through setCBData. Page 0 binds the first ten
 * configs and page 1 binds every config from index 10 on. Each page is a grid driven by a fresh
 * PageActionAdapter, and a tap on an icon is routed by the config's skipIdent to a map, house-list
 * or join screen, or to a toast.
 */
public class PageAdapter extends MyAdapter<String> implements ToastAction {

    private List<ConfigBean> cbData;

    public PageAdapter(Context context) {
        super(context);
    }

    /**
     * Must be set before the pages are bound, because onBindView reads its size and items.
     */
    public void setCBData(List<ConfigBean> cbData) {
        this.cbData = cbData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Pages sit side by side horizontally, which is what lets PageActionView's PagerSnapHelper
        // page between them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return layoutManager;
    }

    class ViewHolder extends BaseAdapter.ViewHolder{

        private PageActionAdapter pageActionAdapter;
        private RecyclerView rv_action;
        public ViewHolder() {
            super(R.layout.item_page_view);
        }

        @Override
        public void onBindView(int position) {
            // A new inner adapter and click listener are created on every bind, so a recycled page
            // holder never keeps another page's items.
            rv_action = findViewById(R.id.rv_action);
            pageActionAdapter = new PageActionAdapter(getContext());
            pageActionAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
                @Override
                public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                    // The inner RecyclerView's tag holds this page's own slice, so the click
                    // position indexes that slice and not the full list. For example, the third
                    // icon on page 1 is slice index 2, which is config 12 overall. The context is
                    // cast to BaseActivity, so this adapter must run inside one.
                    String skipIdent = ((List<ConfigBean>)recyclerView.getTag()).get(position).getSkipIdent();
                    Intent intent = new Intent();
                    // The codes 2, 3, 4, 6, 7, 8 and 9 open HouseActivity with modes 1 to 7 in
                    // that order. Code 1 opens the map, code 5 only shows a not-yet-available
                    // toast, and code 10 opens the join screen. Any other value does nothing.
                    if("1".equals(skipIdent)){
                        MapActivity.start((BaseActivity)getContext(),null);
                    }else if("2".equals(skipIdent)){
                        HouseActivity.start((BaseActivity)getContext(),1,"",null);
                    }else if("3".equals(skipIdent)){
                        HouseActivity.start((BaseActivity)getContext(),2,"",null);
                    }else if("4".equals(skipIdent)){
                        HouseActivity.start((BaseActivity)getContext(),3,"",null);
                    }else if("5".equals(skipIdent)){
                        toast("该功能暂时未开通");
                    }else if("6".equals(skipIdent)){
                        HouseActivity.start((BaseActivity)getContext(),4,"",null);
                    }else if("7".equals(skipIdent)){
                        HouseActivity.start((BaseActivity)getContext(),5,"",null);
                    }else if("8".equals(skipIdent)){
                        HouseActivity.start((BaseActivity)getContext(),6,"",null);
                    }else if("9".equals(skipIdent)){
                        HouseActivity.start((BaseActivity)getContext(),7,"",null);
                    }else if("10".equals(skipIdent)){
                        JoinActivity.start((BaseActivity)getContext(),null);
                    }
                }
            },R.id.linear_action);
            rv_action.setAdapter(pageActionAdapter);
            // The tag is set before the data, so the slice is already attached when icons become
            // clickable. Pages beyond index 1 are never given data.
            if(position==0){
                List<ConfigBean> data = new ArrayList<>();
                // 第一页最多10个图标，数据不足时只取已有的
                for(int i=0;i<Math.min(10,cbData.size());i++){
                    data.add(cbData.get(i));
                }
                rv_action.setTag(data);
                pageActionAdapter.setData(data);
            }else if(position==1){
                List<ConfigBean> data = new ArrayList<>();
                for(int i=10;i<cbData.size();i++){
                    data.add(cbData.get(i));
                }
                rv_action.setTag(data);
                pageActionAdapter.setData(data);
            }

        }
    }
}
