/*
 * Drives CustomerAddActivity under Robolectric the way a logged-in user would, then checks the
 * result against what the server stored. In the first test, each row of the rv_info form is filled
 * by typing, tapping, dialogs, an in-screen popup and a nested ChooseCommunityActivity. After
 * saving, the new customer is read back through post and customer, and each stored field is
 * compared. A second test checks that text typed after pick dialogs lands in its own row's
 * TempBean. A third opens the screen with a CustomerBean extra built from a stored customer and
 * saves an edit.
 */
package com.dorvivan.rentcustomer.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.CustomerBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.ui.activity.base.ChooseCommunityActivity;
import com.dorvivan.rentcustomer.ui.activity.customer.CustomerAddActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** D3: add a customer through every row of the form, then edit one. */
public class CustomerAddTest extends CustomerBase {

    /**
     * Reads the TempBean behind a form row, which is the value the screen keeps rather than the
     * text a view shows. This fails with ClassCastException if the list's adapter is not a
     * MyAdapter.
     */
    @SuppressWarnings("unchecked")
    private static TempBean item(RecyclerView rv, int position) {
        return ((com.dorvivan.rentcustomer.common.MyAdapter<TempBean>) rv.getAdapter()).getItem(position);
    }

    /**
     * Waits until the wheel's rv1 list has items before pressing confirm, so confirm never runs
     * against a wheel that has nothing to pick. dialogWith skips any wait dialog shown before the
     * wheel.
     */
    private static void confirmWheel() {
        Dialog wheel = dialogWith(R.id.rv1);
        waitFor("the wheel", () -> ((RecyclerView) wheel.findViewById(R.id.rv1)).getAdapter().getItemCount() > 0);
        wheel.findViewById(R.id.btn_confirm).performClick();
    }

    /**
     * Only valid right after a tap that made add start ChooseCommunityActivity; pass fails
     * otherwise. It waits for more than one history entry so that both positions 0 and 1 exist.
     * pass then checks that the chooser finished and feeds its result back to add.
     */
    private static void chooseEstate(CustomerAddActivity add, int position) throws Exception {
        pass(add, ChooseCommunityActivity.class, c -> {
            RecyclerView list = c.findViewById(R.id.rv_history);
            waitFor("the estates", () -> list.getAdapter().getItemCount() > 1);
            tap(list, position);
        });
    }

    @Test
    public void addsACustomerWithEveryRow() throws Exception {
        login("13900000005");
        CustomerAddActivity add = start(CustomerAddActivity.class, new Intent(app(), CustomerAddActivity.class));
        RecyclerView rv = add.findViewById(R.id.rv_info);
        // Saving the empty form first pins that the avatar check is the first validation to fire.
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("请上传头像", toast());

        // Rows are addressed by adapter position: 1 is the name, 2 the phone, 12 the min/max area
        // pair and 14 the remark. The final assertions map these to customerName, phoneNumber,
        // minArea, maxArea and remark.
        type(row(rv, 1).findViewById(R.id.et_txt), "孙先生");
        type(row(rv, 2).findViewById(R.id.et_txt), "13711112222");
        type(row(rv, 12).findViewById(R.id.et_min), "60");
        type(row(rv, 12).findViewById(R.id.et_max), "90");
        type(row(rv, 14).findViewById(R.id.et_txt), "周末看房");
        // Row 0 opens the photo chooser, which pickPhoto answers with a gallery photo. The upload
        // then runs asynchronously, so the test waits until item 0 holds a value before going on.
        tap(rv, 0);
        pickPhoto(add);
        waitFor("the avatar upload", () -> !item(rv, 0).getValue().isEmpty());
        // Choosing rb1 in row 3 is what the later check gender == "1" expects.
        row(rv, 3).findViewById(R.id.rb1).performClick();
        // Row 4 opens a date dialog that is confirmed without changes. For that reason, birthday
        // is later checked only for its yyyy-MM-dd shape.
        tap(rv, 4);
        dialogWith(R.id.rv_date_year).findViewById(R.id.tv_ui_confirm).performClick();
        tap(rv, 5);
        confirmWheel();
        tap(rv, 6);
        // Row 6 opens the spv popup inside the activity rather than a Dialog, so the test waits
        // for it to become visible. Picking area 0 and then business 1 yields the label that is
        // stored as targetArea.
        View pop = add.findViewById(R.id.spv);
        waitFor("the target areas", () -> pop.getVisibility() == View.VISIBLE);
        tap(pop.findViewById(R.id.rv_area), 0);
        tap(pop.findViewById(R.id.rv_business), 1);
        pop.findViewById(R.id.btn_confirm).performClick();
        assertTrue(shown(row(rv, 6)).contains("国贸"));
        tap(rv, 7);
        confirmWheel();
        tap(rv, 8);
        confirmWheel();
        row(rv, 9).findViewById(R.id.rb1).performClick();
        tap(rv, 10);
        // Rows 10 and 11 each start their own ChooseCommunityActivity. The assertions only require
        // both estate names to be non-empty.
        chooseEstate(add, 0);
        tap(rv, 11);
        chooseEstate(add, 1);
        tap(rv, 13);
        Dialog towards = dialogWith(R.id.rv);
        // The orientation dialog offers 9 options. Tapping positions 1 and 4 is stored as towards
        // "2,5" with the names "南、南北", in the order tapped.
        assertEquals(9, ((RecyclerView) towards.findViewById(R.id.rv)).getAdapter().getItemCount());
        tap(towards.findViewById(R.id.rv), 1);
        tap(towards.findViewById(R.id.rv), 4);
        towards.findViewById(R.id.btn_confirm).performClick();
        print("CustomerAddActivity", shown(rv));

        add.findViewById(R.id.btn_save).performClick();
        // Saving finishes the activity asynchronously. Only once it is finishing are the toast,
        // the RESULT_OK code and the result intent checked.
        waitFor("the save", add::isFinishing);
        assertEquals("客户录入成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertNotNull(shadowOf(add).getResultIntent()); // the caller's result handler reads it
        // Takes the first listed customer of this user as the one just saved.
        JsonObject list = post("findCustomerList", "{\"cityId\":\"110100\"}").getAsJsonArray("list").get(0).getAsJsonObject();
        JsonObject c = customer(list.get("id").getAsString()).getAsJsonObject("brokerCustomer");
        assertEquals("孙先生", c.get("customerName").getAsString());
        assertEquals("13711112222", c.get("phoneNumber").getAsString());
        assertEquals("1", c.get("gender").getAsString());
        assertEquals("A级", c.get("clientCustomerGradeName").getAsString());
        assertEquals("国贸", c.get("targetArea").getAsString());
        assertEquals("整租客户", c.get("clientCustomerTypeName").getAsString());
        assertEquals("1", c.get("identity").getAsString());
        assertEquals("1", c.get("oneType").getAsString());
        assertFalse(c.get("oneCommunityName").getAsString().isEmpty());
        assertFalse(c.get("twoCommunityName").getAsString().isEmpty());
        assertEquals("60", c.get("minArea").getAsString());
        assertEquals("90", c.get("maxArea").getAsString());
        assertEquals("2,5", c.get("towards").getAsString());
        assertEquals("南、南北", c.get("towardsName").getAsString());
        assertEquals("周末看房", c.get("remark").getAsString());
        assertTrue(c.get("birthday").getAsString().matches("\\d{4}-\\d{2}-\\d{2}"));
        assertFalse(c.get("clientCustomerHeadPhoto").getAsString().isEmpty());
    }

    /** Picks rebind the rows on screen; a field typed after them changes its own row only. */
    @Test
    public void typingAfterPicksChangesOnlyThatRow() throws Exception {
        login("13900000005");
        CustomerAddActivity add = start(CustomerAddActivity.class, new Intent(app(), CustomerAddActivity.class));
        RecyclerView rv = add.findViewById(R.id.rv_info);
        // Position 2 is typed before the date and wheel picks and position 1 after them. The two
        // asserts then check that each value reached its own TempBean.
        type(onScreen(rv, 2).findViewById(R.id.et_txt), "13711112222");
        onScreen(rv, 4).performClick();
        dialogWith(R.id.rv_date_year).findViewById(R.id.tv_ui_confirm).performClick();
        onScreen(rv, 5).performClick();
        confirmWheel();
        type(onScreen(rv, 1).findViewById(R.id.et_txt), "孙先生");
        assertEquals("孙先生", item(rv, 1).getValue());
        assertEquals("13711112222", item(rv, 2).getValue());
    }

    @Test
    public void editsTheCustomerItWasGiven() throws Exception {
        login("13900000005");
        // The extra JSON stores grade "2", business b11012, rent 3000 to 5000, estates c1 and c2,
        // and towards "2". The form is expected to render these as B级, 国贸, 3000-5000, the two
        // estate names and 南.
        String id = addCustomer("孙先生", "13711112222", "\"clientCustomerHeadPhoto\":\"f141\",\"gender\":\"1\",\"birthday\":\"1990-01-02\","
                + "\"clientCustomerGrade\":\"2\",\"businessIDList\":[\"b11012\"],\"minRent\":\"3000\",\"maxRent\":\"5000\",\"clientCustomerType\":\"1\","
                + "\"identity\":\"1\",\"oneCommunityId\":\"c1\",\"oneType\":\"1\",\"twoCommunityId\":\"c2\",\"twoType\":\"2\",\"minArea\":\"60\","
                + "\"maxArea\":\"90\",\"towards\":\"2\",\"remark\":\"周末看房\"");
        // The stored brokerCustomer JSON becomes the "bean" extra. Opening the screen with it
        // makes the save an edit, as the toast 客户编辑成功 shows.
        CustomerBean bean = new Gson().fromJson(customer(id).get("brokerCustomer"), CustomerBean.class);
        CustomerAddActivity edit = start(CustomerAddActivity.class, new Intent(app(), CustomerAddActivity.class).putExtra("bean", bean));
        RecyclerView rv = edit.findViewById(R.id.rv_info);
        java.util.List<String> form = shown(rv);
        assertTrue(form.containsAll(java.util.Arrays.asList("B级", "国贸", "3000-5000", "整租客户", "望京花园", "望京西园", "南")));
        // Only the name changes. The later asserts check that untouched fields, such as grade,
        // identity, identityName and businessIDList, keep their stored values.
        type(row(rv, 1).findViewById(R.id.et_txt), "孙先生二");
        edit.findViewById(R.id.btn_save).performClick();
        waitFor("the save", edit::isFinishing);
        assertEquals("客户编辑成功", toast());
        JsonObject c = customer(id).getAsJsonObject("brokerCustomer");
        assertEquals("孙先生二", c.get("customerName").getAsString());
        assertEquals("2", c.get("clientCustomerGrade").getAsString());
        assertEquals("1", c.get("identity").getAsString());
        assertEquals("租客", c.get("identityName").getAsString());
        assertEquals("[\"b11012\"]", c.get("businessIDList").toString());
        // Exactly one customer still exists, so the save updated the given customer instead of
        // adding a new one.
        assertEquals(1, post("findCustomerList", "{\"cityId\":\"110100\"}").getAsJsonArray("list").size());
    }
}
