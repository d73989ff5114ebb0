/*
 * Runs the customer-sharing flow of CustomerShareActivity against the test backend, with the
 * broker account logged in. Sharing without a broker is refused first. A broker is then picked in
 * BrokerChooseActivity by city, business district and category, and changing the city must clear
 * the district and the broker rows. After sharing with a remark, the test reads the share record
 * from shareRecord, reopens the screen, revokes the share, and checks that acceptStatus goes from
 * 1 to 4.
 */
package com.dorvivan.rentcustomer.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.CityBean;
import com.dorvivan.rentcustomer.bean.CustomerBean;
import com.dorvivan.rentcustomer.ui.activity.base.CityActivity;
import com.dorvivan.rentcustomer.ui.activity.customer.BrokerChooseActivity;
import com.dorvivan.rentcustomer.ui.activity.customer.CustomerShareActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** D7: share a customer with a broker chosen in BrokerChooseActivity, then revoke the share. */
public class ShareTest extends CustomerBase {

    /**
     * The same bean, passed as "bean", serves both the first share and the later revoke.
     */
    private static CustomerShareActivity open(CustomerBean bean) {
        return start(CustomerShareActivity.class, new Intent(app(), CustomerShareActivity.class).putExtra("bean", bean));
    }

    @Test
    public void sharesWithAChosenBrokerAndRevokes() throws Exception {
        login("13900000005");
        String id = addCustomer("刘女士", "13900000002", "");
        CustomerBean bean = new Gson().fromJson(customer(id).get("brokerCustomer"), CustomerBean.class);
        CustomerShareActivity share = open(bean);
        RecyclerView rv = share.findViewById(R.id.rv_info);
        share.findViewById(R.id.tv_share).performClick();
        assertEquals("请选择经纪人", toast());

        // Row 0's broker area starts BrokerChooseActivity, and the block runs on it.
        row(rv, 0).findViewById(R.id.linear_broker).performClick();
        pass(share, BrokerChooseActivity.class, choose -> {
            RecyclerView rows = choose.findViewById(R.id.rv_info);
            // Row 1 (district) before any city is refused with a toast; row 0 is the city.
            tap(rows, 1);
            assertEquals("请选择城市", toast());
            tap(rows, 0);
            CityBean city = new CityBean();
            city.setId("110100");
            city.setCityname("北京");
            // The city as CityActivity returns it.
            answer(choose, CityActivity.class, new Intent().putExtra("bean", city));
            assertTrue(shown(row(rows, 0)).contains("北京"));
            tap(rows, 1);
            android.app.Dialog wheel = dialogWith(R.id.rv1);
            // The district wheel must load its four entries before confirm takes the selected one;
            // the list then grows to four rows with the brokers.
            waitFor("the business districts", () -> ((RecyclerView) wheel.findViewById(R.id.rv1)).getAdapter().getItemCount() == 4);
            wheel.findViewById(R.id.btn_confirm).performClick();
            waitFor("the brokers of 望京", () -> rows.getAdapter().getItemCount() == 4);
            // Row 3 now shows a broker with a deal count, and row 1 the chosen district.
            assertTrue(shown(row(rows, 3)).containsAll(java.util.Arrays.asList("张经理", "签单量12笔")));
            assertTrue(shown(row(rows, 1)).contains("望京"));
            // Another category replaces the broker rows.
            tap(row(rows, 2).findViewById(R.id.rv_type), 1);
            // The row count stays at four, so the wait is for the latest dialog to close instead.
            waitFor("the brokers of 带看王", () -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(4, rows.getAdapter().getItemCount());
            // Another city drops the business and the brokers chosen for the city before.
            CityBean shanghai = new CityBean();
            shanghai.setId("310100");
            shanghai.setCityname("上海");
            tap(rows, 0);
            answer(choose, CityActivity.class, new Intent().putExtra("bean", shanghai));
            // After the new city there are three rows: the broker row is gone and the district row
            // no longer names the old district.
            assertEquals(3, rows.getAdapter().getItemCount());
            assertFalse(shown(row(rows, 1)).contains("望京"));
            // A category tap with no district is refused with a toast.
            tap(row(rows, 2).findViewById(R.id.rv_type), 0);
            assertEquals("请选择商圈", toast());
            tap(rows, 0);
            answer(choose, CityActivity.class, new Intent().putExtra("bean", city));
            tap(rows, 1);
            android.app.Dialog again = dialogWith(R.id.rv1);
            waitFor("the business districts", () -> ((RecyclerView) again.findViewById(R.id.rv1)).getAdapter().getItemCount() == 4);
            again.findViewById(R.id.btn_confirm).performClick();
            waitFor("the brokers of 望京 again", () -> rows.getAdapter().getItemCount() == 4);
            // Tapping the broker row returns that broker to the share screen, whose row 0 then
            // shows it.
            tap(rows, 3);
        });
        // The remark typed here is stored as the record's shareDescription.
        assertTrue(shown(row(rv, 0)).contains("张经理"));
        type(row(rv, 0).findViewById(R.id.et_remark), "老客户了");
        share.findViewById(R.id.tv_share).performClick();
        waitFor("the share", share::isFinishing);
        assertEquals("客户分享成功", toast());
        JsonObject record = post("shareRecord", "{\"sourceBrokerCustomer\":\"" + id + "\"}").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("901", record.get("acceptBrokerId").getAsString());
        assertEquals("1", record.get("acceptStatus").getAsString());
        assertEquals("false", record.get("exist").getAsString());
        assertEquals("老客户了", record.get("shareDescription").getAsString());

        CustomerShareActivity again = open(bean);
        RecyclerView rv2 = again.findViewById(R.id.rv_info);
        // Reopened with the same bean, the screen lists the existing share as a second row; its
        // revoke button ends the activity.
        waitFor("the share record", () -> rv2.getAdapter().getItemCount() == 2);
        assertTrue(shown(row(rv2, 1)).contains("张经理"));
        row(rv2, 1).findViewById(R.id.tv_return).performClick();
        waitFor("the revoke", again::isFinishing);
        assertEquals("客户撤回成功", toast());
        // The revoke sets the same record's acceptStatus to 4.
        assertEquals("4", post("shareRecord", "{\"sourceBrokerCustomer\":\"" + id + "\"}").getAsJsonArray("list").get(0).getAsJsonObject()
                .get("acceptStatus").getAsString());
    }
}
