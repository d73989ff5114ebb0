package com.dorvivan.rentcustomer.wxapi;

import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.dorvivan.rentcustomer.bean.WeixinBean;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat Pay calls back here, with WXEntryActivity's intent handling. A successful payment is
 * posted on EventBus as WeixinBean type 5 (LeaseInfoActivity then closes the lease screen); a
 * cancelled or failed one is only toasted.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(new WeixinBean(5, String.valueOf(resp.errCode)));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Toast.makeText(this, "支付已取消", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }
}
