/*
 * Builds a bottom-anchored picker dialog with up to three wheel columns, each a RecyclerView whose
 * labels come from a WheelChooseAdapter and whose centred row is reported by a
 * PickerLayoutManager. A caller creates the Builder, calls one data setter, and registers an
 * OnDialogListener. The data setter fills the shared option lists, records a mode number in
 * pageIndex and hides the columns it does not use. When the confirm button is pressed, onClick
 * reads the picked positions and turns them, by mode, into either the picked ConfigBean or a
 * TempBean of strings. It passes that to onCommit and closes the dialog. All option lists are
 * built in code except those of setSearchData, which are fetched from the server.
 */
package com.dorvivan.rentcustomer.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseDialog;
import com.zentatia.base.utils.PickerLayoutManager;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.NetCallBack;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyDialog;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.adapter.base.WheelChooseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择对话框
 */
public class WheelChooseDialog {


    /**
     * Holds the three columns as parallel triples (rv, adapter, manager, temp list) so that column
     * n's picked position always indexes into tempn. Only one data setter should be used per
     * builder: each one overwrites pageIndex and the lists, but none of them makes a hidden column
     * visible again.
     */
    public static final class Builder extends BaseDialog.Builder<Builder> {


        /**
         * Receives the result of every confirm press; onClick calls it without a null check, so it
         * must be set before the button can be pressed.
         */
        public MyDialog.OnDialogListener onDialogListener;

        /**
         * Column 1 is used by every mode, column 2 only by modes 1, 2, 5 and 6, and column 3 only
         * by mode 1.
         */
        private RecyclerView rv1, rv2, rv3;
        private WheelChooseAdapter wheelChooseAdapter1, wheelChooseAdapter2, wheelChooseAdapter3;
        /**
         * getPickedPosition on these managers gives the zero-based row under the wheel's centre,
         * which onClick uses both as a list index and, plus one, as a one-based code.
         */
        private PickerLayoutManager manager1, manager2, manager3;
        private Button btn_confirm;

        /**
         * The same list objects handed to the adapters, kept here so onClick can map a picked
         * position back to its ConfigBean or label.
         */
        private List<ConfigBean> temp1, temp2, temp3;
        private int index1, index2, index3;

        /**
         * Mode selector read by onClick, from 0 to 14. setData and setSearchData leave it
         * unchanged, so it is 0 only when no other data setter has run.
         */
        private int pageIndex = 0; //选择类型
        /**
         * Suffix given to the adapters' unit field in the floor, rent and price modes. It is never
         * reset, so it only matters to the modes that assign it.
         */
        private String unit; //单位

        /**
         * The order matters. The layout must be set before findViewById can find the columns, and
         * every adapter and manager is attached here so that any data setter can fill them right
         * away.
         */
        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_wheel_choose);
            setGravity(Gravity.BOTTOM);

            rv1 = findViewById(R.id.rv1);
            rv2 = findViewById(R.id.rv2);
            rv3 = findViewById(R.id.rv3);
            btn_confirm = findViewById(R.id.btn_confirm);

            // Registers the confirm button for click handling, which is what lets a press reach
            // the onClick override below.
            setOnClickListener(R.id.btn_confirm);


            // Color.parseColor throws IllegalArgumentException when the theme string is not a
            // colour it can parse, so the dialog could not be built in that case.
            btn_confirm.setTextColor(Color.parseColor(StaticValues.themColor));


            wheelChooseAdapter1 = new WheelChooseAdapter((getContext()));
            rv1.setAdapter(wheelChooseAdapter1);
            wheelChooseAdapter2 = new WheelChooseAdapter((getContext()));
            rv2.setAdapter(wheelChooseAdapter2);
            wheelChooseAdapter3 = new WheelChooseAdapter((getContext()));
            rv3.setAdapter(wheelChooseAdapter3);

            manager1 = new PickerLayoutManager.Builder(context).build();
            manager2 = new PickerLayoutManager.Builder(context).build();
            manager3 = new PickerLayoutManager.Builder(context).build();
            rv1.setLayoutManager(manager1);
            rv2.setLayoutManager(manager2);
            rv3.setLayoutManager(manager3);


        }

        /**
         * Returns the builder so it can be chained with the data setters.
         */
        public Builder setOnListener(MyDialog.OnDialogListener onDialogListener) {
            this.onDialogListener = onDialogListener;
            return this;
        }

        /**
         * 户型
         */
        public Builder setSearchData(String symbol, NetCallBack netCallBack) {
            // The request runs asynchronously and the method returns at once. temp1 and the column
            // visibility change only when onResponse arrives, and failures go to netCallBack.
            // Until a response comes, onClick in mode 0 returns without committing.
            OkHttpManager.get().url(HttpConnectUrl.findHousingTypeOptions).addParams("symbol", symbol).build().onError(netCallBack).execute(new ResultCallback<DataBean<ConfigBean>>() {
                @Override
                public void onResponse(DataBean<ConfigBean> data) {
                    temp1 = data.getList();
                    wheelChooseAdapter1.setData(temp1);

                    rv2.setVisibility(View.GONE);
                    rv3.setVisibility(View.GONE);
                }
            });

            return this;
        }

        /**
         * 单列选项
         */
        public Builder setData(List<ConfigBean> list) {
            // Stores the caller's list by reference, so a pick commits the caller's own ConfigBean
            // object (mode 0, unless a previous setter changed pageIndex).
            temp1 = list;
            wheelChooseAdapter1.setData(temp1);

            rv2.setVisibility(View.GONE);
            rv3.setVisibility(View.GONE);
            return this;
        }


        /**
         * 几室几厅户型
         */
        public Builder setDoorData() {
            // This mode does not change visibility, so all three columns show whatever the layout
            // gives them.
            pageIndex = 1;
            temp1 = new ArrayList<>();
            temp2 = new ArrayList<>();
            temp3 = new ArrayList<>();
            // Runs 1 to 8, so each column has eight rows and row k holds k+1. That is why onClick
            // can commit position+1 as the count: position 2 in column 1 is "3室" and commits "3".
            for (int i = 1; i < 9; i++) {
                temp1.add(new ConfigBean((i) + "室"));
                temp2.add(new ConfigBean((i) + "厅"));
                temp3.add(new ConfigBean((i) + "卫"));
            }

            wheelChooseAdapter1.setData(temp1);
            wheelChooseAdapter2.setData(temp2);
            wheelChooseAdapter3.setData(temp3);
            return this;
        }

        /**
         * 楼层
         */
        public Builder setFloorData() {
            // Each column gets 99 rows: "-1" at position 0, then "1" to "98". onClick commits the
            // label text, so position 0 gives "-1" and position 5 gives "5".
            pageIndex = 2;
            temp1 = new ArrayList<>();
            temp2 = new ArrayList<>();
            temp1.add(new ConfigBean("-1"));
            temp2.add(new ConfigBean("-1"));
            for (int i = 1; i < 99; i++) {
                temp1.add(new ConfigBean(i + ""));
                temp2.add(new ConfigBean(i + ""));
            }
            unit = "层";
            wheelChooseAdapter1.unit = unit;
            wheelChooseAdapter2.unit = unit;
            wheelChooseAdapter1.setData(temp1);
            wheelChooseAdapter2.setData(temp2);

            rv3.setVisibility(View.GONE);
            return this;
        }


        /**
         * 电梯
         */
        public Builder setLiftData() {
            // Two rows; onClick commits position+1, so "有电梯" becomes "1" and "无电梯" becomes "2".
            pageIndex = 3;
            temp1 = new ArrayList<>();
            temp1.add(new ConfigBean("有电梯"));
            temp1.add(new ConfigBean("无电梯"));
            wheelChooseAdapter1.setData(temp1);

            rv3.setVisibility(View.GONE);
            rv2.setVisibility(View.GONE);
            return this;
        }

        /**
         * 租赁方式
         */
        public Builder setRentTypeData(String label) {
            // Rows "1"+label through "12"+label, then "自定义" at position 12. onClick commits
            // position+1, so picking "3"+label gives "3" and the custom row gives "13".
            pageIndex = 4;

            temp1 = new ArrayList<>();

            for (int i = 1; i < 13; i++) {
                temp1.add(new ConfigBean((i) + label));
            }
            temp1.add(new ConfigBean("自定义"));
            wheelChooseAdapter1.setData(temp1);

            rv2.setVisibility(View.GONE);
            rv3.setVisibility(View.GONE);
            return this;
        }

        /**
         * 租金
         */
        public Builder setRentData(String unit) {
            // Both columns get "1" to "98" (98 rows each), and the caller's unit is used as the
            // suffix. onClick commits the label text of each column.
            pageIndex = 5;
            temp1 = new ArrayList<>();
            temp2 = new ArrayList<>();
            for (int i = 1; i < 99; i++) {
                temp1.add(new ConfigBean(i + ""));
                temp2.add(new ConfigBean(i + ""));
            }
            this.unit = unit;
            wheelChooseAdapter1.unit = this.unit;
            wheelChooseAdapter2.unit = this.unit;
            wheelChooseAdapter1.setData(temp1);
            wheelChooseAdapter2.setData(temp2);

            rv3.setVisibility(View.GONE);
            return this;
        }

        /**
         * 租金价格区间
         */
        public Builder setRentPrice() {
            // Each column gets "不限" at position 0 followed by i*250 for i in 0 to 9, i.e. 0, 250,
            // …, 2250, for 11 rows. onClick commits the label text, so "不限" itself can be
            // committed; position 4 gives "750".
            pageIndex = 6;
            temp1 = new ArrayList<>();
            temp2 = new ArrayList<>();
            temp1.add(new ConfigBean("不限"));
            temp2.add(new ConfigBean("不限"));
            unit = "元";
            for (int i = 0; i < 10; i++) {
                temp1.add(new ConfigBean((i * 250) + ""));
                temp2.add(new ConfigBean((i * 250) + ""));
            }
            wheelChooseAdapter1.unit = unit;
            wheelChooseAdapter2.unit = unit;
            wheelChooseAdapter1.setData(temp1);
            wheelChooseAdapter2.setData(temp2);

            rv3.setVisibility(View.GONE);
            return this;
        }


        /**
         * 代理费
         */
        public Builder setAgencyFees() {
            // Three rows; onClick commits the code (position+1) in temp1 and the label in temp2,
            // so "业主付" gives temp1 "2" and temp2 "业主付".
            pageIndex = 7;
            temp1 = new ArrayList<>();
            temp1.add(new ConfigBean("租客付"));
            temp1.add(new ConfigBean("业主付"));
            temp1.add(new ConfigBean("双方付"));
            wheelChooseAdapter1.setData(temp1);

            rv2.setVisibility(View.GONE);
            rv3.setVisibility(View.GONE);
            return this;
        }

        /**
         * 退还方式
         */
        public Builder setRefundType() {
            // Three rows; unlike mode 7, onClick puts the label in temp1 and the code in temp2, so
            // "不退" gives temp1 "不退" and temp2 "3".
            pageIndex = 8;
            temp1 = new ArrayList<>();
            temp1.add(new ConfigBean("全部退还"));
            temp1.add(new ConfigBean("部分退还"));
            temp1.add(new ConfigBean("不退"));
            wheelChooseAdapter1.setData(temp1);

            rv2.setVisibility(View.GONE);
            rv3.setVisibility(View.GONE);
            return this;
        }

        /**
         * 投诉咨询
         */
        public Builder setLeaveType() {
            pageIndex = 9;
            temp1 = new ArrayList<>();
            temp1.add(new ConfigBean("咨询"));
            temp1.add(new ConfigBean("投诉"));
            temp1.add(new ConfigBean("建议"));

            wheelChooseAdapter1.setData(temp1);

            rv2.setVisibility(View.GONE);
            rv3.setVisibility(View.GONE);
            return this;
        }

        /**
         * 加入方式
         */
        public Builder setJoinType() {
            pageIndex = 10;
            temp1 = new ArrayList<>();
            temp1.add(new ConfigBean("全职经纪人"));
            temp1.add(new ConfigBean("兼职经纪人"));

            wheelChooseAdapter1.setData(temp1);

            rv2.setVisibility(View.GONE);
            rv3.setVisibility(View.GONE);
            return this;
        }

        /**
         * 工作状态
         */
        public Builder setWorkStatus() {
            pageIndex = 11;
            temp1 = new ArrayList<>();
            temp1.add(new ConfigBean("在职"));
            temp1.add(new ConfigBean("离职"));
            wheelChooseAdapter1.setData(temp1);

            rv2.setVisibility(View.GONE);
            rv3.setVisibility(View.GONE);
            return this;
        }

        /**
         * 性别
         */
        public Builder setSex() {
            pageIndex = 12;
            temp1 = new ArrayList<>();
            temp1.add(new ConfigBean("男"));
            temp1.add(new ConfigBean("女"));
            wheelChooseAdapter1.setData(temp1);

            rv2.setVisibility(View.GONE);
            rv3.setVisibility(View.GONE);
            return this;
        }

        /**
         * 房源分析
         */
        public Builder setHouseAnalysis() {
            pageIndex = 13;
            temp1 = new ArrayList<>();
            temp1.add(new ConfigBean("成交价"));
            temp1.add(new ConfigBean("成交周期"));
            temp1.add(new ConfigBean("放盘量"));
            temp1.add(new ConfigBean("挂盘量"));
            wheelChooseAdapter1.setData(temp1);

            rv2.setVisibility(View.GONE);
            rv3.setVisibility(View.GONE);
            return this;
        }

        /**
         * 收据类型
         */
        public Builder setReceipt() {
            // The only fixed list whose entries are built with extra constructor arguments.
            // onClick commits the whole ConfigBean so those extra values reach the listener.
            pageIndex = 14;
            temp1 = new ArrayList<>();
            temp1.add(new ConfigBean("租金收据", false, "4"));
            temp1.add(new ConfigBean("押金收据", false, "5"));
            wheelChooseAdapter1.setData(temp1);

            rv2.setVisibility(View.GONE);
            rv3.setVisibility(View.GONE);
            return this;
        }

        /**
         * Picks one branch by pageIndex. Branches that commit a code use position+1, so the first
         * row is "1". Branches that commit text read getLabelName from the matching temp list.
         * Columns are read only in the modes that show them.
         */
        @Override
        public void onClick(View v) {


            if (pageIndex == 0) {
                // onDialogListener must have been set through setOnListener before the button is
                // pressed. Modes 0 and 14 commit the picked ConfigBean itself rather than a
                // TempBean. Until setSearchData's options arrive there is nothing to pick, and the
                // dialog stays open.
                if (temp1 == null) return;
                // A picked position outside temp1 (for example an empty list from the server)
                // would make get throw here.
                onDialogListener.onCommit(temp1.get(manager1.getPickedPosition()));
            } else if (pageIndex == 1) {
                TempBean tempBean = new TempBean();
                // Prefixing with "" turns the int into a String before it is stored.
                tempBean.setTemp1("" + (manager1.getPickedPosition() + 1));
                tempBean.setTemp2("" + (manager2.getPickedPosition() + 1));
                tempBean.setTemp3("" + (manager3.getPickedPosition() + 1));
                onDialogListener.onCommit(tempBean);
            } else if (pageIndex == 2) {
                TempBean tempBean = new TempBean();
                // Modes 2, 5 and 6 return the label text and not the position, so the listener
                // receives values like "-1" or "不限" and not row numbers.
                tempBean.setTemp1("" + temp1.get(manager1.getPickedPosition()).getLabelName());
                tempBean.setTemp2("" + temp2.get(manager2.getPickedPosition()).getLabelName());
                onDialogListener.onCommit(tempBean);
            } else if (pageIndex == 3) {
                TempBean tempBean = new TempBean();
                tempBean.setTemp1("" + (manager1.getPickedPosition() + 1));
                onDialogListener.onCommit(tempBean);
            } else if (pageIndex == 4) {
                TempBean tempBean = new TempBean();
                tempBean.setTemp1("" + (manager1.getPickedPosition() + 1));
                onDialogListener.onCommit(tempBean);
            } else if (pageIndex == 5) {
                TempBean tempBean = new TempBean();
                tempBean.setTemp1("" + temp1.get(manager1.getPickedPosition()).getLabelName());
                tempBean.setTemp2("" + temp2.get(manager2.getPickedPosition()).getLabelName());
                onDialogListener.onCommit(tempBean);
            } else if (pageIndex == 6) {
                TempBean tempBean = new TempBean();
                tempBean.setTemp1(temp1.get(manager1.getPickedPosition()).getLabelName());
                tempBean.setTemp2(temp2.get(manager2.getPickedPosition()).getLabelName());
                onDialogListener.onCommit(tempBean);
            } else if (pageIndex == 7) {
                TempBean tempBean = new TempBean();
                tempBean.setTemp1("" + (manager1.getPickedPosition() + 1));
                tempBean.setTemp2(temp1.get(manager1.getPickedPosition()).getLabelName());
                onDialogListener.onCommit(tempBean);
            } else if (pageIndex == 8) {
                TempBean tempBean = new TempBean();
                tempBean.setTemp1(temp1.get(manager1.getPickedPosition()).getLabelName());
                tempBean.setTemp2("" + (manager1.getPickedPosition() + 1));
                onDialogListener.onCommit(tempBean);
            } else if (pageIndex == 9) {
                TempBean tempBean = new TempBean();
                tempBean.setTemp1(temp1.get(manager1.getPickedPosition()).getLabelName());
                tempBean.setTemp2("" + (manager1.getPickedPosition() + 1));
                onDialogListener.onCommit(tempBean);
            } else if (pageIndex == 10) {
                TempBean tempBean = new TempBean();
                tempBean.setTemp1(temp1.get(manager1.getPickedPosition()).getLabelName());
                tempBean.setTemp2("" + (manager1.getPickedPosition() + 1));
                onDialogListener.onCommit(tempBean);
            } else if (pageIndex == 11) {
                TempBean tempBean = new TempBean();
                tempBean.setTemp1(temp1.get(manager1.getPickedPosition()).getLabelName());
                tempBean.setTemp2("" + (manager1.getPickedPosition() + 1));
                onDialogListener.onCommit(tempBean);
            } else if (pageIndex == 12) {
                TempBean tempBean = new TempBean();
                tempBean.setTemp1(temp1.get(manager1.getPickedPosition()).getLabelName());
                tempBean.setTemp2("" + (manager1.getPickedPosition() + 1));
                onDialogListener.onCommit(tempBean);
            }  else if (pageIndex == 13) {
                TempBean tempBean = new TempBean();
                tempBean.setTemp1(temp1.get(manager1.getPickedPosition()).getLabelName());
                tempBean.setTemp2("" + (manager1.getPickedPosition() + 1));
                onDialogListener.onCommit(tempBean);
            }else if (pageIndex == 14) {
                // Same output as mode 0, but without the null guard, since setReceipt always fills
                // temp1 before the dialog can be used.
                onDialogListener.onCommit(temp1.get(manager1.getPickedPosition()));
            }


            // The dialog closes after every other press, even when pageIndex matches no branch and
            // nothing is committed.
            dismiss();
        }

        /**
         * Only delegates to BaseDialog.Builder's dismiss; onClick calls it after each confirm
         * press that does not return early.
         */
        @Override
        public void dismiss() {
            super.dismiss();
        }


    }


}
