package com.dorvivan.rentcustomer.lease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.ui.activity.base.DealActivity;
import com.dorvivan.rentcustomer.ui.activity.lease.LeaseInfoActivity;
import com.dorvivan.rentcustomer.ui.activity.my.LeaseActivity;
import com.dorvivan.rentcustomer.ui.activity.news.MessageInfoActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** E3, E4, E6, E11: viewing a lease, its buttons by state and party, signing, move-in, termination, my leases. */
public class LeaseInfoTest extends LeaseTestBase {

    static TextView pay(Activity a) {
        return a.findViewById(R.id.btn_pay);
    }

    /** Taps the entry of the lease's document list whose label is this. */
    static void tapEntry(LeaseInfoActivity info, String label) {
        RecyclerView rv = info.findViewById(R.id.rv_info);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = item(rv, i);
            if (allTexts(v).contains(label)) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError(label + " not listed");
    }

    /** E3: a lease in signing shows its countdown; the contract entry opens the contract page. */
    @Test
    public void viewsALeaseWithCountdownAndContract() throws Exception {
        String id = signingLease(2000);
        LeaseInfoActivity info = openLease(id);
        TextView timer = info.findViewById(R.id.tv_timer);
        assertEquals(View.VISIBLE, timer.getVisibility());
        idleFor(1000);
        assertTrue(timer.getText().toString(), timer.getText().toString().matches("剩余23小时59分钟\\d+自动关闭"));
        java.util.List<String> base = allTexts(item(info.findViewById(R.id.rv_info), 0));
        assertEquals(base.toString(), "未支付", base.get(base.indexOf("押金状态") + 1));
        tapEntry(info, "查看电子合同");
        waitFor("the contract page", () -> shadowOf(info).peekNextStartedActivity() != null);
        DealActivity deal = next(info, DealActivity.class);
        String url = shadowOf((WebView) deal.findViewById(R.id.cwv)).getLastLoadedUrl();
        assertTrue(url, fetch(url).contains("待签署"));
    }

    /** E3 rule: at zero the countdown says the lease closed and returns it; one already past shows that at once. */
    @Test
    public void countdownClosesTheLease() throws Exception {
        String id = signingLease(2000);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8:00")); // the backend's time, China time
        long end = System.currentTimeMillis() + 3000;
        row("leases", id).addProperty("expirationTime", f.format(new Date(end)));
        LeaseInfoActivity info = openLease(id);
        idleFor(4000);
        assertTrue(dialogTexts().contains("该租约已经自动关闭，请刷新租约列表！"));
        confirmDialog();
        assertTrue(info.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());

        Thread.sleep(Math.max(0, end + 1000 - System.currentTimeMillis())); // the backend closes it by the real clock
        ShadowDialog.reset();
        LeaseInfoActivity again = openLease(id);
        assertTrue(dialogTexts().contains("该租约已经自动关闭，请刷新租约列表！"));
        assertEquals("0", field("leases", id, "status"));
    }

    /** E3: once the tenant has signed too, a refresh hides the countdown and its deadline passes without closing the lease. */
    @Test
    public void refreshAfterSigningStopsTheCountdown() throws Exception {
        String id = signingLease(0);
        sign(id, OWNER);
        LeaseInfoActivity info = openLease(id);
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_timer).getVisibility());
        sign(id, TENANT);
        as(OWNER);
        tap(info.findViewById(R.id.iv_more));
        pick("状态刷新");
        waitFor("the signed lease", () -> info.findViewById(R.id.tv_timer).getVisibility() == View.GONE);
        idleFor(25 * 3600 * 1000L);
        assertFalse(texts(ShadowDialog.getLatestDialog()).toString(), ShadowDialog.getLatestDialog().isShowing());
    }

    /** E4: the tenant confirms the platform notice, signs on the page MessageInfoActivity shows, and the lease moves to paying. */
    @Test
    public void tenantSignsTheLease() throws Exception {
        String id = signingLease(2000);
        sign(id, OWNER);
        as(TENANT);
        LeaseInfoActivity info = openLease(id);
        assertEquals("确认签署", pay(info).getText().toString());
        pay(info).performClick();
        assertTrue(dialogTexts().get(1).startsWith("尊敬的租户"));
        confirmDialog();
        waitFor("the signing page", () -> shadowOf(info).peekNextStartedActivity() != null);
        Intent request = shadowOf(info).peekNextStartedActivity();
        MessageInfoActivity page = next(info, MessageInfoActivity.class);
        WebView web = page.findViewById(R.id.cwv);
        String html = fetch(shadowOf(web).getLastLoadedUrl());
        String link = html.replaceAll("(?s).*href='(signFlow\\?[^']*action=sign)'.*", "$1").replace("&amp;", "&");
        assertTrue(fetch(shadowOf(web).getLastLoadedUrl().replaceAll("signFlow\\?.*", "") + link).contains("签署成功"));
        // The page's own link back, as the WebView would hand it to the client.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "js://signCallback?signResult=true"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        shadowOf(info).receiveResult(request, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        waitFor("the reload", () -> "支付中介费".equals(pay(info).getText().toString()));
        assertEquals("50", field("leases", id, "editStatus"));
    }

    /** E6: the tenant confirms moving in, then the landlord the rent; the lease is then in force. */
    @Test
    public void bothConfirmMoveIn() throws Exception {
        String id = signedLease(0);
        as(TENANT);
        LeaseInfoActivity tenant = openLease(id);
        assertEquals("确认收房", pay(tenant).getText().toString());
        pay(tenant).performClick();
        assertTrue(dialogTexts().contains("是否确认收房？"));
        confirmDialog();
        waitFor("the tenant's confirmation", () -> pay(tenant).getVisibility() == View.GONE);
        assertEquals("71", field("leases", id, "editStatus"));

        as(OWNER);
        LeaseInfoActivity owner = openLease(id);
        assertEquals("确认收款", pay(owner).getText().toString());
        pay(owner).performClick();
        assertTrue(dialogTexts().contains("是否确认收到房租？"));
        confirmDialog();
        waitFor("the lease in force", () -> owner.findViewById(R.id.linear_btn).getVisibility() == View.VISIBLE);
        assertEquals("80", field("leases", id, "editStatus"));
    }

    /** The buttons by state and party: tenant is userId == clientCustomerId, anyone else the landlord. */
    @Test
    public void buttonsFollowStateAndParty() throws Exception {
        String id = signedLease(2000);
        as(TENANT);
        assertEquals("支付中介费", pay(openLease(id)).getText().toString());
        as(OWNER);
        assertEquals(View.GONE, pay(openLease(id)).getVisibility()); // the owner pays nothing here
        row("leases", id).addProperty("ownerCustomerPay", "1000");
        assertEquals("确认支付", pay(openLease(id)).getText().toString());
        row("leases", id).addProperty("editStatus", "72");
        assertEquals(View.GONE, pay(openLease(id)).getVisibility()); // the landlord has confirmed, the tenant has not
        as(TENANT);
        assertEquals("确认收房", pay(openLease(id)).getText().toString());
    }

    /** E11: my leases list the token user's leases (term with its unit); a tap opens the lease, the row buttons the contract and termination. */
    @Test
    public void myLeasesOpenTheLease() throws Exception {
        String id = signingLease(2000);
        row("leases", id).addProperty("leaseTermType", "4"); // 年
        row("leases", id).addProperty("leaseTermEnd", java.time.LocalDate.now().plusDays(3).toString()); // ends within a week
        as("13900000003");
        LeaseActivity none = start(LeaseActivity.class, new Intent(app(), LeaseActivity.class));
        idleFor(500);
        as(TENANT);
        LeaseActivity mine = start(LeaseActivity.class, new Intent(app(), LeaseActivity.class));
        RecyclerView rv = mine.findViewById(R.id.rv_lease);
        waitFor("my leases", () -> rv.getAdapter().getItemCount() == 1);
        assertTrue(allTexts(item(rv, 0)).containsAll(java.util.Arrays.asList("望京花园 精装两居", "12年")));
        assertEquals(View.VISIBLE, item(rv, 0).findViewById(R.id.iv_right).getVisibility());
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.rv_lease)).getAdapter().getItemCount());
        item(rv, 0).performClick();
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(LeaseInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getStringExtra("leaseId"));
        assertNull(ShadowToast.getTextOfLatestToast());
        tap(item(rv, 0).findViewById(R.id.btn_contract));
        waitFor("the contract page", () -> shadowOf(mine).peekNextStartedActivity() != null);
        assertEquals(DealActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        tap(item(rv, 0).findViewById(R.id.btn_remove)); // the tenant: straight to mode 0
        assertEquals(0, shadowOf(mine).getNextStartedActivity().getIntExtra("type", -1));
        as(OWNER);
        LeaseActivity his = start(LeaseActivity.class, new Intent(app(), LeaseActivity.class));
        RecyclerView hrv = his.findViewById(R.id.rv_lease);
        waitFor("his leases", () -> hrv.getAdapter().getItemCount() > 0);
        tap(item(hrv, 0).findViewById(R.id.btn_remove)); // the landlord picks first
        wheel(1); // 单方解约
        assertEquals(1, shadowOf(his).getNextStartedActivity().getIntExtra("type", -1));
    }
}
