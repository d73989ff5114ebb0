/*
 * Shows a list of ImageBean images in a RecyclerView that snaps to one image per page. Callers
 * launch it through either start overload, which puts the list and the starting index into the
 * Intent. initView builds the view and snap helper, then initData reads those extras, fills the
 * adapter and jumps to the chosen image. Results come back through BaseActivity's callback form of
 * startActivityForResult.
 */
package com.dorvivan.rentcustomer.ui.activity.base;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.BaseAdapter;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.ImageBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.ui.adapter.base.ImageSeeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageSeeActivity extends MyActivity implements BaseAdapter.OnItemClickListener {
    private RecyclerView rv_see;
    private ImageSeeAdapter imageSeeAdapter;
    private List<ImageBean> ibList;
    private int selIndex;
    private PagerSnapHelper snapHelper;

    public static void start(BaseActivity activity, ImageBean data, int index, OnStartActivityListener callBack) {
        Intent intent = new Intent(activity, ImageSeeActivity.class);
        List<ImageBean> list= new ArrayList<>();
        list.add(data);
        intent.putExtra("list", (Serializable) list);
        // The index travels as a String and initData parses it back with Integer.parseInt, so 2
        // becomes "2" and then 2 again.
        intent.putExtra("selIndex", "" + index);
        //startActivityForResult必须和BaseActivity配套使用
        activity.startActivityForResult(intent, (resultCode, result) -> {
            // With no callback the result is dropped; RESULT_OK hands the "bean" extra to
            // onSelected, and any other code, such as a plain back press, calls onCancel.
            if (callBack == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                callBack.onSelected(result.getSerializableExtra("bean"));
            } else {
                callBack.onCancel();
            }
        });
    }

    public static void start(BaseActivity activity, List<ImageBean> data, int index, OnStartActivityListener callBack) {
        Intent intent = new Intent(activity, ImageSeeActivity.class);
        // The cast requires data to be a Serializable List such as ArrayList; any other
        // implementation throws ClassCastException here.
        intent.putExtra("list", (Serializable) data);
        intent.putExtra("selIndex", "" + index);
        //startActivityForResult必须和BaseActivity配套使用
        activity.startActivityForResult(intent, (resultCode, result) -> {
            if (callBack == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                callBack.onSelected(result.getSerializableExtra("bean"));
            } else {
                callBack.onCancel();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_see;
    }

    @Override
    protected void initView() {
        rv_see = findViewById(R.id.rv_see);
        imageSeeAdapter = new ImageSeeAdapter(this);
        rv_see.setAdapter(imageSeeAdapter);
        // PagerSnapHelper makes each fling settle on exactly one item, so the list behaves like a
        // pager.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rv_see);
    }

    @Override
    protected void initData() {
        ibList = (List<ImageBean>) getIntent().getSerializableExtra("list");
        selIndex = Integer.parseInt(getIntent().getStringExtra("selIndex"));
        imageSeeAdapter.setData(ibList);
        // The scroll comes after setData so that the target position already exists in the
        // adapter.
        rv_see.scrollToPosition(selIndex);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

    }

    @Override
    public boolean isSwipeEnable() {
        return false;
    }
}
