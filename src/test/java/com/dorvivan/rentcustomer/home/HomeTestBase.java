package com.dorvivan.rentcustomer.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvivan.rentcustomer.AppTest;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.google.gson.JsonObject;


import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rentbackend.Store;

/** Helpers of the start-up, log-in and home tests: rows of lists, and the backend's store. */
abstract class HomeTestBase extends AppTest {

    /** The row of the list at position, scrolled into view and laid out. */
    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        waitFor("row " + position, () -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
            rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(RecyclerView rv, int position) {
        row(rv, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The settings Splash stores: the raw findIconList body under "seting". */
    static void saveConfig() throws Exception {
        sp().saveValue("seting", get("findIconList"));
    }

    static String get(String pathAndQuery) throws Exception {
        Request request = new Request.Builder().url(StaticValues.BASE_URL + pathAndQuery).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Calls a (package-private) method of the backend's store, holding its lock as the backend does. */
    static Object store(String name, Class<?>[] types, Object... args) throws Exception {
        Method m = Store.class.getDeclaredMethod(name, types);
        m.setAccessible(true);
        synchronized (backend.store()) {
            return m.invoke(backend.store(), args);
        }
    }

    @SuppressWarnings("unchecked")
    static List<JsonObject> stored(String table) throws Exception {
        return (List<JsonObject>) store("all", new Class<?>[]{String.class}, table);
    }

    static JsonObject put(String table, JsonObject o) throws Exception {
        return (JsonObject) store("put", new Class<?>[]{String.class, JsonObject.class}, table, o);
    }

    static JsonObject seed() throws Exception {
        Field f = Store.class.getDeclaredField("seed");
        f.setAccessible(true);
        return (JsonObject) f.get(backend.store());
    }

    static JsonObject find(String table, String key, String value) throws Exception {
        for (JsonObject o : stored(table)) {
            if (o.has(key) && value.equals(o.get(key).getAsString())) return o;
        }
        return null;
    }

    /** The dialog on screen that holds the view id (the wait dialog may show before it). */
    static Dialog shownDialog(int viewId) {
        waitFor("the dialog", () -> {
            Dialog d = latestDialog();
            return d != null && d.isShowing() && d.findViewById(viewId) != null;
        });
        return latestDialog();
    }

    static boolean started(Activity from, Class<?> cls) {
        android.content.Intent i = shadowOf(from).peekNextStartedActivity();
        return i != null && cls.getName().equals(i.getComponent().getClassName());
    }
}
