/*
 * Tests HouseInfoActivity, opened through HouseListTest's 望京 search list or directly with a
 * houseBean extra. The details list rv_info holds the house with its photo pager at row 0, the
 * estate with its map and 周边 button at row 1, the price-analysis WebView at row 2 and the
 * recommendations at row 3. The tests read these rows, the dialogs and the started intents, and
 * check follow and publish state against the backend through post. The follow test starts logged
 * out, and tabsScrollToTheirRow, c3 and c4 never log in.
 */
package com.dorvivan.rentcustomer.house;

import static com.dorvivan.rentcustomer.house.HouseListTest.houses;
import static com.dorvivan.rentcustomer.house.HouseListTest.list;
import static com.dorvivan.rentcustomer.house.HouseListTest.names;
import static com.dorvivan.rentcustomer.house.HouseListTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapStatus;
import com.dorvivan.rentcustomer.AppTest;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.bean.NewsBean;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.dorvivan.rentcustomer.ui.activity.base.ImageSeeActivity;
import com.dorvivan.rentcustomer.ui.activity.base.LoginActivity;
import com.dorvivan.rentcustomer.ui.activity.house.HouseActivity;
import com.dorvivan.rentcustomer.ui.activity.house.HouseImageSeeActivity;
import com.dorvivan.rentcustomer.ui.activity.house.HouseInfoActivity;
import com.dorvivan.rentcustomer.ui.activity.house.RimActivity;
import com.dorvivan.rentcustomer.ui.activity.news.ChatActivity;
import com.dorvivan.rentcustomer.ui.adapter.house.HouseAdapter;
import com.dorvivan.rentcustomer.ui.views.houseInfo.mapPOI.MapPoiView;
import com.dorvivan.rentcustomer.common.MyAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * C2–C7: a house's details (tabs, recommendations, price analysis, estate map), its photo album,
 * the surroundings map, follow/unfollow, share and contacting the broker.
 */
public class HouseInfoTest extends AppTest {

    /** Opens the details of the house named name from the 望京 search list, as C1 does. */
    static HouseInfoActivity details(String name) {
        // The house is found by its name in the search list, so the tests don't depend on its
        // position in that list.
        HouseActivity a = houses(0, "望京");
        row(list(a), names(a).indexOf(name)).performClick();
        HouseInfoActivity info = next(a, HouseInfoActivity.class);
        // Returns only once the first detail row shows this name, so callers never act on a
        // half-loaded screen.
        waitFor("the house", () -> name.equals(text(row(rows(info), 0), R.id.tv_name)));
        return info;
    }

    static RecyclerView rows(HouseInfoActivity info) {
        return info.findViewById(R.id.rv_info);
    }

    static String text(View root, int id) {
        // A root without that id yields null, and the cast then fails with a NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the adapter's data rather than the drawn rows, so every loaded recommendation is seen
     * whatever the layout.
     */
    static List<String> recommended(HouseInfoActivity info) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = row(rows(info), 3).findViewById(R.id.rv_house);
        for (HouseBean b : ((HouseAdapter) rv.getAdapter()).getData()) {
            out.add(b.getHousingName());
        }
        return out;
    }

    static int icon(ImageView iv) {
        // The resource id the drawable was built from, compared against the mipmap ids in c5.
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void c2_detailsWithRecommendationsAnalysisAndEstate() throws Exception {
        login("13900000001");
        HouseInfoActivity info = details("望京花园 精装两居");
        assertTrue(texts(info).contains("望京花园 精装两居"));

        // Tab 0 gives one same-estate house; tab 1 adds 望京西园 三居室, whose row then opens its own
        // details screen.
        waitFor("same-estate houses", () -> recommended(info).equals(Arrays.asList("望京花园 合租主卧")));
        row(row(rows(info), 3).findViewById(R.id.rv_type), 1).performClick();
        waitFor("nearby houses", () -> recommended(info).equals(Arrays.asList("望京花园 合租主卧", "望京西园 三居室")));
        row(row(rows(info), 3).findViewById(R.id.rv_house), 1).performClick();
        HouseInfoActivity other = next(info, HouseInfoActivity.class);
        waitFor("the recommended house", () -> "望京西园 三居室".equals(text(row(rows(other), 0), R.id.tv_name)));

        View estate = row(rows(info), 1);
        assertEquals("望京花园", text(estate, R.id.tv_name));
        // The estate map has to be centred on 39.9965, 116.47.
        MapStatus map = ((MapPoiView) estate.findViewById(R.id.mpv)).mapView.getMap().getMapStatus();
        assertEquals(39.9965, map.target.latitude, 1e-6);
        assertEquals(116.47, map.target.longitude, 1e-6);

        View analysis = row(rows(info), 2);
        WebView wv = analysis.findViewById(R.id.wv);
        // Gives the WebView time to load before its last URL is read.
        idleFor(500);
        // The chart page gets the city 110100, the broker login type and house 301 as query
        // parameters.
        assertEquals(HttpConnectUrl.toHouseEcharts + "cityId=110100&loginType=brokerApp&houseId=301", shadowOf(wv).getLastLoadedUrl());
        analysis.findViewById(R.id.linear_choose).performClick();
        Dialog wheel = latestDialog();
        ((RecyclerView) wheel.findViewById(R.id.rv1)).scrollToPosition(2);
        wheel.findViewById(R.id.btn_confirm).performClick();
        assertEquals("放盘量", text(analysis, R.id.tv_choose));
        assertEquals("javascript:getHouseAnalysis('1', '3')", shadowOf(wv).getLastLoadedUrl());
    }

    /** The 房源/小区/分析/推荐 tabs scroll the details to their row and stay selected. */
    @Test
    public void tabsScrollToTheirRow() {
        HouseInfoActivity info = details("望京西园 三居室");
        RecyclerView tabs = info.findViewById(R.id.rv_title);
        row(tabs, 3).performClick();
        // Allows the scroll to finish, so that row 3 can be the first visible row; tab 3 becomes
        // chosen and tab 0 no longer is.
        idleFor(3000);
        List<ConfigBean> titles = ((MyAdapter<ConfigBean>) tabs.getAdapter()).getData();
        assertTrue(titles.get(3).isChoose());
        assertFalse(titles.get(0).isChoose());
        assertEquals(3, ((LinearLayoutManager) rows(info).getLayoutManager()).findFirstVisibleItemPosition());
    }

    /** C3: the photo pager opens the album by category; a photo opens the full-screen viewer. */
    @Test
    public void c3_albumByCategoryAndViewer() {
        HouseInfoActivity info = details("望京花园 精装两居");
        // Tapping the first pager photo opens the album; picking its second category, 户型图, shows
        // exactly one photo, and the viewer gets that one photo.
        row(row(rows(info), 0).findViewById(R.id.rv_image), 0).performClick();
        HouseImageSeeActivity album = next(info, HouseImageSeeActivity.class);
        RecyclerView types = album.findViewById(R.id.rv_type);
        RecyclerView photos = album.findViewById(R.id.rv_image);
        waitFor("the album", () -> types.getAdapter().getItemCount() == 2);
        assertTrue(texts(album).containsAll(Arrays.asList("室内图", "户型图")));
        row(types, 1).performClick();
        assertEquals(1, photos.getAdapter().getItemCount());
        row(photos, 0).performClick();
        ImageSeeActivity viewer = next(album, ImageSeeActivity.class);
        assertEquals(1, ((RecyclerView) viewer.findViewById(R.id.rv_see)).getAdapter().getItemCount());
    }

    /** C4: the estate row's 周边 opens RimActivity: the map on the house and the POI categories. */
    @Test
    public void c4_surroundingsMap() {
        HouseInfoActivity info = details("望京西园 三居室");
        row(rows(info), 1).findViewById(R.id.btn_rim).performClick();
        RimActivity rim = next(info, RimActivity.class);
        assertTrue(texts(rim).containsAll(Arrays.asList("交通", "教育", "医疗", "购物", "生活")));
        MapPoiView poi = rim.findViewById(R.id.mpv);
        assertEquals(39.993, poi.mapView.getMap().getMapStatus().target.latitude, 1e-6);
        // The surroundings map carries exactly one overlay and is centred on latitude 39.993.
        assertEquals(1, poi.mapView.getMap().getOverlays().size());
    }

    /** C5: follow, then unfollow; the icon follows the server's answer. Logged out: the login screen. */
    @Test
    public void c5_followAndUnfollow() throws Exception {
        HouseInfoActivity guest = details("望京西园 三居室");
        // As a guest, following leads to LoginActivity and the icon stays in its unfollowed state.
        guest.findViewById(R.id.iv_focus).performClick();
        waitFor("the login screen", () -> {
            Intent i = shadowOf(guest).getNextStartedActivity();
            return i != null && LoginActivity.class.getName().equals(i.getComponent().getClassName());
        });
        assertEquals(R.mipmap.house_fouse_white, icon(guest.findViewById(R.id.iv_focus)));

        login("13900000001");
        HouseInfoActivity info = details("望京西园 三居室");
        ImageView focus = info.findViewById(R.id.iv_focus);
        focus.performClick();
        waitFor("followed", () -> icon(focus) == R.mipmap.house_fouse_white_has);
        // The backend's houseAttention for house 303 has to read "1" after following and "2" after
        // unfollowing; the id goes in the query string with an empty body.
        assertEquals("1", post("getHouserById?id=303", "{}").getAsJsonObject("result").get("houseAttention").getAsString());
        focus.performClick();
        waitFor("unfollowed", () -> icon(focus) == R.mipmap.house_fouse_white);
        assertEquals("2", post("getHouserById?id=303", "{}").getAsJsonObject("result").get("houseAttention").getAsString());
    }

    /** C6: a listed house offers 微信/朋友圈/生成海报, the poster its own dialog; an unlisted one is refused. */
    @Test
    public void c6_shareOnlyListedHouses() throws Exception {
        login("13900000001");
        HouseInfoActivity info = details("望京花园 精装两居");
        info.findViewById(R.id.iv_share).performClick();
        waitFor("the share dialog", () -> latestDialog() != null && latestDialog().findViewById(R.id.rv_info) != null);
        Dialog share = latestDialog();
        assertEquals(Arrays.asList("微信", "朋友圈", "生成海报"), HouseListTest.labels(share.findViewById(R.id.rv_info)));
        // 生成海报 opens a second dialog; tapping its first share entry closes that poster dialog.
        row(share.findViewById(R.id.rv_info), 2).performClick();
        Dialog poster = latestDialog();
        assertTrue(poster != share && poster.isShowing());
        assertEquals(Arrays.asList("微信", "朋友圈"), HouseListTest.labels(poster.findViewById(R.id.rv_info)));
        assertEquals(View.VISIBLE, poster.findViewById(R.id.iv_cover).getVisibility());
        row(poster.findViewById(R.id.rv_info), 0).performClick();
        assertFalse(poster.isShowing());

        // The unlisted house is opened directly through the houseBean extra, because only its id
        // is set.
        String draft = HouseListTest.myHouse("未上架房", "2000", false);
        HouseBean bean = new HouseBean();
        bean.setId(draft);
        HouseInfoActivity mine = start(HouseInfoActivity.class, new Intent(app(), HouseInfoActivity.class).putExtra("houseBean", bean));
        waitFor("my house", () -> "未上架房".equals(text(row(rows(mine), 0), R.id.tv_name)));
        // The dialog count taken before the tap shows that refusing the share opened no new
        // dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        mine.findViewById(R.id.iv_share).performClick();
        idleFor(100);
        assertEquals("该房源未上架", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /** C7: 在线联系 opens the chat with the house's creator; 拨打电话 dials the creator's phone. */
    @Test
    public void c7_chatOrCallTheBroker() throws Exception {
        login("13900000001");
        HouseInfoActivity info = details("望京花园 精装两居");
        info.findViewById(R.id.tv_online).performClick();
        // Peeking waits without taking the intent; getNextStartedActivity then takes it, so the
        // next wait sees only the dialer.
        waitFor("the chat", () -> shadowOf(info).peekNextStartedActivity() != null);
        Intent chat = shadowOf(info).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        NewsBean partner = (NewsBean) chat.getSerializableExtra("bean");
        // The chat partner has to be contact 901 with contact type "1".
        assertEquals("901", partner.getChatContactBy());
        assertEquals("1", partner.getChatContactType());

        info.findViewById(R.id.tv_call).performClick();
        waitFor("the dialer", () -> shadowOf(info).peekNextStartedActivity() != null);
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
        // The call button starts the dialer for 13800000001 and nothing else.
        assertNull(shadowOf(info).getNextStartedActivity());
    }
}
