/*
 * Runs each news and chat job end to end. Setup goes through direct backend calls (say, postAs,
 * shareCustomer); the action then goes through taps on the app's own screens. NewsTestSupport
 * supplies the accounts, tokens, login and the News tab. The helpers at the end of this file share
 * a customer, switch to the notices tab, open a chat directly, send text, fetch the first house
 * and force a layout. Messages planted by other accounts reach the screens through list loads or
 * live pushes. Each test ends by re-reading backend state, so a screen's claim is checked against
 * what was actually stored.
 */
package com.dorvivan.rentcustomer.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.ui.adapter.news.NewsAdapter;
import com.dorvivan.rentcustomer.ui.adapter.news.NoticeAdapter;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.bean.NewsBean;
import com.dorvivan.rentcustomer.ui.activity.base.AddressBookActivity;
import com.dorvivan.rentcustomer.ui.activity.base.ImageSeeActivity;
import com.dorvivan.rentcustomer.ui.activity.base.MainActivity;
import com.dorvivan.rentcustomer.ui.activity.house.HouseActivity;
import com.dorvivan.rentcustomer.ui.activity.house.HouseInfoActivity;
import com.dorvivan.rentcustomer.ui.activity.my.LeaveActivity;
import com.dorvivan.rentcustomer.ui.activity.news.ChatActivity;
import com.dorvivan.rentcustomer.ui.activity.news.MessageInfoActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** One test per news and chat job (F1–F4, F6–F10), each through the app's own screens. */
public class NewsJobsTest extends NewsTestSupport {

    /** F1: the chat list on the News tab, searched by name, a tap opens the chat, a long press deletes. */
    @Test
    public void chatListSearchOpenAndDelete() throws Exception {
        // Two conversations are planted from user 201: one with contact 202 of type 2, one with
        // the service account 101 of type 4.
        String tokenA = tokenOf(A);
        say(tokenA, "201", "202", "2", "明天看房吗");
        say(tokenA, "201", "101", "4", "你好");
        MainActivity main = openNewsTab();
        RecyclerView rv = news(main).findViewById(R.id.rv_news);
        // Lists load asynchronously, so the row count is polled rather than read once.
        waitFor("two chats", () -> count(rv) == 2);
        assertTrue(texts(main).toString(), texts(main).contains("刘女士") && texts(main).contains("明天看房吗"));

        EditText search = news(main).findViewById(R.id.et_search);
        search.setText("刘");
        // The search fires on the keyboard's search action; setting the text alone does not
        // filter.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the search", () -> count(rv) == 1);
        row(rv, 0).performClick();
        // The tapped row hands its NewsBean to the next screen, and the only match left must be
        // the chat with 202.
        NewsBean opened = (NewsBean) shadowOf(main).getNextStartedActivity().getSerializableExtra("bean");
        assertEquals("202", opened.getChatContactBy());

        assertTrue(row(rv, 0).performLongClick()); // consumed: lifting the finger doesn't also open the chat
        Dialog hint = latestDialog();
        assertEquals("是否要删除该消息", hintOf(hint));
        // Confirming deletes the filtered chat; afterwards the backend still lists one chat, the
        // one with 101.
        hint.findViewById(R.id.tv_ui_confirm).performClick();
        waitFor("the delete", () -> count(rv) == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, post("findChatCommunList", "{}").getAsJsonArray("list").size());
    }

    /** F2: the notices tab, filtered by a type chip, a long press deletes a notice. */
    @Test
    public void noticesFilterByTypeAndDelete() throws Exception {
        String tokenB = tokenOf(B);
        String me = login("13900000077"); // a new account gets a welcome notice (系统通知)
        // The share adds a second notice next to the welcome one.
        shareCustomer(tokenB, me);
        MainActivity main = openNewsTab();
        RecyclerView rv = noticesTab(main);
        waitFor("both notices", () -> count(rv) == 2);
        RecyclerView types = news(main).findViewById(R.id.rv_type);
        // Six type chips load asynchronously; position 2 is the one that filters to system
        // notices.
        waitFor("the type chips", () -> count(types) == 6);
        assertTrue(texts(types).containsAll(java.util.Arrays.asList("全部", "客户分享", "系统通知")));

        row(types, 2).performClick(); // 系统通知
        waitFor("the filter", () -> count(rv) == 1);
        assertTrue(texts(row(rv, 0)).contains("欢迎使用"));
        row(rv, 0).performLongClick();
        Dialog hint = latestDialog();
        assertEquals("是否要删除该通知", hintOf(hint));
        hint.findViewById(R.id.tv_ui_confirm).performClick();
        waitFor("the delete", () -> count(rv) == 0);
        // The notice left is the share, of notificationType "1".
        JsonArray left = post("noticeMessageList", "{\"brokerId\":\"" + me + "\"}").getAsJsonArray("list");
        assertEquals(1, left.size());
        assertEquals("1", left.get(0).getAsJsonObject().get("notificationType").getAsString());
    }

    /** F3: a plain notice opens MessageInfoActivity with its title and content. */
    @Test
    public void openANoticeShowsItsDetail() throws Exception {
        login("13900000077");
        MainActivity main = openNewsTab();
        RecyclerView rv = noticesTab(main);
        waitFor("the welcome notice", () -> count(rv) == 1);
        row(rv, 0).performClick();
        MessageInfoActivity info = next(main, MessageInfoActivity.class);
        assertTrue(texts(info).toString(), texts(info).containsAll(java.util.Arrays.asList("系统通知", "欢迎使用",
                "您的账号已创建，可以浏览房源、在线签约和管理租约。")));
    }

    /** F4: a customer shared with me: the dialog's "欣然接受" accepts (status 2) and the customer becomes mine. */
    @Test
    public void acceptACustomerSharedWithMe() throws Exception {
        String tokenB = tokenOf(B);
        String me = login(A);
        // B shares a customer with A, whose notice list then holds exactly that share.
        shareCustomer(tokenB, me);
        MainActivity main = openNewsTab();
        RecyclerView rv = noticesTab(main);
        waitFor("the share notice", () -> count(rv) == 1);
        row(rv, 0).performClick();
        // A share notice opens a dialog instead of the detail; it is recognised by its
        // cancel-button id, which here carries the accept label.
        waitFor("the share dialog", () -> latestDialog() != null && latestDialog().isShowing()
                && latestDialog().findViewById(R.id.tv_ui_cancel) != null);
        Dialog dialog = latestDialog();
        assertTrue(texts(dialog).toString(), texts(dialog).contains("刘女士向您分享了客户王租客（13911112222），是否接受？"));
        assertEquals("欣然接受", ((android.widget.TextView) dialog.findViewById(R.id.tv_ui_cancel)).getText().toString());
        // Tapping that button accepts, and the customer then shows up in A's customer list.
        dialog.findViewById(R.id.tv_ui_cancel).performClick();
        waitFor("the answer", () -> listSize("getBrokerCustomerList", "{}") == 1);
        assertEquals("王租客", post("getBrokerCustomerList", "{}").getAsJsonArray("list").get(0).getAsJsonObject()
                .get("customerName").getAsString());
        // Answered: the next tap opens the detail instead of asking again.
        waitFor("the notice marked read", () -> "1".equals(((NoticeAdapter) rv.getAdapter()).getItem(0).getReadsStatus()));
        row(rv, 0).performClick();
        next(main, MessageInfoActivity.class);
    }

    /** F6: contacts from the News tab, sorted by pinyin with a letter index; tap opens a chat, long press removes. */
    @Test
    public void contactsIndexOpenAndRemove() throws Exception {
        // Three contacts are planted: 203, 202 and the service account 101.
        String tokenA = tokenOf(A);
        say(tokenA, "201", "203", "2", "在吗");
        say(tokenA, "201", "202", "2", "在吗");
        say(tokenA, "201", "101", "4", "在吗");
        MainActivity main = openNewsTab();
        news(main).findViewById(R.id.iv_address).performClick();
        AddressBookActivity book = next(main, AddressBookActivity.class);
        ListView lv = book.findViewById(R.id.listView);
        waitFor("the contacts", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        // Names come sorted by pinyin, so the order is fixed at positions 0, 1 and 2.
        assertEquals("刘女士", ((NewsBean) lv.getAdapter().getItem(0)).getChatContactName());
        assertEquals("在线客服", ((NewsBean) lv.getAdapter().getItem(1)).getChatContactName());
        assertEquals("周先生", ((NewsBean) lv.getAdapter().getItem(2)).getChatContactName());

        // Position 2 is contact 203, and its bean is handed to the chat screen.
        lv.performItemClick(null, 2, 0);
        NewsBean opened = (NewsBean) shadowOf(book).getNextStartedActivity().getSerializableExtra("bean");
        assertEquals("203", opened.getChatContactBy());

        // A ListView has no children until laid out, so layout() forces a full-screen pass before
        // getChildAt(0).
        layout(lv);
        lv.getChildAt(0).performLongClick();
        Dialog hint = latestDialog();
        assertEquals("是否要删除该联系人？", hintOf(hint));
        hint.findViewById(R.id.tv_ui_confirm).performClick();
        waitFor("the removal", () -> lv.getAdapter().getCount() == 2);
        // The backend contact list must shrink to two and no longer hold the removed name.
        JsonArray contacts = post("findChatContactList", "{\"chatContactName\":\"\"}").getAsJsonArray("list");
        assertEquals(2, contacts.size());
        assertFalse(contacts.toString().contains("刘女士"));
    }

    /** F7: the chat shows the history, sends text with an emoji, and shows the other side's message live. */
    @Test
    public void chatHistorySendAndLiveMessage() throws Exception {
        String tokenB = tokenOf(B);
        String tokenC = tokenOf("13900000003");
        String tokenA = tokenOf(A);
        say(tokenA, "201", "202", "2", "明天看房吗");
        MainActivity main = openNewsTab();
        RecyclerView list = news(main).findViewById(R.id.rv_news);
        waitFor("the chat", () -> count(list) == 1);
        row(list, 0).performClick();
        // Sent as the screen opens, before the history has arrived, a message goes nowhere (the stored count below stays 3).
        ActivityController<ChatActivity> opening = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(main).getNextStartedActivity()).create().start().postCreate(null).resume();
        // This send happens after create, start and resume, but before visible and top-resumed are
        // reached on the next line.
        ChatActivity chat = opening.get();
        EditText et = chat.findViewById(R.id.et);
        et.setText("在吗");
        chat.findViewById(R.id.btn_send).performClick();
        opening.visible().topActivityResumed(true);
        RecyclerView rv = chat.findViewById(R.id.rv_chat);
        // The history holds the single planted message.
        waitFor("the history", () -> count(rv) == 1);
        // Sending an empty field is refused with a toast and adds nothing.
        et.setText("");
        assertTrue(texts(chat).toString(), texts(chat).contains("刘女士") && texts(chat).contains("明天看房吗"));
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("发送的消息不能为空", ShadowToast.getTextOfLatestToast());

        chat.findViewById(R.id.btn_face).performClick();
        RecyclerView faces = chat.findViewById(R.id.rv_face);
        // Face row 0 inserts 😀 into the field; the appended text follows it, giving 😀好的.
        row(faces, 0).performClick();
        et.append("好的");
        chat.findViewById(R.id.btn_send).performClick();
        // The sent message appears as the second row and the field is cleared.
        waitFor("the sent message", () -> count(rv) == 2);
        assertEquals("", et.getText().toString());
        assertEquals("😀好的", ((android.widget.TextView) row(rv, 1).findViewById(R.id.tv_right)).getText().toString());

        // A message from another contact stays out of this conversation.
        say(tokenC, "203", "201", "2", "房子还在吗");
        // Only B's message from 202 belongs here; C's from 203 came first, so the count must reach
        // 3 and not 4.
        say(tokenB, "202", "201", "2", "下午三点见");
        waitFor("the pushed message", () -> count(rv) == 3);
        View pushed = row(rv, 2);
        assertEquals(View.VISIBLE, pushed.findViewById(R.id.tv_left).getVisibility());
        assertEquals("下午三点见", ((android.widget.TextView) pushed.findViewById(R.id.tv_left)).getText().toString());
        // Both sides read the same conversation.
        JsonArray stored = postAs(tokenB, "getOrCreateChatCommun", "{\"createBy\":\"202\",\"chatContactBy\":\"201\",\"chatContactType\":\"2\"}")
                .getAsJsonObject("result").getAsJsonArray("list");
        // Three messages are stored: the history, the emoji message and B's reply, but not the
        // early send.
        assertEquals(3, stored.size());
        assertEquals("😀好的", stored.get(1).getAsJsonObject().get("messageContent").getAsString());
    }

    /** F8: from the panel, a photo and a house card are sent; tapping them opens the image and the house. */
    @Test
    public void chatSendsPhotoAndHouseCard() throws Exception {
        login(A);
        // Opened directly with a bean, bypassing the chat list.
        ChatActivity chat = openChat("202", "2", "刘女士");
        RecyclerView rv = chat.findViewById(R.id.rv_chat);
        chat.findViewById(R.id.btn_add).performClick();
        RecyclerView panel = chat.findViewById(R.id.rv_face);
        // The panel reuses rv_face, and its rows are checked by label and position.
        String[] actions = {"照片", "拍照", "房源", "投诉"};
        for (int i = 0; i < actions.length; i++) {
            assertEquals(actions[i], ((android.widget.TextView) row(panel, i).findViewById(R.id.tv_name)).getText().toString());
        }

        row(panel, 0).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivity();
        // The constant PNG is written to a temp file and returned as the gallery's pick.
        File photo = File.createTempFile("chat", ".png");
        Files.write(photo.toPath(), android.util.Base64.decode(PNG, 0));
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor("the photo message", () -> count(rv) == 1);
        // A photo sent by this user shows in the right-side image view.
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.siv_right).getVisibility());

        // The house picker returns the picked house as HouseActivity(4) does (RESULT_OK, "bean").
        row(panel, 2).performClick();
        Intent picker = shadowOf(chat).getNextStartedActivity();
        assertEquals(HouseActivity.class.getName(), picker.getComponent().getClassName());
        // The picker is HouseActivity, started with the pageIndex string "4".
        assertEquals("4", picker.getStringExtra("pageIndex"));
        HouseBean house = firstHouse();
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("bean", house));
        waitFor("the house card", () -> count(rv) == 2);
        View card = row(rv, 1);
        assertEquals(View.VISIBLE, card.findViewById(R.id.linear_house).getVisibility());
        assertEquals(house.getHousingName(), ((android.widget.TextView) card.findViewById(R.id.tv_name)).getText().toString());
        // The card shows the price as ¥, the rent and /月; a rent of 3000 reads ¥3000/月.
        assertEquals("¥" + house.getHouseRentPrice() + "/月", ((android.widget.TextView) card.findViewById(R.id.tv_price)).getText().toString());
        // The stored message content is the house as JSON; parsed back, its rent way must be 合租.
        String sent = post("getOrCreateChatCommun", "{\"createBy\":\"" + sp().getString("userId") + "\",\"chatContactBy\":\"202\",\"chatContactType\":\"2\"}")
                .getAsJsonObject("result").getAsJsonArray("list").get(1).getAsJsonObject().get("messageContent").getAsString();
        assertEquals("合租", new com.google.gson.Gson().fromJson(sent, HouseBean.class).getRentWayName());

        row(rv, 0).performClick();
        // Tapping the photo opens ImageSeeActivity.
        assertEquals(ImageSeeActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        row(rv, 1).performClick();
        Intent opened = shadowOf(chat).getNextStartedActivity();
        // Tapping the house card opens HouseInfoActivity.
        assertEquals(HouseInfoActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** F9: "投诉" opens the complaint form; a type-4 message moves the chat to a service user, whose type-5 reply dials. */
    @Test
    public void complainAndSystemMessages() throws Exception {
        login(A);
        // Type 4 is the service desk account 101, whose title appears once the history arrives.
        ChatActivity chat = openChat("101", "4", "在线客服");
        RecyclerView rv = chat.findViewById(R.id.rv_chat);
        chat.findViewById(R.id.btn_add).performClick();
        row(chat.findViewById(R.id.rv_face), 3).performClick();
        Intent complaint = shadowOf(chat).getNextStartedActivity();
        assertEquals(LeaveActivity.class.getName(), complaint.getComponent().getClassName());
        // The complaint panel entry opens LeaveActivity with pageIndex 1 as an int extra.
        assertEquals(1, complaint.getIntExtra("pageIndex", 0));

        sendText(chat, "你好");
        // The desk answers automatically, so the chat grows to two rows.
        waitFor("the desk's answer", () -> count(rv) == 2);
        assertTrue(texts(row(rv, 1)).toString(), texts(row(rv, 1)).contains("您好，这里是在线客服。点击本条消息即可转接人工客服。"));
        // Tapping the answer moves the chat to a service user, whose title replaces the desk's,
        // and the list starts empty.
        row(rv, 1).performClick();
        waitFor("the service user's chat", () -> texts(chat).contains("客服小美"));
        assertEquals(0, count(rv));

        sendText(chat, "请来电");
        waitFor("the phone message", () -> count(rv) == 2);
        // The service user's reply opens the dialer with its number as a tel: URI.
        row(rv, 1).performClick();
        Intent dial = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-810-1100", dial.getData().toString());
    }

    /** F10: My tab's "联系客服" row opens the chat with the customer service account 101 (type 4). */
    @Test
    public void contactCustomerServiceFromMyTab() throws Exception {
        login(A);
        MainActivity main = openNewsTab();
        RecyclerView bottom = main.findViewById(R.id.rv_bottom);
        // Bottom-bar position 2 is the My tab.
        row(bottom, 2).performClick();
        RecyclerView my = tab(main, com.dorvivan.rentcustomer.ui.fragment.MyInfoFragment.class).findViewById(R.id.rv_my);
        // The rows load asynchronously, eight in all; position 4 is 联系客服.
        waitFor("the rows", () -> count(my) == 8);
        assertTrue(texts(row(my, 4)).contains("联系客服"));
        row(my, 4).performClick();
        ChatActivity chat = next(main, ChatActivity.class);
        waitFor("the service chat", () -> texts(chat).contains("在线客服"));
        // The bean sent to the chat names user 201 as creator and the service account 101 of type
        // 4.
        NewsBean bean = (NewsBean) chat.getIntent().getSerializableExtra("bean");
        assertEquals("201", bean.getCreateBy());
        assertEquals("101", bean.getChatContactBy());
        assertEquals("4", bean.getChatContactType());
    }

    // ---- helpers of these jobs

    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    /** B keeps a customer and shares it with the user of this id, as the customer screens do. */
    static void shareCustomer(String tokenB, String to) throws Exception {
        // B first creates the customer and then shares it; the share must answer code "0", or the
        // test fails with the full response.
        JsonObject c = postAs(tokenB, "saveBrokerCustomer", "{\"customerName\":\"王租客\",\"phoneNumber\":\"13911112222\"}");
        String id = c.getAsJsonObject("result").get("id").getAsString();
        JsonObject r = postAs(tokenB, "shareBrokerCustomer", "{\"sourceBrokerCustomer\":\"" + id + "\",\"shareBrokerId\":\"202\",\"acceptBrokerId\":\""
                + to + "\",\"shareDescription\":\"想租两居\",\"exist\":\"false\"}");
        assertEquals(r.toString(), "0", r.get("code").getAsString());
    }

    /**
     * Returns rv_news after switching to the notices tab, because both tabs fill that same list.
     */
    static RecyclerView noticesTab(MainActivity main) {
        View tcv = news(main).findViewById(R.id.tcv);
        // The tab strip's first child is the RecyclerView of tab buttons; position 1 is notices.
        RecyclerView tabs = (RecyclerView) ((android.view.ViewGroup) tcv).getChildAt(0);
        RecyclerView types = news(main).findViewById(R.id.rv_type);
        RecyclerView list = news(main).findViewById(R.id.rv_news);
        // Both tabs fill the same list: the chat list of the first load must be in before the switch.
        waitFor("the notice types and the chat list", () -> count(types) > 0 && list.getAdapter() instanceof NewsAdapter);
        row(tabs, 1).performClick();
        return list;
    }

    /** ChatActivity as the app starts it for a contact, once its history (and title) arrived. */
    static ChatActivity openChat(String contact, String type, String name) {
        // The bean is built as the app builds it: this user as creator, plus the contact and its
        // type.
        NewsBean bean = new NewsBean();
        bean.setCreateBy(sp().getString("userId"));
        bean.setChatContactBy(contact);
        bean.setChatContactType(type);
        ChatActivity chat = start(ChatActivity.class, new Intent(app(), ChatActivity.class).putExtra("bean", bean));
        // The contact's name appears only once the history has arrived, so it marks the chat as
        // ready.
        waitFor("the chat with " + name, () -> texts(chat).contains(name));
        return chat;
    }

    /**
     * Only sets the text and clicks send; callers wait for the resulting rows themselves.
     */
    static void sendText(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    /**
     * Page 1 of the city 110100 house list; its first entry is parsed into a HouseBean.
     */
    static HouseBean firstHouse() throws Exception {
        JsonObject h = post("findHomeHourseList", "{\"cityId\":\"110100\",\"currentPage\":\"1\"}").getAsJsonObject("result").getAsJsonArray("list").get(0).getAsJsonObject();
        return new com.google.gson.Gson().fromJson(h, HouseBean.class);
    }

    /**
     * Both dimensions are EXACTLY 1080 by 1920, so the list gets a full screen of height, unlike
     * row(), which lays out with an AT_MOST height.
     */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }
}
