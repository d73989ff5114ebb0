/*
 * Tests CustomerInfoActivity: its profile, follow-up and browsed-house rows, its action bar, and
 * its top-right menu, including returning a customer that was shared. Server state is built with
 * post calls, switching logins where more than one user is involved. The screen is opened through
 * open, and the tests wait until it has loaded the rest itself. Screens it launches are checked by
 * popping the next started intent. Results are fed back with answer, and the test then waits for
 * the reload to show the change.
 */
package com.dorvivan.rentcustomer.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.CustomerBean;
import com.dorvivan.rentcustomer.ui.activity.customer.AddFollowActivity;
import com.dorvivan.rentcustomer.ui.activity.customer.CustomerAddActivity;
import com.dorvivan.rentcustomer.ui.activity.customer.CustomerInfoActivity;
import com.dorvivan.rentcustomer.ui.activity.customer.FollowActivity;
import com.dorvivan.rentcustomer.ui.activity.house.HouseActivity;
import com.dorvivan.rentcustomer.ui.activity.lease.LeaseAddActivity;
import com.dorvivan.rentcustomer.ui.activity.news.ChatActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** D4, and D7's return of a customer that was shared to me. */
public class CustomerInfoTest extends CustomerBase {

    /**
     * The bean carries only an id and a name. Everything else shown on the screen comes from the
     * screen's own load.
     */
    static CustomerInfoActivity open(String id, String name) {
        CustomerBean bean = new CustomerBean();
        bean.setId(id);
        bean.setCustomerName(name);
        return start(CustomerInfoActivity.class, new Intent(app(), CustomerInfoActivity.class).putExtra("bean", bean));
    }

    /**
     * Each call consumes one started intent, so calls must follow the order of the taps. If
     * nothing was started, getNextStartedActivity gives null and the test fails with
     * NullPointerException.
     */
    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsProfileFollowUpsAndBrowsedHousesWithTheirActions() throws Exception {
        // Another account, whose login is the phone the customer is saved with, views house 303,
        // while this user views 301. Later the browsed-house list must hold 303 only.
        login("13900000002");
        post("getHouserById", "{\"id\":\"303\"}");
        String me = login("13900000005");
        post("getHouserById", "{\"id\":\"301\"}");
        String id = addCustomer("刘女士", "13900000002", "\"clientCustomerGrade\":\"2\",\"remark\":\"近地铁\"");
        // Two follow-ups with modes 1 and 2 are expected to show as 带看 and 电话 with their
        // descriptions.
        post("saveBrokerFollow", "{\"brokerId\":\"" + me + "\",\"brokerCustomerId\":\"" + id + "\",\"houseId\":[\"301\"],"
                + "\"followCreateTime\":\"2024-05-01\",\"mode\":\"1\",\"description\":\"看了两居\"}");
        post("saveBrokerFollow", "{\"brokerId\":\"" + me + "\",\"brokerCustomerId\":\"" + id + "\",\"houseId\":[\"302\"],"
                + "\"followCreateTime\":\"2024-05-03\",\"mode\":\"2\",\"description\":\"电话回访\"}");
        // A lease on house 302 is bound to the customer; it appears among the expected rows as the
        // shared-room listing.
        String lease = post("saveHouseLeaseOne", "{\"type\":\"1\",\"houseId\":\"302\"}").getAsJsonObject("result").get("id").getAsString();
        post("saveHouseLeaseTwoClientCustomer", "{\"id\":\"" + lease + "\",\"clientCustomerId\":\"" + id + "\"}");

        CustomerInfoActivity info = open(id, "刘女士");
        RecyclerView rv = info.findViewById(R.id.rv_info);
        // Eight rows once loaded. Each later reload that adds a follow-up or keeps the data raises
        // or holds the count at 9.
        waitFor("the customer", () -> rv.getAdapter().getItemCount() == 8);
        List<String> screen = shown(rv);
        print("CustomerInfoActivity", screen);
        assertTrue(screen.containsAll(Arrays.asList("刘女士", "B级", "2", "近地铁", "看了两居", "电话回访", "带看", "电话",
                "望京花园 精装两居", "望京花园 合租主卧", "¥9800/月", "合租·望京花园 合租主卧·1室0厅")));

        RecyclerView actions = info.findViewById(R.id.rv_action);
        // Action 0 starts ChatActivity, action 1 dials the customer's phone as a tel: URI, and
        // action 2 starts AddFollowActivity.
        tap(actions, 0);
        assertEquals(ChatActivity.class.getName(), started(info));
        tap(actions, 1);
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000002", dial.getData().toString());
        tap(actions, 2);
        // The new follow-up is saved on the server before AddFollowActivity is answered, so the
        // reload triggered by the result can find it.
        post("saveBrokerFollow", "{\"brokerId\":\"" + me + "\",\"brokerCustomerId\":\"" + id + "\",\"houseId\":[\"301\"],"
                + "\"followCreateTime\":\"2024-05-05\",\"mode\":\"1\",\"description\":\"再看一次\"}");
        answer(info, AddFollowActivity.class, new Intent());
        waitFor("the new follow-up", () -> shown(rv).contains("再看一次"));
        assertEquals(9, rv.getAdapter().getItemCount());
        // Row 3 opens FollowActivity. Row 7 opens HouseActivity with pageIndex "6", and that
        // intent is then replayed into a real HouseActivity to check its list.
        tap(rv, 3);
        assertEquals(FollowActivity.class.getName(), started(info));
        tap(rv, 7);
        Intent houses = shadowOf(info).getNextStartedActivity();
        assertEquals(HouseActivity.class.getName(), houses.getComponent().getClassName());
        assertEquals("6", houses.getStringExtra("pageIndex"));
        // The customer's browsed houses (303), not mine (301).
        RecyclerView browsed = start(HouseActivity.class, houses).findViewById(R.id.rv_house);
        waitFor("the browsed houses", () -> browsed.getAdapter().getItemCount() > 0);
        assertEquals("303", ((com.dorvivan.rentcustomer.ui.adapter.house.HouseAdapter) browsed.getAdapter()).getItem(0).getId());
        assertEquals(1, browsed.getAdapter().getItemCount());
        info.findViewById(R.id.tv_lease).performClick();
        assertEquals(LeaseAddActivity.class.getName(), started(info));

        // For this user's own customer, the menu holds two entries. The remark is changed directly
        // on the server before answering CustomerAddActivity, so the reload must show 周末看房.
        info.findViewById(R.id.iv_right).performClick();
        Dialog menu = dialogWith(R.id.rv_action);
        assertEquals(Arrays.asList("编辑信息", "分享客户"), shown(menu.findViewById(R.id.rv_action)));
        tap(menu.findViewById(R.id.rv_action), 0);
        post("saveBrokerCustomer", "{\"id\":\"" + id + "\",\"remark\":\"周末看房\"}");
        answer(info, CustomerAddActivity.class, new Intent());
        waitFor("the edited remark", () -> shown(rv).contains("周末看房"));
        assertEquals(9, rv.getAdapter().getItemCount());
    }

    @Test
    public void returnsACustomerSharedToMe() throws Exception {
        // b and a are the user ids that login returns. a saves a customer and shares it to b; b
        // accepts the notice with acceptStatus "2" and receives a copy, the first in b's list.
        String b = login("13900000006");
        String a = login("13900000005");
        String source = addCustomer("刘女士", "13900000002", "");
        post("shareBrokerCustomer", "{\"sourceBrokerCustomer\":\"" + source + "\",\"shareBrokerId\":\"" + a + "\",\"acceptBrokerId\":\"" + b
                + "\",\"shareDescription\":\"" + source + "\",\"clientCustomerSource\":\"1\",\"phoneNumber\":\"13900000002\",\"exist\":\"false\"}");
        login("13900000006");
        JsonObject notice = post("noticeMessageList", "{\"brokerId\":\"" + b + "\",\"symbolValue\":\"1\"}").getAsJsonArray("list").get(0).getAsJsonObject();
        post("confirmButton", "{\"id\":\"" + notice.get("id").getAsString() + "\",\"sourceBrokerCustomer\":\"" + source + "\",\"shareBrokerId\":\"" + a
                + "\",\"acceptBrokerId\":\"" + b + "\",\"acceptStatus\":\"2\"}");
        String mine = post("findCustomerList", "{\"cityId\":\"110100\"}").getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();

        CustomerInfoActivity info = open(mine, "刘女士");
        RecyclerView rv = info.findViewById(R.id.rv_info);
        // Waits for both the row count and the name, so the menu is opened only after the profile
        // has loaded.
        waitFor("the customer", () -> rv.getAdapter().getItemCount() >= 4 && shown(rv).contains("刘女士"));
        info.findViewById(R.id.iv_right).performClick();
        Dialog menu = dialogWith(R.id.rv_action);
        // A customer shared to this user gets a third menu entry, 退还客户.
        assertEquals(Arrays.asList("编辑信息", "分享客户", "退还客户"), shown(menu.findViewById(R.id.rv_action)));
        tap(menu.findViewById(R.id.rv_action), 2);
        // Confirming the hint finishes the screen with RESULT_OK and empties b's list. Back as a,
        // the share record's acceptStatus is expected to be "5".
        Dialog hint = dialogWith(R.id.tv_message);
        assertTrue(shown(hint.getWindow().getDecorView()).contains("您确定要退还该客户吗？"));
        hint.findViewById(R.id.tv_ui_confirm).performClick();
        waitFor("the return", info::isFinishing);
        assertEquals("客户退还成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertEquals(0, post("findCustomerList", "{\"cityId\":\"110100\"}").getAsJsonArray("list").size());
        login("13900000005");
        assertEquals("5", post("shareRecord", "{\"sourceBrokerCustomer\":\"" + source + "\"}").getAsJsonArray("list").get(0).getAsJsonObject()
                .get("acceptStatus").getAsString());
    }
}
