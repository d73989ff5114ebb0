/*
 * Tests CustomerFragment hosted in MainActivity through host. It covers listing, searching through
 * a SearchHistoryActivity result, deleting by long press, the web tabs and their JavaScript share
 * bridge, the area and source filters, row buttons, and paging. Customers are added before the
 * fragment is hosted, and each test waits on the adapter's item count before reading rows. The
 * paging tests seed 12 customers so that page 1 holds 10 and loading more gives 12. They then
 * check that a search, a filter or a newly added customer brings the list back to page 1.
 */
package com.dorvivan.rentcustomer.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.ui.activity.base.MainActivity;
import com.dorvivan.rentcustomer.ui.activity.base.SearchHistoryActivity;
import com.dorvivan.rentcustomer.ui.activity.customer.AddFollowActivity;
import com.dorvivan.rentcustomer.ui.activity.customer.CustomerAddActivity;
import com.dorvivan.rentcustomer.ui.activity.customer.CustomerInfoActivity;
import com.dorvivan.rentcustomer.ui.activity.news.ChatActivity;
import com.dorvivan.rentcustomer.ui.fragment.CustomerFragment;
import com.dorvivan.rentcustomer.ui.views.CustomWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** D1 and D2: the customer tab (CustomerFragment, hosted by MainActivity as it declares). */
public class CustomerListTest extends CustomerBase {

    @Test
    public void listsSearchesAndDeletesMyCustomers() throws Exception {
        login("13900000005");
        // Business b11021 is expected to show as 中关村 and the rent as 3000-5000元. The phone matches
        // an existing login, which the row shows as 已绑定.
        String liu = addCustomer("刘女士", "13900000002", "\"businessIDList\":[\"b11021\"],\"minRent\":\"3000\",\"maxRent\":\"5000\",\"remark\":\"近地铁\"");
        addCustomer("王先生", "13700000001", "\"businessIDList\":[\"b11011\"]");
        CustomerFragment f = CustomerFragment.newInstance();
        MainActivity main = host(f);
        RecyclerView rv = f.getView().findViewById(R.id.rv_customer);
        waitFor("my customers", () -> rv.getAdapter().getItemCount() == 2);
        // The list puts the newest customer first, so the customer added first sits at row 1.
        List<String> liuRow = shown(row(rv, 1));
        print("CustomerFragment row", liuRow);
        assertTrue(liuRow.containsAll(java.util.Arrays.asList("刘女士", "女士", "13900000002", "中关村", "3000-5000元", "自建", "已绑定", "近地铁")));

        // The search box starts SearchHistoryActivity. Answering it with key "刘" narrows the list
        // to one row.
        f.getView().findViewById(R.id.et_search).performClick();
        answer(main, SearchHistoryActivity.class, new Intent().putExtra("key", "刘"));
        waitFor("the search", () -> rv.getAdapter().getItemCount() == 1);
        assertTrue(shown(row(rv, 0)).contains("刘女士"));

        // After the delete, the search is still applied, so the adapter is empty. The server still
        // holds the other customer, and a lookup of the deleted id no longer returns code "0".
        assertTrue(row(rv, 0).performLongClick()); // consumed: lifting the finger doesn't also open the customer
        Dialog hint = latestDialog();
        assertTrue(shown(hint.getWindow().getDecorView()).contains("是否要删除该客户"));
        hint.findViewById(R.id.tv_ui_confirm).performClick();
        waitFor("the delete", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(1, post("findCustomerList", "{\"cityId\":\"110100\"}").getAsJsonArray("list").size());
        assertFalse("0".equals(post("getBrokerCustomerByid", "{\"id\":\"" + liu + "\"}").get("code").getAsString()));
    }

    @Test
    public void webTabsLoadTheArticlesAndStatisticsAndShareAnArticle() throws Exception {
        login("13900000005");
        CustomerFragment f = CustomerFragment.newInstance();
        MainActivity main = host(f);
        // The tab bar's list is taken as the first child of tcv.
        RecyclerView tabs = (RecyclerView) ((android.view.ViewGroup) f.getView().findViewById(R.id.tcv)).getChildAt(0);
        CustomWebView web = f.getView().findViewById(R.id.cwv);
        // Tab 1 loads the article URL with cityId and loginType. Tab 2 loads a URL that ends with
        // the stored token as appToken.
        tap(tabs, 1);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(com.dorvivan.rentcustomer.http.values.HttpConnectUrl.toCustomerArticle + "cityId=110100&loginType=brokerApp",
                shadowOf(web).getLastLoadedUrl());
        tap(tabs, 2);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("cityId=110100&loginType=brokerApp&appToken=" + sp().getString("token")));

        // The page's share button calls shareExpand.postMessage with the article.
        Object bridge = shadowOf(web).getJavascriptInterface("shareExpand");
        // The "shareExpand" bridge is the MainActivity itself, so calling postMessage directly
        // stands in for the page's share button. The share dialog offers 2 targets, and tapping
        // one dismisses it.
        assertTrue(bridge == main);
        main.postMessage("{\"id\":\"a1\",\"title\":\"租房攻略\",\"description\":\"找房\",\"clienteleORLeaseRules\":\"1\"}");
        Dialog share = latestDialog();
        RecyclerView targets = share.findViewById(R.id.rv_info);
        assertEquals(2, targets.getAdapter().getItemCount());
        tap(targets, 0);
        assertFalse(share.isShowing());
    }

    @Test
    public void areaAndSourceFiltersNarrowTheListAndRowButtonsFollowTheBinding() throws Exception {
        login("13900000005");
        addCustomer("刘女士", "13900000002", "\"businessIDList\":[\"b11021\"]");
        addCustomer("王先生", "13700000001", "\"businessIDList\":[\"b11011\"]");
        CustomerFragment f = CustomerFragment.newInstance();
        MainActivity main = host(f);
        RecyclerView rv = f.getView().findViewById(R.id.rv_customer);
        waitFor("my customers", () -> rv.getAdapter().getItemCount() == 2);
        View pop = f.getView().findViewById(R.id.spv);
        // Type 0 is the area filter. Area 1 with business 0 leaves only the customer with b11021.
        RecyclerView types = f.getView().findViewById(R.id.stv).findViewById(R.id.rv_type);

        tap(types, 0);
        tap(pop.findViewById(R.id.rv_area), 1);
        tap(pop.findViewById(R.id.rv_business), 0);
        pop.findViewById(R.id.btn_confirm).performClick();
        waitFor("the area filter", () -> rv.getAdapter().getItemCount() == 1);
        assertTrue(shown(row(rv, 0)).contains("刘女士"));

        // The chat button needs the customer's own account; 刘女士 has one (13900000002).
        row(rv, 0).findViewById(R.id.btn_chat).performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        row(rv, 0).findViewById(R.id.btn_follow).performClick();
        assertEquals(AddFollowActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        row(rv, 0).findViewById(R.id.btn_more).performClick();
        assertEquals(CustomerInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Type 3 holds the source tags. Selecting tag 1 (分享) empties the list, because none of
        // these customers was shared.
        tap(types, 3);
        RecyclerView labels = pop.findViewById(R.id.rv_label);
        android.view.ViewGroup tags = row(labels, 0).findViewById(R.id.tfl);
        tags.getChildAt(1).performClick();
        pop.findViewById(R.id.btn_confirm).performClick();
        waitFor("the source filter (分享)", () -> rv.getAdapter().getItemCount() == 0);

        // Clicking tag 1 again and business 0 again turns both filters off, giving 2 rows. Row 0
        // is then the customer whose phone has no account, so chat is refused with a toast.
        tags.getChildAt(1).performClick();
        tap(types, 0);
        tap(pop.findViewById(R.id.rv_business), 0);
        pop.findViewById(R.id.btn_confirm).performClick();
        waitFor("both filters off", () -> rv.getAdapter().getItemCount() == 2);
        row(rv, 0).findViewById(R.id.btn_chat).performClick();
        assertEquals("该客户未绑定，无法在线聊天", toast());
    }

    /** Opens the customer tab and loads the second page of its 12 customers. */
    private static CustomerFragment scrolledToPage2() throws Exception {
        // Each call hosts a new fragment in a fresh MainActivity; loadPage2 requires exactly 12
        // customers on the server.
        CustomerFragment f = CustomerFragment.newInstance();
        host(f);
        loadPage2(f.getView().findViewById(R.id.rv_customer));
        return f;
    }

    /** A customer added after loading more lists page 1 again, the new one (no budget) first. */
    @Test
    public void addingACustomerAfterLoadingMoreStartsAgainFromPageOne() throws Exception {
        login("13900000005");
        // Phones run from "13700000011" (i = 1, 10 + 1 = 11) to "13700000022" (i = 12). Every seed
        // has a budget, so the budget-less new customer can be told apart.
        for (int i = 1; i <= 12; i++) {
            addCustomer("客户" + i, "137000000" + (10 + i), "\"minRent\":\"3000\",\"maxRent\":\"5000\"");
        }
        CustomerFragment f = scrolledToPage2();
        RecyclerView rv = f.getView().findViewById(R.id.rv_customer);
        // The new customer is saved on the server, and then answering CustomerAddActivity makes
        // the fragment reload. The result is 10 rows rather than 12, with the new customer first.
        addCustomer("新客户", "13700000099", "");
        f.getView().findViewById(R.id.iv_add).performClick();
        answer(f.getActivity(), CustomerAddActivity.class, new Intent());
        waitFor("page 1 again", () -> rv.getAdapter().getItemCount() == 10);
        List<String> first = shown(row(rv, 0));
        assertTrue(first.contains("新客户"));
        assertFalse(first.contains("3000-5000元"));
    }

    @Test
    public void aFilterOrASearchAfterLoadingMoreStartsAgainFromPageOne() throws Exception {
        login("13900000005");
        for (int i = 1; i <= 12; i++) {
            addCustomer("客户" + i, "137000000" + (10 + i), "\"businessIDList\":[\"b11011\"]");
        }
        CustomerFragment f = scrolledToPage2();
        RecyclerView rv = f.getView().findViewById(R.id.rv_customer);
        f.getView().findViewById(R.id.et_search).performClick();
        answer(f.getActivity(), SearchHistoryActivity.class, new Intent().putExtra("key", "客户1"));
        // "客户1" matches 客户1, 客户10, 客户11 and 客户12, giving 4 rows instead of the 12 already loaded.
        waitFor("客户1, 客户10, 客户11, 客户12", () -> rv.getAdapter().getItemCount() == 4);

        CustomerFragment g = scrolledToPage2();
        RecyclerView rv2 = g.getView().findViewById(R.id.rv_customer);
        View pop = g.getView().findViewById(R.id.spv);
        tap(g.getView().findViewById(R.id.stv).findViewById(R.id.rv_type), 0);
        tap(pop.findViewById(R.id.rv_area), 0);
        tap(pop.findViewById(R.id.rv_business), 0);
        pop.findViewById(R.id.btn_confirm).performClick();
        // Every seed has business b11011, so the filter keeps all of them. Seeing 10 rows rather
        // than 12 shows that the list restarted from page 1.
        waitFor("the filtered page 1", () -> rv2.getAdapter().getItemCount() == 10);
    }
}
