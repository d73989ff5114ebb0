/*
 * Collects a building picked from the community chooser plus a typed unit and door plate, and
 * returns them to the caller in one TempBean. start registers a result callback, and initData
 * reads the key and makes an empty bean. Tapping the row fills the bean's location fields through
 * ChooseCommunityActivity, and the save button checks all three parts before handing the bean back
 * and closing.
 */
package com.dorvivan.rentcustomer.ui.activity.house;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentatia.base.BaseActivity;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.activity.base.ChooseCommunityActivity;

public class DoorPlateActivity extends MyActivity {
    private EditText et_1;
    private EditText et_2;
    private LinearLayout linear_sel;
    private TextView btn_save;
    private TextView tv_des;
    private String key;
    private TempBean tempBean;

    /**
     * Passes the key through the intent. A RESULT_OK result hands the "bean" extra to onSelected,
     * any other result calls onCancel, and a null listener ignores both.
     */
    public static void start(BaseActivity context, String key, OnStartActivityListener startActivityListener) {
        Intent intent = new Intent(context, DoorPlateActivity.class);
        intent.putExtra("key", key);
        context.startActivityForResult(intent, (resultCode, data) -> {
            if (startActivityListener == null) return;
            if (resultCode == Activity.RESULT_OK) {
                startActivityListener.onSelected(data.getSerializableExtra("bean"));
            } else {
                startActivityListener.onCancel();
            }
        }
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_door_plate;
    }

    @Override
    protected void initView() {
        linear_sel = findViewById(R.id.linear_sel);
        et_1 = findViewById(R.id.et_1);
        et_2 = findViewById(R.id.et_2);
        tv_des = findViewById(R.id.tv_des);
        btn_save = findViewById(R.id.btn_save);
        setOnClickListener(R.id.linear_sel, R.id.btn_save);
        btn_save.setBackgroundColor(Color.parseColor(StaticValues.themColor));
    }

    @Override
    protected void initData() {
        key = getIntent().getStringExtra("key");
        // A fresh bean is made for each launch; its id stays empty until a building is picked,
        // which the save check relies on.
        tempBean = new TempBean();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.linear_sel) {
            // Opens the chooser in mode 1 with the same key. The picked bean's number becomes this
            // bean's value and the text shown in tv_des, and its id and coordinates are copied
            // too.
            ChooseCommunityActivity.start(DoorPlateActivity.this, 1, key, new OnStartActivityListener() {
                public void onSelected(Object data) {
                    TempBean bean = (TempBean) data;
                    tempBean.setValue(bean.getNumber());
                    tempBean.setId(bean.getId());
                    tempBean.setLatitude(bean.getLatitude());
                    tempBean.setLongitude(bean.getLongitude());
                    tv_des.setText(bean.getNumber());
                }
            });
        } else if (v.getId() == R.id.btn_save) {
            // Checks run building, then unit, then door plate, so only the first missing part is
            // reported and nothing is returned until all three are set.
            if (StringUtils.isEmpty(tempBean.getId())) {
                toast("请选择座栋");
                return;
            }
            String unit = et_1.getText().toString();
            String doorPlate = et_2.getText().toString();
            if (StringUtils.isEmpty(unit)) {
                toast("请输入单元");
                return;
            }
            if (StringUtils.isEmpty(doorPlate)) {
                toast("请输入门牌");
                return;
            }
            // temp1 holds the unit, temp2 the door plate and temp3 the key that opened this
            // screen.
            tempBean.setTemp1(unit);
            tempBean.setTemp2(doorPlate);
            tempBean.setTemp3(key);
            setResult(Activity.RESULT_OK, new Intent().putExtra("bean", tempBean));
            finish();

        }

    }
}
