/*
 * Covers the message and complaint form, the about screen and three screens reached without
 * navigation, each launched directly with start(). Web screens are checked in two steps: loaded()
 * reads the URL the shadow WebView last loaded, and page() fetches that URL over real HTTP with
 * OkHttp so the served content can be asserted. The complaint test follows the form through its
 * validation toast, the type wheel and a gallery photo. It ends by reading the feedback row the
 * backend stored.
 */
package com.dorvivan.rentcustomer.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.ui.activity.base.DealActivity;
import com.dorvivan.rentcustomer.ui.activity.my.AboutActivity;
import com.dorvivan.rentcustomer.ui.activity.my.ExpandActivity;
import com.dorvivan.rentcustomer.ui.activity.my.LeaveActivity;
import com.dorvivan.rentcustomer.ui.activity.my.SortActivity;
import com.dorvivan.rentcustomer.ui.activity.my.TrainActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** G9 (message / complaint), G11 (about), and the screens nothing starts: Expand, Sort, Train. */
public class LeaveAboutTest extends MyScreens {

    /**
     * Any status other than 200 fails with the URL as the message; try-with-resources closes the
     * response once the body string is read.
     */
    private static String page(String url) throws Exception {
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(url, 200, r.code());
            return r.body().string();
        }
    }

    /**
     * Needs a layout with a WebView of id cwv; the shadow only records the requested URL and
     * renders nothing.
     */
    private static String loaded(android.app.Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.cwv)).getLastLoadedUrl();
    }

    @Test
    public void leavesComplaintWithPhoto() throws Exception {
        String me = login("13900000001");
        grantCamera();
        LeaveActivity leave = start(LeaveActivity.class, new Intent(app(), LeaveActivity.class).putExtra("pageIndex", 0));
        // Saving before a type is chosen must be refused with the type toast, before any other
        // field is checked.
        leave.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择留言类型", toast());
        leave.findViewById(R.id.linear_type).performClick();
        Dialog wheel = latestDialog();
        ((RecyclerView) wheel.findViewById(R.id.rv1)).scrollToPosition(1);
        wheel.findViewById(R.id.btn_confirm).performClick();
        assertTrue(texts(leave).contains("投诉"));
        ((EditText) leave.findViewById(R.id.et_name)).setText("楼道灯坏了");
        tapRow(leave.findViewById(R.id.rv_image), 0);
        pickFromGallery(leave, png("hall.png", null));
        // Position 0 was the tapped add cell, so the count reaches 2 only once the picked photo
        // sits beside it.
        waitFor("the photo", () -> ((RecyclerView) leave.findViewById(R.id.rv_image)).getAdapter().getItemCount() == 2);
        leave.findViewById(R.id.btn_save).performClick();
        waitFor("the message", leave::isFinishing);
        assertEquals("留言成功", toast());
        JsonObject f = stored("feedback").get(0);
        assertEquals("2", f.get("feedbackType").getAsString());
        assertEquals("楼道灯坏了", f.get("description").getAsString());
        assertEquals(me, f.get("userId").getAsString());
        // The feedback's first photo id must equal the most recently stored file's id, which ties
        // the form's upload to its submission.
        assertEquals(stored("files").get(stored("files").size() - 1).get("fileId").getAsString(), f.getAsJsonArray("feedbackPhotoUUIDList").get(0).getAsString());
    }

    @Test
    public void showsVersionAndCompanyProfile() throws Exception {
        login("13900000001");
        AboutActivity about = start(AboutActivity.class, new Intent(app(), AboutActivity.class));
        assertTrue(texts(about).contains("1.0.7"));
        tapRow(about.findViewById(R.id.rv_info), 0);
        // The toast appears only after the version check answers, so it is polled.
        waitFor("the version check", () -> "暂无新版本".equals(toast()));
        tapRow(about.findViewById(R.id.rv_info), 1);
        DealActivity deal = next(about, DealActivity.class);
        assertTrue(texts(deal).contains("公司简介"));
        // Beyond the title, the DealActivity page itself is fetched and must contain an h3
        // heading.
        assertTrue(page(loaded(deal)).contains("<h3>"));
    }

    @Test
    public void sharesQrCode() throws Exception {
        // No login is done here; the screen builds its QR image on its own.
        ExpandActivity expand = start(ExpandActivity.class, new Intent(app(), ExpandActivity.class));
        // The shown bitmap's pixels are decoded with the ZXing QR reader, so the encoded text is
        // checked, not just that an image exists.
        Bitmap qr = ((BitmapDrawable) ((ImageView) expand.findViewById(R.id.iv)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        assertEquals("asdasdsd", text);
        // WeChat is not installed: the share goes nowhere, and the screen stays.
        expand.findViewById(R.id.btn_share).performClick();
        // The share goes nowhere in the test environment, and the screen must stay open.
        assertTrue(!expand.isFinishing());
    }

    @Test
    public void showsRankingAndTrainingPages() throws Exception {
        String me = login("13900000001");
        SortActivity sort = start(SortActivity.class, new Intent(app(), SortActivity.class));
        String url = loaded(sort);
        // The ranking URL must carry city 110100, the brokerApp login type, the stored token and
        // the logged-in user's id as query parameters.
        assertTrue(url, url.contains("toPersonEcharts?cityId=110100&loginType=brokerApp&appToken=" + sp().getString("token") + "&brokerId=" + me));
        assertTrue(page(url).contains("成交排行"));

        TrainActivity train = start(TrainActivity.class, new Intent(app(), TrainActivity.class));
        // The served page calls postMessage on the finishAuthentication1 interface; the shadow
        // WebView runs no scripts, so the test calls that registered interface itself and expects
        // the screen to finish.
        assertTrue(page(loaded(train)).contains("finishAuthentication1.postMessage()"));
        ((TrainActivity) shadowOf((WebView) train.findViewById(R.id.cwv)).getJavascriptInterface("finishAuthentication1")).postMessage();
        assertTrue(train.isFinishing());
    }
}
