package com.zentatia.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zentatia.base.action.HandlerAction;

/**
 * Fragment base. The layout is inflated in onCreateView; initLayout, initView and initData run
 * on the first onResume (so a page kept in a pager loads when it is first shown), and
 * afterResume runs after every onResume.
 */
public abstract class BaseFragment<A extends BaseActivity> extends Fragment
        implements HandlerAction, View.OnClickListener {

    /** Activity 对象 */
    private A mActivity;
    /** 根布局 */
    private View mRootView;
    /** 是否已经初始化过 */
    private boolean mInitialized;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (A) requireActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInitialized = false;
        if (getLayoutId() > 0) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
        }
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRootView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mInitialized) {
            mInitialized = true;
            initFragment();
        }
        afterResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeCallbacks();
    }

    protected void initFragment() {
        initLayout();
        initView();
        initData();
    }

    /**
     * Runs before initView, once the root view exists.
     */
    protected void initLayout() {
    }

    /**
     * 获取布局 ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * Called after every onResume, following the first-time initialisation.
     */
    public void afterResume() {
    }

    /**
     * 获取绑定的 Activity，可能为空
     */
    public A getAttachActivity() {
        return mActivity;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        return (V) mRootView.findViewById(id);
    }

    /**
     * 设置点击事件，点击后回调 onClick
     */
    public void setOnClickListener(int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // 默认不处理
    }

    public void startActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(getContext(), cls));
    }
}
