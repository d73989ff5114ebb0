package com.dorvivan.rentcustomer.my;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvivan.rentcustomer.AppTest;
import com.dorvivan.rentcustomer.R;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** Helpers of the my-info tests: row taps, the image picker, and the profile as the backend keeps it. */
abstract class MyScreens extends AppTest {

    /** The holder of row position, the list laid out (and scrolled) so that the row exists. */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        if (list.getWidth() == 0) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
        }
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            holder = list.findViewHolderForAdapterPosition(position);
        }
        if (holder == null) {
            throw new AssertionError("row " + position + " is not on screen");
        }
        return holder;
    }

    /** Taps row position of a list the way a finger does. */
    static void tapRow(RecyclerView list, int position) {
        row(list, position).itemView.performClick();
    }

    /** The profile the backend answers for the logged-in user. */
    static JsonObject profile() {
        try {
            return post("getCustomerMess", "{\"cityId\":\"110100\"}").getAsJsonObject("result").getAsJsonObject("customerAppVO");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The profile as the app's LoginBean, the way MyInfoFragment hands it on. */
    static com.dorvivan.rentcustomer.bean.LoginBean bean() {
        return new com.google.gson.Gson().fromJson(profile(), com.dorvivan.rentcustomer.bean.LoginBean.class);
    }

    /** The rows of a backend table (read through the store, which keeps its methods to its package). */
    @SuppressWarnings("unchecked")
    static java.util.List<JsonObject> stored(String table) {
        try {
            java.lang.reflect.Method all = backend.store().getClass().getDeclaredMethod("all", String.class);
            all.setAccessible(true);
            return (java.util.List<JsonObject>) all.invoke(backend.store(), table);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    interface Step<A> {
        void run(A activity) throws Exception;
    }

    /**
     * Starts the activity from just started for a result, lets step work on it until it
     * finishes, and hands its result back to from.
     */
    static <A extends Activity> A forResult(Activity from, Class<A> cls, Step<A> step) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + intent);
        }
        A a = start(cls, intent);
        step.run(a);
        waitFor(cls.getSimpleName() + " to finish", a::isFinishing);
        shadowOf(from).receiveResult(intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        return a;
    }

    /** AppTest.waitFor, telling the last toast when it times out. */
    protected static void waitFor(String what, java.util.function.BooleanSupplier condition) {
        try {
            AppTest.waitFor(what, condition);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " (last toast: " + toast() + ")", e);
        }
    }

    /** The value shown on row position of a key/value list (BrokerEditAdapter). */
    static String value(RecyclerView list, int position) {
        return ((TextView) row(list, position).itemView.findViewById(R.id.tv_des)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    /**
     * Picks file from the gallery for an activity that just called imageChoose: grants the
     * permissions, chooses 相册 in the dialog, and answers the gallery's pick.
     */
    static void pickFromGallery(Activity activity, File file) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog chooser = latestDialog();
        tapRow(chooser.findViewById(R.id.rv_type), 1);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        if (pick == null || !Intent.ACTION_PICK.equals(pick.getAction())) {
            throw new AssertionError("expected the gallery, got " + pick);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    static void grantCamera() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A 2x2 PNG file; text (if any) goes in a tEXt "Comment" chunk, as a scanner or camera app writes it. */
    static File png(String name, String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(2);
        d.writeInt(2);
        d.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        if (text != null) {
            chunk(out, "tEXt", ("Comment\0" + text).getBytes(StandardCharsets.ISO_8859_1));
        }
        byte[] raw = new byte[2 * (1 + 6)];
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[64];
        int n = deflater.deflate(buf);
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream f = new FileOutputStream(file)) {
            f.write(out.toByteArray());
        }
        return file;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
