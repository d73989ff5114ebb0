/*
 * Shows one lease as a list of sections, where the type of each TempBean picks one of three
 * holders: a base block, a contract row or an image row. The base holder turns the shared
 * leaseBean into key/value rows and hands them to a nested LeaseInfoBaseAdapter. showType decides
 * whether those rows describe the lease or its termination. The image holder collects image IDs
 * from leaseBean for the row's type and hands them to a LeaseImageAdapter. setLeaseBean must be
 * called before any base or image row is bound, because those holders read leaseBean directly.
 */
package com.dorvivan.rentcustomer.ui.adapter.lease.info;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentatia.base.BaseAdapter;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ImageBean;
import com.dorvivan.rentcustomer.bean.LeaseBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.ui.adapter.lease.add.LeaseImageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：租约信息</p>
 */
public class LeaseInfoAdapter extends MyAdapter<TempBean> {

    /**
     * Shared by every holder and read only at bind time; setting it does not refresh anything, so
     * a new bean shows only on rows bound afterwards.
     */
    private LeaseBean leaseBean;

    /**
     * Defaults to 0, so lease fields are shown unless 1 is set before binding.
     */
    private int showType;//0-租约信息，1-解约信息

    public LeaseInfoAdapter(Context context) {
        super(context);
    }

    public void setLeaseBean(LeaseBean leaseBean) {
        this.leaseBean = leaseBean;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * type--0-基本信息，1/6/7-合同，2-房产证，3-业主身份证，4-租客身份证，5-其他附件
     *
     * @param parent   ViewGroup
     * @param viewType 条目类型（getItemViewType 返回 TempBean 的 type）
     * @return holder : ViewHolder
     */
    @Override
    public BaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the item's type, as getItemViewType returns it: 0 gives the base block,
        // 1/6/7 give a contract row, and every other type gives an image row.
        if (viewType == 0) {
            return new ViewHolderBase();
        } else if (viewType == 1 || viewType == 6 || viewType == 7) {
            return new ViewHolderPact();
        } else {
            return new ViewHolderImage();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type, so a holder is only reused for an item of its own kind, also after a
        // refresh has inserted the termination entry and shifted the rows below it.
        return getItem(position).getType();
    }

    class ViewHolderBase extends BaseAdapter.ViewHolder {

        private TextView tv_name;
        private RecyclerView rv_base;
        private TextView tv_remark;
        private LeaseInfoBaseAdapter leaseInfoBaseAdapter;

        public ViewHolderBase() {
            super(R.layout.item_lease_info_base);
        }

        @Override
        public void onBindView(int i) {
            tv_name = findViewById(R.id.tv_name);
            rv_base = findViewById(R.id.rv_base);
            tv_remark = findViewById(R.id.tv_remark);
            // A fresh inner adapter is made on every bind, so no rows carry over from an item this
            // holder showed earlier.
            leaseInfoBaseAdapter = new LeaseInfoBaseAdapter(getContext());
            rv_base.setAdapter(leaseInfoBaseAdapter);
            List<TempBean> list = new ArrayList<>();
            tv_name.setText(leaseBean.getHousingName());
            if (showType == 0) {
                list.add(new TempBean("房源地址", leaseBean.getHouseAddress(), 0));
                // Type 1 in the inner adapter marks a paired row: temp1/temp2 are shown as a
                // second key and value beside the first.
                list.add(new TempBean("业主", leaseBean.getOwnerCustomerName(), 1));
                // The fixed indices 1, 3, 5 and 7 point at the paired rows only because of the
                // order they were added in; inserting a row above any of them shifts the index and
                // would put the second pair on the wrong row.
                list.get(1).setTemp1("电话");
                list.get(1).setTemp2(leaseBean.getOwnerCustomerPhone());
                list.add(new TempBean("业主地址", leaseBean.getOwnerCustomerAddress(), 0));
                list.add(new TempBean("租客", leaseBean.getClientCustomerName(), 1));
                list.get(3).setTemp1("电话");
                list.get(3).setTemp2(leaseBean.getClientCustomerPhone());
                list.add(new TempBean("租客地址", leaseBean.getClientCustomerAddress(), 0));
                list.add(new TempBean("租金", leaseBean.getLeaseTermPrice(), 1));
                list.get(5).setTemp1("押金");
                list.get(5).setTemp2(leaseBean.getRentalDeposit());
                // The lease period is joined with "至" here, but with "-" in the termination list
                // below.
                list.add(new TempBean("租期", leaseBean.getLeaseTermStart() + "至" + leaseBean.getLeaseTermEnd(), 0));
                list.add(new TempBean("状态", leaseBean.getEditAndLeaseStatusName(), 1));
                list.get(7).setTemp1("押金状态");
                list.get(7).setTemp2(leaseBean.getRentalDepositPayStatusName());
                list.add(new TempBean("特殊约定", leaseBean.getSpecialAgreement(), 0));
                leaseInfoBaseAdapter.setShowType(0);
            } else {
                list.add(new TempBean("房源地址", leaseBean.getHouseAddress(), 0));
                list.add(new TempBean("租期", leaseBean.getLeaseTermStart() + "-" + leaseBean.getLeaseTermEnd(), 0));
                list.add(new TempBean("解约原因", leaseBean.getTerminateContractCauseName(), 0));
                // Refund type codes "1", "2" and "3" map to full, partial and no refund; any other
                // value, including null, adds no row, since equals is called on the literal.
                if ("1".equals(leaseBean.getDepositRefundType())) {
                    list.add(new TempBean("押金退还类型", "全部退还", 0));
                } else if ("2".equals(leaseBean.getDepositRefundType())) {
                    list.add(new TempBean("押金退还类型", "部分退还", 0));
                } else if ("3".equals(leaseBean.getDepositRefundType())) {
                    list.add(new TempBean("押金退还类型", "不退", 0));
                }
                // An amount row follows only a partial refund; for example, type "2" adds both the
                // type row and the amount row, while "1" adds just the type row.
                if ("2".equals(leaseBean.getDepositRefundType())) {
                    list.add(new TempBean("退还金额", leaseBean.getDepositRefundMoney(), 0));
                }
                if ("1".equals(leaseBean.getRentRefundType())) {
                    list.add(new TempBean("房租是否退还", "全部退还", 0));
                } else if ("2".equals(leaseBean.getRentRefundType())) {
                    list.add(new TempBean("房租是否退还", "部分退还", 0));
                } else if ("3".equals(leaseBean.getRentRefundType())) {
                    list.add(new TempBean("房租是否退还", "不退", 0));
                }
                if ("2".equals(leaseBean.getRentRefundType())) {
                    list.add(new TempBean("退还金额", leaseBean.getRentRefundMoney(), 0));
                }
                list.add(new TempBean("特殊约定", leaseBean.getSpecialAgreement(), 0));
                // showType is set before setData so that it is already in place when the rows of
                // the new list are bound.
                leaseInfoBaseAdapter.setShowType(1);
            }
            leaseInfoBaseAdapter.setData(list);
        }

    }

    class ViewHolderPact extends BaseAdapter.ViewHolder {

        private TextView tv_name;

        public ViewHolderPact() {
            super(R.layout.item_lease_info_base_pact);
        }

        @Override
        public void onBindView(int i) {
            tv_name = findViewById(R.id.tv_name);
            // A contract row shows only the item's key; the holder reads nothing from leaseBean.
            TempBean item = getItem(i);
            tv_name.setText(item.getKey());
        }
    }

    class ViewHolderImage extends BaseAdapter.ViewHolder {

        private TextView tv_name;
        private RecyclerView rv_image;
        private LeaseImageAdapter leaseImageAdapter;

        public ViewHolderImage() {
            super(R.layout.item_lease_add_image);
        }

        @Override
        public void onBindView(int i) {
            tv_name = findViewById(R.id.tv_name);
            rv_image = findViewById(R.id.rv_image);
            TempBean item = getItem(i);
            tv_name.setText(item.getKey());
            rv_image.setTag(i);
            leaseImageAdapter = new LeaseImageAdapter(getContext());
            rv_image.setAdapter(leaseImageAdapter);
            List<ImageBean> list = new ArrayList<>();
            // Types 2, 3 and 4 each have two fixed image slots, and empty IDs are skipped, so a
            // row can show 0 to 2 images. For example, a deed with only the home-page ID set gives
            // one image.
            if (item.getType() == 2) {
                if (!StringUtils.isEmpty(leaseBean.getHouseDeedHomePageUUID()))
                    list.add(new ImageBean(leaseBean.getHouseDeedHomePageUUID()));
                if (!StringUtils.isEmpty(leaseBean.getHouseDeedDetailPageUUID()))
                    list.add(new ImageBean(leaseBean.getHouseDeedDetailPageUUID()));
            } else if (item.getType() == 3) {
                if (!StringUtils.isEmpty(leaseBean.getOwnerCustomerIdCardOneUUID()))
                    list.add(new ImageBean(leaseBean.getOwnerCustomerIdCardOneUUID()));
                if (!StringUtils.isEmpty(leaseBean.getOwnerCustomerIdCardTwoUUID()))
                    list.add(new ImageBean(leaseBean.getOwnerCustomerIdCardTwoUUID()));
            } else if (item.getType() == 4) {
                if (!StringUtils.isEmpty(leaseBean.getClientCustomerIdCardOneUUID()))
                    list.add(new ImageBean(leaseBean.getClientCustomerIdCardOneUUID()));
                if (!StringUtils.isEmpty(leaseBean.getClientCustomerIdCardTwoUUID()))
                    list.add(new ImageBean(leaseBean.getClientCustomerIdCardTwoUUID()));
            } else if (item.getType() == 5) {
                // Every ID in the list is added as it is, without the emptiness check used for the
                // fixed slots.
                for (String s : leaseBean.getOtherFileUUIDList()) {
                    list.add(new ImageBean(s));
                }
            }
            // An item type outside 2 to 5 reaches this line with an empty list, so it shows its
            // title with no images.
            leaseImageAdapter.setData(list);
        }

    }
}
