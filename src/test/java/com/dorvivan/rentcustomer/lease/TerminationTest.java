package com.dorvivan.rentcustomer.lease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.LeaseBean;
import com.dorvivan.rentcustomer.ui.activity.lease.LeaseAddActivity;
import com.dorvivan.rentcustomer.ui.activity.lease.LeaseInfoActivity;
import com.dorvivan.rentcustomer.ui.activity.lease.LeaseRemoveActivity;
import com.dorvivan.rentcustomer.ui.adapter.lease.LeaseRemoveAdapter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** E7–E9: terminating a lease in force (negotiated or unilateral), viewing and signing a termination, renewing. */
public class TerminationTest extends LeaseTestBase {

    /** The landlord's termination form, picked on the 协商/单方 wheel of the lease in force. */
    LeaseRemoveActivity form(String leaseId, int wheelPosition) throws Exception {
        as(OWNER);
        LeaseInfoActivity info = openLease(leaseId);
        tap(info.findViewById(R.id.btn_remove));
        wheel(wheelPosition);
        return next(info, LeaseRemoveActivity.class);
    }

    static JsonObject lastRow(String table) throws Exception {
        List<JsonObject> all = rows(table);
        return all.get(all.size() - 1);
    }

    /** E7 (mode 0): the landlord owes damages; the agreement goes to both parties' e-sign page. */
    @Test
    public void landlordNegotiatesATermination() throws Exception {
        String id = leaseInForce();
        LeaseRemoveActivity form = form(id, 0);
        assertEquals(0, form.getIntent().getIntExtra("type", -1));
        RecyclerView rv = form.findViewById(R.id.rv_info);
        tap(item(rv, 2)); // 2、向乙方支付违约金
        type(item(rv, 2).findViewById(R.id.et_price), "3000");
        // The amount goes to its own row only, though the tap redrew the list.
        LeaseRemoveAdapter rows = (LeaseRemoveAdapter) rv.getAdapter();
        for (int i = 0; i < rows.getItemCount(); i++) if (i != 2) assertNull(rows.getItem(i).getTemp1());
        TextView save = form.findViewById(R.id.btn_save);
        assertEquals("去解约", save.getText().toString());
        tap(save);
        WebView web = signPage(form);
        JsonObject j = lastRow("jieyues");
        assertEquals("2", j.get("contractType").getAsString());
        assertEquals("2", j.get("terminateContractCause").getAsString());
        assertEquals("3000", j.get("ownerDamages").getAsString());
        assertEquals(j.get("id").getAsString(), field("leases", id, "jieYueId"));
        String page = fetch(shadowOf(web).getLastLoadedUrl());
        assertTrue(page, page.contains("解约协议") && page.contains("3000 元") && page.contains("确认签署"));
    }

    /** E7 (mode 1): the landlord gives notice for rent owed since a date and clause 3, with damages; only he signs. */
    @Test
    public void landlordGivesUnilateralNotice() throws Exception {
        String id = leaseInForce();
        LeaseRemoveActivity form = form(id, 1);
        RecyclerView rv = form.findViewById(R.id.rv_info);
        tap(item(rv, 1).findViewById(R.id.tv_date));
        confirmDialog(); // today
        tap(item(rv, 1));
        tap(item(rv, 3)); // 3.延迟支付租金达5日…
        type(item(rv, 10).findViewById(R.id.et4), "8000");
        tap(form.findViewById(R.id.btn_save));
        WebView web = signPage(form);
        JsonObject j = lastRow("jieyues");
        assertEquals("1", j.get("contractType").getAsString());
        assertEquals("1,3", j.get("terminateContractOptions").getAsString());
        assertEquals(today(), j.get("arrearsDate").getAsString());
        assertEquals("8000", j.get("aloneDamages").getAsString());
        assertEquals("[\"201\"]", lastRow("signFlows").get("signers").toString());
        String page = fetch(shadowOf(web).getLastLoadedUrl());
        assertTrue(page, page.contains("单方解约通知书") && page.contains("8000 元"));
    }

    /** E7 rules: a clause must be chosen; notice needs the damages, the arrears date and the legal basis of the rows chosen. */
    @Test
    public void terminationFormsRequireTheirInputs() throws Exception {
        String id = leaseInForce();
        LeaseRemoveActivity agreed = form(id, 0);
        tap(agreed.findViewById(R.id.btn_save));
        assertEquals("请选择违约信息", toast());

        LeaseRemoveActivity notice = form(id, 1);
        RecyclerView rv = notice.findViewById(R.id.rv_info);
        View save = notice.findViewById(R.id.btn_save);
        tap(save);
        assertEquals("请输入违约金额", toast()); // asked first, even with nothing chosen
        type(item(rv, 10).findViewById(R.id.et4), "8000");
        tap(save);
        assertEquals("请选择违约信息", toast());
        tap(item(rv, 1));
        tap(save);
        assertEquals("请选择日期", toast());
        tap(item(rv, 1));
        tap(item(rv, 9)); // 9.其他（法律法规依据）
        tap(save);
        assertEquals("请输入法律法规依据", toast());
        idle();
        assertEquals(0, rows("jieyues").size());
    }

    /** E8: the tenant, with the lease open, refreshes it and opens the landlord's termination read-only, with its clause, and signs it. */
    @Test
    public void tenantViewsAndSignsTheTermination() throws Exception {
        String id = leaseInForce();
        as(TENANT);
        LeaseInfoActivity info = openLease(id);
        RecyclerView entries = info.findViewById(R.id.rv_info);
        for (int i = 0; i < entries.getAdapter().getItemCount(); i++) item(entries, i); // scrolled through once
        as(OWNER);
        call("createCancelSignFlow", "{'houseLeaseId':'" + id + "','terminateContractCause':'2','ownerDamages':'3000'}");
        as(TENANT);
        tap(info.findViewById(R.id.iv_more));
        pick("状态刷新");
        waitFor("the termination entry", () -> entries.getAdapter().getItemCount() == 8);
        // The entries after the inserted one keep their kind: the receipt entry still has its button.
        assertEquals(java.util.Arrays.asList("查看收据信息", "查看"), allTexts(item(entries, 3)));
        LeaseInfoTest.tapEntry(info, "查看解约信息");
        LeaseRemoveActivity view = next(info, LeaseRemoveActivity.class);
        assertEquals(0, view.getIntent().getIntExtra("type", -1));
        RecyclerView rv = view.findViewById(R.id.rv_info);
        waitFor("the termination", () -> rv.getAdapter().getItemCount() == 11);
        assertEquals("3000", ((TextView) item(rv, 2).findViewById(R.id.et_price)).getText().toString());
        assertTrue(allTexts(item(rv, 10)).toString(), allTexts(item(rv, 10)).containsAll(java.util.Arrays.asList("乙方：", "待签署")));
        TextView save = view.findViewById(R.id.btn_save);
        assertEquals("去签署", save.getText().toString());
        tap(save);
        WebView web = signPage(view);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(fetch(url).contains("确认签署"));
        assertTrue(fetch(url + "&action=sign").contains("签署成功"));
        assertEquals("2", lastRow("jieyues").get("signStatusPersonB").getAsString());
        assertEquals("1", lastRow("jieyues").get("signStatusPersonA").getAsString());
        // The page's finishAuthentication.postMessage() closes the screen with OK.
        view.postMessage();
        assertTrue(view.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(view).getResultCode());
    }

    /** E9: the landlord renews the lease in force by the quarter for 4 quarters; the renewal goes to signing. */
    @Test
    public void landlordRenewsTheLease() throws Exception {
        String id = leaseInForce();
        as(OWNER);
        LeaseInfoActivity info = openLease(id);
        assertEquals(View.VISIBLE, info.findViewById(R.id.linear_btn).getVisibility());
        tap(info.findViewById(R.id.btn_go));
        LeaseRemoveActivity renew = next(info, LeaseRemoveActivity.class);
        assertEquals(2, renew.getIntent().getIntExtra("type", -1));
        RecyclerView rv = renew.findViewById(R.id.rv_info);
        tap(rowNamed(rv, "租期类型"));
        wheel(1); // 季
        type(rowNamed(rv, "租金").findViewById(R.id.et_txt), "15000");
        tap(rowNamed(rv, "租期"));
        wheel(3); // 4季
        tap(rowNamed(rv, "开始时间"));
        confirmDialog(); // today
        tap(renew.findViewById(R.id.btn_save));
        WebView web = signPage(renew);
        JsonObject l = lastRow("leases");
        String nid = l.get("id").getAsString();
        assertEquals("2", field("leases", nid, "type"));
        assertEquals(nid, field("leases", id, "relationLeaseId"));
        assertEquals("2", field("leases", nid, "leaseTermType"));
        assertEquals("4", field("leases", nid, "leaseTerm"));
        assertEquals("15000", field("leases", nid, "leaseTermPrice"));
        Calendar end = Calendar.getInstance();
        end.set(Calendar.MONTH, end.get(Calendar.MONTH) + 12);
        assertEquals(today(), field("leases", nid, "leaseTermStart"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()), field("leases", nid, "leaseTermEnd"));
        assertEquals("20", field("leases", nid, "editStatus"));
        String page = fetch(shadowOf(web).getLastLoadedUrl());
        assertTrue(page, page.contains("续租合同") && page.contains("15000 元/季"));
    }

    /** 新建解约: step 0 of a termination of the lease in force stores its term, cause, refunds and agreement on the draft. */
    @Test
    public void terminationDraftKeepsItsTerms() throws Exception {
        String id = leaseInForce();
        as(OWNER);
        LeaseBean lb = new LeaseBean();
        lb.setId(id);
        // As LeaseAddActivity.start(activity, 2, lease, listener) builds it.
        LeaseAddActivity add = start(LeaseAddActivity.class, new Intent(app(), LeaseAddActivity.class).putExtra("bean", lb).putExtra("pageIndex", "2"));
        RecyclerView rv = add.findViewById(R.id.rv_info);
        waitFor("the lease", () -> allTexts(rowNamed(rv, "房源")).contains("望京花园 精装两居"));
        rowNamed(rv, "解约原因").performClick();
        Dialog causes = ShadowDialog.getLatestDialog();
        causes.findViewById(R.id.btn_confirm).performClick(); // before the options have come
        assertTrue(causes.isShowing());
        wheel(1); // 业主违约，赔偿违约金
        tap(rowNamed(rv, "押金是否退还"));
        wheel(1); // 部分退还
        type(item(rv, 5).findViewById(R.id.et_txt), "3000");
        tap(rowNamed(rv, "房租是否退还"));
        wheel(1); // 部分退还
        type(item(rv, 7).findViewById(R.id.et_txt), "1000");
        type(rowNamed(rv, "特殊约定").findViewById(R.id.et_txt), "月底前搬离");
        tap(add.findViewById(R.id.btn_next1));
        waitFor("the owner's step", () -> allTexts(item(rv, 0)).get(0).equals("业主"));
        JsonObject d = lastRow("leases");
        assertEquals("3", d.get("type").getAsString());
        assertEquals(id, d.get("relationLeaseId").getAsString());
        for (String[] kv : new String[][]{{"leaseTermStart", "2030-01-01"}, {"leaseTermEnd", "2031-01-01"}, {"terminateContractCause", "2"},
                {"depositRefundType", "2"}, {"depositRefundMoney", "3000"}, {"rentRefundType", "2"}, {"rentRefundMoney", "1000"},
                {"specialAgreement", "月底前搬离"}}) {
            assertEquals(kv[0], kv[1], field("leases", d.get("id").getAsString(), kv[0]));
        }
    }
}
