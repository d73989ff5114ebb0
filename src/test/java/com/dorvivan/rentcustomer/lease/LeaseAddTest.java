/*
 * Drives the lease wizard's first step and a lease's receipt list under Robolectric, through
 * LeaseTestBase's helpers for switching user, starting activities, reading rows and dialogs, and
 * reading the backend's stored rows. The receipt tests first build a lease in force on the backend
 * and then act on ReceiptActivity. They take the DealActivity that it starts and fetch that
 * activity's WebView URL over HTTP to check the page text. The main looper is idled after a click
 * so that dialogs and posted UI work exist before the next lookup.
 */
package com.dorvivan.rentcustomer.lease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.bean.LeaseBean;
import com.dorvivan.rentcustomer.ui.activity.lease.LeaseAddActivity;
import com.dorvivan.rentcustomer.ui.activity.my.ReceiptActivity;
import com.dorvivan.rentcustomer.ui.activity.base.DealActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** E1 rules of the lease wizard's basics, and E10 receipts. */
public class LeaseAddTest extends LeaseTestBase {

    /**
     * The first text of every row, each scrolled into view by item; a row holding no TextView
     * makes get(0) throw.
     */
    static List<String> rowNames(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(allTexts(item(rv, i)).get(0));
        return out;
    }

    /** E1: the agency-fee payer wheel: 租客付 asks the tenant's amount, 业主付 the owner's, 双方付 both. */
    @Test
    public void agencyFeePayerShowsItsAmountFields() throws Exception {
        as(OWNER);
        HouseBean house = new HouseBean();
        house.setId("301");
        house.setHousingName("望京花园 精装两居");
        LeaseAddActivity add = start(LeaseAddActivity.class, new Intent(app(), LeaseAddActivity.class)
                .putExtra("houseBean", house).putExtra("pageIndex", "0"));
        RecyclerView rv = add.findViewById(R.id.rv_info);
        // indexOf gives -1 if the row is missing, and item then finds no holder at that position.
        int payer = rowNames(rv).indexOf("中介费支付方式");
        // For each wheel position, the titles of the two rows right after the payer row; position
        // 2 (双方付) must show 租客支付 then 业主支付.
        String[][] expected = {{"租客支付", "特殊约定"}, {"业主支付", "特殊约定"}, {"租客支付", "业主支付"}};
        for (int choice = 0; choice < 3; choice++) {
            // The wheel is reopened on each pass, so the rows shown come only from the latest
            // choice.
            item(rv, payer).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            RecyclerView wheel = latestDialog().findViewById(R.id.rv1);
            // The wheel and its layout manager are both moved, and confirm takes the position the
            // wheel rests on.
            wheel.scrollToPosition(choice);
            wheel.getLayoutManager().scrollToPosition(choice);
            latestDialog().findViewById(R.id.btn_confirm).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            List<String> names = rowNames(rv);
            // The whole row list is the failure message, so a wrong order shows at once.
            assertEquals(names.toString(), expected[choice][0], names.get(payer + 1));
            assertEquals(names.toString(), expected[choice][1], names.get(payer + 2));
        }
    }

    /** E10: the landlord issues a rent receipt from the lease's receipts; it opens on the receipt page and is listed. */
    @Test
    public void landlordIssuesARentReceipt() throws Exception {
        String id = leaseInForce();
        as(OWNER);
        LeaseBean lb = new LeaseBean();
        lb.setId(id);
        // 202 is the tenant in the shared set-up, so the bean names the same tenant as the stored
        // lease.
        lb.setClientCustomerId("202");
        lb.setHousingName("望京花园 精装两居");
        ReceiptActivity receipts = start(ReceiptActivity.class, new Intent(app(), ReceiptActivity.class)
                .putExtra("pageIndex", 1).putExtra("bean", lb));
        View add = receipts.findViewById(R.id.iv_add);
        // The add button must be shown to the landlord before it is tapped.
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Confirming without moving the wheel takes its first entry.
        latestDialog().findViewById(R.id.btn_confirm).performClick(); // 租金, the wheel's first
        assertTrue(dialogTexts().contains("是否创建租金收据"));
        confirmDialog();
        // Creating the receipt goes to the backend, so the test polls until the page start is
        // recorded.
        waitFor("the receipt page", () -> shadowOf(receipts).peekNextStartedActivity() != null);
        DealActivity page = next(receipts, DealActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.cwv)).getLastLoadedUrl();
        assertTrue(fetch(url).contains("确认签署"));
        // The first stored receipt row must carry type 4 and point to this lease.
        assertEquals("4", rows("receipts").get(0).get("receiptType").getAsString());
        assertEquals(id, rows("receipts").get(0).get("houseLeaseId").getAsString());
        // The issuer reopens his unsigned receipt to sign it; the tenant is told it can't be viewed yet.
        ReceiptActivity again = start(ReceiptActivity.class, receipts.getIntent());
        tap(item(listed(again), 0));
        waitFor("the receipt page again", () -> shadowOf(again).peekNextStartedActivity() != null);
        assertTrue(fetch(shadowOf((WebView) next(again, DealActivity.class).findViewById(R.id.cwv)).getLastLoadedUrl()).contains("确认签署"));
        // Swapping the stored token makes the next activity's requests go as the tenant.
        as(TENANT);
        ReceiptActivity tenant = start(ReceiptActivity.class, receipts.getIntent());
        tap(item(listed(tenant), 0));
        // The issuer has not signed yet, so the tenant gets this toast and no page.
        assertEquals("开票人还未签署，暂时不能查看", toast());
    }

    /** E10: a receipt issued with the list on its second page lists it again from the top, with the new receipt first. */
    @Test
    public void newReceiptReloadsTheListFromTheTop() throws Exception {
        String id = leaseInForce();
        as(OWNER);
        // The first page holds 10 rows (waited for below), so 11 receipts need a second page.
        for (int i = 0; i < 11; i++) { // signed deposit receipts: a page and one more
            // Each call returns the receipt's sign URL; fetching it with action=sign signs that
            // receipt on the backend.
            fetch(call("createRentDeposit", "{'type':'5','houseLease':'" + id + "'}").get("result").getAsString() + "&action=sign");
        }
        LeaseBean lb = new LeaseBean();
        lb.setId(id);
        lb.setClientCustomerId("202");
        ReceiptActivity receipts = start(ReceiptActivity.class, new Intent(app(), ReceiptActivity.class)
                .putExtra("pageIndex", 1).putExtra("bean", lb));
        RecyclerView rv = receipts.findViewById(R.id.rv_follow);
        waitFor("the first page", () -> rv.getAdapter().getItemCount() == 10);
        ((SmartRefreshLayout) rv.getParent()).autoLoadMore();
        waitFor("the second page", () -> rv.getAdapter().getItemCount() == 11);
        tap(receipts.findViewById(R.id.iv_add));
        latestDialog().findViewById(R.id.btn_confirm).performClick(); // 租金
        confirmDialog();
        waitFor("the receipt page", () -> shadowOf(receipts).peekNextStartedActivity() != null);
        // The request is kept before next takes the started intent, because receiveResult needs
        // it.
        Intent request = shadowOf(receipts).peekNextStartedActivity();
        DealActivity page = next(receipts, DealActivity.class);
        WebView web = page.findViewById(R.id.cwv);
        assertTrue(fetch(shadowOf(web).getLastLoadedUrl() + "&action=sign").contains("签署成功"));
        // The page's own callback URL makes DealActivity set its result.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "js://signCallback?signResult=true");
        // Hands that result back to the receipt list as the framework would.
        shadowOf(receipts).receiveResult(request, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        // 11 signed receipts plus the new one make 12, and a reload from the top shows only the
        // first 10.
        waitFor("the reload", () -> rv.getAdapter().getItemCount() != 11);
        assertEquals(10, rv.getAdapter().getItemCount());
        assertTrue(allTexts(item(rv, 0)).contains("租金收据"));
    }

    /**
     * Waits for exactly one row, so it suits only a lease that has a single receipt.
     */
    static RecyclerView listed(ReceiptActivity a) {
        RecyclerView rv = a.findViewById(R.id.rv_follow);
        waitFor("the receipt", () -> rv.getAdapter().getItemCount() == 1);
        return rv;
    }
}
