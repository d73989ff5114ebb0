/*
 * Drives the rating screen end to end against the test backend. invitation() has a broker record a
 * follow-up for a new customer, then logs in as that customer, whose newest type-4 notice becomes
 * the way in. The tests open EvaluationActivity in one of two ways: through the main screen's
 * notice list, or directly with the notice JSON turned into a MessageBean. They rate every star
 * row, fill every comment field and save, then read the stored ratings back through
 * evaluateSetAppById. The fields broker, follow and customerAccount are filled by invitation(), so
 * each test calls it before notice() or the final queries.
 */
package com.dorvivan.rentcustomer.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.MessageBean;
import com.dorvivan.rentcustomer.ui.activity.customer.EvaluationActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

/** F5: rate a broker and a follow-up from the notice of type 4; read-only once rated. */
public class EvaluationTest extends CustomerBase {
    /**
     * Ids from login and saveBrokerFollow, kept for the later queries; notice() reads
     * customerAccount, so it only makes sense once invitation() has run.
     */
    private String broker, follow, customerAccount;

    /** A broker records a follow-up of 陈先生, whose account (13900000001) gets the invitation. */
    private JsonObject invitation() throws Exception {
        // The broker logs in first because the customer and the follow-up are saved under this
        // broker's id, and the customer's notice exists only once the follow-up is saved.
        broker = login("13900000005");
        String id = addCustomer("陈先生", "13900000001", "");
        // One house, 301, and mode 1; result.id is kept so the saved rating can later be looked up
        // by followId.
        follow = post("saveBrokerFollow", "{\"brokerId\":\"" + broker + "\",\"brokerCustomerId\":\"" + id + "\",\"houseId\":[\"301\"],"
                + "\"followCreateTime\":\"2024-05-01\",\"mode\":\"1\"}").getAsJsonObject("result").get("id").getAsString();
        customerAccount = login("13900000001");
        return notice();
    }

    private JsonObject notice() throws Exception {
        // Takes entry 0 of the type-4 list, so it expects the invitation to be there; an empty
        // list makes get(0) throw.
        return post("noticeMessageList", "{\"brokerId\":\"" + customerAccount + "\",\"symbolValue\":\"4\"}").getAsJsonArray("list").get(0).getAsJsonObject();
    }

    private static EvaluationActivity open(JsonObject notice) {
        // The activity reads the notice from the "bean" extra, so edits made to the JsonObject
        // before this call reach the screen, as the broker-only test relies on.
        MessageBean bean = new Gson().fromJson(notice, MessageBean.class);
        return start(EvaluationActivity.class, new Intent(app(), EvaluationActivity.class).putExtra("bean", bean));
    }

    /** F3's way in: the News tab, its notices, a tap on the invitation (notice type 4). */
    private static EvaluationActivity openFromNotices() throws Exception {
        // Stores the backend's icon configuration under "seting" before MainActivity is built; the
        // wait below then expects three bottom entries.
        sp().saveValue("seting", post("findIconList", "{}").toString());
        com.dorvivan.rentcustomer.ui.activity.base.MainActivity main =
                org.robolectric.Robolectric.buildActivity(com.dorvivan.rentcustomer.ui.activity.base.MainActivity.class).setup().get();
        RecyclerView bottom = main.findViewById(R.id.rv_bottom);
        waitFor("the bottom bar", () -> bottom.getAdapter().getItemCount() == 3);
        // Bottom entry 1 leads to the news page; its fragment is found by type among the attached
        // fragments.
        tap(bottom, 1);
        View news = null;
        // If no NewsFragment is attached, news stays null and the findViewById below throws.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.dorvivan.rentcustomer.ui.fragment.NewsFragment) {
                news = f.getView();
            }
        }
        // The tab strip is the first child of the tcv container, cast to RecyclerView, so the cast
        // depends on that layout.
        RecyclerView tabs = (RecyclerView) ((android.view.ViewGroup) news.findViewById(R.id.tcv)).getChildAt(0);
        RecyclerView types = news.findViewById(R.id.rv_type);
        waitFor("the notice types", () -> types.getAdapter().getItemCount() > 0);
        // Tab 1 of the strip lists the notices; the wait then expects exactly one, the invitation.
        tap(tabs, 1);
        RecyclerView notices = news.findViewById(R.id.rv_news);
        waitFor("the invitation", () -> notices.getAdapter().getItemCount() == 1);
        tap(notices, 0);
        // Returns the activity MainActivity started from the tap, which receives the notice
        // through its own intent rather than through open().
        return next(main, EvaluationActivity.class);
    }

    /** Rates every item of the form with stars and fills both comment rows. */
    private static void rate(RecyclerView rv, float stars) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // A row shows either a rating bar (linear_eva) or a comment field (et_txt); titles and
            // the house line show neither and are skipped. Row 5, for example, gets the text 评价5,
            // which the read-only check later matches by its prefix.
            View row = row(rv, i);
            if (row.findViewById(R.id.linear_eva).getVisibility() == View.VISIBLE) {
                ((RatingBar) row.findViewById(R.id.rb)).setRating(stars);
            } else if (row.findViewById(R.id.et_txt).getVisibility() == View.VISIBLE) {
                type(row.findViewById(R.id.et_txt), "评价" + i);
            }
        }
    }

    @Test
    public void ratesTheBrokerAndTheFollowUpThenShowsTheRatingReadOnly() throws Exception {
        JsonObject notice = invitation();
        // appraisal 0 means not yet rated; after the save the same field must read 1.
        assertEquals("0", notice.get("appraisal").getAsString());
        EvaluationActivity eva = openFromNotices();
        RecyclerView rv = eva.findViewById(R.id.rv);
        // Text, houses, the broker title + 3 items + comment, the follow-up title + 2 items + comment.
        waitFor("the rating items", () -> rv.getAdapter().getItemCount() == 11);
        print("EvaluationActivity", shown(rv));
        assertTrue(shown(rv).containsAll(java.util.Arrays.asList("带看房源：望京花园 精装两居", "经纪人评分", "服务态度", "响应速度", "跟进评分", "带看体验")));
        // Opening the notice marks it read on the backend; the lambda wraps the checked exception
        // in AssertionError because it cannot throw it.
        waitFor("the notice marked read", () -> {
            try {
                return "1".equals(notice().get("readsStatus").getAsString());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Four stars on every rating row, later compared as the string 4.0.
        rate(rv, 4);
        eva.findViewById(R.id.btn_save).performClick();
        waitFor("the save", eva::isFinishing);

        // Looked up by broker and follow-up ids: brokerMap holds the three broker items, followMap
        // the follow-up ones, each entry with a fraction and a content.
        JsonObject saved = post("evaluateSetAppById", "{\"brokerId\":\"" + broker + "\",\"followId\":\"" + follow + "\"}").getAsJsonObject("result");
        assertEquals(3, saved.getAsJsonArray("brokerMap").size());
        assertEquals("4.0", saved.getAsJsonArray("brokerMap").get(0).getAsJsonObject().get("fraction").getAsString());
        assertEquals("4.0", saved.getAsJsonArray("followMap").get(1).getAsJsonObject().get("fraction").getAsString());
        // The first followMap entry must carry typed text, while the second carries the stars.
        assertFalse(saved.getAsJsonArray("followMap").get(0).getAsJsonObject().get("content").getAsString().isEmpty());

        JsonObject rated = notice();
        assertEquals("1", rated.get("appraisal").getAsString());
        // Opened directly with the re-queried notice, now with appraisal 1: the save button must
        // be gone, the stars stored, and the comment fields disabled.
        EvaluationActivity readOnly = open(rated);
        RecyclerView rv2 = readOnly.findViewById(R.id.rv);
        waitFor("the stored rating", () -> rv2.getAdapter().getItemCount() == 11);
        assertEquals(View.GONE, readOnly.findViewById(R.id.btn_save).getVisibility());
        for (int i = 0; i < 11; i++) {
            View row = row(rv2, i);
            if (row.findViewById(R.id.linear_eva).getVisibility() == View.VISIBLE) {
                assertEquals(4f, ((RatingBar) row.findViewById(R.id.rb)).getRating(), 0.01);
            } else if (row.findViewById(R.id.et_txt).getVisibility() == View.VISIBLE) {
                assertFalse(row.findViewById(R.id.et_txt).isEnabled());
                assertTrue(((android.widget.TextView) row.findViewById(R.id.et_txt)).getText().toString().startsWith("评价"));
            }
        }
    }

    @Test
    public void aBrokerOnlyInvitationSendsOneRating() throws Exception {
        JsonObject notice = invitation();
        // As a lease's invitation comes (scoreType 1: the broker only, no follow-up).
        JsonObject about = notice.getAsJsonObject("shareBrokerCustomer");
        // These edits change only the bean handed to the activity: scoreType 1 with a houseLeaseId
        // and no brokerFollowId asks for the broker items alone.
        about.addProperty("scoreType", "1");
        about.remove("brokerFollowId");
        about.addProperty("houseLeaseId", "L1");
        EvaluationActivity eva;
        synchronized (backend.store()) { // the rating items are still on their way: a save tap does nothing yet
            eva = open(notice);
            eva.findViewById(R.id.btn_save).performClick();
        }
        // The tap made before the items arrived must not finish the activity.
        assertFalse(eva.isFinishing());
        RecyclerView rv = eva.findViewById(R.id.rv);
        waitFor("the broker items", () -> rv.getAdapter().getItemCount() == 6);
        assertFalse(shown(rv).contains("跟进评分"));
        rate(rv, 3);
        eva.findViewById(R.id.btn_save).performClick();
        waitFor("the save", eva::isFinishing);
        // Looked up by houseLeaseId instead of followId, matching the scoreType 1 bean; followMap
        // must stay empty.
        JsonObject saved = post("evaluateSetAppById", "{\"brokerId\":\"" + broker + "\",\"houseLeaseId\":\"L1\"}").getAsJsonObject("result");
        // brokerMap index 2 is the third broker item, checked for the 3 stars given by rate(rv,
        // 3).
        assertEquals("3.0", saved.getAsJsonArray("brokerMap").get(2).getAsJsonObject().get("fraction").getAsString());
        assertEquals(0, saved.getAsJsonArray("followMap").size());
        // Rated once: a second save is refused.
        EvaluationActivity twice = open(notice);
        RecyclerView rv2 = twice.findViewById(R.id.rv);
        waitFor("the broker items", () -> rv2.getAdapter().getItemCount() == 6);
        twice.findViewById(R.id.btn_save).performClick();
        // The second save is answered with the toast 您已评价过 and leaves the screen open.
        waitFor("the refusal", () -> "您已评价过".equals(toast()));
        assertFalse(twice.isFinishing());
    }
}
