package com.zentatia.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.zentatia.base.action.HandlerAction;

import java.io.Serializable;
import java.util.Random;

/**
 * Base activity: getLayoutId is set as content in initLayout, then initView and initData run.
 * Also reads intent extras and delivers activity results to per-call callbacks.
 */
public abstract class BaseActivity extends AppCompatActivity
        implements HandlerAction, View.OnClickListener {

    /** Callbacks of startActivityForResult(Intent, OnActivityCallback), keyed by request code */
    private SparseArray<OnActivityCallback> mActivityCallbacks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    protected void initActivity() {
        initLayout();
        initView();
        initData();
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
     * 初始化布局
     */
    protected void initLayout() {
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
    }

    /**
     * 和 setContentView 对应的方法
     */
    public ViewGroup getContentView() {
        return findViewById(Window.ID_ANDROID_CONTENT);
    }

    public BaseActivity getActivity() {
        return this;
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

    /**
     * The String extra of the starting intent, or null. Resource ids keep going through
     * getString(int).
     */
    public String getString(String name) {
        return getIntent().getStringExtra(name);
    }

    public boolean getBoolean(String name) {
        return getIntent().getBooleanExtra(name, false);
    }

    @SuppressWarnings("unchecked")
    public <S extends Serializable> S getSerializable(String name) {
        return (S) getIntent().getSerializableExtra(name);
    }

    public void startActivity(Class<? extends android.app.Activity> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Starts for a result; the result goes to callback instead of onActivityResult. The request
     * code is picked at random so calls do not collide.
     */
    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        startActivityForResult(intent, null, callback);
    }

    public void startActivityForResult(Intent intent, Bundle options, OnActivityCallback callback) {
        if (mActivityCallbacks == null) {
            mActivityCallbacks = new SparseArray<>(1);
        }
        // 请求码必须在 2 的 16 次方以内；小于 256 的留给显式请求码（如 MyActivity.RC_CHOOSE_PHOTO）
        int requestCode;
        do {
            requestCode = 256 + new Random().nextInt(0xFFFF - 256);
        } while (mActivityCallbacks.get(requestCode) != null);
        mActivityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        OnActivityCallback callback;
        if (mActivityCallbacks != null && (callback = mActivityCallbacks.get(requestCode)) != null) {
            mActivityCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeCallbacks();
    }

    /**
     * Receives the result of startActivityForResult(Intent, OnActivityCallback).
     */
    public interface OnActivityCallback {

        /**
         * @param resultCode 结果码
         * @param data       数据
         */
        void onActivityResult(int resultCode, Intent data);
    }
}
