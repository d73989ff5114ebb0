package com.dorvivan.rentcustomer.news;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvivan.rentcustomer.AppTest;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.activity.base.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Helpers of the news and chat tests: a second user's calls, list rows, the News tab. */
abstract class NewsTestSupport extends AppTest {
    static final String A = "13900000001", B = "13900000002";

    /** A POST-JSON call made as the user of this token (another user than the app's). */
    static JsonObject postAs(String token, String endpoint, String json) throws Exception {
        Request request = new Request.Builder().url(StaticValues.BASE_URL + endpoint).header("token", token)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Logs the phone's user in and returns its token; the app is then logged in as it. */
    static String tokenOf(String phone) throws Exception {
        login(phone);
        return sp().getString("token");
    }

    /** A text message from one customer to another, sent through the backend as the sender. */
    static JsonObject say(String token, String from, String to, String type, String content) throws Exception {
        JsonObject o = new JsonObject();
        o.addProperty("sendType", "2");
        o.addProperty("receiverType", type);
        o.addProperty("messageType", "1");
        o.addProperty("content", content);
        o.addProperty("sender", from);
        o.addProperty("receiver", to);
        JsonObject reply = postAs(token, "indexMess", o.toString());
        assertEquals(reply.toString(), "0", reply.get("code").getAsString());
        return reply;
    }

    /** How many entries the app user's list endpoint answers (for waitFor). */
    static int listSize(String endpoint, String json) {
        try {
            return post(endpoint, json).getAsJsonArray("list").size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The row of a list, scrolled to and laid out on a 1080×1920 screen. */
    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        View root = rv.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("no row " + position);
        return holder.itemView;
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The view of MainActivity's fragment of this class (ids repeat across the tabs). */
    static View tab(MainActivity main, Class<?> fragment) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + fragment.getSimpleName());
    }

    static View news(MainActivity main) {
        return tab(main, com.dorvivan.rentcustomer.ui.fragment.NewsFragment.class);
    }

    /** The text of a hint dialog's message. */
    static String hintOf(android.app.Dialog dialog) {
        return ((android.widget.TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
    }

    /** MainActivity as the logged-in user opens it, switched to the News tab by its bottom bar. */
    static MainActivity openNewsTab() throws Exception {
        sp().saveValue("seting", post("findIconList", "{}").toString()); // the config the splash keeps
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        RecyclerView bottom = main.findViewById(R.id.rv_bottom);
        waitFor("the bottom bar", () -> count(bottom) == 3);
        row(bottom, 1).performClick();
        return main;
    }
}
