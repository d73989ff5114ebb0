/*
 * Scrolls a one-column list of news lines upward on a timer. The constructor copies each item's
 * content into a TempBean list. onCreateView sets the adapter and posts a Runnable on a
 * main-thread Handler; the Runnable scrolls one position further each period and reschedules
 * itself until onDestroyView removes it.
 */
package com.dorvivan.rentcustomer.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.ui.adapter.home.HomeGoodNewsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 中介好消息滚动条: shows the good-news list one line at a time and rolls up to the next line
 * every few seconds, endlessly (HomeGoodNewsAdapter wraps the positions).
 */
public class UpRollRecyclerFragment extends Fragment {

    /**
     * Milliseconds between rolls.
     */
    private static final long PERIOD = 3000;

    private final List<TempBean> list = new ArrayList<>();
    private RecyclerView rv_good;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Index last scrolled to. It starts at 0, so the first roll after 3 s goes to 1, the next
     * after 6 s to 2, and it keeps growing.
     */
    private int position;

    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            rv_good.smoothScrollToPosition(++position);
            // Rescheduling itself keeps the loop going until removeCallbacks in onDestroyView.
            handler.postDelayed(this, PERIOD);
        }
    };

    /**
     * With this constructor the list stays empty, so onCreateView sets no adapter and starts no
     * roll.
     */
    public UpRollRecyclerFragment() {
    }

    /**
     * Each item's content is the line shown.
     */
    public UpRollRecyclerFragment(List<ConfigBean> newsList) {
        for (ConfigBean cb : newsList) {
            TempBean tb = new TempBean();
            tb.setValue(cb.getContent());
            list.add(tb);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_up_roll_recycler, container, false);
        rv_good = view.findViewById(R.id.rv_good);
        rv_good.setLayoutManager(new LinearLayoutManager(getContext()));
        // An empty list gets neither an adapter nor the timer.
        if (!list.isEmpty()) {
            rv_good.setAdapter(new HomeGoodNewsAdapter(getContext(), list));
            handler.postDelayed(roll, PERIOD);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the loop so the Runnable does not keep scrolling a view that has been torn down.
        handler.removeCallbacks(roll);
    }
}
