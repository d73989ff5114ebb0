/*
 * Collects a message with a type, free text and optional uploaded photos, and posts it as JSON to
 * the onlineMessage endpoint. initView wires the views and the image grid adapter. initData reads
 * pageIndex, presets the complaint type when it is 1, and seeds the grid with an add tile. The
 * type comes from a wheel dialog. Tapping the add tile uploads a picked image and inserts it at
 * the front of ibList. Submitting validates the type and the text, posts the message and closes
 * the screen once the server reports success.
 */
package com.dorvivan.rentcustomer.ui.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.ImageBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.common.MyDialog;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.builder.PostBuilder;
import com.dorvivan.rentcustomer.http.call.FileUploadCallBack;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.adapter.house.add.HouseImageAddAdapter;
import com.dorvivan.rentcustomer.ui.dialog.WheelChooseDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 留言
 */
public class LeaveActivity extends MyActivity implements BaseAdapter.OnItemClickListener, BaseAdapter.OnChildClickListener {

    /**
     * 1 preselects the complaint type with code "2". Any other value leaves the type unset until
     * the user picks one.
     */
    private int pageIndex;
    /**
     * Selected message type. temp1 is the label shown in tv_des and temp2 is the code sent as
     * feedbackType. While it is null, submitting is refused.
     */
    private TempBean tempBean;
    private WheelChooseDialog.Builder builder;
    private TextView btn_save, tv_des;
    private LinearLayout linear_type;
    private EditText et_name;
    private RecyclerView rv_image;
    private HouseImageAddAdapter houseImageAddAdapter;

    private List<ImageBean> ibList;

    /**
     * The type argument travels as the "pageIndex" extra. On RESULT_OK the "bean" extra is passed
     * to the listener, any other code calls onCancel, and a null listener ignores the result.
     */
    public static void start(BaseActivity context, int type, OnStartActivityListener listener) {
        Intent intent = new Intent(context, LeaveActivity.class);
        intent.putExtra("pageIndex", type);
        context.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) return;
            if (resultCode == RESULT_OK)
                listener.onSelected(data.getSerializableExtra("bean"));
            else listener.onCancel();
        });
    }

    @Override
    protected void initView() {
        linear_type = findViewById(R.id.linear_type);
        tv_des = findViewById(R.id.tv_des);
        btn_save = findViewById(R.id.btn_save);
        et_name = findViewById(R.id.et_name);
        rv_image = findViewById(R.id.rv_image);

        setOnClickListener(R.id.btn_save, R.id.linear_type);

        btn_save.setBackgroundColor(Color.parseColor(StaticValues.themColor));

        houseImageAddAdapter = new HouseImageAddAdapter(this);
        houseImageAddAdapter.setOnItemClickListener(this);
        // Taps on an item's iv_del child are routed to onChildClick.
        houseImageAddAdapter.setOnChildClickListener(this, R.id.iv_del);
        houseImageAddAdapter.setDel(true);
        rv_image.setAdapter(houseImageAddAdapter);
    }

    @Override
    protected void initData() {
        pageIndex = getIntent().getIntExtra("pageIndex", 0);
        if (pageIndex == 1) {
            tempBean = new TempBean();
            tempBean.setTemp1("投诉");
            tempBean.setTemp2("2");
            tv_des.setText("投诉");
        }

        ibList = new ArrayList<>();
        // This add tile is never sent, because submitData skips every entry whose isAdd is true.
        ibList.add(new ImageBean(true));
        houseImageAddAdapter.setData(ibList);

    }

    /**
     * A new builder is made on each call. Committing replaces tempBean, which also overrides the
     * complaint preset from initData.
     */
    private void showChoose() {
        builder = new WheelChooseDialog.Builder(this);
        builder.setLeaveType();
        builder.setOnListener(new MyDialog.OnDialogListener() {
            @Override
            public void onCommit(Object data) {
                tempBean = (TempBean) data;
                tv_des.setText(tempBean.getTemp1());
            }
        }).create();
        builder.show();
    }

    private void submitData() {
        // The type is checked before the text, so a form with neither filled in reports only the
        // missing type.
        if (tempBean == null) {
            toast("请选择留言类型");
            return;
        }

        String content = et_name.getText().toString();
        if (StringUtils.isEmpty(content)) {
            toast("请输入留言内容");
            return;
        }

        PostBuilder postBuilder = OkHttpManager.postJson().url(HttpConnectUrl.onlineMessage);

        JSONObject object = new JSONObject();
        try {
            object.put("feedbackType", tempBean.getTemp2());
            object.put("description", content);
            object.put("brokerId", sp.getString("userId"));

            JSONArray jsonArray = new JSONArray();
            for (ImageBean bean : ibList) {
                // Only uploaded images contribute their UUID. For example, [A, B, add tile] yields
                // [A's uuid, B's uuid].
                if (!bean.isAdd()) jsonArray.put(bean.getFileUuid());
            }

            // With no photos the key is left out entirely rather than sent as an empty array.
            if (jsonArray.length() > 0)
                object.put("feedbackPhotoUUIDList", jsonArray);

        } catch (JSONException e) {
            // On a JSON error the request is still sent, carrying whichever fields were added
            // before the failure.
            e.printStackTrace();
        }

        // Only the success callback is overridden. It toasts and then finishes without setting a
        // result code.
        postBuilder.json(object.toString()).build().execute(new ResultCallback<DataBean<String>>() {
            @Override
            public void onResponse(DataBean<String> bean) {
                toast("留言成功");
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.linear_type) {
            showChoose();
        } else if (view.getId() == R.id.btn_save) {
            submitData();
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Only the add tile starts the picker; taps on uploaded images do nothing.
        if (houseImageAddAdapter.getItem(position).isAdd()) {
            imageChoose(new FileUploadCallBack<DataBean<ImageBean>>() {
                @Override
                public void onResponse(DataBean<ImageBean> resultBean) {
                    // The upload reports the file's id as fileId, which is copied into fileUuid
                    // because submitData reads fileUuid.
                    resultBean.getFileInfo().setFileUuid(resultBean.getFileInfo().getFileId());
                    // Inserting at index 0 keeps the add tile, appended last in initData, at the
                    // end of the list.
                    ibList.add(0, resultBean.getFileInfo());
                    houseImageAddAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onChildClick(RecyclerView recyclerView, View childView, int position) {
        // Removes the item at the tapped position, then redraws the whole list.
        houseImageAddAdapter.removeItem(position);
        houseImageAddAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leave;
    }
}
