/*
 * Walks an owner through the editing jobs on house 301 against the test backend: certifying it,
 * uploading deed and ID photos, editing its information in two steps, adding and typing a photo,
 * changing its status and reading its change log, plus the broker ranking. Each test logs in as
 * OWNER and opens a screen either directly or through the detail screen's more-menu. It drives
 * that screen with taps, typing and gallery picks, then checks both what the screen hands back and
 * the house record the backend now holds. Photo uploads are awaited until each slot has a file id.
 */
package com.dorvivan.rentcustomer.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ConfigBean;
import com.dorvivan.rentcustomer.bean.HouseBean;
import com.dorvivan.rentcustomer.bean.ImageBean;
import com.dorvivan.rentcustomer.common.MyAdapter;
import com.dorvivan.rentcustomer.ui.activity.house.HouseAddActivity;
import com.dorvivan.rentcustomer.ui.activity.house.HouseApproveActivity;
import com.dorvivan.rentcustomer.ui.activity.house.HouseImageActivity;
import com.dorvivan.rentcustomer.ui.activity.house.HouseImageEditActivity;
import com.dorvivan.rentcustomer.ui.activity.house.HouseInfoActivity;
import com.dorvivan.rentcustomer.ui.activity.house.HouseRecordActivity;
import com.dorvivan.rentcustomer.ui.activity.house.RankingActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

/** C10–C14 and the broker ranking, one test per job. C15 is in HouseEditWizardTest. */
public class HouseEditJobsTest extends HouseEditSupport {

    /** HouseInfoActivity for the owner, details loaded. */
    static HouseInfoActivity ownersHouse(String id) throws Exception {
        // The detail screen gets the house as the houseBean extra; 500 ms of idle time lets its
        // details load before the menu is used.
        HouseInfoActivity info = start(HouseInfoActivity.class, new Intent(app(), HouseInfoActivity.class).putExtra("houseBean", houseBean(id)));
        idleFor(500);
        return info;
    }

    /** The owner's more-menu (its frame stays hidden; iv_more's own handler opens it). */
    static void menu(HouseInfoActivity info, int item) {
        // Clicks iv_more, whose handler opens the dialog, then taps the menu row; the tests here
        // use index 1 for photos, 2 for deed and ID upload, 3 for status and 5 for the change log.
        click(info, R.id.iv_more);
        tap(latestDialog().findViewById(R.id.rv_action), item);
    }

    /** Uploads a 600x400 picture into slot 0 or 1 of a photo row of the certify form. */
    static void upload(HouseApproveActivity a, int rowPos, int slot) throws Exception {
        RecyclerView rv = a.findViewById(R.id.rv_info);
        // Tapping the slot in the row's rv_choose grid starts the gallery pick; the file is named
        // from row and slot, e.g. doc50.png for row 5, slot 0.
        tap(row(rv, rowPos).findViewById(R.id.rv_choose), slot);
        pickFromGallery(a, png("doc" + rowPos + slot + ".png", 600, 400));
        waitFor("the upload", () -> {
            // The row is looked up again on each poll because scrolling and layout can rebind
            // RecyclerView rows; the upload counts as done once the slot's ImageBean has a file
            // UUID.
            RecyclerView grid = row(rv, rowPos).findViewById(R.id.rv_choose);
            return ((MyAdapter<ImageBean>) grid.getAdapter()).getItem(slot).getFileUuid() != null;
        });
    }

    @Test
    public void c10_certifiesAHouseAndListsIt() throws Exception {
        login(OWNER);
        // Sets the house to condition 10 through the backend before the certify form is opened.
        post("editHouse", "{\"id\":\"301\",\"housingCondition\":\"10\"}");
        grantImagePermissions();
        // pageIndex "0" opens the form as 房源认证, filled in from house 301.
        HouseApproveActivity a = start(HouseApproveActivity.class, new Intent(app(), HouseApproveActivity.class)
                .putExtra("bean", houseBean("301")).putExtra("pageIndex", "0"));
        assertTrue(texts(a).containsAll(java.util.List.of("房源认证", "陈先生", "望京花园")));
        RecyclerView rv = a.findViewById(R.id.rv_info);
        // The owner row is switched from its default 单独所有 ("1") to 共同所有 ("2"), and stays so while photos come in.
        row(rv, 0).findViewById(R.id.rb2).performClick();
        // Row 4 is the deed number; rows 5 and 6 are the two photo rows, with two slots each.
        type(row(rv, 4).findViewById(R.id.et_txt), "京房权证2024第001号");
        upload(a, 5, 0);
        upload(a, 5, 1);
        upload(a, 6, 0);
        upload(a, 6, 1);
        assertTrue(((RadioButton) row(rv, 0).findViewById(R.id.rb2)).isChecked());
        click(a, R.id.btn_save);
        waitFor("the certification", a::isFinishing);
        // Certifying moves the house to condition 30, both in the bean handed back and in the
        // store.
        assertEquals("30", ((HouseBean) shadowOf(a).getResultIntent().getSerializableExtra("bean")).getHousingCondition());

        JsonObject h = house("301");
        // Joins condition, owner type and deed number into one string so a single assertion checks
        // all three.
        assertEquals("30|2|京房权证2024第001号", h.get("housingCondition").getAsString() + "|" + h.get("propertyOwner").getAsString()
                + "|" + h.get("deedNumber").getAsString());
        // Deed pages go up with the "detail" profile and ID cards with "idCard": both 442x302 boxes.
        assertEquals(442, served(h.get("houseDeedHomePageUUID").getAsString()).getWidth());
        // With the aspect ratio kept, a 600x400 picture fitted into 442x302 is limited by width,
        // since 442/600 ≈ 0.737 is below 302/400 = 0.755; a width of 442 therefore shows the box
        // was applied.
        assertEquals(442, served(h.get("ownerCustomerIdCardTwoUUID").getAsString()).getWidth());
    }

    @Test
    public void c10_uploadsDeedAndIdFromTheMoreMenu() throws Exception {
        login(OWNER);
        grantImagePermissions();
        HouseInfoActivity info = ownersHouse("301");
        // Menu item 2 opens the certify form as 上传两证, whose rows 0 and 1 hold the deed and ID
        // photos.
        menu(info, 2);
        HouseApproveActivity a = open(info, HouseApproveActivity.class);
        assertTrue(texts(a).contains("上传两证"));
        upload(a, 0, 0);
        upload(a, 0, 1);
        upload(a, 1, 0);
        upload(a, 1, 1);
        click(a, R.id.btn_save);
        waitFor("the save", a::isFinishing);
        assertEquals("两证上传成功", toast());
        back(info, a);
        JsonObject h = house("301");
        // This path also leaves the house at condition 30 and stores the ID-card upload under a
        // file id starting with f.
        assertEquals("30", h.get("housingCondition").getAsString());
        assertTrue(h.get("ownerCustomerIdCardOneUUID").getAsString().startsWith("f"));
    }

    /** C11: step 1 sends the basic fields, step 2 the title, tags and intro; the house's own tags stay chosen. */
    @Test
    public void c11_editsHouseInformationInTwoSteps() throws Exception {
        login(OWNER);
        // pageIndex "1" opens the add screen as the editor of house 301; it is ready once row 1
        // shows the community name.
        HouseAddActivity add = start(HouseAddActivity.class, new Intent(app(), HouseAddActivity.class)
                .putExtra("bean", houseBean("301")).putExtra("pageIndex", "1"));
        RecyclerView rv = add.findViewById(R.id.rv_info);
        waitFor("the house", () -> "望京花园".equals(text(row(rv, 1), R.id.tv_des)));
        assertEquals("1号楼1单元801号", text(row(rv, 3), R.id.tv_des));
        // Row 12 is the rent price.
        type(row(rv, 12).findViewById(R.id.et_txt), "7200");
        click(add, R.id.btn_next1);
        // Step 1 is saved on the way to step 2, so the new price is in the store before step 2 is
        // saved.
        waitFor("step 2", () -> rv.getAdapter().getItemCount() == 4);
        assertEquals("7200", house("301").get("houseRentPrice").getAsString());

        // Row 0 of step 2 is the title.
        type(row(rv, 0).findViewById(R.id.et_txt), "望京花园 南向两居 可月付");
        click(add, R.id.btn_next);
        waitFor("the save", add::isFinishing);
        assertEquals("信息编辑成功", toast());
        JsonObject h = house("301");
        assertEquals("望京花园 南向两居 可月付", h.get("housingName").getAsString());
        // The two tags the house already had are still chosen, so both are saved along with the
        // title.
        assertEquals(2, h.getAsJsonArray("tags").size());
        assertTrue(log("301").contains("编辑房源信息"));
    }

    /** C12: a new photo is uploaded, typed, described and made the cover; the whole list is saved. */
    @Test
    public void c12_addsAPhotoAndMakesItTheCover() throws Exception {
        login(OWNER);
        grantImagePermissions();
        HouseInfoActivity info = ownersHouse("301");
        menu(info, 1);
        // The grid has 3 items and position 2 adds a photo; after the upload it has 4 items while
        // 3 photos are saved, so one grid item is not a photo.
        HouseImageActivity images = open(info, HouseImageActivity.class);
        RecyclerView grid = images.findViewById(R.id.rv_add);
        assertEquals(3, grid.getAdapter().getItemCount());
        tap(grid, 2);
        pickFromGallery(images, png("room.png", 400, 300));
        waitFor("the upload", () -> grid.getAdapter().getItemCount() == 4);

        // Position 0 opens the editor on the first photo.
        tap(grid, 0);
        HouseImageEditActivity edit = open(images, HouseImageEditActivity.class);
        click(edit, R.id.btn_type);
        Dialog wheel = latestDialog();
        RecyclerView types = wheel.findViewById(R.id.rv1);
        waitFor("the photo types", () -> types.getAdapter().getItemCount() == 3);
        // The wheel takes the position scrolled to as its choice: type index 1 is saved as
        // fileType 2, 户型图.
        types.scrollToPosition(1);
        wheel.findViewById(R.id.btn_confirm).performClick();
        type(edit.findViewById(R.id.et_des), "客厅");
        click(edit, R.id.btn_cover);
        click(edit, R.id.btn_over);
        // btn_over on the editor hands back the edited list; btn_over on the image screen then
        // saves the whole list to the backend.
        back(images, edit);
        click(images, R.id.btn_over);
        waitFor("the save", images::isFinishing);
        assertEquals("图片上传成功", toast());
        back(info, images);

        JsonArray photos = house("301").getAsJsonArray("housePhotos");
        assertEquals(3, photos.size());
        JsonObject first = photos.get(0).getAsJsonObject();
        assertEquals("2|户型图|客厅|1", first.get("fileType").getAsString() + "|" + first.get("fileTypeName").getAsString() + "|"
                + first.get("description").getAsString() + "|" + first.get("titlePage").getAsString());
        // With the first photo as the cover, the second keeps cover mark 2.
        assertEquals("2", photos.get(1).getAsJsonObject().get("titlePage").getAsString());
        assertTrue(log("301").contains("更新房源图片，共3张"));
    }

    /** The photo editor opened with no starting page ("-1"): 设为封面 changes no photo's cover mark. */
    @Test
    public void c12_coverWithNoPageChosenKeepsTheCover() throws Exception {
        login(OWNER);
        // With currentPage "-1" no photo is the current one, so 设为封面 changes nothing: the first
        // two photos keep marks 1 and 2.
        HouseImageEditActivity edit = start(HouseImageEditActivity.class, new Intent(app(), HouseImageEditActivity.class)
                .putExtra("ibList", new java.util.ArrayList<>(houseBean("301").getHousePhotos())).putExtra("currentPage", "-1"));
        click(edit, R.id.btn_cover);
        click(edit, R.id.btn_over);
        // The list comes back as the ibList extra of the result.
        java.util.List<ImageBean> photos = (java.util.List<ImageBean>) shadowOf(edit).getResultIntent().getSerializableExtra("ibList");
        assertEquals("1|2", photos.get(0).getTitlePage() + "|" + photos.get(1).getTitlePage());
    }

    /** C13: 修改状态 offers the house_status wheel; the chosen status is saved and the detail screen returns it. */
    @Test
    public void c13_changesTheStatusFromTheWheel() throws Exception {
        login(OWNER);
        HouseInfoActivity info = ownersHouse("301");
        // Menu item 3 opens the status wheel as a dialog on the detail screen, with no new screen.
        menu(info, 3);
        Dialog wheel = latestDialog();
        RecyclerView states = wheel.findViewById(R.id.rv1);
        // The adapter may not be set yet when the dialog opens, hence the null check before
        // counting the 5 statuses.
        waitFor("the statuses", () -> states.getAdapter() != null && states.getAdapter().getItemCount() == 5);
        // Wheel index 3 is saved as code 50, 已出租.
        states.scrollToPosition(3);
        wheel.findViewById(R.id.btn_confirm).performClick();
        // Saving finishes the detail screen, handing the changed bean back as its result.
        waitFor("the save", info::isFinishing);
        HouseBean returned = (HouseBean) shadowOf(info).getResultIntent().getSerializableExtra("bean");
        assertEquals("50|已出租", returned.getHousingCondition() + "|" + returned.getHousingConditionName());
        assertEquals("50", house("301").get("housingCondition").getAsString());
        assertTrue(log("301").contains("房源状态变更为已出租"));
    }

    @Test
    public void c14_showsTheChangeLog() throws Exception {
        login(OWNER);
        // One edit through the backend makes the single log entry, which counts 1 changed item.
        post("editHouse", "{\"id\":\"301\",\"rentalPrices\":\"6800\"}");
        HouseInfoActivity info = ownersHouse("301");
        // Menu item 5 opens the change log.
        menu(info, 5);
        HouseRecordActivity record = open(info, HouseRecordActivity.class);
        RecyclerView rv = record.findViewById(R.id.rv_info);
        waitFor("the log", () -> rv.getAdapter().getItemCount() == 1);
        assertTrue(texts(record).toString(), texts(record).contains("编辑房源信息（1项）"));
    }

    @Test
    public void ranking_showsTheBrokersByViewings() throws Exception {
        login(OWNER);
        // skipIdent 9 with the name 带看排行 opens the viewing ranking, whose list must match the
        // first page of 10 rows from findRank with rankType 2.
        ConfigBean cb = new ConfigBean();
        cb.setSkipIdent("9");
        cb.setIconName("带看排行");
        RankingActivity ranking = start(RankingActivity.class, new Intent(app(), RankingActivity.class).putExtra("cb", cb));
        RecyclerView rv = ranking.findViewById(R.id.rv);
        waitFor("the ranking", () -> rv.getAdapter().getItemCount() > 0);
        JsonArray expected = post("findRank", "{\"rankType\":\"2\",\"currentPage\":\"1\",\"pageSize\":\"10\"}")
                .getAsJsonObject("result").getAsJsonArray("rankList");
        // The row count and the top broker's name and count must match the backend's answer.
        assertEquals(expected.size(), rv.getAdapter().getItemCount());
        assertTrue(texts(ranking).contains("带看排行"));
        assertTrue(texts(ranking).contains(expected.get(0).getAsJsonObject().get("nickname").getAsString()));
        assertTrue(texts(ranking).toString(), texts(ranking).contains("带看量 " + expected.get(0).getAsJsonObject().get("dealCount").getAsString() + " 笔"));
        // The sort label stays empty for this ranking.
        assertEquals("", ((android.widget.TextView) ranking.findViewById(R.id.tv_sort)).getText().toString());
        // 录房量 (skipIdent 8, rankType 3) counts the houses each broker entered: 张经理 entered 301–303.
        JsonObject top = post("findRank", "{\"rankType\":\"3\"}").getAsJsonObject("result").getAsJsonArray("rankList").get(0).getAsJsonObject();
        assertEquals("张经理 3", top.get("nickname").getAsString() + " " + top.get("dealCount").getAsString());
    }
}
