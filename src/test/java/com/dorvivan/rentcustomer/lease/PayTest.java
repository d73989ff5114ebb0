package com.dorvivan.rentcustomer.lease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.ui.activity.lease.LeaseInfoActivity;
import com.dorvivan.rentcustomer.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** E5: paying lease fees, and the branches of the pay chooser: WeChat, Alipay, cancel. */
public class PayTest extends LeaseTestBase {

    static long orders() throws Exception {
        return rows("orders").size();
    }

    /** E5: the tenant pays the agency fee by WeChat; WeChat's answer comes back through WXPayEntryActivity. */
    @Test
    public void tenantPaysTheAgencyFeeByWeChat() throws Exception {
        String id = signedLease(2000);
        as(TENANT);
        LeaseInfoActivity info = openLease(id);
        LeaseInfoTest.pay(info).performClick();
        assertTrue(dialogTexts().contains("请选择支付方式"));
        pick("微信");
        waitFor("the order", () -> {
            try {
                return orders() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        JsonObject order = rows("orders").get(0);
        assertEquals("1", order.get("payType").getAsString());
        assertEquals("2000", order.get("amount").getAsString());
        idleFor(500);
        assertFalse(info.isFinishing()); // no WeChat here: nothing came back, the fee stays unpaid
        assertEquals("1", order.get("status").getAsString());

        // WeChat reports success (test code stands in for WeChat).
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).create().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());
    }

    /** E5: once the fee is paid the deposit is due; 支付押金 opens the chooser, 取消 creates nothing, 支付宝 orders the deposit. */
    @Test
    public void tenantPaysTheDepositByAlipayOrCancels() throws Exception {
        String id = signedLease(2000);
        row("leases", id).addProperty("rentalDepositType", "1");
        as(TENANT);
        call("createLeaseOrder", "{'payType':'1','leaseId':'" + id + "'}");
        rows("orders").get(0).addProperty("status", "2"); // the fee is paid (set by test code)
        LeaseInfoActivity info = openLease(id);
        assertEquals("支付押金", LeaseInfoTest.pay(info).getText().toString());

        LeaseInfoTest.pay(info).performClick();
        pick("取消");
        idleFor(500);
        assertEquals(1, orders());

        LeaseInfoTest.pay(info).performClick();
        pick("支付宝");
        waitFor("the Alipay answer", () -> ShadowToast.getTextOfLatestToast() != null);
        List<JsonObject> all = rows("orders");
        assertEquals(2, all.size());
        JsonObject deposit = all.get(1);
        assertEquals("2", deposit.get("payType").getAsString());
        assertEquals("deposit", deposit.get("kind").getAsString());
        assertEquals("5000", deposit.get("amount").getAsString());
        // Alipay's PayTask cannot reach its service here and answers 5000; only 9000 closes the screen.
        assertEquals("重复请求", ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
        assertEquals("1", deposit.get("status").getAsString());
    }

    /** The landlord's fee: a server refusal is shown and starts no payment. */
    @Test
    public void refusedOrderIsShown() throws Exception {
        String id = signedLease(2000);
        as(OWNER);
        row("leases", id).addProperty("ownerCustomerPay", "1000");
        LeaseInfoActivity info = openLease(id);
        row("leases", id).addProperty("editStatus", "60"); // moved on meanwhile
        LeaseInfoTest.pay(info).performClick();
        pick("微信");
        waitFor("the refusal", () -> "当前租约无需支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, orders());
        assertEquals(R.id.btn_pay, LeaseInfoTest.pay(info).getId());
    }
}
