/*
 * Tests search history and the dialog builders, driving each screen through Robolectric and
 * reading rows with HouseListTest's row, labels and names helpers. Screens get extras as strings,
 * the way the app starts them; history passes pageIndex and host supplies a bare activity for the
 * dialogs to attach to. Dialog listeners write into one-slot arrays or lists, which the test reads
 * after tapping confirm or cancel. Tests that hit the server log in first and wait with waitFor
 * until its answer has been bound to the adapter.
 */
package com.dorvivan.rentcustomer.house;

import static com.dorvivan.rentcustomer.house.HouseListTest.labels;
import static com.dorvivan.rentcustomer.house.HouseListTest.names;
import static com.dorvivan.rentcustomer.house.HouseListTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvivan.rentcustomer.AppTest;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.ImageBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.common.MyDialog;
import com.dorvivan.rentcustomer.ui.activity.base.ImageSeeActivity;
import com.dorvivan.rentcustomer.ui.activity.base.SearchHistoryActivity;
import com.dorvivan.rentcustomer.ui.activity.house.HouseActivity;
import com.dorvivan.rentcustomer.ui.dialog.DateDialog;
import com.dorvivan.rentcustomer.ui.dialog.HintDialog;
import com.dorvivan.rentcustomer.ui.dialog.MoreSelDialog;
import com.dorvivan.rentcustomer.ui.dialog.PopActionDialog;
import com.dorvivan.rentcustomer.ui.dialog.WheelChooseDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * H3 search history and hot searches, H5 the wheel, date, multi-select, menu and hint dialogs.
 */
public class HousePickersTest extends AppTest {

    /**
     * pageIndex travels as a string; page 0 searches houses, and pages 1–3 return the typed
     * keyword to the caller instead.
     */
    static SearchHistoryActivity history(int page) {
        return start(SearchHistoryActivity.class, new Intent(app(), SearchHistoryActivity.class).putExtra("pageIndex", page + ""));
    }

    /** A plain screen to host the dialogs. */
    static Activity host() {
        // ImageSeeActivity receives an empty image list and selIndex "0", so it can start; the
        // wheel test casts the result to MyActivity.
        return start(ImageSeeActivity.class, new Intent(app(), ImageSeeActivity.class)
                .putExtra("list", (Serializable) new ArrayList<ImageBean>()).putExtra("selIndex", "0"));
    }

    @Test
    public void h3_historyAndHotSearchesOpenTheHouseSearch() throws Exception {
        login("13900000001");
        // Running a keyword search first puts "望京" into this user's history, so the history screen
        // has something to show.
        post("findHourseList", "{\"keyword\":\"望京\",\"cityId\":\"110100\",\"currentPage\":1,\"pageSize\":10}");
        SearchHistoryActivity a = history(0);
        RecyclerView rv = a.findViewById(R.id.rv_history);
        waitFor("the history", () -> rv.getAdapter().getItemCount() == 2);
        // labels flattens the rows in order: row 0 is the history group (header and tag), row 1
        // the hot-search group.
        assertEquals(Arrays.asList("历史记录", "望京", "热门搜索", "望京"), labels(rv));

        ((ViewGroup) row(rv, 0).findViewById(R.id.tfl)).getChildAt(0).performClick();
        HouseActivity houses = next(a, HouseActivity.class);
        waitFor("the search", () -> names(houses).size() == 3);
        // At page 0 the history screen starts the search without finishing, so it stays beneath
        // it.
        assertFalse(a.isFinishing());
    }

    /** Pages 1–3 hand the typed keyword back as "key" instead of searching. */
    @Test
    public void historyPagesOneToThreeReturnTheKeyword() {
        // Page 3 falls within 1–3; no login is needed, because nothing goes to the server.
        SearchHistoryActivity a = history(3);
        ((EditText) a.findViewById(R.id.et_search)).setText("张三");
        a.findViewById(R.id.tv_search).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("张三", shadowOf(a).getResultIntent().getStringExtra("key"));
        // Nothing was started, so the keyword went back only through the result intent.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** H5: a dictionary wheel loads its symbol from the server and commits the picked ConfigBean. */
    @Test
    public void h5_wheelOfADictionary() {
        // A one-slot array lets the lambda store the result, since lambdas can capture only
        // effectively final locals.
        Object[] picked = new Object[1];
        MyActivity host = (MyActivity) host();
        WheelChooseDialog.Builder wheel = new WheelChooseDialog.Builder(host);
        // setSearchData names the dictionary "toward" for the wheel to fetch; create() builds the
        // dialog before show().
        wheel.setSearchData("toward", host).setOnListener(data -> picked[0] = data).create();
        Dialog dialog = wheel.show();
        RecyclerView rv1 = dialog.findViewById(R.id.rv1);
        waitFor("the options", () -> rv1.getAdapter().getItemCount() == 9);
        assertEquals("南", labels(rv1).get(1));
        // Scrolling the first wheel to position 1 selects "南", which confirm must commit with its
        // value1 and label.
        rv1.scrollToPosition(1);
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("2", ((ConfigBean) picked[0]).getValue1());
        assertEquals("南", ((ConfigBean) picked[0]).getLabelName());
    }

    /** H5: the date wheel reports a 1-based month and clamps the day to the month's length. */
    @Test
    public void dateDialogClampsTheDayToTheMonth() {
        List<Integer> picked = new ArrayList<>();
        // Day 31 exceeds February's 28 days in that non-leap year, so the listener is expected to
        // get month 2 and day 28.
        DateDialog.Builder date = new DateDialog.Builder(host()).setDate("2023-02-31")
                .setListener((y, m, d) -> picked.addAll(Arrays.asList(y, m, d)));
        Dialog dialog = date.show();
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        assertEquals(Arrays.asList(2023, 2, 28), picked);
        assertFalse(dialog.isShowing());
    }

    /** H5: multi-select toggles its options; menu taps report their position; hint cancel commits nothing. */
    @Test
    public void moreSelectMenuAndHintDialogs() {
        Activity host = host();
        // The dialog is expected to flag choose on these same ConfigBean objects, which the
        // asserts read back.
        List<ConfigBean> options = new ArrayList<>(Arrays.asList(new ConfigBean("整租"), new ConfigBean("合租")));
        Object[] got = new Object[2];
        MoreSelDialog.Builder more = new MoreSelDialog.Builder(host).setOnListener(data -> got[0] = data);
        more.setData(options);
        Dialog moreDialog = more.show();
        RecyclerView rv = moreDialog.findViewById(R.id.rv);
        // Option 1 is tapped once (chosen); option 0 is tapped twice, so it toggles on and back
        // off.
        row(rv, 1).performClick();
        row(rv, 0).performClick();
        row(rv, 0).performClick();
        moreDialog.findViewById(R.id.btn_confirm).performClick();
        // The listener receives a TempBean, not the option list.
        assertTrue(got[0] instanceof TempBean);
        assertFalse(options.get(0).isChoose());
        assertTrue(options.get(1).isChoose());
        assertFalse(moreDialog.isShowing());

        List<TempBean> actions = Arrays.asList(new TempBean("编辑信息", "0", 0), new TempBean("修改状态", "0", 3));
        Dialog menu = new PopActionDialog.Builder(host).setData(actions)
                .setItemclick((r, v, position) -> got[1] = position).show();
        assertEquals(Arrays.asList("编辑信息", "修改状态"), labels(menu.findViewById(R.id.rv_action)));
        row(menu.findViewById(R.id.rv_action), 1).performClick();
        assertEquals(1, got[1]);

        // One flag for each callback shows which of commit or cancel ran.
        boolean[] calls = new boolean[2];
        Dialog hint = new HintDialog.Builder(host).setTitle("系统提示").setHint("是否要删除该房源")
                .setOnDialogListener(new MyDialog.OnDialogListener() {
                    public void onCommit(Object data) {
                        calls[0] = true;
                    }

                    public void onCancel() {
                        calls[1] = true;
                    }
                }).show();
        // Idling lets the dialog lay out its texts before texts() reads them.
        idleFor(100);
        assertTrue(texts(hint).containsAll(Arrays.asList("系统提示", "是否要删除该房源")));
        hint.findViewById(R.id.tv_ui_cancel).performClick();
        assertFalse(calls[0]);
        assertTrue(calls[1]);
        assertFalse(hint.isShowing());
        // Dismissing does not clear Robolectric's latest dialog, which still returns the hint.
        assertTrue(ShadowDialog.getLatestDialog() == hint);
    }
}
