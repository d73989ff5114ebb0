package com.dorvivan.rentcustomer.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvivan.rentcustomer.AppTest;
import com.dorvivan.rentcustomer.ui.activity.base.MainActivity;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the customer-area tests. */
abstract class CustomerBase extends AppTest {

    /** The photo pickers ask for these first. */
    @org.junit.Before
    public void grantPhotoPermissions() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Saves a customer of the logged-in user as CustomerAddActivity would; returns its id. */
    static String addCustomer(String name, String phone, String more) throws Exception {
        JsonObject r = post("saveBrokerCustomer", "{\"cityId\":\"110100\",\"customerName\":\"" + name + "\",\"phoneNumber\":\"" + phone + "\""
                + (more.isEmpty() ? "" : "," + more) + "}");
        return r.getAsJsonObject("result").get("id").getAsString();
    }

    static JsonObject customer(String id) throws Exception {
        return post("getBrokerCustomerByid", "{\"id\":\"" + id + "\"}").getAsJsonObject("result");
    }

    /** MainActivity (the fragment's declared host) with the fragment added over its pager. */
    static MainActivity host(Fragment fragment) throws Exception {
        sp().saveValue("seting", post("findIconList", "{}").toString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    /** The row view at a position, after laying the list out tall enough to hold every row. */
    static View row(RecyclerView rv, int position) {
        layout(rv);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position + " of " + rv.getAdapter().getItemCount());
        }
        return holder.itemView;
    }

    static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
    }

    /** Waits for the first page (10 rows) of a list of 12, then loads the second page. */
    static void loadPage2(RecyclerView rv) {
        waitFor("page 1", () -> rv.getAdapter().getItemCount() == 10);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) rv.getParent()).autoLoadMore();
        waitFor("page 2", () -> rv.getAdapter().getItemCount() == 12);
    }

    static void tap(RecyclerView rv, int position) {
        row(rv, position).performClick();
    }

    /** Answers the screen {@code from} started last with a result, as that screen would. */
    static Intent answer(Activity from, Class<?> expected, Intent data) {
        Intent started = shadowOf(from).getNextStartedActivity();
        if (started == null || !expected.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + ", got " + started);
        }
        shadowOf(from).receiveResult(started, Activity.RESULT_OK, data);
        return started;
    }

    /** The texts of the shown (VISIBLE) views under root, on screen or not. */
    static List<String> shown(View root) {
        if (root instanceof RecyclerView) {
            layout((RecyclerView) root);
        }
        List<String> out = new ArrayList<>();
        collectShown(root, out);
        return out;
    }

    private static void collectShown(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof android.widget.TextView) {
            CharSequence t = ((android.widget.TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collectShown(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The dialog on top once it holds the view (a wait dialog may come first). */
    static android.app.Dialog dialogWith(int id) {
        waitFor("a dialog with " + id, () -> latestDialog() != null && latestDialog().isShowing()
                && latestDialog().findViewById(id) != null);
        return latestDialog();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast().toString();
    }

    /** Types into an input the way a person does (the app only keeps text typed into a focused field). */
    static void type(View input, String text) {
        input.requestFocus();
        ((android.widget.EditText) input).setText(text);
        input.clearFocus();
    }

    /** Answers an imageChoose the activity just made: 相册 in the chooser, then a seed photo from the gallery. */
    static void pickPhoto(Activity activity) throws Exception {
        android.app.Dialog chooser = dialogWith(com.dorvivan.rentcustomer.R.id.rv_type);
        tap(chooser.findViewById(com.dorvivan.rentcustomer.R.id.rv_type), 1);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        if (pick == null || !Intent.ACTION_PICK.equals(pick.getAction())) {
            throw new AssertionError("expected the gallery, got " + pick);
        }
        File file = new File(app().getCacheDir(), "photo.png");
        try (InputStream in = new URL(com.dorvivan.rentcustomer.http.values.StaticValues.image_url + "f141").openStream();
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
    }

    interface Step<A> {
        void on(A activity) throws Exception;
    }

    /** Opens the screen {@code from} started, lets step work it until it finishes, and hands its result back to from. */
    static <A extends Activity> A pass(Activity from, Class<A> cls, Step<A> step) throws Exception {
        Intent started = shadowOf(from).getNextStartedActivity();
        if (started == null || !cls.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + ", got " + started);
        }
        A a = start(cls, started);
        step.on(a);
        if (!a.isFinishing()) {
            throw new AssertionError(cls.getSimpleName() + " did not finish");
        }
        shadowOf(from).receiveResult(started, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        return a;
    }
}
