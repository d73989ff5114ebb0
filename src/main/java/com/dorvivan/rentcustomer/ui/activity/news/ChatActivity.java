/*
 * Runs a one-to-one chat screen. It loads message history over HTTP and sends text, emoji,
 * uploaded images and house cards through sendData. It also appends messages pushed over a CIM
 * socket connection. Each start overload puts a NewsBean with creator and contact into the intent.
 * initData reads that bean back, and findChatContentList uses it for the first page and for older
 * pages on pull-down. The first history response fills createInfo and chatContactInfo, which
 * sendData, onMessageReceived and the adapter rely on. The panel under the input, linear_choose,
 * is sized both by the keyboard listener and by the add and face buttons, which share flagHidden.
 */
package com.dorvivan.rentcustomer.ui.activity.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.farsunset.cim.sdk.android.CIMEventListener;
import com.farsunset.cim.sdk.android.CIMListenerManager;
import com.farsunset.cim.sdk.android.CIMPushManager;
import com.farsunset.cim.sdk.android.model.Message;
import com.farsunset.cim.sdk.android.model.ReplyBody;
import com.farsunset.cim.sdk.android.model.SentBody;
import com.google.gson.Gson;
import com.zentatia.base.BaseActivity;
import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.ChatBean;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.CustomerBean;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.bean.ImageBean;
import com.dorvivan.rentcustomer.bean.NewsBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.common.MyApplication;
import com.dorvivan.rentcustomer.common.WeChatUtils;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.builder.GetBuilder;
import com.dorvivan.rentcustomer.http.call.FileUploadCallBack;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.activity.base.ImageSeeActivity;
import com.dorvivan.rentcustomer.ui.activity.house.HouseActivity;
import com.dorvivan.rentcustomer.ui.activity.house.HouseInfoActivity;
import com.dorvivan.rentcustomer.ui.activity.my.LeaveActivity;
import com.dorvivan.rentcustomer.ui.adapter.news.ChartAdapter;
import com.dorvivan.rentcustomer.ui.adapter.news.ChatActionAdapter;
import com.dorvivan.rentcustomer.ui.adapter.news.ChatAddAdapter;
import com.dorvivan.rentcustomer.ui.adapter.news.FaceAdapter;
import com.dorvivan.rentcustomer.ui.views.SoftKeyBoardListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the item click and long-click handler for the message adapter and as the CIM event
 * listener. It is registered in initView and removed in finish.
 */
public class ChatActivity extends MyActivity implements BaseAdapter.OnItemLongClickListener, CIMEventListener, BaseAdapter.OnItemClickListener {
    private LinearLayout linear_choose;
    private SmartRefreshLayout srl;
    private RecyclerView rv_chat, rv_face;
    private ChartAdapter chartAdapter;
    private FaceAdapter faceAdapter;
    private ChatAddAdapter chatAddAdapter;
    private EditText et;
    private Button btnAdd, btnSend;
    private NewsBean newsBean;

    /**
     * Both fields stay null until the first history response arrives. sendData returns early while
     * createInfo is null, and onMessageReceived drops messages while chatContactInfo is null.
     */
    private ChatBean createInfo, chatContactInfo;
    /**
     * The first load replaces this list with the server's list. Later pages are inserted at its
     * front. scrollTo takes the last position from its size.
     */
    private List<ChatBean> list = new ArrayList<>();
    private List<String> faceList = new ArrayList<>();
    private List<TempBean> actionList = new ArrayList<>();

    private SoftKeyBoardListener softKeyBoardListener;

    /**
     * Passes an existing conversation bean through unchanged. On RESULT_OK the caller's listener
     * gets the returned "bean" extra, and on any other result it gets onCancel. With a null
     * listener the result is ignored.
     */
    public static void start(BaseActivity activity, NewsBean bean, OnStartActivityListener listener) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("bean", bean);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) return;
            if (resultCode == Activity.RESULT_OK) {
                listener.onSelected(data.getSerializableExtra("bean"));
            } else {
                listener.onCancel();
            }
        });
    }

    /**
     * Builds a fresh conversation with the signed-in user id as creator and the customer as
     * contact. The contact type is fixed at "2".
     */
    public static void start(BaseActivity activity, CustomerBean bean, OnStartActivityListener listener) {
        Intent intent = new Intent(activity, ChatActivity.class);
        NewsBean newsBean = new NewsBean();
        newsBean.setCreateBy(MyApplication.sp.getString("userId"));
        newsBean.setChatContactBy(bean.getClientCustomerId());
        newsBean.setChatContactName(bean.getCustomerName());
        newsBean.setChatContactType("2");
        intent.putExtra("bean", newsBean);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) return;
            if (resultCode == Activity.RESULT_OK) {
                listener.onSelected(data.getSerializableExtra("bean"));
            } else {
                listener.onCancel();
            }
        });
    }

    /**
     * The contact type is the config bean's type turned into a string, so a type of 3 becomes "3".
     * No contact name is set here, so the title comes only from the history response.
     */
    public static void start(BaseActivity activity, ConfigBean bean, OnStartActivityListener listener) {
        Intent intent = new Intent(activity, ChatActivity.class);
        NewsBean newsBean = new NewsBean();
        newsBean.setCreateBy(MyApplication.sp.getString("userId"));
        newsBean.setChatContactBy(bean.getId());
        newsBean.setChatContactType(bean.getType() + "");
        intent.putExtra("bean", newsBean);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) return;
            if (resultCode == Activity.RESULT_OK) {
                listener.onSelected(data.getSerializableExtra("bean"));
            } else {
                listener.onCancel();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView() {
        linear_choose = findViewById(R.id.linear_choose);
        srl = findViewById(R.id.srl);
        rv_chat = findViewById(R.id.rv_chat);
        rv_face = findViewById(R.id.rv_face);
        et = findViewById(R.id.et);
        btnAdd = findViewById(R.id.btn_add);
        btnSend = findViewById(R.id.btn_send);
        // Rounds the send button and tints it with the theme colour.
        setCornerRadii(btnSend, StaticValues.themColor);

        chartAdapter = new ChartAdapter(this);
        chartAdapter.setOnItemLongClickListener(this);
        chartAdapter.setOnItemClickListener(this);
        rv_chat.setAdapter(chartAdapter);

        setOnClickListener(R.id.btn_send, R.id.btn_add, R.id.btn_face);

        // Registering before connecting lets this activity receive the connection callbacks and
        // pushed messages that follow.
        CIMListenerManager.registerMessageListener(this);
        CIMPushManager.connect(this, StaticValues.ip, StaticValues.PORT);
        // The account is bound to the user id only when isConnected reports true right after the
        // first connect call. Otherwise connect is called a second time and no bind follows in
        // this method.
        if (CIMPushManager.isConnected(this)) {
            CIMPushManager.bindAccount(this, sp.getString("userId"));
        } else {
            CIMPushManager.connect(getActivity(), StaticValues.ip, StaticValues.PORT);
        }
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field shows the add button. Any text hides it and shows the send button
                // instead, so only one of the two is visible at a time.
                if (StringUtils.isEmpty(s.toString())) {
                    btnAdd.setVisibility(View.VISIBLE);
                    btnSend.setVisibility(View.GONE);
                } else {
                    btnAdd.setVisibility(View.GONE);
                    btnSend.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A pull-down refresh asks for older messages. Once the list holds items,
        // findChatContentList sends the oldest createTime as firstTime.
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                findChatContentList();
            }
        });
        // Paging goes only backwards through pull-down, so load-more is turned off.
        srl.setEnableLoadMore(false);


    }

    @Override
    protected void initData() {
        // This must run before findChatContentList, because the request parameters are read from
        // newsBean.
        newsBean = (NewsBean) getIntent().getSerializableExtra("bean");

        String[] array_face = new String[]{"😀", "😁", "😂", "😃", "😄", "😅", "😆", "😉", "😊", "😋", "😎", "😍", "😘", "😗", "😙", "😚", "😇", "😐", "😑", "😶", "😏", "😣", "😥", "😮", "😯", "😪", "😫", "😴", "😌", "😛", "😜", "😝", "😒", "😓", "😔", "😕", "😲", "😷", "😖", "😞", "😟", "😤", "😢", "😭", "😨", "😬", "😰", "😱", "😳", "😵", "😡", "😠", "👦", "👩", "👮", "👲", "🙏", "👈", "👌"};

        faceList = new ArrayList<>();

        // The bound is the literal 59, not the array length. Adding emoji to the array needs this
        // number raised as well.
        for (int i = 0; i < 59; i++) {
            faceList.add(array_face[i]);
        }

        // The third argument is the type code that the add panel's click handler switches on: 0
        // opens the photo picker, 1 the camera, 2 the house picker and 4 LeaveActivity. No entry
        // uses 3.
        actionList.add(new TempBean("照片", R.drawable.ic_photo + "", 0));
        actionList.add(new TempBean("拍照", R.drawable.ic_camera + "", 1));
        actionList.add(new TempBean("房源", R.drawable.ic_house + "", 2));
        actionList.add(new TempBean("投诉", R.drawable.ic_complaint + "", 4));


        findChatContentList();
    }

    @Override
    public void finish() {
        // The message listener is removed after super.finish, so pushed messages stop reaching
        // this screen once it closes. The exit uses the left slide animations.
        super.finish();
        CIMListenerManager.removeMessageListener(this);
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
    }

    private void findChatContentList() {
        GetBuilder builder = OkHttpManager.get().url(HttpConnectUrl.getOrCreateChatCommun)
                .addParams("createBy", newsBean.getCreateBy())
                .addParams("chatCreateType", "2")
                .addParams("chatContactBy", newsBean.getChatContactBy())
                .addParams("chatContactType", newsBean.getChatContactType());
        // Chooses between paging and the first load. With items shown, the first item's createTime
        // goes as firstTime and checkChatCommun as false. With an empty list, no firstTime is sent
        // and checkChatCommun is true.
        if (list.size() > 0) {
            builder.addParams("firstTime", chartAdapter.getItem(0).getCreateTime());
            builder.addParams("checkChatCommun", false);
        } else {
            builder.addParams("checkChatCommun", true);
        }
        builder.build().onError(this).execute(new ResultCallback<DataBean<ChatBean>>() {
            @Override
            public void onResponse(DataBean<ChatBean> bean) {
                srl.finishRefresh();
                // On the first load both participant records are stored and handed to the adapter.
                // The server list then replaces the local one, and the view jumps to the newest
                // message.
                if (list.size() <= 0) {
                    createInfo = bean.getResult().getCreateInfo();
                    chatContactInfo = bean.getResult().getChatContactInfo();
                    chartAdapter.setCreateInfo(createInfo);
                    chartAdapter.setChatContactInfo(chatContactInfo);

                    list = bean.getResult().getList();
                    chartAdapter.setData(list);
                    scrollTo();
                } else {
                    // Walking the page backwards and inserting each item at index 0 keeps the
                    // server's order. For example, page [a, b] onto list [c] gives [b, c] and then
                    // [a, b, c].
                    for (int i = bean.getResult().getList().size() - 1; i >= 0; i--) {
                        list.add(0, bean.getResult().getList().get(i));
                    }
                    chartAdapter.setData(list);
                }
                // The title is refreshed from the contact record after every response, including
                // pages of older messages.
                setTitle(chatContactInfo.getName());
                srl.finishLoadMoreWithNoMoreData();
            }
        });
    }


    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            case R.id.btn_send:
                String content = et.getText().toString();
                // An empty field only shows a toast. The field is cleared later, and only when
                // sendData gets a successful response.
                if (StringUtils.isEmpty(content)) {
                    toast("发送的消息不能为空");
                    return;
                }
                sendData(1, content);
                break;
            case R.id.btn_add:
                // Setting flagHidden makes the keyboard's next hide event leave the panel open at
                // 606 pixels instead of collapsing it to 0.
                flagHidden = true;
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // The height is a fixed 606 pixels, since LayoutParams sizes are in pixels. The
                // keyboard listener later replaces it with the real keyboard height when the
                // keyboard opens.
                linear_choose.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 606));
                // rv_face is shared by the action panel and the emoji panel. Each click replaces
                // its adapter and layout manager.
                rv_face.removeAllViews();
                chatAddAdapter = new ChatAddAdapter(this);
                chatAddAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                        int type = chatAddAdapter.getItem(position).getType();
                        if (type == 0) {
                            // The upload callback and isUpload are set before the picker opens.
                            // When the upload finishes, myFileUploadCallBack sends the file id as
                            // message type 2.
                            mFileUploadCallBack = myFileUploadCallBack;
                            isUpload = true;
                            choosePhoto();
                        } else if (type == 1) {
                            mFileUploadCallBack = myFileUploadCallBack;
                            isUpload = true;
                            chooseCamera();
                        } else if (type == 2) {
                            // Copies the chosen house's fields into JSON and sends it as message
                            // type 3, which onItemClick later parses back into a HouseBean. A
                            // cover is added only when the house has at least one photo, taken
                            // from the first photo's file uuid.
                            HouseActivity.start(ChatActivity.this, 4, "", new OnStartActivityListener() {
                                @Override
                                public void onSelected(Object data) {
                                    HouseBean bean = (HouseBean) data;
                                    JSONObject object = new JSONObject();
                                    try {
                                        object.put("id", bean.getId());
                                        object.put("rentWayName", bean.getRentWayName());
                                        object.put("housingName", bean.getHousingName());
                                        object.put("room", bean.getRoom());
                                        object.put("hall", bean.getHall());
                                        object.put("area", bean.getArea());
                                        object.put("towardName", bean.getTowardName());
                                        object.put("totalFloor", bean.getTotalFloor());
                                        object.put("floor", bean.getFloor());
                                        object.put("houseRentPrice", bean.getHouseRentPrice());
                                        if (bean.getHousePhotos().size() > 0)
                                            object.put("cover", bean.getHousePhotos().get(0).getFileUuid());

                                        sendData(3, object.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else if (type == 4) {
                            LeaveActivity.start(ChatActivity.this, 1, new OnStartActivityListener() {
                                @Override
                                public void onSelected(Object data) {

                                }
                            });
                        }
                    }
                });
                // The action grid has 5 columns, while the emoji grid below has 8.
                rv_face.setLayoutManager(new GridLayoutManager(this, 5));
                rv_face.setAdapter(chatAddAdapter);
                Log.e("chat_debug", "actionList = " + actionList.size());
                chatAddAdapter.setData(actionList);
                break;
            case R.id.btn_face:
                flagHidden = true;
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                linear_choose.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 606));
                faceAdapter = new FaceAdapter(this);
                faceAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, View v, int position) {
                        // The emoji is appended to the end of the current text, not at the cursor.
                        // The cursor is then moved to the end.
                        String string = et.getText().toString();
                        et.setText(string + faceAdapter.getItem(position));
                        et.setSelection(et.getText().length());
                    }
                });
                rv_face.setLayoutManager(new GridLayoutManager(this, 8));
                rv_face.setAdapter(faceAdapter);
                faceAdapter.setData(faceList);
                break;
        }
    }

    /**
     * Photo and camera uploads share this callback. Each successful upload becomes one image
     * message carrying the returned file id.
     */
    private FileUploadCallBack myFileUploadCallBack = new FileUploadCallBack<DataBean<ImageBean>>() {
        @Override
        public void onResponse(DataBean<ImageBean> bean) {
            sendData(2, bean.getFileInfo().getFileId());
        }
    };

    /**
     * messageType 1 carries text, 2 an uploaded file id, and 3 a house as a JSON string.
     * onItemClick reads "2" to "5" back by the same codes. Nothing is sent before the history has
     * told who the two sides are.
     */
    private void sendData(int messageType, String content) {
        if (createInfo == null) return;
        OkHttpManager.postJson().url(HttpConnectUrl.indexMess)
                .addParams("sendType", createInfo.getType())
                .addParams("receiverType", chatContactInfo.getType())
                .addParams("messageType", messageType)
                .addParams("content", content)
                .addParams("sender", createInfo.getId())
                .addParams("receiver", chatContactInfo.getId())
                .build().onError(this).execute(new ResultCallback<DataBean<ChatBean>>() {
            @Override
            public void onResponse(DataBean<ChatBean> bean) {
                // The input is cleared only after the server accepts the message. The saved
                // message is appended, and if the response also carries receiveChatContent, that
                // message is appended after it.
                et.setText("");
                chartAdapter.addItem(bean.getResult());
                if (bean.getReceiveChatContent() != null) {
                    chartAdapter.addItem(bean.getReceiveChatContent());
                }
                scrollTo();
            }
        });
    }

    /**
     * Scrolls to index size minus 1, so a list of 10 scrolls to position 9. An empty list is left
     * where it is.
     */
    private void scrollTo() {
        if (list.size() > 0) {
            rv_chat.scrollToPosition(list.size() - 1);
        }
    }

    @Override
    public void sendOver(SentBody sentBody) {
        //是否成功发出，key是发送时指定的key
        Log.e("chat_debug", "发送成功" + sentBody.getKey());
        // Acknowledgements for the account bind are skipped. Any other sent body is echoed into
        // the chat as a ChatBean.
        if ("client_bind".equals(sentBody.getKey())) return;

        ChatBean bean = new ChatBean();
        bean.setChatSendBy(newsBean.getCreateBy());
        bean.setChatReceiveBy(newsBean.getChatContactBy());
        // The ids come from newsBean, the head path from the contact's head path, and the content
        // and type from the sent body's messageContent and messageType fields.
        bean.setChatSendHeadPath(newsBean.getChatContactHeadPath());
        bean.setMessageContent(sentBody.get("messageContent"));
        bean.setMessageType(sentBody.get("messageType"));
        chartAdapter.addItem(bean);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new keyboard listener is created on every resume.
        setSoftKeyBoardListener();
    }

    /**
     * Stays true from an add or face click until the next keyboard hide event, which resets it. It
     * therefore suppresses only one collapse.
     */
    private boolean flagHidden;

    private void setSoftKeyBoardListener() {
        softKeyBoardListener = new SoftKeyBoardListener(this);
        softKeyBoardListener.setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Sizing the panel to the keyboard height keeps the input row above the keyboard.
                // The list is then scrolled so the newest message stays visible.
                linear_choose.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                scrollTo();
            }

            @Override
            public void keyBoardHide(int height) {
                if (!flagHidden) {
                    linear_choose.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                }
                flagHidden = false;
            }
        });
    }

    /**
     * Shows a small popup with two actions, each of which only shows a toast. For a left-side
     * message it sits 150 pixels from the anchor's left edge; otherwise it sits at the screen
     * width minus 450.
     */
    private void initPopWindow(View v, boolean isLeft) {
        //加载布局文件,得到 contentView

        View contentView = LayoutInflater.from(this).inflate(R.layout.item_chat_popup, null);
        //声明 PopupWindow
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });


        // 设置默认透明的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView rv_action = contentView.findViewById(R.id.rv_action);
        ChatActionAdapter adapter = new ChatActionAdapter(this);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                if (position == 0) {
                    toast("转发");
                } else {
                    toast("复制");
                }
            }
        });
        rv_action.setAdapter(adapter);

        List<ConfigBean> beans = new ArrayList<>();
        beans.add(new ConfigBean("转发"));
        beans.add(new ConfigBean("复制"));
        adapter.setData(beans);

        // This height is only logged and plays no part in placing the popup.
        int popHeight = contentView.getHeight();
        Log.e("chat_debug", "getHeight == " + popHeight);
        if (isLeft) {
            // The y offset moves the popup from below the anchor to above its top edge. For an
            // anchor 200 pixels tall, the offset is -330.
            popupWindow.showAsDropDown(v, 150, -v.getHeight() - 130);
        } else {
            popupWindow.showAsDropDown(v, MyApplication.screenWidth - 450, -v.getHeight() - 130);
        }

    }

    /**
     * Pushed content that Gson cannot parse into a ChatBean is dropped without any message shown,
     * and so is a message that this screen's contact did not send.
     */
    @Override
    public void onMessageReceived(Message message) {
        //收到的消息对象
        Log.e("chat_debug", "arg0 == " + message.getContent());
        Gson gson = new Gson();
        try {
            ChatBean bean = gson.fromJson(message.getContent(), ChatBean.class);
            // Messages are also dropped while chatContactInfo is null, which is before the first
            // history response.
            if (chatContactInfo == null || !chatContactInfo.getId().equals(bean.getChatSendBy())) return;
            chartAdapter.addItem(bean);
            scrollTo();
        } catch (Exception e) {
        }
    }

    @Override
    public void onReplyReceived(ReplyBody replyBody) {
        //收到的是回传数据
    }

    @Override
    public void onSendFinished(SentBody sentBody) {
    }

    @Override
    public void onNetworkChanged(NetworkInfo info) {
        //网络状态变更回调
    }

    /**
     * The connection callbacks only write to the log. Nothing here reconnects or changes the
     * screen.
     */
    @Override
    public void onConnectionClosed() {
        Log.e("chat_debug", "连接关闭 ");
        //和服务端连接通道已关闭
    }

    @Override
    public void onConnectFailed() {
        Log.e("chat_debug", "连接失败");
        //连接服务器失败回调
    }

    @Override
    public void onConnectFinished(boolean connected) {
        Log.e("chat_debug", "连接结果 == " + connected);
        //连接服务器完成打回调
    }


    @Override
    public boolean onItemLongClick(RecyclerView recyclerView, View v, int position) {
        // Returning false reports the long click as not consumed.
        return false;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View v, int position) {
        // Type "2" opens the image viewer with the content as the image id, "3" opens house
        // details from the JSON, "4" switches the conversation to a service user, and "5" dials a
        // phone number. Any other type does nothing.
        String type = chartAdapter.getItem(position).getMessageType();
        if ("2".equals(type)) {
            ImageSeeActivity.start(this, new ImageBean(chartAdapter.getItem(position).getMessageContent()), 0, null);
        } else if ("3".equals(type)) {
            HouseInfoActivity.start(this, new Gson().fromJson(chartAdapter.getItem(position).getMessageContent(), HouseBean.class), null);
        }else if ("4".equals(type)) {
            ChatBean bean = new Gson().fromJson(chartAdapter.getItem(position).getMessageContent(), ChatBean.class);
            // Clearing the list makes findChatContentList take the first-load path. That path
            // replaces createInfo, chatContactInfo and the whole list for the service user, whose
            // contact type is set to "3".
            list.clear();
            if (!StringUtils.isEmpty(bean.getServiceUserId())){
                newsBean.setChatContactBy(bean.getServiceUserId());
                newsBean.setChatContactType("3");
                findChatContentList();
            }
        }else if ("5".equals(type)) {
            ChatBean bean = new Gson().fromJson(chartAdapter.getItem(position).getMessageContent(), ChatBean.class);
            // The phone number comes from the same JSON message content, parsed as a ChatBean.
            WeChatUtils.getInstance(this).callPhone(bean.getPhoneNumber());
        }
    }

    @Override
    public int getEventDispatchOrder() {
        // Reports the dispatch order value used by the CIM listener manager; this screen uses 0.
        return 0;
    }

}
