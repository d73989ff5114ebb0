package com.dorvivan.rentcustomer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zentatia.base.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rentbackend.Backend;

/**
 * Base of the job tests: the backend replacement runs on this machine for the whole run, the app
 * talks to it over HTTP, and the main looper is driven until the app's callbacks have arrived.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("rent.wechat.api.local", "true");
        if (backend == null) {
            backend = Backend.start(Integer.getInteger("rent.http.port", 18080), Integer.getInteger("rent.cim.port", 18081));
        }
    }

    /**
     * Every test starts from the seed data and from what a freshly started process has: Robolectric
     * gives each test its own storage folders (a device keeps one), while statics outlive a test,
     * so the app's folder, FileProvider's cached roots and EventBus's default bus (still holding
     * the screens of earlier tests) are set anew.
     */
    @Before
    public void resetBackend() throws Exception {
        backend.reset();
        StaticValues.sdPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "rentcustomer";
        resetStatic(FileProvider.class, "sCache", new HashMap<>());
        resetStatic(EventBus.class, "defaultInstance", null);
    }

    /**
     * The replies that a test's screens still wait for arrive within that test: delivered in the
     * next one, they would reach a screen of an ended test.
     */
    @After
    public void awaitOpenRequests() {
        waitFor("the open requests", () -> shadowOf(Looper.getMainLooper()).isIdle()
                && OkHttpManager.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void resetStatic(Class<?> owner, String field, Object value) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferencesUtil sp() {
        return new SharedPreferencesUtil(app());
    }

    /**
     * Logs in as the user of this phone number the way LoginActivity does (an SMS code, then
     * login), and stores the token, user id and a city in the app's settings.
     */
    protected static String login(String phone) throws Exception {
        post("sendMsmCode", "{\"phone\":\"" + phone + "\",\"codeSource\":\"2\",\"codeType\":\"1\"}");
        JsonObject result = post("login", "{\"phoneNumber\":\"" + phone + "\",\"codeSource\":\"2\",\"codeType\":\"1\",\"code\":\""
                + Backend.lastSmsCode(phone) + "\"}").getAsJsonObject("result");
        SharedPreferencesUtil sp = sp();
        sp.saveValue("token", result.getAsJsonObject("tokenDTO").get("token").getAsString());
        sp.saveValue("userId", result.getAsJsonObject("customer").get("id").getAsString());
        sp.saveValue("cityId", "110100");
        sp.saveValue("cityName", "北京");
        sp.saveValue("is_first", "1");
        return sp.getString("userId");
    }

    /** A POST-JSON call to the backend replacement, outside the app, as test set-up. */
    protected static JsonObject post(String endpoint, String json) throws Exception {
        Request request = new Request.Builder().url(StaticValues.BASE_URL + endpoint)
                .header("token", sp().getString("token"))
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /**
     * Runs the main looper (and the HTTP threads' results posted to it) until the condition holds.
     * A condition that throws (a view or list not there yet) counts as not yet.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            RuntimeException notYet = null;
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException e) {
                notYet = e;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what, notYet);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The dialog the app opened last, once it shows, leaving out the wait dialog that a request
     * shows meanwhile. After a few seconds with none showing it is the last one all the same.
     */
    protected static Dialog latestDialog() {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog last = null;
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && last == null; i--) {
                if (shown.get(i).findViewById(R.id.tv_wait_message) == null) {
                    last = shown.get(i);
                }
            }
            if ((last != null && last.isShowing()) || System.currentTimeMillis() > end) {
                return last;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets time pass on the main looper, for the app's postDelayed steps. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The row as the list itself lays it out at the screen's size, once the list has settled. */
    protected static View onScreen(androidx.recyclerview.widget.RecyclerView rv, int position) {
        idleFor(100);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Starts the activity of the intent that {@code from} started last. */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A next(Activity from, Class<A> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return start(expected, intent);
    }

    protected static <A extends Activity> A start(Class<A> cls, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }

    /** The texts a person sees on the view tree, in order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        // Only what is on screen: hidden views and the pager's off-screen pages are left out.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Prints a screen the way the README's start command shows it. */
    protected static void print(String name, List<String> texts) {
        System.out.println("== " + name + " ==");
        for (String text : texts) {
            System.out.println("   " + text.replace('\n', ' '));
        }
    }
}
