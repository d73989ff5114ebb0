package com.dorvivan.rentcustomer.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvivan.rentcustomer.ui.activity.customer.AddFollowActivity;
import com.dorvivan.rentcustomer.ui.activity.house.HouseInfoActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.robolectric.shadows.ShadowToast;

import com.dorvivan.rentcustomer.AppTest;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.activity.house.HouseActivity;
import com.dorvivan.rentcustomer.ui.adapter.house.HouseAdapter;
import com.dorvivan.rentcustomer.ui.views.rangebar.RangeBar;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * C1 house lists and their filters: the search body HouseActivity builds from the filter popup
 * (areas, rent, rooms, "more", sort), keyword search and paging by pages of 10.
 */
public class HouseListTest extends AppTest {

    /** HouseActivity as HouseActivity.start opens it (pageIndex travels as a string). */
    static HouseActivity houses(int pageIndex, String keyword) {
        Intent intent = new Intent(app(), HouseActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("pageIndex", "" + pageIndex);
        HouseActivity a = start(HouseActivity.class, intent);
        waitFor("the house list", () -> !names(a).isEmpty());
        return a;
    }

    static RecyclerView list(HouseActivity a) {
        return a.findViewById(R.id.rv_house);
    }

    /** The names of the listed houses, in order. */
    static List<String> names(HouseActivity a) {
        List<String> out = new ArrayList<>();
        List<HouseBean> data = ((HouseAdapter) list(a).getAdapter()).getData();
        for (HouseBean b : data == null ? new ArrayList<HouseBean>() : data) {
            out.add(b.getHousingName());
        }
        return out;
    }

    /** Row position of a RecyclerView, scrolled to and laid out as on screen. */
    static View row(RecyclerView rv, int position) {
        if (rv.findViewHolderForAdapterPosition(position) == null) {
            rv.scrollToPosition(position);
            idleFor(100);
        }
        if (rv.findViewHolderForAdapterPosition(position) == null) {
            int w = rv.getWidth() > 0 ? rv.getWidth() : 1080, h = rv.getHeight() > 0 ? rv.getHeight() : 1920;
            rv.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            rv.layout(rv.getLeft(), rv.getTop(), rv.getLeft() + w, rv.getTop() + h);
        }
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of all rows of a RecyclerView, whether or not its window is drawn. */
    static List<String> labels(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            collect(row(rv, i), out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Waits until a (new) answer has replaced the list with the given names. */
    static void expect(HouseActivity a, String... names) {
        waitFor("houses " + Arrays.toString(names), () -> names(a).equals(Arrays.asList(names)));
    }

    /** Taps filter tab i (区域 0, 租金 1, 户型 2, 更多 3) of the SearchTypeView. */
    static void tab(HouseActivity a, int i) {
        row(a.findViewById(R.id.stv).findViewById(R.id.rv_type), i).performClick();
    }

    /** Taps option i of label group g in the popup's tag rows. */
    static void label(HouseActivity a, int g, int i) {
        ViewGroup tags = row(a.findViewById(R.id.spv).findViewById(R.id.rv_label), g).findViewById(R.id.tfl);
        tags.getChildAt(i).performClick();
    }

    /** Enters and lists (certifies) a house of the logged-in user the way C15/C10 do; returns its id. */
    static String myHouse(String name, String rent, boolean listed) throws Exception {
        String id = post("saveHouseOne", "{\"cityId\":\"110100\",\"communityId\":\"c2\",\"housingName\":\"" + name
                + "\",\"rentalPrices\":\"" + rent + "\",\"room\":\"1\",\"area\":\"30\"}").get("result").getAsString();
        if (listed) {
            post("certification", "{\"id\":\"" + id + "\",\"customerName\":\"D1\",\"houseDeedHomePage\":\"a\","
                    + "\"houseDeedDetailPage\":\"b\",\"ownerCustomerIdCardOne\":\"c\",\"ownerCustomerIdCardTwo\":\"d\"}");
        }
        return id;
    }

    @Test
    public void c1_listsTheCityAndFiltersByKeywordAndRent() throws Exception {
        login("13800000001");
        HouseActivity a = houses(0, "");
        assertEquals(5, names(a).size());
        assertTrue(texts(a).contains(names(a).get(0)));

        ((EditText) a.findViewById(R.id.et_search)).setText("望京");
        a.findViewById(R.id.tv_search).performClick();
        waitFor("the keyword search", () -> names(a).size() == 3);

        tab(a, 1);
        View pop = a.findViewById(R.id.spv);
        assertEquals(View.VISIBLE, pop.getVisibility());
        // The tapped tab shows in the theme colour, the others in #333333.
        RecyclerView tabs = a.findViewById(R.id.stv).findViewById(R.id.rv_type);
        assertEquals(Color.parseColor(StaticValues.themColor), ((TextView) row(tabs, 1).findViewById(R.id.tv_name)).getCurrentTextColor());
        assertEquals(Color.parseColor("#333333"), ((TextView) row(tabs, 0).findViewById(R.id.tv_name)).getCurrentTextColor());
        assertTrue(labels(pop.findViewById(R.id.rv_price)).contains("5000-8000元"));
        row(pop.findViewById(R.id.rv_price), 4).performClick();
        assertEquals(View.GONE, pop.getVisibility());
        expect(a, "望京花园 精装两居");

        // The range bar: its thumbs give 100 yuan a step, sent on 确定.
        tab(a, 1);
        idleFor(100);
        RangeBar bar = pop.findViewById(R.id.rb);
        drag(bar, 0, 20);
        drag(bar, 100, 70);
        assertEquals("2000~7000", ((TextView) pop.findViewById(R.id.tv_bar)).getText().toString());
        pop.findViewById(R.id.btn_confirm).performClick();
        expect(a, "望京花园 合租主卧", "望京花园 精装两居");
        // A sort keeps the rent range.
        a.findViewById(R.id.stv).findViewById(R.id.iv_sort).performClick();
        row(pop.findViewById(R.id.rv_price), 2).performClick();
        expect(a, "望京花园 精装两居", "望京花园 合租主卧");
    }

    /** Drags a thumb of the bar from step from to step to, as a finger does. */
    static void drag(RangeBar bar, int from, int to) {
        float r = bar.getHeight() / 4f, w = bar.getWidth() - 2 * r, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r + w * from / 100, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, r + w * to / 100, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, r + w * to / 100, y, 0));
    }

    /** Each filter of the popup reaches the search body: business ids, rooms, "more" options, sort. */
    @Test
    public void filtersBuildTheSearchBody() throws Exception {
        login("13800000001");
        HouseActivity a = houses(0, "");
        View pop = a.findViewById(R.id.spv);

        // Two tags of one group: both must hold.
        tab(a, 3);
        label(a, 3, 0);
        label(a, 3, 1);
        pop.findViewById(R.id.btn_confirm).performClick();
        expect(a, "望京花园 精装两居");
        pop.findViewById(R.id.btn_clean).performClick();

        tab(a, 0);
        row(pop.findViewById(R.id.rv_area), 0).performClick();
        assertTrue(labels(pop.findViewById(R.id.rv_business)).contains("国贸"));
        row(pop.findViewById(R.id.rv_business), 1).performClick();
        pop.findViewById(R.id.btn_confirm).performClick();
        expect(a, "国贸公寓 豪装一居");

        tab(a, 0);
        pop.findViewById(R.id.btn_clean).performClick();
        tab(a, 2);
        assertTrue(labels(pop.findViewById(R.id.rv_label)).containsAll(Arrays.asList("户型", "一室", "二室")));
        label(a, 0, 0);
        pop.findViewById(R.id.btn_confirm).performClick();
        waitFor("one-room houses", () -> names(a).size() == 3);

        tab(a, 3);
        label(a, 2, 1);
        pop.findViewById(R.id.btn_confirm).performClick();
        waitFor("shared one-room houses", () -> names(a).size() == 2 && names(a).contains("中关村小区 合租次卧"));

        a.findViewById(R.id.stv).findViewById(R.id.iv_sort).performClick();
        assertEquals(View.GONE, pop.findViewById(R.id.linear_btn).getVisibility());
        row(pop.findViewById(R.id.rv_price), 2).performClick();
        expect(a, "望京花园 合租主卧", "中关村小区 合租次卧");
        row(pop.findViewById(R.id.rv_price), 1).performClick();
        expect(a, "中关村小区 合租次卧", "望京花园 合租主卧");
    }

    /** Pages of 10: a short page ends load-more; a new search or filter starts again at page 1. */
    @Test
    public void pagesByTenAndSearchesFromPageOne() throws Exception {
        login("13800000001");
        for (int i = 0; i < 8; i++) {
            myHouse("新房" + i, "" + (3000 + i), true);
        }
        HouseActivity a = houses(0, "");
        assertEquals(10, names(a).size());
        SmartRefreshLayout refresh = (SmartRefreshLayout) list(a).getParent();
        assertTrue(refresh.autoLoadMore());
        waitFor("page 2", () -> names(a).size() == 13);
        assertFalse(refresh.autoLoadMore());

        ((EditText) a.findViewById(R.id.et_search)).setText("国贸");
        a.findViewById(R.id.tv_search).performClick();
        expect(a, "国贸公寓 豪装一居");

        // So does a filter chosen after loading more.
        HouseActivity b = houses(0, "");
        assertTrue(((SmartRefreshLayout) list(b).getParent()).autoLoadMore());
        waitFor("page 2", () -> names(b).size() == 13);
        tab(b, 1);
        row(b.findViewById(R.id.spv).findViewById(R.id.rv_price), 4).performClick(); // 5000-8000元
        expect(b, "望京花园 精装两居");
    }

    /**
     * C1 mend: a screen that picks a house (AddFollowActivity's house row) gets the tapped house
     * back, while home's category 4 (no listener) still opens the details.
     */
    @Test
    public void pickerGetsTheHouseBackWhileCategoryFourOpensDetails() throws Exception {
        login("13800000001");
        HouseBean first = new HouseBean();
        first.setId("305");
        Intent follow = new Intent(app(), AddFollowActivity.class).putExtra("houseBean", first);
        AddFollowActivity host = start(AddFollowActivity.class, follow);
        row(host.findViewById(R.id.rv_follow), 1).findViewById(R.id.iv_add).performClick();
        Intent pick = shadowOf(host).getNextStartedActivity();
        assertEquals(HouseActivity.class.getName(), pick.getComponent().getClassName());
        HouseActivity picker = start(HouseActivity.class, pick);
        waitFor("the house list", () -> !names(picker).isEmpty());
        row(list(picker), 0).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idleFor(100);
        assertTrue(texts(host).contains(names(picker).get(0)));

        HouseActivity category = houses(4, "");
        row(list(category), 0).performClick();
        assertFalse(category.isFinishing());
        next(category, HouseInfoActivity.class);
    }

    /** C8: my houses send brokerId = sp userId and show each house's status. */
    @Test
    public void c8_myHousesShowTheirStatus() throws Exception {
        login("13800000002");
        myHouse("我的草稿房", "2000", false);
        myHouse("我的上架房", "2100", true);
        HouseActivity a = houses(8, "");
        assertEquals(2, names(a).size());
        assertTrue(texts(a).contains("草稿"));
        assertTrue(texts(a).contains("上架中"));
    }

    /** C9: long press, confirm, the house is gone here and on the server; someone else's stays. */
    @Test
    public void c9_longPressDeletesMyHouseOnly() throws Exception {
        login("13800000002");
        String id = myHouse("我的房", "2000", false);
        HouseActivity a = houses(8, "");
        assertTrue(row(list(a), 0).performLongClick()); // consumed: lifting the finger doesn't also open the house
        Dialog hint = latestDialog();
        idleFor(100);
        assertTrue(texts(hint).contains("是否要删除该房源"));
        hint.findViewById(R.id.tv_ui_confirm).performClick();
        waitFor("the delete", () -> names(a).isEmpty());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("房源不存在", post("getHouserById?id=" + id, "{}").get("msg").getAsString());

        HouseActivity all = houses(0, "");
        row(list(all), 0).performLongClick();
        latestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        waitFor("the refusal", () -> "只能操作自己的房源".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, names(all).size());
    }
}
