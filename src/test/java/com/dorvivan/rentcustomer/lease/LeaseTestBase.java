package com.dorvivan.rentcustomer.lease;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvivan.rentcustomer.AppTest;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.ui.activity.lease.LeaseInfoActivity;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Lease set-up shared by the lease tests: the owner (201) of house 301 leases it to 202. */
abstract class LeaseTestBase extends AppTest {
    static final String OWNER = "13900000001", TENANT = "13900000002";
    private final Map<String, String[]> users = new HashMap<>();

    /** Acts as the user of this phone from now on (logs in once, then swaps the stored token). */
    void as(String phone) throws Exception {
        String[] u = users.get(phone);
        if (u == null) {
            login(phone);
            users.put(phone, new String[]{sp().getString("token"), sp().getString("userId")});
        } else {
            sp().saveValue("token", u[0]);
            sp().saveValue("userId", u[1]);
        }
    }

    static JsonObject call(String endpoint, String json) throws Exception {
        return post(endpoint, json.replace('\'', '"'));
    }

    /** A lease drawn up by the owner and sent to signing (editStatus 20); fee is the tenant's agency fee. */
    String signingLease(int fee) throws Exception {
        as(TENANT);
        as(OWNER);
        String id = call("saveHouseLeaseOne", "{'type':'1','houseId':'301','leaseTermType':'1','leaseTermPrice':'5000','rentalDeposit':'5000',"
                + "'leaseTerm':'12','leaseTermStart':'2030-01-01','leaseTermEnd':'2031-01-01','intermediaryPrice':'" + fee + "','servicePrice':'0',"
                + "'intermediaryPricePaymentMethod':'1','clientCustomerPay':'" + fee + "'}").getAsJsonObject("result").get("id").getAsString();
        call("saveHouseLeaseTwoOwnerCustomer", "{'id':'" + id + "'}");
        call("saveHouseLeaseTwoClientCustomer", "{'id':'" + id + "','clientCustomerId':'202'}");
        call("createSignFlow", "{'leaseId':'" + id + "'}");
        return id;
    }

    /** Signs the lease as this user on the backend's sign page, by its 确认签署 link. */
    void sign(String leaseId, String phone) throws Exception {
        as(phone);
        fetch(call("getSignFlowUrlByHouseLeaseId", "{'leaseId':'" + leaseId + "'}").get("result").getAsString() + "&action=sign");
    }

    /** A signed lease: 50 (fees to pay) with a fee, else 60 (move-in to confirm). */
    String signedLease(int fee) throws Exception {
        String id = signingLease(fee);
        sign(id, OWNER);
        sign(id, TENANT);
        return id;
    }

    /** A lease in force (editStatus 80). */
    String leaseInForce() throws Exception {
        String id = signedLease(0);
        as(TENANT);
        call("updateStatus", "{'id':'" + id + "'}");
        as(OWNER);
        call("updateStatus", "{'id':'" + id + "'}");
        return id;
    }

    static String fetch(String url) throws Exception {
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return r.body().string();
        }
    }

    /** The backend's stored rows of a table (live objects: test code may change them). */
    @SuppressWarnings("unchecked")
    static List<JsonObject> rows(String table) throws Exception {
        Object store = backend.store();
        Method all = store.getClass().getDeclaredMethod("all", String.class);
        all.setAccessible(true);
        synchronized (store) {
            return (List<JsonObject>) all.invoke(store, table);
        }
    }

    static JsonObject row(String table, String id) throws Exception {
        for (JsonObject o : rows(table)) if (id.equals(o.get("id").getAsString())) return o;
        return null;
    }

    static String field(String table, String id, String key) throws Exception {
        JsonObject o = row(table, id);
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    static LeaseInfoActivity openLease(String id) {
        LeaseInfoActivity info = start(LeaseInfoActivity.class, new Intent(app(), LeaseInfoActivity.class).putExtra("leaseId", id));
        waitFor("the lease", () -> ((RecyclerView) info.findViewById(R.id.rv_info)).getAdapter().getItemCount() > 0);
        return info;
    }

    /** The item view at this position, scrolled into view. */
    static View item(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.max(rv.getHeight(), 2000), View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, rv.getWidth(), Math.max(rv.getHeight(), 2000));
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row of the latest dialog's list whose text is label. */
    static void pick(String label) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog d = latestDialog();
        RecyclerView rv = findRecycler(d.getWindow().getDecorView());
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = item(rv, i);
            if (allTexts(v).contains(label)) {
                v.performClick();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(label + " not in " + texts(d));
    }

    /** Every text in the view tree, shown or not. */
    static List<String> allTexts(View v) {
        List<String> out = new java.util.ArrayList<>();
        if (v instanceof android.widget.TextView) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(allTexts(g.getChildAt(i)));
        }
        return out;
    }

    static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findRecycler(g.getChildAt(i));
                if (r != null && r.getVisibility() == View.VISIBLE) return r;
            }
        }
        return null;
    }

    /** The texts of the latest dialog, once shown. */
    static List<String> dialogTexts() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return texts(latestDialog());
    }

    static void confirmDialog() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        latestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void tap(View v) {
        v.performClick();
        idle();
    }

    /** Types into a field as a person does: focused, so the app's watchers take the text. */
    static void type(View field, String text) {
        field.requestFocus();
        ((android.widget.EditText) field).setText(text);
        field.clearFocus();
    }

    /** The list row whose title (first text) is label. */
    static View rowNamed(RecyclerView rv, String label) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = item(rv, i);
            if (allTexts(v).get(0).equals(label)) return v;
        }
        throw new AssertionError(label + " not listed");
    }

    /** Confirms the latest wheel dialog on this position, once its choices are there. */
    static void wheel(int position) {
        idle();
        Dialog d = latestDialog();
        RecyclerView w = d.findViewById(R.id.rv1);
        waitFor("the choices", () -> w.getAdapter().getItemCount() > position);
        w.getLayoutManager().scrollToPosition(position);
        tap(d.findViewById(R.id.btn_confirm));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    /** The page the screen's e-sign WebView (R.id.wv) loaded, once loaded. */
    static WebView signPage(Activity a) {
        WebView web = a.findViewById(R.id.wv);
        waitFor("the sign page", () -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(View.VISIBLE, web.getVisibility());
        return web;
    }

    /** Today as the app's date dialog starts on it. */
    static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }
}
