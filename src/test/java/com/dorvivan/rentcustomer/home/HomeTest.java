/*
 * Covers the home screen against a test backend that the tests read and seed through find, put and
 * get. openMain saves the configuration and a default city, starts MainActivity, and waits until
 * the feed has more than its four fixed rows (icons, figures, tabs, ticker). Every feed row index
 * below counts on that layout. The tests drive the bottom bar, feed paging, the city change, icon
 * routes, the map, the join form, search and the share dialog, mostly by tapping rows and then
 * reading started intents, toasts and stored records. The share test swaps WeChatUtils' static
 * instance by reflection and sets it back to null at its end.
 */
package com.dorvivan.rentcustomer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.common.MyApplication;
import com.dorvivan.rentcustomer.common.WeChatUtils;
import com.dorvivan.rentcustomer.ui.activity.base.CityActivity;
import com.dorvivan.rentcustomer.ui.activity.base.LoginActivity;
import com.dorvivan.rentcustomer.ui.activity.base.MainActivity;
import com.dorvivan.rentcustomer.ui.activity.base.SearchHistoryActivity;
import com.dorvivan.rentcustomer.ui.activity.house.HouseActivity;
import com.dorvivan.rentcustomer.ui.activity.house.HouseInfoActivity;
import com.dorvivan.rentcustomer.ui.activity.house.MapActivity;
import com.dorvivan.rentcustomer.ui.activity.my.JoinActivity;
import com.dorvivan.rentcustomer.ui.adapter.base.CityAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zentatia.widget.layout.NoScrollViewPager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** B1–B6: the home screen, its tabs, feed, city, icon grid, search and share; and the good-news ticker. */
public class HomeTest extends HomeTestBase {

    private static MainActivity openMain() throws Exception {
        saveConfig();
        // Fills in the default city only when none is saved, so a city a test stored beforehand is
        // kept.
        if (sp().getString("cityId").isEmpty()) {
            sp().saveValue("cityId", "110100");
            sp().saveValue("cityName", "北京");
        }
        MainActivity main = start(MainActivity.class, new Intent(app(), MainActivity.class));
        RecyclerView feed = main.findViewById(R.id.rv_home);
        // More than 4 rows means at least one house has loaded below the four fixed rows.
        waitFor("the home feed", () -> feed.getAdapter().getItemCount() > 4);
        return main;
    }

    private static String now() {
        // Used for publishTime and dealTime so the seeded records count as today's.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8:00")); // the backend's time, China time
        return f.format(new Date());
    }

    @Test
    public void b1_switchesTabsGatesNewsBehindLoginAndExitsOnDoubleBack() throws Exception {
        MainActivity main = openMain();
        NoScrollViewPager pager = main.findViewById(R.id.nsvp);
        RecyclerView bar = main.findViewById(R.id.rv_bottom);
        assertEquals(0, pager.getCurrentItem());
        // Entry 2 switches the pager directly. Entry 1 without a login starts LoginActivity and
        // leaves the pager where it was.
        tap(bar, 2);
        assertEquals(2, pager.getCurrentItem());
        tap(bar, 1);
        next(main, LoginActivity.class);
        assertEquals(2, pager.getCurrentItem());

        // Once logged in, the same tap switches to page 1.
        login("13900000001");
        tap(bar, 1);
        assertEquals(1, pager.getCurrentItem());

        // The first back press only shows the toast; the second, after a short idle, must finish
        // the activity.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        idleFor(300);
        assertTrue(main.isFinishing());
    }

    private static List<String> tabNames(MainActivity main) {
        RecyclerView bar = main.findViewById(R.id.rv_bottom);
        List<String> names = new ArrayList<>();
        // Reads the names of the three bottom entries in their order.
        for (int i = 0; i < 3; i++) names.add(((TextView) row(bar, i).findViewById(R.id.tv_name)).getText().toString());
        return names;
    }

    /** Six bar entries pair as (selected, default) = (1,0), (3,2), (5,4); any other count gives the default bar. */
    @Test
    public void b1_tabBarComesFromTheConfigOnlyWithExactlySixEntries() throws Exception {
        // The entries are renamed T0 to T5 so the shown ones can be told apart. With six entries
        // the first tab is selected and shows T1, the selected half of its pair, while the other
        // two show their default halves T2 and T4.
        JsonObject config = JsonParser.parseString(get("findIconList")).getAsJsonObject();
        JsonArray bar = config.getAsJsonObject("result").getAsJsonArray("umAppTabbar");
        for (int i = 0; i < bar.size(); i++) bar.get(i).getAsJsonObject().addProperty("iconName", "T" + i);
        sp().saveValue("cityId", "110100");
        sp().saveValue("seting", config.toString());
        MainActivity main = start(MainActivity.class, new Intent(app(), MainActivity.class));
        assertEquals(java.util.Arrays.asList("T1", "T2", "T4"), tabNames(main));

        // Removing one entry leaves five, so the bar falls back to its built-in names.
        bar.remove(5);
        sp().saveValue("seting", config.toString());
        main = start(MainActivity.class, new Intent(app(), MainActivity.class));
        assertEquals(java.util.Arrays.asList("首页", "消息", "我的"), tabNames(main));
    }

    @Test
    public void b2_feedShowsTodaysFiguresAndLoadsMorePages() throws Exception {
        login("13900000001");
        // Eight copies of a Beijing house, with the id removed, published now and given a prefix
        // that the first house row is checked for.
        for (int i = 0; i < 8; i++) {
            JsonObject h = find("houses", "cityId", "110100").deepCopy();
            h.remove("id");
            h.addProperty("publishTime", now());
            h.addProperty("housingName", "今日新房" + i);
            put("houses", h);
        }
        // Two deals today at 4200 and 5800 give a count of 2 and an average of (4200 + 5800) / 2 =
        // 5000.
        for (String price : new String[]{"4200", "5800"}) {
            JsonObject lease = new JsonObject();
            lease.addProperty("cityId", "110100");
            lease.addProperty("dealTime", now());
            lease.addProperty("leaseTermPrice", price);
            put("leases", lease);
        }
        MainActivity main = openMain();
        RecyclerView feed = main.findViewById(R.id.rv_home);
        // Rows: icons, figures, tabs, ticker, then the first page of 10 houses.
        assertEquals(4 + 10, feed.getAdapter().getItemCount());
        waitFor("today's figures", () -> texts(row(feed, 1)).contains("8"));
        List<String> figures = texts(row(feed, 1));
        // The slice runs from the value just before 挂盘量 to 成交均价, so each figure is checked next to
        // its label: 8 houses, 2 deals, 5000 average.
        assertEquals(Arrays.asList("8", "挂盘量", "2", "成交量", "5000", "成交均价"), figures.subList(figures.indexOf("挂盘量") - 1, figures.indexOf("成交均价") + 1));
        assertTrue(texts(row(feed, 4)).get(0).startsWith("今日新房"));

        ((SmartRefreshLayout) feed.getParent()).autoLoadMore();
        // After loading more, the feed has 4 + 13 rows; the last house row, at 4 + 12, must open
        // HouseInfoActivity.
        waitFor("page 2", () -> feed.getAdapter().getItemCount() == 4 + 13);
        tap(feed, 4 + 12);
        assertTrue(started(main, HouseInfoActivity.class));
    }

    @Test
    public void b3_changesTheCityFromTheHomeTitle() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.tv_city).performClick();
        CityActivity city = next(main, CityActivity.class);
        RecyclerView list = city.findViewById(R.id.rv_city);
        waitFor("the cities", () -> list.getAdapter().getItemCount() > 1);
        CityAdapter cities = (CityAdapter) list.getAdapter();
        int shanghai = 0;
        while (!"上海".equals(cities.getItem(shanghai).getCityname())) shanghai++;
        // The position of 上海 is found by scanning names rather than by a fixed index.
        tap(list, shanghai);
        // The city screen's result is handed back to MainActivity by hand. MainActivity must save
        // 310100 as cityId and reload the feed with that city's two houses.
        shadowOf(main).receiveResult(city.getIntent(), Activity.RESULT_OK, shadowOf(city).getResultIntent());
        assertEquals("310100", sp().getString("cityId"));
        assertEquals("上海", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
        RecyclerView feed = main.findViewById(R.id.rv_home);
        waitFor("Shanghai's houses", () -> feed.getAdapter().getItemCount() == 4 + 2);
    }

    /**
     * Clicks icon index in the grid of feed row 0. The started intent is looked for on the
     * activity first and then on the application; it is null when nothing started.
     */
    private static Intent tapIcon(MainActivity main, int index) {
        RecyclerView icons = row(main.findViewById(R.id.rv_home), 0).findViewById(R.id.rv_action);
        row(icons, index).findViewById(R.id.linear_action).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent != null ? intent : shadowOf(main.getApplication()).getNextStartedActivity();
    }

    /** The icons route by skipIdent: 1 map, 2–4 and 6–9 house categories 1–7, 5 a toast, 10 join. */
    @Test
    public void b4_iconGridRoutesBySkipIdent() throws Exception {
        MainActivity main = openMain();
        assertEquals(MapActivity.class.getName(), tapIcon(main, 0).getComponent().getClassName());
        // Icon i (1 to 8) maps to categories[i - 1]. Icon 4 has no category and must only show a
        // toast; icon 5, for example, gives category 4.
        String[] categories = {"1", "2", "3", null, "4", "5", "6", "7"};
        for (int i = 1; i <= 8; i++) {
            Intent intent = tapIcon(main, i);
            if (categories[i - 1] == null) {
                assertNull(intent);
                assertEquals("该功能暂时未开通", ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals(HouseActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(categories[i - 1], intent.getStringExtra("pageIndex"));
            }
        }
        // Icon 9 opens the join form.
        assertEquals(JoinActivity.class.getName(), tapIcon(main, 9).getComponent().getClassName());
    }

    @Test
    public void b4_mapShowsAreasThenEstatesThenTheirHouses() throws Exception {
        login("13900000001");
        MapActivity map = start(MapActivity.class, new Intent(app(), MapActivity.class));
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.mv)).getMap();
        // The expected areas come straight from the backend (type 1), so the marker count can be
        // compared with them.
        JsonArray areas = JsonParser.parseString(get("findMapHouseList?cityId=110100&type=1")).getAsJsonObject().getAsJsonArray("list");
        waitFor("the areas", () -> baiduMap.getOverlays().size() == areas.size());
        Marker area = (Marker) baiduMap.getOverlays().get(0);
        String areaName = areas.get(0).getAsJsonObject().get("name").getAsString();
        // Clicking an area marker must replace the overlays with that area's estates (type 2,
        // filtered by name); the second condition ensures the old area marker is gone.
        baiduMap.performMarkerClick(area);
        JsonArray estates = JsonParser.parseString(get("findMapHouseList?cityId=110100&type=2&name=" + areaName))
                .getAsJsonObject().getAsJsonArray("list");
        assertFalse(estates.isEmpty());
        waitFor("the estates", () -> baiduMap.getOverlays().size() == estates.size()
                && baiduMap.getOverlays().get(0) != area);
        // Clicking an estate starts HouseActivity with the estate name as its keyword.
        baiduMap.performMarkerClick((Marker) baiduMap.getOverlays().get(0));
        Intent houses = shadowOf(map).getNextStartedActivity();
        assertEquals(HouseActivity.class.getName(), houses.getComponent().getClassName());
        assertEquals(estates.get(0).getAsJsonObject().get("name").getAsString(), houses.getStringExtra("keyword"));
    }

    private static void pickFirstInWheel() {
        // Confirms whatever the latest wheel dialog has selected, without scrolling.
        Dialog wheel = shownDialog(R.id.btn_confirm);
        wheel.findViewById(R.id.btn_confirm).performClick();
    }

    /** On a phone-sized screen, where the whole form shows at once. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void b4_joinFormIsSaved() throws Exception {
        String me = login("13900000001");
        JoinActivity join = start(JoinActivity.class, new Intent(app(), JoinActivity.class));
        RecyclerView rows = join.findViewById(R.id.rv_join);
        // An empty form is refused, and the toast names the join type first.
        join.findViewById(R.id.btn_commit).performClick();
        assertEquals("请选择加盟类型", ShadowToast.getTextOfLatestToast());
        tap(rows, 0);
        pickFirstInWheel();
        tap(rows, 1);
        pickFirstInWheel();
        // Rows 4 and 5 are typed before the city is chosen, so the redraw that follows must keep
        // their values.
        type(rows, 4, "3年");
        type(rows, 5, "链家");
        tap(rows, 2);
        CityActivity city = next(join, CityActivity.class);
        RecyclerView cities = city.findViewById(R.id.rv_city);
        waitFor("the cities", () -> cities.getAdapter().getItemCount() > 1);
        // The first city of the first city group is picked from its inner grid; the result is
        // delivered to the join form by hand.
        tap((RecyclerView) row(cities, 0).findViewById(R.id.rv_temp), 0);
        shadowOf(join).receiveResult(city.getIntent(), Activity.RESULT_OK, shadowOf(city).getResultIntent());
        tap(rows, 3);
        pickFirstInWheel();
        // Redrawn after the city, each text field still shows, and edits, its own row.
        assertEquals("3年", ((TextView) row(rows, 4).findViewById(R.id.et_name)).getText().toString());
        assertEquals("链家", ((TextView) row(rows, 5).findViewById(R.id.et_name)).getText().toString());
        type(rows, 5, "我爱我家");
        join.findViewById(R.id.btn_commit).performClick();
        waitFor("the application", join::isFinishing);
        // The application is stored under this user's id, with one business district, and the
        // second company name typed replaces the first.
        JsonObject saved = find("joins", "userId", me);
        assertNotNull(saved);
        assertEquals("110100", saved.get("cityId").getAsString());
        assertEquals(1, saved.getAsJsonArray("businessIDList").size());
        assertEquals("3年", saved.get("industryExperience").getAsString());
        assertEquals("我爱我家", saved.get("oldCompanyName").getAsString());
    }

    /** Types text into the field of row position, as a finger that tapped it first does. */
    private static void type(RecyclerView rows, int position, String text) {
        TextView field = row(rows, position).findViewById(R.id.et_name);
        field.requestFocus();
        field.setText(text);
    }

    @Test
    public void b5_searchesHousesByKeyword() throws Exception {
        login("13900000001");
        MainActivity main = openMain();
        main.findViewById(R.id.btn_search).performClick();
        SearchHistoryActivity search = next(main, SearchHistoryActivity.class);
        ((TextView) search.findViewById(R.id.et_search)).setText("朝阳");
        // Searching starts HouseActivity with the keyword and records it in searchHistory, which
        // the wait polls for.
        search.findViewById(R.id.tv_search).performClick();
        HouseActivity houses = next(search, HouseActivity.class);
        assertEquals("朝阳", houses.getIntent().getStringExtra("keyword"));
        waitFor("the search", () -> {
            try {
                return find("searchHistory", "keyword", "朝阳") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The next visit lists it among the history and hot searches.
        SearchHistoryActivity again = start(SearchHistoryActivity.class, search.getIntent());
        RecyclerView sections = again.findViewById(R.id.rv_history);
        waitFor("the history", () -> sections.getAdapter().getItemCount() == 2);
        assertTrue(texts(row(sections, 0)).contains("朝阳"));
    }

    @Test
    public void b6_sharesTheJoinPosterAndRentingOutIsNotOpen() throws Exception {
        login("13900000001");
        MainActivity main = openMain();
        RecyclerView tiles = main.findViewById(R.id.rv_title);
        // Title tile 1 is not open yet; tile 2 opens the share dialog with the poster and two
        // share targets.
        tap(tiles, 1);
        assertEquals("该功能暂时未开通", ShadowToast.getTextOfLatestToast());
        tap(tiles, 2);
        Dialog share = shownDialog(R.id.iv_cover);
        ImageView poster = share.findViewById(R.id.iv_cover);
        waitFor("the poster", () -> poster.getDrawable() != null);
        RecyclerView targets = share.findViewById(R.id.rv_info);
        assertEquals(2, targets.getAdapter().getItemCount());
        // A one-element array lets the anonymous subclass record the chosen scene; -1 means
        // nothing has been shared yet.
        int[] scene = {-1};
        // The static instance field is replaced by reflection so that the dialog's share call
        // reaches this subclass.
        Field instance = WeChatUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new WeChatUtils(main) {
            @Override
            public boolean sharePicture(Bitmap bitmap, int chosen) {
                // Records the scene and returns false.
                scene[0] = chosen;
                return false;
            }
        });
        // Target 1 must close the dialog and share with scene 1.
        tap(targets, 1);
        assertFalse(share.isShowing());
        waitFor("the poster shared to 朋友圈", () -> scene[0] == 1);
        instance.set(null, null);
    }

    @Test
    public void goodNewsTickerShowsTheCitysDeals() throws Exception {
        login("13900000001");
        // A deal today for an existing Beijing house gives the ticker an item that mentions 5000.
        JsonObject house = find("houses", "cityId", "110100");
        JsonObject lease = new JsonObject();
        lease.addProperty("cityId", "110100");
        lease.addProperty("houseId", house.get("id").getAsString());
        lease.addProperty("dealTime", now());
        lease.addProperty("leaseTermPrice", "5000");
        lease.addProperty("ownerCustomerName", "陈先生");
        put("leases", lease);
        MainActivity main = openMain();
        RecyclerView feed = main.findViewById(R.id.rv_home);
        // The app starts again with its city saved: the timer fetches the news at once.
        ((MyApplication) app()).onCreate();
        // Feed row 3 is the ticker; one of its texts must mention the deal and its price.
        waitFor("the ticker", () -> texts(row(feed, 3)).stream().anyMatch(t -> t.contains("成交") && t.contains("5000")));
    }
}
