/*
 * Shows a letter-indexed list in one of two modes, chosen by the "pageIndex" extra: 0 loads the
 * signed-in user's chat contacts from the server, and any other value loads the broker's
 * customers. Each response is sorted and given to a SortAdapter, and the SideBar scrolls the
 * ListView to the first row for the tapped letter. In contact mode a tap opens a chat, and a long
 * press asks to delete the contact on the server and then from the local list. In customer mode a
 * tap returns the chosen CustomerBean to the caller as the "bean" extra and closes the screen.
 */
package com.dorvivan.rentcustomer.ui.activity.base;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.BaseDialog;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.CustomerBean;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.NewsBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.common.MyDialog;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.ui.activity.news.ChatActivity;
import com.dorvivan.rentcustomer.ui.dialog.HintDialog;
import com.dorvivan.rentcustomer.ui.views.addressBook.SideBar;
import com.dorvivan.rentcustomer.ui.views.addressBook.SortAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddressBookActivity extends MyActivity {

    /**
     * Mode switch read by every listener: 0 means chat contacts, any other value means customers;
     * initData sets it from the intent before any data loads.
     */
    private int pageIndex = 0;

    public static void start(BaseActivity activity, int pageIndex, OnStartActivityListener listener) {
        Intent intent = new Intent(activity, AddressBookActivity.class);
        // Sent as a string because initData reads it back with Integer.parseInt, e.g. 1 becomes
        // "1" and then 1 again.
        intent.putExtra("pageIndex", pageIndex +"");
        // A null listener ignores the result; RESULT_OK forwards the "bean" extra, and any other
        // code, including leaving with Back, calls onCancel.
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                listener.onSelected(data.getSerializableExtra("bean"));
            } else {
                listener.onCancel();
            }
        });
    }

    private ListView listView;
    private SideBar sideBar;
    private BaseDialog hintDialog;
    private SortAdapter adapter;
    /**
     * Contact rows in the order the ListView shows them; click, long-press and delete positions
     * are used directly as indexes into this list.
     */
    private List<NewsBean> list;
    /**
     * Stays null until the customer response arrives, which is why the side bar callback checks
     * the shown list for null.
     */
    private List<CustomerBean> customerList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_book;
    }

    @Override
    protected void initView() {
        listView = findViewById(R.id.listView);
        sideBar = findViewById(R.id.side_bar);
        sideBar.setOnStrSelectCallBack(new SideBar.ISideBarSelectCallBack() {
            @Override
            public void onSelectStr(int index, String selectStr) {
                Log.e("liub", "selectStr == " + selectStr);
                // Jumps to the first entry whose first letter matches, ignoring case. This relies
                // on the list being sorted so that this entry starts its letter group. If nothing
                // matches, the scroll position stays as it was. Customer mode searches customerList.
                List<?> shown = pageIndex == 0 ? list : customerList;
                for (int i = 0; shown != null && i < shown.size(); i++) {
                    if (selectStr.equalsIgnoreCase(pageIndex == 0 ? list.get(i).getFirstLetter() : customerList.get(i).getFirstLetter())) {
                        listView.setSelection(i);
                        return;
                    }
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long press only acts in contact mode, but it returns true in both modes, so the
                // event is consumed either way.
                if (pageIndex == 0) {
                    hintDialog = new HintDialog.Builder(AddressBookActivity.this)
                            .setTitle("系统提示")
                            .setHint("是否要删除该联系人？")
                            .setOnDialogListener(new MyDialog.OnDialogListener() {
                                @Override
                                public void onCommit(Object value) {
                                    // The captured row position is used for the delete request,
                                    // and again when the server confirms.
                                    deleteNews(position);
                                    // The field holds the dialog built by the latest long press,
                                    // so this callback can dismiss it.
                                    hintDialog.dismiss();
                                }
                            }).create();
                    hintDialog.show();
                }
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (pageIndex == 0) {
                    // The result of the chat screen is ignored; the listener's onSelected is
                    // empty.
                    ChatActivity.start(AddressBookActivity.this, list.get(position), new OnStartActivityListener() {
                        @Override
                        public void onSelected(Object bean) {
                        }
                    });
                }else {
                    // The tapped customer goes back as "bean", which start()'s callback hands to
                    // onSelected.
                    setResult(RESULT_OK, new Intent().putExtra("bean", customerList.get(position)));
                    finish();
                }
            }
        });
    }


    @Override
    protected void initData() {
        // Launching this screen without start() leaves the extra null, and Integer.parseInt then
        // throws NumberFormatException.
        pageIndex = Integer.parseInt(getIntent().getStringExtra("pageIndex"));
        list = new ArrayList<>();
        if (pageIndex == 0) {
            findChatContactList();
        }else {
            getBrokerCustomerList();
        }
    }

    private void findChatContactList() {
        // Uses the "userId" and "token" that login code saved in sp; an empty chatContactName is
        // sent as a parameter.
        OkHttpManager.get().url(HttpConnectUrl.findChatContactList)
                .addParams("currentId", sp.getString("userId"))
                .addParams("chatContactName", "")
                .addHeader("token", sp.getString("token"))
                .build(). execute(new ResultCallback<DataBean<NewsBean>>() {
                    @Override
                    public void onResponse(DataBean<NewsBean> bean) {
                        // The server list replaces the initial empty list, and the adapter is kept
                        // in a field so deleteNews can refresh it.
                        list = bean.getList();
                        for (NewsBean b : list){
                            b.setChatContactName(b.getChatContactName());
                        }
                        // Sorting uses NewsBean's own ordering, and it happens before the adapter
                        // is set, so list indexes match ListView positions.
                        Collections.sort(list);
                        adapter = new SortAdapter(AddressBookActivity.this);
                        adapter.setPageIndex(pageIndex);
                        adapter.setNewsData(list);
                        listView.setAdapter(adapter);
                    }
                });
    }

    private void getBrokerCustomerList() {
        // Unlike the contact request, this call adds no user id or token.
        OkHttpManager.get().url(HttpConnectUrl.getBrokerCustomerList).build().execute(new ResultCallback<DataBean<CustomerBean>>() {
            @Override
            public void onResponse(DataBean<CustomerBean> bean) {
                customerList = bean.getList();
                for (CustomerBean b : customerList){
                    b.setCustomerName(b.getCustomerName());
                }
                Collections.sort(customerList);
                // This adapter is held only by the ListView; customer mode has no deletion that
                // would need to refresh it.
                SortAdapter sortAdapter = new SortAdapter(AddressBookActivity.this);
                sortAdapter.setPageIndex(pageIndex);
                sortAdapter.setCustomerData(customerList);
                listView.setAdapter(sortAdapter);
            }
        });
    }

    /**
     * Removes the contact on the server by its id; the local entry is removed only after a
     * successful response.
     */
    private void deleteNews(int position) {
        OkHttpManager.postJson().url(HttpConnectUrl.removeChatCommunAndChatContact)
                .addParams("id", list.get(position).getId()).build().onError(this)
                .execute(new ResultCallback<DataBean<String>>() {
                    @Override
                    public void onResponse(DataBean<String> bean) {
                        toast("删除成功");
                        // Removal shifts later rows down by one, e.g. deleting position 2 of 5
                        // rows leaves 4, and the former position 3 becomes 2.
                        list.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
