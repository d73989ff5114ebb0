/*
 * Shows the first-launch guide as horizontally snapping pages, one per GuideModel. A scroll
 * listener shows the start button once the last page rests fully on screen. Both the start button
 * and skip save is_first, open MainActivity and finish without setting a result, so the listener
 * passed to start receives onCancel.
 */
package com.dorvivan.rentcustomer.ui.activity.base;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseActivity;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.GuideModel;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.adapter.home.GuidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动引导页. Leaving it (skip, or start on the last page) stores sp "is_first", so
 * SplashActivity goes straight to MainActivity next time.
 */
public class GuideActivity extends MyActivity {

    private RecyclerView rv_guide;
    private Button btn_start;
    private GuidePagerAdapter guidePagerAdapter;

    /**
     * A RESULT_OK reply would pass its "bean" extra to onSelected, any other reply calls onCancel,
     * and a null listener ignores the reply.
     */
    public static void start(BaseActivity activity, OnStartActivityListener listener) {
        Intent intent = new Intent(activity, GuideActivity.class);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) return;
            if (resultCode == RESULT_OK)
                listener.onSelected(data.getSerializableExtra("bean"));
            else listener.onCancel();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        rv_guide = findViewById(R.id.rv_guide);
        btn_start = findViewById(R.id.btn_start);
        // Reads themColor now, so the button gets whatever value start-up has set by this point.
        // parseColor throws on a value that is not in #RRGGBB or #AARRGGBB form.
        btn_start.setBackgroundColor(Color.parseColor(StaticValues.themColor));

        guidePagerAdapter = new GuidePagerAdapter(this);
        rv_guide.setAdapter(guidePagerAdapter);
        // Makes each fling settle on one whole page, which the fully-visible check below depends
        // on.
        new PagerSnapHelper().attachToRecyclerView(rv_guide);
        // The start button shows only on the last page.
        rv_guide.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checked only once scrolling stops, so the button does not toggle during a swipe.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
                // The cast assumes the layout gives rv_guide a LinearLayoutManager. When no item
                // is fully visible the result is -1, which hides the button. With three pages the
                // button shows at position 2.
                int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                btn_start.setVisibility(last == guidePagerAdapter.getItemCount() - 1 ? View.VISIBLE : View.GONE);
            }
        });

        setOnClickListener(R.id.btn_start, R.id.tv_skip);
    }

    @Override
    protected void initData() {
        List<GuideModel> data = new ArrayList<>();
        // Three blank models give three pages.
        data.add(new GuideModel());
        data.add(new GuideModel());
        data.add(new GuideModel());
        guidePagerAdapter.setData(data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start || v.getId() == R.id.tv_skip) {
            // Both buttons take this same path.
            sp.saveValue("is_first", "1");
            startActivity(MainActivity.class);
            finish();
        }
    }
}
