/*
 * Exercises the follow-up form and the follow-up list against the test backend, as the broker
 * account logged in at the start of each test. The form tests fill AddFollowActivity row by row.
 * Row 0 picks a customer through AddressBookActivity, row 1 adds a house through HouseActivity's
 * answer, rows 2 and 3 open the date and type dialogs, and the text and photo rows follow. After
 * saving, the tests read the stored record back through findBrokerFollowAppList. The list tests
 * seed records with saveBrokerFollow, then check FollowActivity's search, its filter by customer,
 * paging, and the reload after a follow-up is added.
 */
package com.dorvivan.rentcustomer.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.CustomerBean;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.ui.activity.base.AddressBookActivity;
import com.dorvivan.rentcustomer.ui.activity.base.SearchHistoryActivity;
import com.dorvivan.rentcustomer.ui.activity.customer.AddFollowActivity;
import com.dorvivan.rentcustomer.ui.activity.customer.FollowActivity;
import com.dorvivan.rentcustomer.ui.activity.house.HouseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** D5 (record a follow-up) and D6 (browse them). */
public class FollowTest extends CustomerBase {

    /**
     * Fetches a stored house by id and maps result onto HouseBean, the type the form's houseBean
     * extra and the picker's bean answer carry.
     */
    private static HouseBean house(String id) throws Exception {
        return new Gson().fromJson(post("getHouserById", "{\"id\":\"" + id + "\"}").get("result"), HouseBean.class);
    }

    /**
     * more goes in just before the closing brace, so a non-empty value must start with a comma;
     * the city is fixed to 110100.
     */
    private static JsonObject follows(String me, String more) throws Exception {
        return post("findBrokerFollowAppList", "{\"brokerId\":\"" + me + "\",\"cityId\":\"110100\"" + more + "}");
    }

    /**
     * Row 2 opens the date dialog, confirmed without scrolling, which stores today's date. Row 3
     * opens the type wheel, which must load its four types before confirm takes the selected one.
     */
    private static void pickDateAndType(RecyclerView rv) {
        tap(rv, 2);
        dialogWith(R.id.rv_date_year).findViewById(R.id.tv_ui_confirm).performClick();
        tap(rv, 3);
        android.app.Dialog wheel = dialogWith(R.id.rv1);
        waitFor("the follow types", () -> ((RecyclerView) wheel.findViewById(R.id.rv1)).getAdapter().getItemCount() == 4);
        wheel.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void recordsAFollowUpFromAHouse() throws Exception {
        String me = login("13900000005");
        addCustomer("刘女士", "13900000002", "");
        // Started with a houseBean extra, so house 301 is already in the house row; the saved
        // houseName below lists it beside the added 302.
        AddFollowActivity add = start(AddFollowActivity.class, new Intent(app(), AddFollowActivity.class).putExtra("houseBean", house("301")));
        RecyclerView rv = add.findViewById(R.id.rv_follow);

        // Row 0 is the customer row; the address book must list this broker's single customer, and
        // clicking position 0 returns it to the form.
        tap(rv, 0);
        pass(add, AddressBookActivity.class, book -> {
            ListView list = book.findViewById(R.id.listView);
            waitFor("my customers", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
            list.performItemClick(null, 0, 0);
        });
        // The add icon of row 1 starts the house picker, whose result is then supplied as house
        // 302.
        row(rv, 1).findViewById(R.id.iv_add).performClick();
        // The house picker's answer, as HouseActivity(4) gives it (its return is C1's to mend).
        answer(add, HouseActivity.class, new Intent().putExtra("bean", house("302")));
        pickDateAndType(rv);
        type(row(rv, 4).findViewById(R.id.et_txt), "带看两套");
        // Tapping the first cell of the photo grid starts the photo pick; once the photo is in,
        // the wait expects two cells.
        tap(row(rv, 5).findViewById(R.id.rv), 0);
        pickPhoto(add);
        waitFor("the photo", () -> ((RecyclerView) row(rv, 5).findViewById(R.id.rv)).getAdapter().getItemCount() == 2);
        print("AddFollowActivity", shown(rv));
        assertTrue(shown(rv).containsAll(java.util.Arrays.asList("刘女士", "带看", "望京花园 精装两居", "望京花园 合租主卧")));

        add.findViewById(R.id.btn_save).performClick();
        waitFor("the save", add::isFinishing);
        assertEquals("跟进记录成功", toast());
        assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(add).getResultCode()); // the caller reloads on it
        JsonObject f = follows(me, "").getAsJsonArray("list").get(0).getAsJsonObject();
        // Both houses are joined with 、, the added 302 first and the preset 301 after it.
        assertEquals("望京花园 合租主卧、望京花园 精装两居", f.get("houseName").getAsString());
        assertEquals("带看", f.get("modeName").getAsString());
        assertEquals("带看两套", f.get("description").getAsString());
        assertEquals("刘女士", f.get("clientCustomerName").getAsString());
        assertEquals(1, f.getAsJsonArray("fileUuid").size());
        // The date dialog was confirmed untouched, so the stored date is today's, in ISO form.
        assertEquals(java.time.LocalDate.now().toString(), f.get("followCreateTime").getAsString());
    }

    @Test
    public void theFormAsksForEachRequiredRowAndTheCustomerIsInvitedToRate() throws Exception {
        String me = login("13900000005");
        String id = addCustomer("刘女士", "13900000002", "");
        // The customer record's brokerCustomer object mapped onto CustomerBean; passed as
        // customerBean, it fills the customer row, so only the house, time and type rows remain.
        CustomerBean bean = new Gson().fromJson(customer(id).get("brokerCustomer"), CustomerBean.class);
        AddFollowActivity add = start(AddFollowActivity.class, new Intent(app(), AddFollowActivity.class).putExtra("customerBean", bean));
        RecyclerView rv = add.findViewById(R.id.rv_follow);
        // Each save tap is refused with a toast naming the first empty required row, in the order
        // house, time, type.
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择房源", toast());
        row(rv, 1).findViewById(R.id.iv_add).performClick();
        answer(add, HouseActivity.class, new Intent().putExtra("bean", house("301")));
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择跟进时间", toast());
        tap(rv, 2);
        dialogWith(R.id.rv_date_year).findViewById(R.id.tv_ui_confirm).performClick();
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择跟进类型", toast());
        tap(rv, 3);
        android.app.Dialog wheel = dialogWith(R.id.rv1);
        waitFor("the follow types", () -> ((RecyclerView) wheel.findViewById(R.id.rv1)).getAdapter().getItemCount() == 4);
        wheel.findViewById(R.id.btn_confirm).performClick();
        add.findViewById(R.id.btn_save).performClick();
        waitFor("the save", add::isFinishing);

        JsonObject f = follows(me, "").getAsJsonArray("list").get(0).getAsJsonObject();
        // Description and photos are optional: the record saves with an empty description and no
        // file ids.
        assertEquals("", f.get("description").getAsString());
        assertEquals(0, f.getAsJsonArray("fileUuid").size());
        // The customer's own account (13900000002) gets a notice of type 4 asking for both ratings.
        String customerAccount = login("13900000002");
        JsonObject notice = post("noticeMessageList", "{\"brokerId\":\"" + customerAccount + "\",\"symbolValue\":\"4\"}").getAsJsonArray("list")
                .get(0).getAsJsonObject();
        JsonObject about = notice.getAsJsonObject("shareBrokerCustomer");
        assertEquals(me, about.get("brokerId").getAsString());
        assertEquals(f.get("id").getAsString(), about.get("brokerFollowId").getAsString());
        // scoreType 2 asks for the broker and the follow-up together, unlike the scoreType 1 of
        // the lease case in EvaluationTest.
        assertEquals("2", about.get("scoreType").getAsString());
    }

    /** A follow-up list with both pages of its 12 entries loaded. */
    private static RecyclerView scrolledToPage2(FollowActivity list) {
        RecyclerView rv = list.findViewById(R.id.rv_follow);
        loadPage2(rv);
        return rv;
    }

    @Test
    public void aSearchOrAnAddedFollowUpAfterLoadingMoreListsPageOneAgain() throws Exception {
        String me = login("13900000005");
        String liu = addCustomer("刘女士", "13900000002", "");
        // The body is left open after houseId, so each post appends its house array and the
        // closing brace.
        String follow = "{\"brokerId\":\"" + me + "\",\"brokerCustomerId\":\"" + liu + "\",\"followCreateTime\":\"2024-05-01\",\"mode\":\"1\",\"houseId\":";
        // Twelve records, six on house 301 and six on 302, make a first page of 10 and a second of
        // 2.
        for (int i = 0; i < 12; i++) {
            post("saveBrokerFollow", follow + (i < 6 ? "[\"301\"]}" : "[\"302\"]}"));
        }
        FollowActivity list = start(FollowActivity.class, new Intent(app(), FollowActivity.class));
        RecyclerView rv = scrolledToPage2(list);
        list.findViewById(R.id.et_search).performClick();
        answer(list, SearchHistoryActivity.class, new Intent().putExtra("key", "合租"));
        // Exactly 6 rows after the search shows it replaced the 12 loaded rows instead of adding
        // to them.
        waitFor("the 6 follow-ups of 合租主卧", () -> rv.getAdapter().getItemCount() == 6);

        FollowActivity again = start(FollowActivity.class, new Intent(app(), FollowActivity.class));
        RecyclerView rv2 = scrolledToPage2(again);
        // A thirteenth record is saved directly. The answer from AddFollowActivity then must
        // reload a single first page of 10, not 12 or 13 rows.
        post("saveBrokerFollow", follow + "[\"303\"]}");
        again.findViewById(R.id.iv_add).performClick();
        answer(again, AddFollowActivity.class, new Intent());
        waitFor("page 1 again", () -> rv2.getAdapter().getItemCount() == 10);
    }

    @Test
    public void listsSearchesAndAddsFollowUps() throws Exception {
        String me = login("13900000005");
        String liu = addCustomer("刘女士", "13900000002", "");
        String wang = addCustomer("王先生", "13700000001", "");
        // Two records that differ in customer, house, date and mode; row 1 holds the 2024-05-01
        // one, which fits newest-first order.
        post("saveBrokerFollow", "{\"brokerId\":\"" + me + "\",\"brokerCustomerId\":\"" + liu + "\",\"houseId\":[\"301\"],\"followCreateTime\":\"2024-05-01\",\"mode\":\"1\",\"description\":\"看了两居\"}");
        post("saveBrokerFollow", "{\"brokerId\":\"" + me + "\",\"brokerCustomerId\":\"" + wang + "\",\"houseId\":[\"302\"],\"followCreateTime\":\"2024-05-02\",\"mode\":\"2\"}");

        FollowActivity list = start(FollowActivity.class, new Intent(app(), FollowActivity.class));
        RecyclerView rv = list.findViewById(R.id.rv_follow);
        waitFor("my follow-ups", () -> rv.getAdapter().getItemCount() == 2);
        assertTrue(shown(row(rv, 1)).containsAll(java.util.Arrays.asList("2024-05-01", "看了两居", "望京花园 精装两居", "刘女士", "带看")));
        list.findViewById(R.id.et_search).performClick();
        // The keyword matches only the second record's house, so the single result row shows that
        // record's customer.
        answer(list, SearchHistoryActivity.class, new Intent().putExtra("key", "合租"));
        waitFor("the search", () -> rv.getAdapter().getItemCount() == 1);
        assertTrue(shown(row(rv, 0)).contains("王先生"));

        CustomerBean bean = new CustomerBean();
        bean.setId(liu);
        // A bean with only its id set is enough to limit the list to that customer's follow-ups.
        FollowActivity ofLiu = start(FollowActivity.class, new Intent(app(), FollowActivity.class).putExtra("bean", bean));
        RecyclerView rv2 = ofLiu.findViewById(R.id.rv_follow);
        waitFor("刘女士's follow-ups", () -> rv2.getAdapter().getItemCount() == 1);
        assertTrue(shown(row(rv2, 0)).contains("刘女士"));

        // Adding one from the list brings it back refreshed.
        ofLiu.findViewById(R.id.iv_add).performClick();
        // The block runs on the AddFollowActivity the add button started; after it saves, the list
        // must reload to two rows.
        pass(ofLiu, AddFollowActivity.class, add -> {
            RecyclerView form = add.findViewById(R.id.rv_follow);
            tap(form, 0);
            pass(add, AddressBookActivity.class, book -> {
                ListView customers = book.findViewById(R.id.listView);
                waitFor("my customers", () -> customers.getAdapter() != null && customers.getAdapter().getCount() == 2);
                // Sorted by pinyin: 刘 (liu) before 王 (wang).
                customers.performItemClick(null, 0, 0);
            });
            row(form, 1).findViewById(R.id.iv_add).performClick();
            answer(add, HouseActivity.class, new Intent().putExtra("bean", house("303")));
            pickDateAndType(form);
            add.findViewById(R.id.btn_save).performClick();
            waitFor("the save", add::isFinishing);
        });
        waitFor("the refreshed list", () -> rv2.getAdapter().getItemCount() == 2);
    }
}
