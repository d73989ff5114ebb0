/*
 * Shows a two-tab inbox: tab 0 lists chat conversations and tab 1 lists notices, which can be
 * filtered by a type strip and a search keyword. The tab chooser, search box, pull-to-refresh and
 * type strip each update shared state (pageIndex, keyWord, the chosen type) and then call getData,
 * which picks the request by pageIndex. Each reply installs a fresh adapter on the one shared list
 * view. Tapping a notice routes it by its type code; a customer-share notice that is still pending
 * fetches details first, then shows an accept/reject dialog that posts the choice. Long-press asks
 * for confirmation, then deletes the item on the server before removing the row.
 */
package com.dorvivan.rentcustomer.ui.fragment;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.zentatia.base.BaseDialog;
import com.zentatia.base.utils.StringUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.MessageBean;
import com.dorvivan.rentcustomer.bean.NewsBean;
import com.dorvivan.rentcustomer.common.MyDialog;
import com.dorvivan.rentcustomer.common.MyFragment;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.builder.GetBuilder;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.ui.activity.base.AddressBookActivity;
import com.dorvivan.rentcustomer.ui.activity.base.MainActivity;
import com.dorvivan.rentcustomer.ui.activity.customer.EvaluationActivity;
import com.dorvivan.rentcustomer.ui.activity.lease.LeaseInfoActivity;
import com.dorvivan.rentcustomer.ui.activity.news.ChatActivity;
import com.dorvivan.rentcustomer.ui.activity.news.MessageInfoActivity;
import com.dorvivan.rentcustomer.ui.adapter.house.HouseInfoTitleAdapter;
import com.dorvivan.rentcustomer.ui.adapter.news.NewsAdapter;
import com.dorvivan.rentcustomer.ui.adapter.news.NoticeAdapter;
import com.dorvivan.rentcustomer.ui.dialog.CustomerShareDialog;
import com.dorvivan.rentcustomer.ui.dialog.HintDialog;
import com.dorvivan.rentcustomer.ui.views.TitleView.TitleChooseView;

import java.util.ArrayList;
import java.util.List;

/**
 * describe:消息
 */

public class NewsFragment extends MyFragment<MainActivity>
        implements BaseAdapter.OnChildClickListener, BaseAdapter.OnItemClickListener, BaseAdapter.OnItemLongClickListener {

    private TitleChooseView titleChooseView;
    private RecyclerView rv_type;
    private RecyclerView rv_news;
    /**
     * Chat conversations from the latest getNews reply; each reply replaces the whole list rather
     * than appending.
     */
    private List<NewsBean> data = new ArrayList<>();
    /**
     * Notices from the latest getMessageData reply; like data, replaced on every reply.
     */
    private List<MessageBean> msgData = new ArrayList<>();
    private NewsAdapter newsAdapter;
    private NoticeAdapter noticeAdapter;
    /**
     * Selected tab: 0 for chats, 1 for notices, taken from the title chooser position; getData,
     * onItemClick, removeNews and onItemLongClick all branch on it.
     */
    private int pageIndex = 0;
    /**
     * Reset to 1 on pull-to-refresh and incremented on load-more, which initView disables.
     */
    public int currentPage = 1;

    private EditText et_search;
    /**
     * Search text sent as chatContactName on the chat tab or keyword on the notice tab; empty
     * means no search filter.
     */
    private String keyWord = "";
    private HouseInfoTitleAdapter houseInfoTitleAdapter;
    /**
     * Notice types from the server with a "全部" entry put first; it backs the type strip.
     */
    private List<ConfigBean> typeList;

    /**
     * Kept in a field so the dialog's own confirm callback can dismiss it.
     */
    private BaseDialog hintDialog;
    /**
     * Notice last tapped; getShareCustomerNews, confirmButton and jumpToMessageInfoActivity all
     * read it, so onItemClick must set it before calling them.
     */
    private MessageBean messageBean;

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initView() {
        titleChooseView = findViewById(R.id.tcv);
        rv_type = findViewById(R.id.rv_type);
        rv_news = findViewById(R.id.rv_news);

        // Switching tabs clears keyWord so a search typed on one tab does not filter the other,
        // then reloads for the new tab.
        titleChooseView.setOnChooseListener(new TitleChooseView.OnChooseListener() {
            @Override
            public void onChooseListener(TitleChooseView titleChooseView, int position) {
                pageIndex = position;
                keyWord = "";
                getData();
            }
        });

        setOnClickListener(R.id.iv_address);

        // Refresh and load-more both reload the current tab through getData; the reply callbacks
        // call finishRefresh to stop the spinner.
        mySmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currentPage++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                getData();
            }
        });
        // Only pull-to-refresh stays active, so currentPage is only ever reset to 1 in practice.
        mySmartRefreshLayout.setEnableLoadMore(false);

        et_search = findViewById(R.id.et_search);
        // Only the keyboard's search action runs a query, using the trimmed text; returning false
        // for other actions leaves them to default handling.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyWord = v.getText().toString().trim();
                    getData();
                    return true;
                }

                return false;
            }
        });

        houseInfoTitleAdapter = new HouseInfoTitleAdapter(getContext());
        houseInfoTitleAdapter.setType(3);
        houseInfoTitleAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Marks the tapped type as chosen before reloading, because getMessageData reads
                // the chosen item's value1 to build its filter.
                houseInfoTitleAdapter.setSelection(position);
                getData();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Horizontal layout so the notice types show as a single scrolling strip above the list.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_type.setLayoutManager(linearLayoutManager);
        rv_type.setAdapter(houseInfoTitleAdapter);
    }

    @Override
    protected void initData() {
        // The chat tab starts chosen, matching the initial pageIndex of 0.
        List<ConfigBean> list = new ArrayList<>();
        list.add(new ConfigBean("消息", true));
        list.add(new ConfigBean("通知", false));
        titleChooseView.setData(list);

        // Types are fetched once per initData; if the reply is empty, the strip stays empty and no
        // type filter is ever added.
        getType();
    }

    @Override
    public void afterResume() {
        super.afterResume();
        // Reloads the current tab on every resume, so the list reflects any changes made while
        // another screen was open.
        getData();
    }

    //新闻类型查询
    private void getType() {
        // Fetches the "notification_type" options. Each label is copied into value, and a chosen
        // "全部" entry is inserted at index 0. For example, a reply of [A, B] shows as [全部, A, B]
        // with 全部 selected.
        OkHttpManager.get()
                .url(HttpConnectUrl.findHousingTypeOptions)
                .addParams("symbol", "notification_type")
                .build()
                .onError(this)
                .execute(new ResultCallback<DataBean<ConfigBean>>() {
                    @Override
                    public void onResponse(DataBean<ConfigBean> bean) {
                        typeList = bean.getList();
                        if (typeList != null && typeList.size() > 0) {
                            for (ConfigBean configBean : typeList) {
                                configBean.setValue(configBean.getLabelName());
                            }
                            ConfigBean configBean = new ConfigBean("全部", true);
                            typeList.add(0, configBean);
                            houseInfoTitleAdapter.setData(typeList);
                        }
                    }
                });
    }

    private void getData() {
        // The type strip is visible only on the notice tab; a pageIndex other than 0 or 1 loads
        // nothing.
        if (pageIndex == 0) {
            rv_type.setVisibility(View.GONE);
            getNews();
        } else if (pageIndex == 1) {
            rv_type.setVisibility(View.VISIBLE);
            getMessageData();
        }
    }

    private void getNews() {
        // The chat list request is authorised by the token stored in the host activity's
        // preferences and filtered by keyWord.
        OkHttpManager.get()
                .url(HttpConnectUrl.findChatCommunList)
                .addParams("chatContactName", keyWord)
                .addHeader("token", getAttachActivity().sp.getString("token"))
                .build()
                .onError(this)
                .execute(new ResultCallback<DataBean<NewsBean>>() {
                    @Override
                    public void onResponse(DataBean<NewsBean> bean) {
                        data = bean.getList();
                        // A reply that comes after a switch to the notices tab does not replace
                        // the notices shown.
                        if (pageIndex == 0) setMyAdapter(0);
                        mySmartRefreshLayout.finishRefresh();
                    }
                });
    }

    private void getMessageData() {
        // The builder is kept in a variable so the type filter can be added conditionally before
        // building.
        GetBuilder builder = OkHttpManager.get()
                .url(HttpConnectUrl.noticeMessageList)
                .addParams("brokerId", getAttachActivity().sp.getString("userId"))
                .addParams("keyword", keyWord);
        // Each chosen type with a non-empty value1 adds a symbolValue parameter; an item whose
        // value1 is empty adds nothing, so the request goes out without a type filter.
        for (ConfigBean configBean: houseInfoTitleAdapter.getData()) {
            if (configBean.isChoose() && !StringUtils.isEmpty(configBean.getValue1())) {
                builder.addParams("symbolValue", configBean.getValue1());
            }
        }
        builder.build()
                .onError(this)
                .execute(new ResultCallback<DataBean<MessageBean>>() {
                    @Override
                    public void onResponse(DataBean<MessageBean> bean) {
                        Log.e("liub", "response == " + bean);
                        msgData = bean.getList();
                        // Only draws the notices if the notice tab is still selected, so a late
                        // reply does not replace the chat list.
                        if (pageIndex == 1) setMyAdapter(1);
                        mySmartRefreshLayout.finishRefresh();
                    }
                });
    }

    //获取客户信息
    private void getShareCustomerNews() {
        // Sends the tapped notice's share record and shows the returned text in a dialog. The
        // cancel button, labelled 欣然接受, sends status 2. The confirm button, labelled 残忍拒绝, sends
        // status 3.
        OkHttpManager.get()
                .url(HttpConnectUrl.getShareCustomerNews)
                .addParams("id", messageBean.getId())
                .addParams("sourceBrokerCustomer", messageBean.getShareBrokerCustomer().getSourceBrokerCustomer())
                .addParams("shareBrokerId", messageBean.getShareBrokerCustomer().getShareBrokerId())
                .addParams("acceptBrokerId", messageBean.getShareBrokerCustomer().getAcceptBrokerId())
                .addParams("exist", messageBean.getShareBrokerCustomer().isExist())
                .build()
                .onError(this)
                .execute(new ResultCallback<DataBean<MessageBean>>() {
                    @Override
                    public void onResponse(DataBean<MessageBean> bean) {
                        CustomerShareDialog.Builder builder = new CustomerShareDialog.Builder(getAttachActivity())
                                .setTitle("系统提示")
                                .setCancel("欣然接受")
                                .setConfirm("残忍拒绝")
                                .setHint(bean.getResult())
                                .setOnDialogListener(new MyDialog.OnDialogListener() {
                                    @Override
                                    public void onCommit(Object object) {
                                        confirmButton(3);
                                    }

                                    @Override
                                    public void onCancel() {
                                        confirmButton(2);
                                    }
                                });
                        builder.create().show();
                    }
                });
    }

    //客户分享确认按钮
    private void confirmButton(int status) {
        // Posts the accept/reject choice together with the share record, phone number and new
        // customer fields.
        OkHttpManager.get()
                .url(HttpConnectUrl.confirmButton)
                .addParams("id", messageBean.getId())
                .addParams("sourceBrokerCustomer", messageBean.getShareBrokerCustomer().getSourceBrokerCustomer())
                .addParams("shareBrokerId", messageBean.getShareBrokerCustomer().getShareBrokerId())
                .addParams("acceptBrokerId", messageBean.getShareBrokerCustomer().getAcceptBrokerId())
                .addParams("exist", messageBean.getShareBrokerCustomer().isExist())
                .addParams("acceptStatus", status)
                .addParams("phoneNumber", messageBean.getShareBrokerCustomer().getPhoneNumber())
                .addParams("newBrokerCustomer", messageBean.getShareBrokerCustomer().getNewBrokerCustomer())
                .build()
                .onError(this)
                .execute(new ResultCallback<DataBean<MessageBean>>() {
                    @Override
                    public void onResponse(DataBean<MessageBean> bean) {
                        // Setting readsStatus to "1" locally means a later tap on this notice
                        // opens the detail screen instead of the share dialog again, without
                        // reloading the list.
                        messageBean.setReadsStatus("1");
                        noticeAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void removeNews(int position) {
        // Chats and notices are deleted through different endpoints, chosen by the tab showing
        // when the deletion runs.
        if (pageIndex == 0) {
            OkHttpManager.postJson()
                    .url(HttpConnectUrl.removeChatCommun)
                    .addParams("id", newsAdapter.getItem(position).getId())
                    .build()
                    .onError(this)
                    .execute(new ResultCallback<DataBean<String>>() {
                        @Override
                        public void onResponse(DataBean<String> bean) {
                            toast("删除成功");
                            // The row is removed only after the server replies, using the position
                            // captured at long-press, and the whole list is redrawn.
                            newsAdapter.getData().remove(position);
                            newsAdapter.notifyDataSetChanged();
                        }
                    });
        } else {
            OkHttpManager.postJson()
                    .url(HttpConnectUrl.removeNews)
                    .addParams("id", noticeAdapter.getItem(position).getId())
                    .build()
                    .onError(this)
                    .execute(new ResultCallback<DataBean<String>>() {
                        @Override
                        public void onResponse(DataBean<String> bean) {
                            toast("删除成功");
                            // The notice row is likewise removed by the captured position once
                            // deletion succeeds.
                            noticeAdapter.getData().remove(position);
                            noticeAdapter.notifyDataSetChanged();
                        }
                    });
        }
    }

    /**
     * Builds a new adapter on every call and sets it on the shared rv_news, so the view shows one
     * tab's list at a time. newsAdapter and noticeAdapter always refer to the most recently built
     * one.
     */
    private void setMyAdapter(int tab) {
        if (tab == 0) {
            newsAdapter = new NewsAdapter(getActivity());
            newsAdapter.setOnItemClickListener(this);
            newsAdapter.setOnItemLongClickListener(this);
            rv_news.setAdapter(newsAdapter);
            newsAdapter.setData(data);
        } else {
            noticeAdapter = new NoticeAdapter(getActivity());
            noticeAdapter.setOnItemClickListener(this);
            noticeAdapter.setOnItemLongClickListener(this);
            rv_news.setAdapter(noticeAdapter);
            noticeAdapter.setData(msgData);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_address:
                // Opens the address book in mode 0; the selection callback ignores the result.
                AddressBookActivity.start(getAttachActivity(), 0, new OnStartActivityListener() {
                    @Override
                    public void onSelected(Object object) {

                    }
                });
                break;
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (pageIndex == 0) {
            // On the chat tab, a tap opens the conversation for that row.
            ChatActivity.start(getAttachActivity(), newsAdapter.getItem(position), new OnStartActivityListener() {

                @Override
                public void onSelected(Object object) {

                }
            });
        } else {
            messageBean = noticeAdapter.getItem(position);
            // Type "1" customer shares in readsStatus "2" go through the confirm dialog; other
            // states open the detail screen.
            if ("1".equals(messageBean.getNotificationType())) {//客户分享特殊处理
                if ("2".equals(messageBean.getReadsStatus())) { //等待确认状态，跳接口
                    getShareCustomerNews();
                } else {
                    jumpToMessageInfoActivity();
                }
            } else if ("3".equals(messageBean.getNotificationType())) {
                // Type "3" prefers the jump URL detail screen. Without one, it opens the lease
                // detail if the share record names a house lease. Otherwise the tap does nothing.
                if (!StringUtils.isEmpty(messageBean.getJumpUrl())) {
                    jumpToMessageInfoActivity();
                } else if (messageBean.getShareBrokerCustomer() != null
                        && !StringUtils.isEmpty(messageBean.getShareBrokerCustomer().getHouseLeaseId())) { //跳转房源详情
                    LeaseInfoActivity.start(getAttachActivity(), messageBean.getShareBrokerCustomer().getHouseLeaseId(), new OnStartActivityListener() {
                        @Override
                        public void onSelected(Object object) {

                        }
                    });
                }
            } else if ("4".equals(messageBean.getNotificationType())) {//客户分享评价
                // Type "4" opens the evaluation screen for this notice, with no result listener.
                EvaluationActivity.start(getAttachActivity(), messageBean, null);
            } else if ("5".equals(messageBean.getNotificationType())) {//跳转房源详情
                // Type "5" opens lease detail using the share record's house lease id.
                LeaseInfoActivity.start(getAttachActivity(), messageBean.getShareBrokerCustomer().getHouseLeaseId(), new OnStartActivityListener() {
                    @Override
                    public void onSelected(Object object) {

                    }
                });
            } else {
                // Every other notice type falls back to the detail screen.
                jumpToMessageInfoActivity();
            }
        }
    }

    private void jumpToMessageInfoActivity() {
        // Opens the detail screen for messageBean, so messageBean must already be set; the result
        // callback is unused.
        MessageInfoActivity.start(getAttachActivity(), messageBean, new OnStartActivityListener() {

            @Override
            public void onSelected(Object object) {

            }
        });
    }

    @Override
    public void onChildClick(RecyclerView recyclerView, View itemView, int position) {

    }

    @Override
    public boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position) {
        // The confirmation text names a message or a notice according to the current tab.
        String hint;
        if (pageIndex == 0) {
            hint = "是否要删除该消息";
        } else {
            hint = "是否要删除该通知";
        }
        hintDialog = new HintDialog.Builder(getAttachActivity())
                .setTitle("系统提示")
                .setHint(hint)
                .setOnDialogListener(new MyDialog.OnDialogListener() {
                    @Override
                    public void onCommit(Object object) {
                        // Deletion is requested first and the dialog closes immediately; the row
                        // disappears only when the server confirms.
                        removeNews(position);
                        hintDialog.dismiss();
                    }
                }).create();
        hintDialog.show();
        // Returning true reports the long-press as handled.
        return true;
    }
}
