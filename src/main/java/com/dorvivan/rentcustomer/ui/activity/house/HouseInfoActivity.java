/*
 * Shows one house's details and lets the user follow it, share it, edit it, change its status and
 * contact its broker. initData puts four placeholder rows into the detail list, then fetches the
 * full house by id. That response replaces houseBean, refreshes the follow icon and the adapter,
 * and requests the first recommendation list with type "1". The scroll listener on rv_info fades
 * in the title bar and tab strip, switches icon colours through titleIndex and changeData, and
 * keeps the selected tab in step with the first visible row; isScroll pauses that sync while a
 * tab-driven smooth scroll runs. Edits to the house's condition hand the updated bean back through
 * setResult and close the screen.
 */
package com.dorvivan.rentcustomer.ui.activity.house;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.BaseAdapter;
import com.zentatia.base.BaseDialog;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.bean.ImageBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.common.MyDialog;
import com.dorvivan.rentcustomer.common.WeChatUtils;
import com.dorvivan.rentcustomer.http.GlideImage;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.builder.PostBuilder;
import com.dorvivan.rentcustomer.http.call.ImageDownLoadAction;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.activity.customer.AddFollowActivity;
import com.dorvivan.rentcustomer.ui.activity.lease.LeaseAddActivity;
import com.dorvivan.rentcustomer.ui.activity.news.ChatActivity;
import com.dorvivan.rentcustomer.ui.adapter.base.ActionAdapter;
import com.dorvivan.rentcustomer.ui.adapter.house.HouseInfoAdapter;
import com.dorvivan.rentcustomer.ui.adapter.house.HouseInfoTitleAdapter;
import com.dorvivan.rentcustomer.ui.dialog.HintDialog;
import com.dorvivan.rentcustomer.ui.dialog.PopActionDialog;
import com.dorvivan.rentcustomer.ui.dialog.ShareDialog;
import com.dorvivan.rentcustomer.ui.dialog.WheelChooseDialog;
import com.dorvivan.rentcustomer.ui.views.RoundView;
import com.dorvivan.rentcustomer.ui.views.houseInfo.FixScrollerRecyclerView;
import com.dorvivan.rentcustomer.ui.views.houseInfo.TopSmoothScroller;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房源详情
 */
public class HouseInfoActivity extends MyActivity implements BaseAdapter.OnItemClickListener, BaseAdapter.OnChildClickListener {

    private FrameLayout frame_more;
    private ImageView iv_back, iv_focus, iv_share, iv_more;
    private RoundView rv_back, rv_fouse, rv_share, rv_more;
    private LinearLayout linear_title;
    private RecyclerView rv_title;
    private FixScrollerRecyclerView rv_info;
    private TextView tv_lease, tv_online, tv_call;
    private RecyclerView rv_action;
    private ActionAdapter actionAdapter;
    private HouseInfoTitleAdapter houseInfoTitleAdapter;
    private HouseInfoAdapter houseInfoAdapter;
    private HouseBean houseBean;
    /**
     * Running total of the vertical dy values from onScrolled. It is reset to 0 whenever rv_info
     * cannot scroll up any further, so it tracks the distance from the top of the list and drives
     * the title fade.
     */
    private int scrollHeigh = 0;
    /**
     * Height of linear_title, measured once in initView. It is the divisor of the fade ratio and,
     * together with the status bar height, the threshold at which the header counts as fully
     * scrolled past.
     */
    private int titleHeight = 0;
    /**
     * Set to true by a tab click just before the smooth scroll starts and cleared when rv_info
     * goes idle. While it is true, onScrolled leaves the tab selection alone so the clicked tab
     * stays highlighted.
     */
    private boolean isScroll = false;
    private TopSmoothScroller mScroller;
    private List<ConfigBean> titleList = new ArrayList<>();
    private List<ConfigBean> titleHouseList = new ArrayList<>();
    private List<TempBean> data = new ArrayList<>();
    /**
     * Bottom action entries. onItemClick dispatches on each entry's type value (0 chat, 1 call, 2
     * follow-up), not on its position.
     */
    private List<TempBean> actionList;
    /**
     * Entries of the "more" popup. showMore dispatches on their type values 0 to 5, so the list
     * order (type 5 comes before 4) does not affect which action runs.
     */
    private List<TempBean> moreList = new ArrayList<>();
    private BaseDialog popActionDialog;
    private WheelChooseDialog.Builder builder;
    private BaseDialog hintDialog;
    private BaseDialog shareDialog;

    /**
     * 0 while the header is mostly transparent (white icons), 1 once the fade ratio passes 0.5
     * (gray icons); changeData reads it to pick the follow icon.
     */
    private int titleIndex = 0;

    /**
     * Passes the house under the extra "houseBean". On RESULT_OK the listener gets the "bean"
     * extra, which editHouseInfo sets to the updated house; any other result calls onCancel. A
     * null listener means the result is ignored.
     */
    public static void start(BaseActivity context, HouseBean houseBean, OnStartActivityListener listener) {
        Intent starter = new Intent(context, HouseInfoActivity.class);
        starter.putExtra("houseBean", houseBean);
        context.startActivityForResult(starter, (resultCode, data) -> {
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
        return R.layout.activity_house_info;
    }

    @Override
    protected void initView() {
        frame_more = findViewById(R.id.frame_more);
        iv_back = findViewById(R.id.iv_back);
        iv_focus = findViewById(R.id.iv_focus);
        iv_share = findViewById(R.id.iv_share);
        iv_more = findViewById(R.id.iv_more);
        rv_back = findViewById(R.id.rv_back);
        rv_fouse = findViewById(R.id.rv_fouse);
        rv_share = findViewById(R.id.rv_share);
        rv_more = findViewById(R.id.rv_more);

        mScroller = new TopSmoothScroller(getActivity());

        linear_title = findViewById(R.id.linear_title);
        rv_title = findViewById(R.id.rv_title);
        rv_info = findViewById(R.id.rv_info);
        rv_action = findViewById(R.id.rv_action);
        tv_lease = findViewById(R.id.tv_lease);
        tv_online = findViewById(R.id.tv_online);
        tv_call = findViewById(R.id.tv_call);
        houseInfoTitleAdapter = new HouseInfoTitleAdapter(this);
        houseInfoTitleAdapter.setOnItemClickListener(HouseInfoActivity.this);
        // Four columns, so the four tabs added in initData fit on one row.
        rv_title.setLayoutManager(new GridLayoutManager(this, 4));
        rv_title.setAdapter(houseInfoTitleAdapter);

        houseInfoAdapter = new HouseInfoAdapter(this);
        // Clicks on btn_rim inside a detail row are routed to onChildClick.
        houseInfoAdapter.setOnChildClickListener(HouseInfoActivity.this, R.id.btn_rim);
        houseInfoAdapter.setOnItemClickListener(HouseInfoActivity.this);
        houseInfoAdapter.setMyOnItemClickListener(this);
        rv_info.setAdapter(houseInfoAdapter);

        // Measured here, before any layout pass, because the scroll logic needs the height as soon
        // as the user scrolls.
        titleHeight = StringUtils.getMeasureHeight(linear_title);

        // Semi-transparent black circles behind the header icons keep the white icons visible over
        // the header while the title bar is faded out.
        rv_back.setBgColor(Color.parseColor("#aa000000"));
        rv_fouse.setBgColor(Color.parseColor("#aa000000"));
        rv_share.setBgColor(Color.parseColor("#aa000000"));
        rv_more.setBgColor(Color.parseColor("#aa000000"));
        // Returning false leaves every touch unconsumed, so rv_info still scrolls as usual.
        rv_info.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        rv_info.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScroll = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView v, int dx, int dy) {
                super.onScrolled(v, dx, dy);

                scrollHeigh += dy;

                // Snapping the total to 0 at the top removes drift from the summed dy values, so
                // the header is always fully transparent when the list is back at its start.
                if (!rv_info.canScrollVertically(-1)) {
                    scrollHeigh = 0;
                }

                // Assumes rv_info's layout manager is a LinearLayoutManager (or a subclass); any
                // other type makes this cast throw.
                int firstPosition = ((LinearLayoutManager) rv_info.getLayoutManager()).findFirstVisibleItemPosition();

                // Example: titleHeight 150 and a status bar of 72 give a threshold of 222. At
                // scrollHeigh 60 the ratio is 0.4, so icons stay white; at 100 it is about 0.67,
                // so the circles hide and the icons turn gray. Past 222 the else branch takes
                // over.
                if (scrollHeigh < titleHeight + getStatusBarHeight()) {
                    linear_title.setVisibility(View.VISIBLE);
                    v.setPadding(0, 0, 0, 0);
                    float f = (float) scrollHeigh / titleHeight;
                    Log.e("liub", "f  == " + f);
                    rv_title.setAlpha(f);
                    getTitleBar().setAlpha(f);

                    // changeData runs on every scroll event in both branches, so the follow icon
                    // always matches the colour chosen here.
                    if (f > 0.5) {
                        rv_back.setVisibility(View.INVISIBLE);
                        rv_fouse.setVisibility(View.INVISIBLE);
                        rv_share.setVisibility(View.INVISIBLE);
                        rv_more.setVisibility(View.INVISIBLE);

                        iv_back.setImageResource(R.mipmap.back_gray);
                        iv_share.setImageResource(R.mipmap.house_share_gray);

                        titleIndex = 1;
                        changeData();
                    } else {
                        rv_back.setVisibility(View.VISIBLE);
                        rv_fouse.setVisibility(View.VISIBLE);
                        rv_share.setVisibility(View.VISIBLE);
                        rv_more.setVisibility(View.VISIBLE);

                        iv_back.setImageResource(R.mipmap.back_white);
                        iv_share.setImageResource(R.mipmap.house_share_white);
                        titleIndex = 0;
                        changeData();
                    }

                } else {
                    // Once the header is fully scrolled past, the list is padded by the title bar
                    // plus status bar height so its rows start below the now-opaque title.
                    v.setPadding(0, titleHeight + getStatusBarHeight(), 0, 0);

                    // Row i corresponds to tab i, because initData adds one placeholder row per
                    // tab. The bound check keeps rows past the last tab from selecting a tab that
                    // doesn't exist.
                    if (!isScroll && firstPosition < houseInfoTitleAdapter.getData().size()) {
                        houseInfoTitleAdapter.setSelection(firstPosition);
                    }
                }

            }
        });

        // Clicks on these views arrive in onClick.
        setOnClickListener(R.id.iv_back, R.id.iv_focus, R.id.iv_share, R.id.iv_more
                , R.id.tv_lease, R.id.tv_online, R.id.tv_call
        );

        actionAdapter = new ActionAdapter(this);
        actionAdapter.setOnItemClickListener(this);
        rv_action.setAdapter(actionAdapter);

        // Gives the three bottom buttons rounded backgrounds in the theme colour.
        setCornerRadii(tv_lease, StaticValues.themColor);
        setCornerRadii(tv_online, StaticValues.themColor);
        setCornerRadii(tv_call, StaticValues.themColor);
    }

    @Override
    protected void initData() {
        // The house passed by start. initData reads it directly, so it must be present; it is
        // replaced once getHouserById answers.
        houseBean = (HouseBean) getIntent().getSerializableExtra("houseBean");
        titleList.add(new ConfigBean("房源", true));
        titleList.add(new ConfigBean("小区", false));
        titleList.add(new ConfigBean("分析", false));
        titleList.add(new ConfigBean("推荐", false));
        houseInfoTitleAdapter.setData(titleList);

        moreList.add(new TempBean("编辑信息", R.mipmap.house_edit_info + "", 0));
        moreList.add(new TempBean("上传图片", R.mipmap.house_edit_image + "", 1));
        moreList.add(new TempBean("上传两证", R.mipmap.house_edit_cert + "", 2));
        moreList.add(new TempBean("修改状态", R.mipmap.house_edit_status + "", 3));
        // Both entries use type 5. showMore checks the condition again at click time to decide
        // which confirmation dialog to show.
        if ("30".equals(houseBean.getHousingCondition()))
            moreList.add(new TempBean("我不租了", R.mipmap.action_return + "", 5));
        else
            moreList.add(new TempBean("我要上架", R.mipmap.action_return + "", 5));
        moreList.add(new TempBean("修改记录", R.mipmap.house_edit_record + "", 4));

        setHouseTitle();

        // One empty row per tab, in the same order, so a tab index is also the row position that
        // onItemClick scrolls to.
        data.add(new TempBean());
        data.add(new TempBean());
        data.add(new TempBean());
        data.add(new TempBean());
        houseInfoAdapter.setData(data);

        // Asynchronous. Until the response arrives, houseBean is still the bean from the intent.
        getHouserById();

        actionList = new ArrayList<>();
        actionList.add(new TempBean("在线联系", R.mipmap.action_chat + "", 0));
        actionList.add(new TempBean("拨打电话", R.mipmap.action_call + "", 1));
        actionList.add(new TempBean("跟进记录", R.mipmap.action_follow + "", 2));
        actionAdapter.setData(actionList);

        Log.e("liub", "houseBean.getEnterUser() == " + houseBean.getEnterUser());

        // The "more" container is hidden here whatever the house data is.
        frame_more.setVisibility(View.GONE);

    }

    /**
     * Labels for the recommendation sub-tabs. Their order matches the types 1, 2 and 3 that
     * onItemClick builds from the rv_type position.
     */
    private void setHouseTitle() {
        titleHouseList.add(new ConfigBean("同小区", true));
        titleHouseList.add(new ConfigBean("附近房源", false));
        titleHouseList.add(new ConfigBean("降价房源", false));
        houseInfoAdapter.setTitleList(titleHouseList);
    }


    /**
     * 根据id查询房源信息
     */
    private void getHouserById() {
        // Also called again after the edit screen returns. The order in onResponse matters:
        // houseBean is replaced first, so changeData and the adapter see the fresh data, and the
        // recommendation request uses its id. Type "1" matches the sub-tab "同小区", which starts out
        // selected.
        OkHttpManager.get().url(HttpConnectUrl.getHouserById)
                .addParams("id", houseBean.getId())
                .build().onError(this)
                .execute(new ResultCallback<DataBean<HouseBean>>() {
                    @Override
                    public void onResponse(DataBean<HouseBean> response) {
                        houseBean = response.getResult();
                        changeData();
                        houseInfoAdapter.setHouseBean(houseBean);
                        getHouseListData("1");
                    }
                });
    }

    /**
     * 获取推荐房源列表
     *
     * @param type 1:同小区房源 2:附近房源 3:降价房源
     */
    private void getHouseListData(String type) {
        // The result is a HouseBean whose list holds the recommended houses; the adapter's list is
        // replaced, not appended to.
        OkHttpManager.get().url(HttpConnectUrl.findRecommendHourseList)
                .addParams("id", houseBean.getId())
                .addParams("type", type)
                .build().onError(this)
                .execute(new ResultCallback<DataBean<HouseBean>>() {
                    @Override
                    public void onResponse(DataBean<HouseBean> response) {
                        houseInfoAdapter.setList(response.getResult().getList());
                    }
                });
    }

    /**
     * 关注
     */
    private void setLike() {
        // changeData treats "1" as followed. Anything else, including null, sends "1", and "1"
        // sends "2". The local value is flipped only in onResponse, so the icon changes only after
        // the server accepts the request.
        String status = "1".equals(houseBean.getHouseAttention()) ? "2" : "1";
        PostBuilder builder = OkHttpManager.postJson();
        builder.url(HttpConnectUrl.followLike);
        builder.addParams("houseId", houseBean.getId());
        builder.addParams("status", status + "");
        builder.build().onError(this)
                .execute(new ResultCallback<DataBean<HouseBean>>() {
                    @Override
                    public void onResponse(DataBean<HouseBean> response) {
                        if ("1".equals(houseBean.getHouseAttention()))
                            houseBean.setHouseAttention("2");
                        else
                            houseBean.setHouseAttention("1");
                        changeData();
                    }
                });
    }

    /**
     * Chooses among four icons: white or gray from titleIndex, filled or empty from whether
     * houseAttention is "1".
     */
    private void changeData() {

        if (titleIndex == 0) {
            if ("1".equals(houseBean.getHouseAttention())) {
                iv_focus.setImageResource(R.mipmap.house_fouse_white_has);
            } else {
                iv_focus.setImageResource(R.mipmap.house_fouse_white);
            }
        } else {
            if ("1".equals(houseBean.getHouseAttention())) {
                iv_focus.setImageResource(R.mipmap.house_fouse_gray_has);
            } else {
                iv_focus.setImageResource(R.mipmap.house_fouse_gray);
            }
        }


    }

    /**
     * 获取手机状态栏的高度
     */
    public int getStatusBarHeight() {
        // Stays 0 if the platform dimension resource cannot be found, so the scroll threshold then
        // falls back to titleHeight alone.
        int result = 0;
        //获取状态栏高度的资源id
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 显示更多功能选项
     */
    private void showMore() {
        // Creates a new dialog on each call and keeps it in popActionDialog, so the item listener
        // below can dismiss it.
        popActionDialog = new PopActionDialog.Builder(HouseInfoActivity.this)
                .setData(moreList)
                .setItemclick(new BaseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                        int type = moreList.get(position).getType();
                        if (type == 0) {
                            // An accepted edit triggers a full refetch, not a local merge, so
                            // every section shows the server's data.
                            HouseAddActivity.start(HouseInfoActivity.this, 1, houseBean, new OnStartActivityListener() {
                                @Override
                                public void onSelected(Object c) {
                                    getHouserById();
                                }
                            });
                        } else if (type == 1) {
                            // The returned object is cast to a list of ImageBean without a check
                            // and replaces the house's photos in place.
                            HouseImageActivity.start(HouseInfoActivity.this, 1, houseBean, houseBean.getHousePhotos(), new OnStartActivityListener() {
                                @Override
                                public void onSelected(Object c) {
                                    List<ImageBean> list = (List<ImageBean>) c;
                                    houseBean.setHousePhotos(list);
                                    houseInfoAdapter.notifyDataSetChanged();
                                }
                            });
                        } else if (type == 2) {
                            // The returned bean replaces houseBean entirely and is handed back to
                            // the adapter.
                            HouseApproveActivity.start(HouseInfoActivity.this, 1, houseBean, new OnStartActivityListener() {
                                @Override
                                public void onSelected(Object c) {
                                    houseBean = (HouseBean) c;
                                    houseInfoAdapter.setHouseBean(houseBean);
                                    houseInfoAdapter.notifyDataSetChanged();
                                }
                            });
                        } else if (type == 3) {
                            getHouseState();
                        } else if (type == 4) {
                            HouseRecordActivity.start(HouseInfoActivity.this, houseBean, new OnStartActivityListener() {
                                @Override
                                public void onSelected(Object c) {

                                }
                            });
                        } else if (type == 5) {
                            // The condition is read when the entry is clicked, not when moreList
                            // was built.
                            if ("30".equals(houseBean.getHousingCondition())) {
                                hintDialog = new HintDialog.Builder(HouseInfoActivity.this)
                                        .setTitle("系统提示")
                                        .setHint("是否确认不再租该房源")
                                        .setOnDialogListener(new MyDialog.OnDialogListener() {
                                            @Override
                                            public void onCommit(Object obj) {
                                                // Sends condition "70" with the label "业主下架".
                                                // editHouseInfo posts value1 and, on success, copies
                                                // both values into the local bean.
                                                ConfigBean configBean = new ConfigBean();
                                                configBean.setLabelName("业主下架");
                                                configBean.setValue1("70");
                                                editHouseInfo(configBean);

                                                // The dialog closes right away; the request runs on
                                                // and closes the screen only if it succeeds.
                                                hintDialog.dismiss();
                                            }
                                        }).create();
                            } else {
                                hintDialog = new HintDialog.Builder(HouseInfoActivity.this)
                                        .setTitle("系统提示")
                                        .setHint("是否确认要上架该房源")
                                        .setOnDialogListener(new MyDialog.OnDialogListener() {
                                            @Override
                                            public void onCommit(Object obj) {
                                                ConfigBean configBean = new ConfigBean();
                                                configBean.setLabelName("上架中");
                                                configBean.setValue1("30");
                                                editHouseInfo(configBean);

                                                hintDialog.dismiss();
                                            }
                                        }).create();
                            }
                            hintDialog.show();
                        }

                        // The popup closes after every choice, including those that open another
                        // screen or dialog.
                        popActionDialog.dismiss();
                    }
                })
                .create();
        popActionDialog.show();
    }

    /**
     * 获取房源状态
     */
    private void getHouseState() {
        // The chosen option goes straight to editHouseInfo, so each returned ConfigBean must carry
        // the condition code in value1 and its display text in labelName.
        OkHttpManager.get().url(HttpConnectUrl.findHouseStatusOptions)
                .addParams("symbol", "house_status")
                .build()
                .onError(this)
                .execute(new ResultCallback<DataBean<ConfigBean>>() {
                    @Override
                    public void onResponse(DataBean<ConfigBean> response) {
                        // The builder field is overwritten on each call, so only the latest status
                        // picker is kept.
                        builder = new WheelChooseDialog.Builder(HouseInfoActivity.this)
                                ;
                        builder.setData(response.getList());
                        builder.setOnListener(new MyDialog.OnDialogListener() {
                                    @Override
                                    public void onCommit(Object obj) {
                                        ConfigBean configBean = (ConfigBean) obj;
                                        editHouseInfo(configBean);
                                    }
                                })
                                .create();
                        builder.show();
                    }
                });
    }

    /**
     * Posts only id, cityId and the new housingCondition. On success it updates the local bean,
     * returns it as "bean" with RESULT_OK to start's listener, and finishes. Every caller
     * therefore ends the screen after a successful status change.
     */
    private void editHouseInfo(ConfigBean configBean) {
        PostBuilder builder = OkHttpManager.postJson();
        builder.url(HttpConnectUrl.editHouse);
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", houseBean.getId());
            obj.put("cityId", houseBean.getCityId());
            obj.put("housingCondition", configBean.getValue1());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        builder.json(obj.toString());
        builder.build()
                .onError(this)
                .execute(new ResultCallback<DataBean<String>>() {
                    @Override
                    public void onResponse(DataBean<String> response) {

                        houseBean.setHousingCondition(configBean.getValue1());
                        houseBean.setHousingConditionName(configBean.getLabelName());
                        houseInfoAdapter.notifyDataSetChanged();
                        setResult(RESULT_OK, new Intent().putExtra("bean", houseBean));
                        finish();
                    }
                });
    }

    /**
     * 跳转聊天室
     */
    private void getHouseBroker() {
        // Looks up the house's creator and opens the chat screen with that ConfigBean. Nothing
        // happens if the request fails.
        OkHttpManager.get().url(HttpConnectUrl.getHouseCreateUserByHouseId)
                .addParams("id", houseBean.getId())
                .build()
                .onError(this)
                .execute(new ResultCallback<DataBean<ConfigBean>>() {
                    @Override
                    public void onResponse(DataBean<ConfigBean> response) {
                        ChatActivity.start(HouseInfoActivity.this, response.getResult(), new OnStartActivityListener() {
                            @Override
                            public void onSelected(Object c) {
                            }
                        });
                    }
                });
    }

    /**
     * 拨打电话
     */
    private void getHouseBrokerPhoneNum() {
        OkHttpManager.get().url(HttpConnectUrl.getBrokerPhone)
                .addParams("id", houseBean.getId())
                .build()
                .onError(this)
                .execute(new ResultCallback<DataBean<ConfigBean>>() {
                    @Override
                    public void onResponse(DataBean<ConfigBean> response) {
                        // Dials only when the server returns a non-empty number; an empty number
                        // is dropped without a message.
                        if (!StringUtils.isEmpty(response.getResult().getPhoneNumber())) {
                            WeChatUtils.getInstance(HouseInfoActivity.this).callPhone(response.getResult().getPhoneNumber());
                        }
                    }
                });
    }

    /**
     * Handles three sources: the tab strip and the action list are matched by instance, and the
     * inner recommendation tabs by their view id rv_type.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (recyclerView == rv_title) {
            houseInfoTitleAdapter.setSelection(position);
            LinearLayoutManager layoutManager = (LinearLayoutManager) rv_info.getLayoutManager();
            // Set before scrolling so onScrolled does not move the highlight back while the list
            // passes other rows; it is cleared again when the scroll state goes idle.
            isScroll = true;
            // For any tab after the first, padding by titleHeight lets the target row settle below
            // the title bar. Tab 0 scrolls to the very top, where the title is transparent, so no
            // padding is needed.
            if (position > 0) {
                rv_info.setPadding(0, titleHeight, 0, 0);
            } else {
                rv_info.setPadding(0, 0, 0, 0);
            }
            // A new scroller is built for each click and aimed at the tapped tab's row.
            TopSmoothScroller scroller = new TopSmoothScroller(getActivity());
            scroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(scroller);
        } else if (recyclerView == rv_action) {
            int type = actionAdapter.getItem(position).getType();
            if (type == 0) {
                getHouseBroker();
            } else if (type == 1) {
                getHouseBrokerPhoneNum();
            } else if (type == 2) {
                AddFollowActivity.start(HouseInfoActivity.this, houseBean, new OnStartActivityListener() {
                    @Override
                    public void onSelected(Object c) {

                    }
                });
            }
        } else if (recyclerView.getId() == R.id.rv_type) {
            // Position 0 becomes type "1", 1 becomes "2" and 2 becomes "3", matching the
            // documented recommendation types.
            getHouseListData((position + 1) + "");
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id for the views registered in initView.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_focus:
                setLike();
                break;
            case R.id.iv_share:
                getHouseShareId();
                break;
            case R.id.iv_more:
                showMore();
                break;
            case R.id.tv_lease:
                // No listener is passed, so this screen does not react to the lease screen's
                // result.
                LeaseAddActivity.start(this, 0, houseBean, null);
                break;
            case R.id.tv_online:
                getHouseBroker();
                break;
            case R.id.tv_call:
                getHouseBrokerPhoneNum();
                break;
        }
    }

    private void getHouseShareId() {
        // Only houses whose condition is "30" can be shared; any other condition just shows a
        // toast and sends no request.
        if (!"30".equals(houseBean.getHousingCondition())) {
            toast("该房源未上架");
            return;
        }

        PostBuilder builder = OkHttpManager.postJson();
        builder.url(HttpConnectUrl.shareSave);
        builder.addParams("houseId", houseBean.getId());
        builder.addParams("shareUserType", 2);
        builder.addParams("description", "");
        builder.build().onError(this)
                .execute(new ResultCallback<DataBean<String>>() {
                    @Override
                    public void onResponse(DataBean<String> response) {
                        // The server's result is the share record id that both share paths use.
                        share(response.getResult());
                    }
                });
    }

    private void share(String id) {
        shareDialog = new ShareDialog.Builder(this)
                .initData()
                .setOnListener(new MyDialog.OnDialogListener() {
                    @Override
                    public void onCommit(Object obj) {
                        shareDialog.dismiss();
                        // "2" chooses the server-made share image. Any other value is parsed as an
                        // integer and passed to shareWeb, so it must be numeric.
                        if ("2".equals(obj.toString())) {
                            shareImage(id);
                        } else {
                            String url = "";

                            if (houseBean.getHousePhotos() != null && houseBean.getHousePhotos().size() > 0) {
                                // The loop has no break, so the last photo with titlePage "1"
                                // wins. Example: with photos A(0), B(1), C(1), the cover is C.
                                // With no marked photo, the first photo is used.
                                for (ImageBean bean : houseBean.getHousePhotos()) {
                                    if ("1".equals(bean.getTitlePage())) {
                                        url = bean.getFileUuid();
                                    }
                                }

                                if (StringUtils.isEmpty(url)) {
                                    url = houseBean.getHousePhotos().get(0).getFileUuid();
                                }
                            }

                            if (!StringUtils.isEmpty(url)) {
                                // The crop parameter is added with '&', so the stored file value
                                // is expected to already hold a query string.
                                GlideImage.downLoad(HouseInfoActivity.this, url + "&cropType=trim", new ImageDownLoadAction() {
                                    @Override
                                    public void onSuccess(Bitmap bitmap) {
                                        // The downloaded cover is compressed before it is used as
                                        // the shared link's thumbnail.
                                        WeChatUtils.getInstance(HouseInfoActivity.this).shareWeb(HttpConnectUrl.houseShareDetail + id,
                                                houseBean.getHousingName(),
                                                houseBean.getHousingIntroduce(),
                                                Integer.parseInt(obj.toString()),
                                                WeChatUtils.compressByQuality(bitmap, 3000L, true));
                                    }
                                });
                            } else {
                                // With no photos, the link is shared without a thumbnail.
                                WeChatUtils.getInstance(HouseInfoActivity.this).shareWeb(HttpConnectUrl.houseShareDetail + id,
                                        houseBean.getHousingName(),
                                        houseBean.getHousingIntroduce(),
                                        Integer.parseInt(obj.toString()));
                            }
                        }

                    }
                })
                .create();

        // The dialog was just created, so this check normally passes and the dialog is shown.
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    private void shareImage(String id) {
        // The image URL carries the house id, a fixed loginType and the stored token. The same URL
        // is used for the dialog preview and for the later download.
        final String urlImg = HttpConnectUrl.saveHouseShareImage + "/?"
                + "id=" + houseBean.getId() + "&loginType=" + "customerApp" + "&token=" + sp.getString("token");
        shareDialog = new ShareDialog.Builder(this)
                .initDataShare()
                .initDataImage(urlImg)
                .setOnListener(new MyDialog.OnDialogListener() {
                    @Override
                    public void onCommit(Object obj) {
                        shareDialog.dismiss();
                        GlideImage.downLoad(HouseInfoActivity.this, urlImg, new ImageDownLoadAction() {
                            @Override
                            public void onSuccess(Bitmap bitmap) {
                                // The dialog's choice is parsed as an integer and passed to
                                // sharePicture along with the downloaded bitmap.
                                WeChatUtils.getInstance(HouseInfoActivity.this).sharePicture(bitmap, Integer.parseInt(obj.toString()));
                            }
                        });
                    }
                })
                .create();

        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    @Override
    public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
        // Only btn_rim is registered as a child click in initView; it opens RimActivity with the
        // current bean and no listener.
        if (itemView.getId() == R.id.btn_rim) {
            RimActivity.start(this, houseBean, null);
        }
    }
}
