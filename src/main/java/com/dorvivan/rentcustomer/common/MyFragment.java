package com.dorvivan.rentcustomer.common;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zentatia.base.BaseFragment;
import com.zentatia.base.utils.StringUtils;
import com.zentatia.widget.view.titleBar.TitleBar;
import com.dorvivan.rentcustomer.action.NetCallBack;
import com.dorvivan.rentcustomer.action.TitleBarAction;
import com.dorvivan.rentcustomer.action.ToastAction;
import com.dorvivan.rentcustomer.ui.activity.base.LoginActivity;

import okhttp3.Request;

/**
 * Fragment counterpart of MyActivity: finds the title bar and refresh layout in the fragment's
 * layout before initView, and shows the activity's wait dialog around requests.
 */
public abstract class MyFragment<A extends MyActivity> extends BaseFragment<A>
        implements ToastAction, TitleBarAction, NetCallBack {

    /** 标题栏对象 */
    private TitleBar mTitleBar;
    /** Set before initView when the layout holds a SmartRefreshLayout */
    protected SmartRefreshLayout mySmartRefreshLayout;

    @Override
    protected void initLayout() {
        super.initLayout();
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
        }
        getMySmartRefreshLayout();
    }

    @Override
    public TitleBar getTitleBar() {
        if (mTitleBar == null) {
            mTitleBar = findTitleBar(getView());
        }
        return mTitleBar;
    }

    @Override
    public SmartRefreshLayout getMySmartRefreshLayout() {
        if (mySmartRefreshLayout == null) {
            mySmartRefreshLayout = findSmartRefreshLayout(getView());
        }
        return mySmartRefreshLayout;
    }

    @Override
    public void onBefore(Request request) {
        if (getAttachActivity() != null) {
            getAttachActivity().showDialog();
        }
    }

    @Override
    public void onAfter() {
        if (getAttachActivity() != null) {
            getAttachActivity().hideDialog();
        }
    }

    @Override
    public void onError(String code, Request request, Exception e) {
        // As MyActivity.onError: a 401 clears the stored token and opens login; the message is
        // still shown.
        A activity = getAttachActivity();
        if (!StringUtils.isEmpty(code) && "401".equals(code) && activity != null) {
            activity.sp.saveValue("token", "");
            startActivity(LoginActivity.class);
        }
        toast(e.getMessage());
        if (activity != null) {
            activity.hideDialog();
        }
    }
}
