package com.dorvivan.rentcustomer.house;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvivan.rentcustomer.AppTest;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

/** Helpers of the house-edit and picker tests: rows, typing, child screens, the image picker, the backend's house. */
abstract class HouseEditSupport extends AppTest {
    static final String OWNER = "13900000001"; // customer 201, owner of houses 301, 302 and 305

    /** The row view at a position, after laying the list out tall enough to hold every row. */
    static View row(RecyclerView rv, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position + " of " + rv.getAdapter().getItemCount());
        }
        return holder.itemView;
    }

    static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    static void tap(RecyclerView rv, int position) {
        row(rv, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into a field the way a person does: focus first, so the app's watchers take the text. */
    static void type(View field, String text) {
        field.requestFocus();
        ((EditText) field).setText(text);
        field.clearFocus();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen that {@code from} started last; the intent stays on it for {@link #back}. */
    static <A extends Activity> A open(Activity from, Class<A> expected) {
        return next(from, expected);
    }

    /** Hands the finished child's result back to the screen that started it. */
    static void back(Activity parent, Activity child) {
        if (!child.isFinishing()) {
            throw new AssertionError(child.getClass().getSimpleName() + " did not finish");
        }
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    static void grantImagePermissions() {
        shadowOf((android.app.Application) app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Answers the image chooser the activity just opened with 相册 and the gallery with file. */
    static void pickFromGallery(Activity activity, File file) {
        waitFor("the chooser", () -> latestDialog() != null
                && latestDialog().findViewById(R.id.rv_type) != null);
        tap(latestDialog().findViewById(R.id.rv_type), 1);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        if (pick == null || !Intent.ACTION_PICK.equals(pick.getAction())) {
            throw new AssertionError("expected the gallery, got " + pick);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** A width x height PNG in the app's cache dir. */
    static File png(String name, int width, int height) throws IOException {
        System.setProperty("java.awt.headless", "true");
        File file = new File(app().getCacheDir(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** The image the backend serves for a file id. */
    static BufferedImage served(String fileId) throws IOException {
        try (InputStream in = new URL(StaticValues.image_url + fileId).openStream()) {
            return ImageIO.read(in);
        }
    }

    /** The house as the backend answers it. */
    static JsonObject house(String id) throws Exception {
        return post("getHouserById", "{\"id\":\"" + id + "\"}").getAsJsonObject("result");
    }

    static HouseBean houseBean(String id) throws Exception {
        return new Gson().fromJson(house(id), HouseBean.class);
    }

    /** The house's change log, newest first, as the backend answers it. */
    static String log(String id) throws Exception {
        return post("findHouseLog", "{\"id\":\"" + id + "\"}").getAsJsonArray("list").toString();
    }
}
