/*
 * Drives LeaseAddActivity's wizard as house 301's owner: basics fills step 0, and wizard goes on
 * through the owner, tenant and attachment steps to the e-sign WebView. The tests then compare the
 * backend's stored lease rows and the fetched page HTML with what was typed. Every step reuses
 * rv_info, so a step is recognised by its first row's title. SMS codes are read from
 * Backend.lastSmsCode. wizard sets fileId, which ownerDrawsUpALease later reads, so wizard must
 * run first within a test.
 */
package com.dorvivan.rentcustomer.lease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.ui.activity.base.AddressBookActivity;
import com.dorvivan.rentcustomer.ui.activity.lease.LeaseAddActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import rentbackend.Backend;

/** E1, E2: the owner draws up a lease of house 301 in the 4-step wizard and reaches its e-sign page. */
public class LeaseWizardTest extends LeaseTestBase {
    /**
     * The id of the picture uploaded in the attachment step, taken from the last stored files row.
     */
    private String fileId;

    /** Sends the SMS code to the row's phone, types it in and has it checked. */
    static void verifyPhone(RecyclerView rv, String phoneRow, String phone) {
        // The code is read only after the success toast, once the send has reached the backend.
        tap(rowNamed(rv, phoneRow).findViewById(R.id.tv_send));
        waitFor("the code", () -> "验证码发送成功，请注意查收".equals(toast()));
        View code = rowNamed(rv, "验证码");
        // type focuses the field so the app's watchers take the code.
        type(code.findViewById(R.id.et_txt), Backend.lastSmsCode(phone));
        // The check runs on iv_code, and its toast marks the phone as verified.
        tap(code.findViewById(R.id.iv_code));
        waitFor("the check", () -> "验证码验证成功".equals(toast()));
    }

    static void waitForStep(RecyclerView rv, String firstRow) {
        // One RecyclerView shows every step, so a row count alone can't tell which step is on
        // screen; the first title can.
        waitFor(firstRow, () -> rv.getAdapter().getItemCount() > 0 && allTexts(item(rv, 0)).get(0).equals(firstRow));
    }

    /** House 301's owner fills in step 0 and is on step 1. */
    LeaseAddActivity basics() throws Exception {
        as(OWNER);
        // Adds the tenant to the owner's customers, so the address book later lists exactly one
        // entry.
        call("saveBrokerCustomer", "{'customerName':'李租客','phoneNumber':'" + TENANT + "'}"); // the tenant among my customers
        // The house comes from the backend as a HouseBean, the form the wizard's start intent
        // carries.
        HouseBean house = new Gson().fromJson(call("getHouserById", "{'id':'301'}").getAsJsonObject("result"), HouseBean.class);
        // As HouseInfoActivity's tv_lease starts it.
        LeaseAddActivity add = start(LeaseAddActivity.class, new Intent(app(), LeaseAddActivity.class)
                .putExtra("houseBean", house).putExtra("pageIndex", "0"));
        RecyclerView rv = add.findViewById(R.id.rv_info);
        type(rowNamed(rv, "租金").findViewById(R.id.et_txt), "5000");
        type(rowNamed(rv, "押金").findViewById(R.id.et_txt), "10000");
        tap(rowNamed(rv, "租期"));
        // Position 11 is 12 months, matching the stored leaseTerm of 12.
        wheel(11); // 12月
        tap(rowNamed(rv, "开始时间"));
        // Confirming the date dialog unchanged keeps today as the start.
        confirmDialog(); // today
        type(rowNamed(rv, "中介费").findViewById(R.id.et_txt), "2000");
        type(rowNamed(rv, "服务费").findViewById(R.id.et_txt), "0");
        tap(rowNamed(rv, "中介费支付方式"));
        // Position 0 is 租客付, which adds the 租客支付 row typed into next.
        wheel(0); // 租客付
        type(rowNamed(rv, "租客支付").findViewById(R.id.et_txt), "2000");
        type(rowNamed(rv, "特殊约定").findViewById(R.id.et_txt), "可养宠物");
        tap(add.findViewById(R.id.btn_next1));
        waitForStep(rv, "业主");
        return add;
    }

    /** Steps 0–3, ending on step 4, the e-sign page. */
    LeaseAddActivity wizard() throws Exception {
        LeaseAddActivity add = basics();
        RecyclerView rv = add.findViewById(R.id.rv_info);
        assertTrue(allTexts(rowNamed(rv, "业主电话")).contains(OWNER));
        verifyPhone(rv, "业主电话", OWNER);
        type(rowNamed(rv, "业主地址").findViewById(R.id.et_txt), "北京市朝阳区1号");
        tap(add.findViewById(R.id.btn_next));

        waitForStep(rv, "租客");
        tap(rowNamed(rv, "租客").findViewById(R.id.iv_1));
        AddressBookActivity book = next(add, AddressBookActivity.class);
        ListView lv = book.findViewById(R.id.listView);
        waitFor("my customers", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        shadowOf(add).receiveResult(book.getIntent(), shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        idle();
        assertTrue(allTexts(rowNamed(rv, "租客电话")).contains(TENANT));
        verifyPhone(rv, "租客电话", TENANT);
        type(rowNamed(rv, "租客地址").findViewById(R.id.et_txt), "北京市海淀区2号");
        tap(add.findViewById(R.id.btn_next));

        waitForStep(rv, "房产证");
        // Granting camera and storage up front lets the picker dialog open without a permission
        // prompt.
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView others = rowNamed(rv, "其他附件").findViewById(R.id.rv_image);
        // Position 0 is the add tile; after one upload the list holds 2 items.
        tap(item(others, 0)); // the add tile
        tap(item(latestDialog().findViewById(R.id.rv_type), 1)); // 相册
        // Picking 相册 must start an ACTION_PICK intent, whose result is faked below.
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Headless mode lets ImageIO write the image without a display.
        System.setProperty("java.awt.headless", "true");
        File png = new File(app().getCacheDir(), "contract.png");
        // A 40×30 blank PNG gives the upload a real image file.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor("the attachment", () -> ((RecyclerView) rowNamed(rv, "其他附件").findViewById(R.id.rv_image)).getAdapter().getItemCount() == 2);
        fileId = rows("files").get(rows("files").size() - 1).get("fileId").getAsString();
        // Leaving step 3 opens the e-sign page that signPage waits for.
        tap(add.findViewById(R.id.btn_next));
        return add;
    }

    /** E1: the four steps store the lease with its owner, tenant and attachment, and it goes to signing. */
    @Test
    public void ownerDrawsUpALease() throws Exception {
        LeaseAddActivity add = wizard();
        String url = shadowOf(signPage(add)).getLastLoadedUrl();
        // The newest stored lease is the one the wizard saved.
        JsonObject lease = rows("leases").get(rows("leases").size() - 1);
        String id = lease.get("id").getAsString();
        assertEquals("20", field("leases", id, "editStatus"));
        assertEquals("301", field("leases", id, "houseId"));
        assertEquals("201", field("leases", id, "ownerCustomerId"));
        assertEquals("202", field("leases", id, "clientCustomerId"));
        assertEquals("12", field("leases", id, "leaseTerm"));
        assertEquals(today(), field("leases", id, "leaseTermStart"));
        // A 12-month term from today ends on the same month and day a year later: the year plus
        // one, with the rest of the string kept.
        assertEquals((Integer.parseInt(today().substring(0, 4)) + 1) + today().substring(4), field("leases", id, "leaseTermEnd"));
        assertEquals("1", field("leases", id, "intermediaryPricePaymentMethod"));
        assertEquals("2000", field("leases", id, "clientCustomerPay"));
        assertEquals("北京市朝阳区1号", field("leases", id, "ownerCustomerAddress"));
        assertEquals("北京市海淀区2号", field("leases", id, "clientCustomerAddress"));
        // The stored list must hold exactly the one uploaded file's id.
        assertEquals("[\"" + fileId + "\"]", lease.get("otherFileUUIDList").toString());
        String page = fetch(url);
        assertTrue(page, page.contains("房屋租赁合同") && page.contains("可养宠物") && page.contains("确认签署"));
    }

    /** E1 rule: neither the owner's nor the tenant's step is saved before the phone passed its SMS check. */
    @Test
    public void phoneChecksAreRequired() throws Exception {
        LeaseAddActivity add = basics();
        RecyclerView rv = add.findViewById(R.id.rv_info);
        // Without an SMS check the owner step is not saved, and a toast asks for it.
        tap(add.findViewById(R.id.btn_next));
        assertEquals("请验证业主手机号", toast());
        verifyPhone(rv, "业主电话", OWNER);
        tap(add.findViewById(R.id.btn_next));
        waitForStep(rv, "租客");
        // A name is typed by hand here instead of being picked from the address book.
        type(rowNamed(rv, "租客").findViewById(R.id.et_customer), "李小租");
        tap(add.findViewById(R.id.btn_next));
        assertEquals("请验证租客手机号", toast());
        // The typed name is still there after a step back and forward again.
        tap(add.findViewById(R.id.btn_up));
        tap(add.findViewById(R.id.btn_next));
        waitForStep(rv, "租客");
        assertEquals("李小租", ((TextView) rowNamed(rv, "租客").findViewById(R.id.et_customer)).getText().toString());
        // field gives "" when the key is absent or null, so the newest lease must have no tenant
        // stored.
        assertEquals("", field("leases", rows("leases").get(rows("leases").size() - 1).get("id").getAsString(), "clientCustomerId"));
    }

    /** E2: on the e-sign page the owner's video goes to the page, he signs, and the page's callbacks close the wizard. */
    @Test
    public void ownerSignsOnTheSignPage() throws Exception {
        LeaseAddActivity add = wizard();
        WebView web = signPage(add);
        String url = shadowOf(web).getLastLoadedUrl();

        // The page's face check asks for a video: the front camera records it and the file goes back to the page.
        Uri[][] given = new Uri[1][];
        ValueCallback<Uri[]> callback = v -> given[0] = v;
        // Parameters asking for a video with capture on, as the page's face check does.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"video/*"}; }
            public boolean isCaptureEnabled() { return true; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        Intent camera = shadowOf(add).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // CAMERA_FACING 1 asks for the front camera.
        assertEquals(1, camera.getIntExtra("android.intent.extras.CAMERA_FACING", 0));
        Uri video = Uri.parse("file:///sdcard/face.mp4");
        // Delivering the camera's result passes the video Uri to the page's callback.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(video));
        assertEquals(video, given[0][0]);

        // The page's sign link stays in the WebView; the signing happens on the backend's page.
        WebViewClient client = shadowOf(web).getWebViewClient();
        String link = url + "&action=sign";
        // true means the client handles the link itself and loads it into the same WebView, as the
        // next assertion checks.
        assertTrue(client.shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        assertTrue(fetch(link).contains("签署成功"));
        // The newest sign flow lists one signer, the owner.
        assertEquals(1, rows("signFlows").get(rows("signFlows").size() - 1).getAsJsonObject("signed").size());

        // The esign callback with code 0 is shown as a success toast.
        assertTrue(client.shouldOverrideUrlLoading(web, "esign://demo/signBack?tsignCode=0"));
        assertEquals("签署结果： 签署成功", toast());
        // Called directly, as the page's JavaScript bridge would call it.
        add.postMessage(); // the page's finishAuthentication.postMessage()
        assertEquals("合同签署成功", toast());
        // The final callback reports the result and finishes the wizard.
        assertTrue(client.shouldOverrideUrlLoading(web, "js://signCallback?signResult=true"));
        assertEquals("签署结果：  signResult = true", toast());
        assertTrue(add.isFinishing());
    }
}
