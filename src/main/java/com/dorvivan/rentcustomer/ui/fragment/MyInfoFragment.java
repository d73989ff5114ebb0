/*
 * Shows the customer's profile header and an eight-row menu, and lets the user toggle their online
 * status. initView binds the views and starts in the logged-out layout, and initData builds the
 * menu rows. On every resume, getBrokerMess checks the stored token. With no token it resets to
 * the login prompt; otherwise it fetches the customer record, and showData fills the header and
 * the hotline row. The useStatus field is shared by showData, onlineChange and showOnline. Menu
 * taps go through onItemClick to chooseUi, which picks a screen from the row's type.
 */
package com.dorvivan.rentcustomer.ui.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.zentatia.widget.square.RoundImage;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.aop.IsLogin;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.LoginBean;
import com.dorvivan.rentcustomer.bean.NewsBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyFragment;
import com.dorvivan.rentcustomer.http.GlideImage;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.builder.PostBuilder;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.activity.base.LoginActivity;
import com.dorvivan.rentcustomer.ui.activity.base.MainActivity;
import com.dorvivan.rentcustomer.ui.activity.house.HouseActivity;
import com.dorvivan.rentcustomer.ui.activity.my.AboutActivity;
import com.dorvivan.rentcustomer.ui.activity.my.AccountActivity;
import com.dorvivan.rentcustomer.ui.activity.my.BrokerEditActivity;
import com.dorvivan.rentcustomer.ui.activity.my.JoinActivity;
import com.dorvivan.rentcustomer.ui.activity.my.LeaseActivity;
import com.dorvivan.rentcustomer.ui.activity.my.LeaveActivity;
import com.dorvivan.rentcustomer.ui.activity.my.ReceiptActivity;
import com.dorvivan.rentcustomer.ui.activity.news.ChatActivity;
import com.dorvivan.rentcustomer.ui.adapter.my.MyInfoAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的个人信息
 */
public class MyInfoFragment  extends MyFragment<MainActivity> implements BaseAdapter.OnItemClickListener {

    private RoundImage iv_head;
    private TextView tv_name, tv_online, tv_status, tv_bank, tv_times, tv_all, tv_mean;
    private LinearLayout linear_info;
    private LinearLayout linear_login;
    private LinearLayout linear_bg;
    private RecyclerView rv_my;
    private View view_bg;

    private MyInfoAdapter myInfoAdapter;
    /**
     * Menu rows built by initData. showData walks this list and writes into the type-4 row, so it
     * relies on initData having filled it.
     */
    private List<TempBean> data;
    /**
     * Null while logged out, because getBrokerMess clears it. onClick uses that null to choose
     * between profile editing and the login screen.
     */
    private LoginBean loginBean;

    /**
     * Status string from the server. showOnline shows "1" as 上线 and anything else, including null
     * before the first load, as 下线.
     */
    private String useStatus;

    public static MyInfoFragment newInstance() {
        return new MyInfoFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_info;
    }

    @Override
    protected void initView() {
        view_bg = findViewById(R.id.view_bg);
        iv_head = findViewById(R.id.iv_head);
        linear_info = findViewById(R.id.linear_info);
        tv_name = findViewById(R.id.tv_name);
        tv_online = findViewById(R.id.tv_online);
        tv_status = findViewById(R.id.tv_status);
        tv_bank = findViewById(R.id.tv_bank);
        tv_times = findViewById(R.id.tv_times);
        tv_all = findViewById(R.id.tv_all);
        tv_mean = findViewById(R.id.tv_mean);
        linear_login = findViewById(R.id.linear_login);
        linear_bg = findViewById(R.id.linear_bg);
        rv_my = findViewById(R.id.rv_my);


        setOnClickListener(R.id.iv_head, R.id.tv_online, R.id.tv_login);

        // Color.parseColor throws IllegalArgumentException if the theme string is not a valid
        // colour, so this step depends on StaticValues.themColor being well formed.
        view_bg.setBackgroundColor(Color.parseColor(StaticValues.themColor));

        myInfoAdapter = new MyInfoAdapter(getActivity());
        myInfoAdapter.setOnItemClickListener(this);
        rv_my.setAdapter(myInfoAdapter);

        setTopCornerRadii(linear_bg, "#ffffff");
        setCornerRadii(tv_online, "#aa000000");

        // Starts in the logged-out layout with the default avatar; getBrokerMess switches to the
        // info panel once a token is found.
        linear_login.setVisibility(View.VISIBLE);
        linear_info.setVisibility(View.GONE);
        iv_head.setImageResource(R.mipmap.def_head);
    }

    @Override
    protected void initData() {
        // The third constructor argument is the row type that chooseUi dispatches on; the second
        // is the icon resource id turned into a string.
        data = new ArrayList<>();
        data.add(new TempBean("我的房源", R.mipmap.my_house + "", 0));
        data.add(new TempBean("我的租约", R.mipmap.my_lease + "", 1));
        data.add(new TempBean("我的收据", R.mipmap.my_receipt + "", 2));
        data.add(new TempBean("账号安全", R.mipmap.my_account + "", 3));
        data.add(new TempBean("联系客服", R.mipmap.my_service + "", 4));
        data.add(new TempBean("在线留言", R.mipmap.my_message + "", 5));
        data.add(new TempBean("加入我们", R.mipmap.my_join + "", 6));
        data.add(new TempBean("关于我们", R.mipmap.my_about + "", 7));
        myInfoAdapter.setData(data);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshing here, rather than once in initData, makes the header follow the stored token
        // each time the fragment comes back into view.
        getBrokerMess();
    }

    /**
     * 获取当前登录用户的信息
     */
    private void getBrokerMess() {
        // An empty or missing token means logged out. The code resets the panels and avatar and
        // drops the cached profile, so a later tap on the head opens login instead of the editor.
        if (StringUtils.isEmpty(getAttachActivity().sp.getString("token"))) {

            linear_login.setVisibility(View.VISIBLE);
            linear_info.setVisibility(View.GONE);
            iv_head.setImageResource(R.mipmap.def_head);
            loginBean = null;
            return;
        }
        // The info panel becomes visible before the request returns; its texts keep their previous
        // values until showData runs.
        linear_login.setVisibility(View.GONE);
        linear_info.setVisibility(View.VISIBLE);

        OkHttpManager.get()
                .url(HttpConnectUrl.getCustomerMess)
                .addParams("cityId", getAttachActivity().sp.getString("cityId"))
                .build()
                .onError(this)
                .execute(new ResultCallback<DataBean<LoginBean>>() {
                    @Override
                    public void onResponse(DataBean<LoginBean> bean) {
                        // The profile sits two levels down, in the result's customerAppVO, and is
                        // handed to showData, which caches it and redraws the header.
                        showData(bean.getResult().getCustomerAppVO());
                    }
                });
    }

    /**
     * 上线下线
     */
    private void onlineChange() {
        PostBuilder builder = OkHttpManager.postJson()
                .url(HttpConnectUrl.onlineOfflineUpdate);
        // Requests the opposite of the current status: "1" sends "2", and anything else, including
        // null, sends "1".
        if ("1".equals(useStatus)) {
            builder.addParams("useStatus", "2");
        } else {
            builder.addParams("useStatus", "1");
        }
        builder.addParams("id", getAttachActivity().sp.getString("userId"));
        builder.build()
                .onError(this)
                .execute(new ResultCallback<DataBean<LoginBean>>() {
                    @Override
                    public void onResponse(DataBean<LoginBean> bean) {

                        // The local status is flipped only inside onResponse, using the same rule
                        // as the request. The label therefore changes only after the server has
                        // answered, for example "1" → "2" → 下线.
                        if ("1".equals(useStatus)) {
                            useStatus = "2";
                        } else {
                            useStatus = "1";
                        }
                        showOnline();
                    }
                });
    }

    /**
     * 展示数据
     *
     * @param loginBean
     */
    private void showData(LoginBean loginBean) {

        this.loginBean = loginBean;
        // Copied into the field so that onlineChange and showOnline can read the server's status
        // later.
        useStatus = loginBean.getUseStatus();

        // Only the 联系客服 row (type 4) gets the city hotline, stored in temp1; notifyDataSetChanged
        // then redraws the list so the adapter can show it.
        for (TempBean bean:data) {
            if (bean.getType() == 4) {
                bean.setTemp1(loginBean.getCityConsumerHotline());
            }
        }
        myInfoAdapter.notifyDataSetChanged();

        showOnline();
        GlideImage.setImage(iv_head, loginBean.getHeadPath(), getActivity());
        tv_name.setText(loginBean.getNickname());
        tv_status.setText(loginBean.getRealNameStatusName());
    }

    /**
     * Sets only the label text; the request and the status change happen in onlineChange.
     */
    private void showOnline() {
        if ("1".equals(useStatus)) {
            tv_online.setText("上线");
        } else {
            tv_online.setText("下线");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                getAttachActivity().startActivity(LoginActivity.class);
                break;
            case R.id.tv_online:
                onlineChange();
                break;
            case R.id.iv_head:
                // The profile editor needs the loaded LoginBean. Without one, because the user is
                // logged out or the fetch has not finished, the tap goes to login instead.
                if (null != loginBean) {
                    BrokerEditActivity.start(getAttachActivity(), loginBean, new OnStartActivityListener() {
                        @Override
                        public void onSelected(Object o) {

                        }
                    });
                } else{
                    getAttachActivity().startActivity(LoginActivity.class);
                }
                break;
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        chooseUi(position);
    }

    /**
     * Dispatches on the row's stored type rather than its position, so reordering rows in initData
     * keeps each row's target. For example, tapping the row of type 4 opens ChatActivity.
     */
    @IsLogin("")
    private void chooseUi(int position) {
        int type = myInfoAdapter.getItem(position).getType();
        if (type == 0) {
            // The arguments 8, "" and null are passed to HouseActivity as they are.
            HouseActivity.start(getAttachActivity(), 8, "", null);
        } else if (type == 1) {
            LeaseActivity.start(getAttachActivity(), null);
        } else if (type == 2) {
            ReceiptActivity.start(getAttachActivity(), 0, null, new OnStartActivityListener() {
                @Override
                public void onSelected(Object o) {

                }
            });
        } else if (type == 3) {

            // loginBean may still be null here if the profile request has not completed.
            AccountActivity.start(getAttachActivity(), loginBean, new OnStartActivityListener() {
                @Override
                public void onSelected(Object o) {

                }
            });
        } else if (type == 4) {
            // Builds a chat target with the current userId as its creator and fixed contact
            // values, which are passed to ChatActivity unchanged.
            NewsBean bean = new NewsBean();
            bean.setCreateBy(getAttachActivity().sp.getString("userId"));
            bean.setChatContactBy("101");
            bean.setChatContactType("4");
            ChatActivity.start(getAttachActivity(), bean, new OnStartActivityListener() {
                @Override
                public void onSelected(Object o) {

                }
            });

        } else if (type == 5) {
            // The selection callbacks here and in the other branches are empty, so nothing
            // returned by these screens is handled in this fragment.
            LeaveActivity.start(getAttachActivity(), 0, new OnStartActivityListener() {
                @Override
                public void onSelected(Object o) {

                }
            });
        } else if (type == 6) {
            JoinActivity.start(getAttachActivity(), new OnStartActivityListener() {
                @Override
                public void onSelected(Object o) {

                }
            });
        } else if (type == 7) {
            AboutActivity.start(getAttachActivity(), new OnStartActivityListener() {
                @Override
                public void onSelected(Object o) {

                }
            });
        }
    }
}
