package com.zentatia.base;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager adapter over a fixed list of fragments. Only the shown fragment is resumed, so a
 * BaseFragment initialises when its page is first shown.
 */
public class BaseFragmentAdapter<F extends Fragment> extends FragmentPagerAdapter {

    private final List<F> mFragmentSet = new ArrayList<>();

    /** 当前 ViewPager，在第一次 startUpdate 时取得 */
    private ViewPager mViewPager;
    /** setCurrentItem before the pager was known; applied once it is */
    private int mPendingItem = -1;

    public BaseFragmentAdapter(FragmentActivity activity) {
        this(activity.getSupportFragmentManager());
    }

    public BaseFragmentAdapter(FragmentManager manager) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public F getItem(int position) {
        return mFragmentSet.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentSet.size();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
        if (mViewPager == null && container instanceof ViewPager) {
            mViewPager = (ViewPager) container;
            if (mPendingItem >= 0) {
                final int item = mPendingItem;
                mPendingItem = -1;
                // Posted: the pager is in the middle of populating here.
                mViewPager.post(() -> setCurrentItem(item));
            }
        }
    }

    public void addFragment(F fragment) {
        mFragmentSet.add(fragment);
    }

    /**
     * Shows the page of the first fragment of this class (no page change if none).
     */
    public void setCurrentItem(Class<? extends Fragment> cls) {
        for (int i = 0; i < mFragmentSet.size(); i++) {
            if (mFragmentSet.get(i).getClass() == cls) {
                setCurrentItem(i);
                return;
            }
        }
    }

    public void setCurrentItem(int position) {
        if (mViewPager == null) {
            mPendingItem = position;
            return;
        }
        // 相邻页滑动，跨页直接切换
        mViewPager.setCurrentItem(position, Math.abs(mViewPager.getCurrentItem() - position) == 1);
    }
}
