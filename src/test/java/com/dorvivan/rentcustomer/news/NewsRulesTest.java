/*
 * Checks how notices and chat behave in the app, running its screens under Robolectric against the
 * backend. Each test sets up data first. It either logs in, or sends messages and shares as other
 * users through postAs and say. Then it opens a screen, waits for its list to load, and taps rows
 * or dialogs. The result is read from the started Intent, the row views, or a second backend
 * query. Only the last login or tokenOf call decides which user the app itself acts as.
 */
package com.dorvivan.rentcustomer.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.MessageBean;
import com.dorvivan.rentcustomer.ui.activity.base.AddressBookActivity;
import com.dorvivan.rentcustomer.ui.activity.base.MainActivity;
import com.dorvivan.rentcustomer.ui.activity.customer.EvaluationActivity;
import com.dorvivan.rentcustomer.ui.activity.lease.LeaseInfoActivity;
import com.dorvivan.rentcustomer.ui.activity.news.ChatActivity;
import com.dorvivan.rentcustomer.ui.activity.news.MessageInfoActivity;
import com.dorvivan.rentcustomer.ui.adapter.news.NoticeAdapter;
import com.dorvivan.rentcustomer.ui.views.addressBook.SideBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

/** The rules the news and chat jobs rest on. */
public class NewsRulesTest extends NewsTestSupport {

    /** A tap on a notice opens the screen of its type: 1 answered/3 with a URL → detail, 3/5 → lease, 4 → rating, 3 bare → nothing. */
    @Test
    public void noticeOpensTheScreenOfItsType() throws Exception {
        login("13900000077");
        MainActivity main = openNewsTab();
        RecyclerView rv = NewsJobsTest.noticesTab(main);
        waitFor("the notice", () -> count(rv) == 1);
        // The test changes this adapter item in place between taps. Each step therefore relies on
        // the click handler reading the item's fields when the tap happens.
        MessageBean n = ((NoticeAdapter) rv.getAdapter()).getItem(0);
        MessageBean about = new MessageBean();
        // The linked record starts empty. It gets a lease id later, which moves a type 3 notice
        // without a URL from opening nothing to opening the lease screen.
        n.setShareBrokerCustomer(about);

        n.setNotificationType("1");
        // With readsStatus 1 the notice counts as answered. Type 1 then opens the detail screen.
        n.setReadsStatus("1");
        assertEquals(MessageInfoActivity.class.getName(), tap(main, rv));
        n.setNotificationType("3");
        n.setJumpUrl("http://127.0.0.1/notice");
        assertEquals(MessageInfoActivity.class.getName(), tap(main, rv));
        n.setJumpUrl("");
        // Type 3 with an empty jump URL and no lease id starts no screen, so tap returns null.
        assertNull(tap(main, rv));
        about.setHouseLeaseId("30001");
        assertEquals(LeaseInfoActivity.class.getName(), tap(main, rv));
        n.setNotificationType("5");
        // Type 5 is clicked directly rather than through tap, so the Intent can be kept to check
        // that its leaseId extra carries 30001.
        row(rv, 0).performClick();
        Intent lease = shadowOf(main).getNextStartedActivity();
        assertEquals(LeaseInfoActivity.class.getName(), lease.getComponent().getClassName());
        assertEquals("30001", lease.getStringExtra("leaseId"));
        n.setNotificationType("4");
        assertEquals(EvaluationActivity.class.getName(), tap(main, rv));
    }

    /** The dialog's "残忍拒绝" rejects (status 3): no customer is copied, the sharer is told, the notice is read. */
    @Test
    public void rejectingASharedCustomer() throws Exception {
        // tokenOf logs the app in as B to get B's token, and login(A) then switches the app to A.
        // Swapping the two lines would leave the app acting as the sharer.
        String tokenB = tokenOf(B);
        String me = login(A);
        NewsJobsTest.shareCustomer(tokenB, me);
        MainActivity main = openNewsTab();
        RecyclerView rv = NewsJobsTest.noticesTab(main);
        waitFor("the share notice", () -> count(rv) == 1);
        row(rv, 0).performClick();
        // The wait also requires the cancel view to be present, so it matches the two-button share
        // dialog rather than some other dialog.
        waitFor("the share dialog", () -> latestDialog() != null && latestDialog().isShowing()
                && latestDialog().findViewById(R.id.tv_ui_cancel) != null);
        Dialog dialog = latestDialog();
        // The confirm button carries the reject label, so clicking confirm is the rejection.
        assertEquals("残忍拒绝", ((TextView) dialog.findViewById(R.id.tv_ui_confirm)).getText().toString());
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        // The local item turning read is the sign that the answer round trip has finished. The
        // backend checks below depend on that.
        waitFor("the answer", () -> "1".equals(((NoticeAdapter) rv.getAdapter()).getItem(0).getReadsStatus()));
        // The app user's customer list is empty, so nothing was copied by rejecting.
        assertEquals(0, post("getBrokerCustomerList", "{}").getAsJsonArray("list").size());
        // The notices of broker 202 are fetched with the sharer's own token, to see the rejection
        // message sent back.
        JsonArray told = postAs(tokenB, "noticeMessageList", "{\"brokerId\":\"202\"}").getAsJsonArray("list");
        assertTrue(told.toString(), told.toString().contains("拒绝了您分享的客户"));
        // The notice is read on the backend too.
        JsonObject notice = post("noticeMessageList", "{\"brokerId\":\"" + me + "\"}").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("1", notice.get("readsStatus").getAsString());
    }

    /** Messages I receive sit on the left and mine on the right; type 1 is text, 2 an image, 3 a house card. */
    @Test
    public void chatMessageTypesRenderOnTheirSide() throws Exception {
        String tokenB = tokenOf(B);
        // Getting A's token last leaves the app logged in as A (201). That makes A's text the
        // sender's own message and B's two messages received ones.
        String tokenA = tokenOf(A);
        NewsTestSupport.say(tokenA, "201", "202", "2", "你好");
        postAs(tokenB, "indexMess", "{\"sendType\":\"2\",\"receiverType\":\"2\",\"messageType\":\"2\",\"content\":\"f151\",\"sender\":\"202\",\"receiver\":\"201\"}");
        postAs(tokenB, "indexMess", "{\"sendType\":\"2\",\"receiverType\":\"2\",\"messageType\":\"3\",\"sender\":\"202\",\"receiver\":\"201\","
                + "\"content\":\"{\\\"id\\\":\\\"1\\\",\\\"housingName\\\":\\\"阳光小区\\\",\\\"area\\\":\\\"89\\\",\\\"floor\\\":\\\"3\\\",\\\"totalFloor\\\":\\\"18\\\",\\\"towardName\\\":\\\"南\\\",\\\"houseRentPrice\\\":\\\"2500\\\"}\"}");
        ChatActivity chat = NewsJobsTest.openChat("202", "2", "刘女士");
        RecyclerView rv = chat.findViewById(R.id.rv_chat);
        waitFor("the history", () -> count(rv) == 3);

        // Row 0 is A's own text, so only the right bubble shows.
        View mine = row(rv, 0);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_right).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_left).getVisibility());
        assertEquals(Color.BLACK, ((TextView) mine.findViewById(R.id.tv_right)).getCurrentTextColor());
        View image = row(rv, 1);
        assertEquals(View.VISIBLE, image.findViewById(R.id.siv_left).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.siv_right).getVisibility());
        View card = row(rv, 2);
        assertEquals(View.VISIBLE, card.findViewById(R.id.linear_house).getVisibility());
        // The card text joins area, floor/totalFloor and orientation from the card JSON: 89, 3/18
        // and 南 become "89㎡   3/18层   南".
        assertEquals("89㎡   3/18层   南", ((TextView) card.findViewById(R.id.tv_info)).getText().toString());
        assertEquals("¥2500/月", ((TextView) card.findViewById(R.id.tv_price)).getText().toString());
        row(rv, 0).performClick();
        // Tapping a plain text message starts no screen.
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    /** Pulling down loads the 20 messages before the oldest shown one (firstTime), in order, until none are left. */
    @Test
    public void historyPagesBackByFirstTime() throws Exception {
        String tokenA = tokenOf(A);
        for (int i = 1; i <= 25; i++) NewsTestSupport.say(tokenA, "201", "202", "2", "消息" + i);
        ChatActivity chat = NewsJobsTest.openChat("202", "2", "刘女士");
        RecyclerView rv = chat.findViewById(R.id.rv_chat);
        // The first page holds the newest 20 of the 25 messages. 25 − 20 + 1 = 6, so it runs 消息6
        // to 消息25 in order.
        waitFor("the latest page", () -> count(rv) == 20);
        assertEquals("消息6", text(rv, 0));
        assertEquals("消息25", text(rv, 19));
        SmartRefreshLayout srl = chat.findViewById(R.id.srl);
        srl.autoRefresh();
        // The refresh asks for messages before the oldest shown one. It adds the remaining 5 at
        // the top, so 消息6 moves to index 5.
        waitFor("the older page", () -> count(rv) == 25);
        assertEquals("消息1", text(rv, 0));
        assertEquals("消息6", text(rv, 5));
        srl.autoRefresh();
        // Idling first gives the third request time to answer. Otherwise the unchanged count could
        // pass before anything ran.
        idleFor(500);
        waitFor("nothing older", () -> count(rv) == 25);
    }

    /** Contacts are grouped by the pinyin of the first character, one letter heading per group; the side bar jumps to a group. */
    @Test
    public void contactsGroupByPinyinAndTheSideBarJumps() throws Exception {
        String tokenA = tokenOf(A);
        NewsTestSupport.say(tokenA, "201", "203", "2", "在吗");
        NewsTestSupport.say(tokenA, "201", "102", "3", "在吗");
        NewsTestSupport.say(tokenA, "201", "101", "4", "在吗");
        NewsTestSupport.say(tokenA, "201", "202", "2", "在吗");
        // The pageIndex extra "0" is the value this test passes to open the address book.
        AddressBookActivity book = start(AddressBookActivity.class, new Intent(app(), AddressBookActivity.class).putExtra("pageIndex", "0"));
        ListView lv = book.findViewById(R.id.listView);
        waitFor("the contacts", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 4);
        // Laying out the window creates the ListView's child rows that the assertions read.
        NewsJobsTest.layout(book.getWindow().getDecorView());
        // 客服小美 (K), 刘女士 (L), 在线客服 (Z), 周先生 (Z: no second heading)
        assertEquals("[K, 客服小美]", texts(lv.getChildAt(0)).toString());
        assertEquals("[L, 刘女士]", texts(lv.getChildAt(1)).toString());
        assertEquals("[Z, 在线客服]", texts(lv.getChildAt(2)).toString());
        // 周先生 falls under Z like 在线客服, so only the first row of a group shows the letter.
        assertEquals("[周先生]", texts(lv.getChildAt(3)).toString());

        SideBar bar = book.findViewById(R.id.side_bar);
        // The touch lands in the middle of the 28th of 29 equal slots, the slot marked here as Z.
        float y = bar.getHeight() * (27.5f / 29); // "Z"
        long t = SystemClock.uptimeMillis();
        // An ACTION_DOWN alone is dispatched, so the jump must follow from a single touch.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        NewsJobsTest.layout(book.getWindow().getDecorView());
        // setSelection scrolls when the list is long enough, else selects: either way row 2 (在线客服).
        assertEquals(2, lv.getFirstVisiblePosition() == 2 ? 2 : lv.getSelectedItemPosition());
    }

    // ---- helpers

    /** Taps the first notice and returns the class of the screen it started, or null. */
    private static String tap(MainActivity main, RecyclerView rv) {
        // getNextStartedActivity removes the Intent it returns. Each tap therefore sees only the
        // screen it started itself, and gets null when it started none.
        row(rv, 0).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    private static String text(RecyclerView rv, int position) {
        // Reads the right-hand bubble, so it only suits messages the app user sent, as all 25 in
        // the paging test are.
        return ((TextView) row(rv, position).findViewById(R.id.tv_right)).getText().toString();
    }
}
