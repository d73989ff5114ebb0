/*
 * Hosts the home, news and my-info pages in a NoScrollViewPager that is driven by a bottom
 * navigation RecyclerView. initView wires up the navigation adapter. initData then builds the
 * fragment adapter and calls setNavigationData, which builds the tab entries from the config JSON
 * saved in sp under "seting" or falls back to built-in defaults. Tab clicks switch pages, with the
 * news tab routed through an IsLogin-annotated method. postMessage lets JavaScript open a share
 * dialog, and Back needs a double press to exit.
 */
package com.dorvivan.rentcustomer.ui.activity.base;

import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentatia.base.BaseAdapter;
import com.zentatia.base.BaseDialog;
import com.zentatia.base.BaseFragment;
import com.zentatia.base.BaseFragmentAdapter;
import com.zentatia.base.utils.ActivityStackManager;
import com.zentatia.base.utils.ClickDoubleHelper;
import com.zentatia.widget.layout.NoScrollViewPager;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.aop.IsLogin;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.ShareBean;
import com.dorvivan.rentcustomer.bean.TabBarBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.common.MyDialog;
import com.dorvivan.rentcustomer.common.WeChatUtils;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.adapter.home.NavigationAdapter;
import com.dorvivan.rentcustomer.ui.dialog.ShareDialog;
import com.dorvivan.rentcustomer.ui.fragment.HomeFragment;
import com.dorvivan.rentcustomer.ui.fragment.MyInfoFragment;
import com.dorvivan.rentcustomer.ui.fragment.NewsFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends MyActivity implements BaseAdapter.OnItemClickListener {
    private NoScrollViewPager nsvp;
    private RecyclerView rv_bottom;
    private NavigationAdapter navigationAdapter;
    private List<TabBarBean> navData;
    private BaseFragmentAdapter<BaseFragment> mPagerAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        nsvp = findViewById(R.id.nsvp);
        rv_bottom = findViewById(R.id.rv_bottom);
        navigationAdapter = new NavigationAdapter(this);
        navigationAdapter.setOnItemClickListener(this);
        rv_bottom.setAdapter(navigationAdapter);
    }

    @Override
    protected void initData() {
        mPagerAdapter = new BaseFragmentAdapter<>(this);
        mPagerAdapter.addFragment(HomeFragment.newInstance());
        mPagerAdapter.addFragment(NewsFragment.newInstance());
        mPagerAdapter.addFragment(MyInfoFragment.newInstance());
        nsvp.setAdapter(mPagerAdapter);
        // The limit equals the page count, 3, so all three fragments stay alive and keep their
        // state across tab switches.
        nsvp.setOffscreenPageLimit(mPagerAdapter.getCount());
        setNavigationData();
    }

    private void setNavigationData() {
        navData = new ArrayList<>();
        // Gson returns null for a missing or empty stored string, and the check below treats that
        // like an invalid config.
        DataBean<ConfigBean> bean = new Gson().fromJson(sp.getString("seting"),
                new TypeToken<DataBean<ConfigBean>>() {
                }.getType());
        // 配置缺失或底部栏不足6项时使用默认底部栏
        if (bean == null || bean.getResult() == null || bean.getResult().getUmAppTabbar() == null || bean.getResult().getUmAppTabbar().size() != 6) {
            navData.add(new TabBarBean(new ConfigBean("首页", "", StaticValues.themColor),
                    new ConfigBean("首页", "", StaticValues.tabBar_del)));
            navData.add(new TabBarBean(new ConfigBean("消息", "", StaticValues.themColor), new ConfigBean("消息", "", StaticValues.tabBar_del)));
            navData.add(new TabBarBean(new ConfigBean("我的", "", StaticValues.themColor), new ConfigBean("我的", "", StaticValues.tabBar_del)));
        } else {
            // Needs exactly six entries, read as the pairs (1,0), (3,2) and (5,4); the odd entry
            // fills the first TabBarBean slot, where the defaults put the theme-colored bean, and
            // the even one fills the second.
            navData.add(new TabBarBean(bean.getResult().getUmAppTabbar().get(1),
                    bean.getResult().getUmAppTabbar().get(0)));
            navData.add(new TabBarBean(bean.getResult().getUmAppTabbar().get(3),
                    bean.getResult().getUmAppTabbar().get(2)));
            navData.add(new TabBarBean(bean.getResult().getUmAppTabbar().get(5),
                    bean.getResult().getUmAppTabbar().get(4)));
        }
        // The first tab is marked chosen, and the pager starts on its page.
        navData.get(0).setChoose(true);
        navigationAdapter.setData(navData);
        mPagerAdapter.setCurrentItem(HomeFragment.class);
    }

    @JavascriptInterface
    public void postMessage(String json) {
        // Called from JavaScript with a JSON string, which is parsed into ShareBean for the id,
        // title, description and rule value used below.
        ShareBean shareBean = new Gson().fromJson(json,ShareBean.class);
        shareDialog = new ShareDialog.Builder<>(this).initDataShare().setOnListener(new MyDialog.OnDialogListener() {
            @Override
            public void onCommit(Object data) {
                shareDialog.dismiss();
                // Values are appended as-is onto toArticleShareDetail, with cityId taken from sp
                // and loginType fixed.
                String shareUrl =
                        HttpConnectUrl.toArticleShareDetail +
                        "cityId=" + sp.getString("cityId")
                        + "&loginType=brokerApp" +
                        "&articleId=" + shareBean.getId() +
                        "&clienteleORLeaseRules=" + shareBean.getClienteleORLeaseRules();
                // data is the dialog's commit value; its text must parse as an int, which becomes
                // shareWeb's last argument, or parseInt throws NumberFormatException.
                WeChatUtils.getInstance(MainActivity.this).
                        shareWeb(shareUrl,
                                shareBean.getTitle(),
                                shareBean.getDescription(),
                                Integer.parseInt(data.toString()));
            }
        })
                .create();
        if (!shareDialog.isShowing())
            shareDialog.show();
    }

    private BaseDialog shareDialog;

    @Override
    public void onBackPressed() {
        // A first press only shows a toast; a second press that isOnDoubleClick accepts sends the
        // task to the background and finishes every activity 300 ms later.
        if (ClickDoubleHelper.isOnDoubleClick()) {
            Log.e("appdev", "退出");
            moveTaskToBack(false);
            getHandler().postDelayed(() ->
                    ActivityStackManager.getInstance().finishAllActivities()
                    , 300);
        } else {
            Log.e("appdev", "再按一次退出");
            toast("再按一次退出");
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Positions 0 and 2 switch pages at once; any other position, which with three tabs means
        // 1, goes through jumpToNeedLoginPage.
        if (position == 0 || position == 2) {
            navigationAdapter.setSelect(position);
            switch (position) {
                case 0:
                    mPagerAdapter.setCurrentItem(HomeFragment.class);
                    break;
                case 2:
                    mPagerAdapter.setCurrentItem(MyInfoFragment.class);
                    break;
            }
        } else {
            jumpToNeedLoginPage(position);
        }
    }

    /**
     * Carries the IsLogin annotation; any position passed in updates the highlighted tab, but only
     * position 1 changes the page.
     */
    @IsLogin("")
    private void jumpToNeedLoginPage(int position) {
        navigationAdapter.setSelect(position);
        if (position==1) {
            mPagerAdapter.setCurrentItem(NewsFragment.class);
        }
    }

    @Override
    public boolean isSwipeEnable() {
        return false;
    }
}
