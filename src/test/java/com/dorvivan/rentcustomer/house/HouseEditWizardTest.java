/*
 * Drives HouseAddActivity through a whole new-house entry as the owner account, the way a person
 * would. Step 1 is filled through child screens, wheel and date dialogs and typed rows, then the
 * backend's draft is checked. Step 2 adds an uploaded photo, a title, a tag and a description.
 * Step 3 verifies the owner by SMS, first with a wrong code and then with the backend's code, and
 * publishes once the agreement is checked. The fields add and rv are shared by the helpers, so
 * every helper must run only after the test has assigned them.
 */
package com.dorvivan.rentcustomer.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.CityBean;
import com.dorvivan.rentcustomer.ui.activity.base.ChooseCommunityActivity;
import com.dorvivan.rentcustomer.ui.activity.base.CityActivity;
import com.dorvivan.rentcustomer.ui.activity.base.DealActivity;
import com.dorvivan.rentcustomer.ui.activity.house.DoorPlateActivity;
import com.dorvivan.rentcustomer.ui.activity.house.HouseActivity;
import com.dorvivan.rentcustomer.ui.activity.house.HouseAddActivity;
import com.dorvivan.rentcustomer.ui.activity.house.HouseImageActivity;
import com.dorvivan.rentcustomer.ui.activity.house.HouseImageEditActivity;
import com.dorvivan.rentcustomer.ui.activity.house.MapLocationActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

/** C15: a new house through the wizard (basics, details and photos, owner SMS check and publish). */
public class HouseEditWizardTest extends HouseEditSupport {
    /**
     * Typed into row 20 as the owner's phone, and the number whose SMS code the backend is later
     * asked for.
     */
    private static final String OWNER_PHONE = "13900000077";

    private HouseAddActivity add;
    private RecyclerView rv;

    /** Confirms the wheel or date dialog a row opened, once its choices are there. */
    private static void confirm(int buttonId) {
        // Only a dialog that has an rv1 list waits for its choices, so a wheel is never confirmed
        // while still empty; a dialog without that list is confirmed at once.
        Dialog dialog = latestDialog();
        RecyclerView first = dialog.findViewById(R.id.rv1);
        if (first != null) {
            waitFor("the choices", () -> first.getAdapter().getItemCount() > 0);
        }
        dialog.findViewById(buttonId).performClick();
        // Gives the main thread time to apply the confirmed choice before the next row is tapped.
        idleFor(10);
    }

    /** The row at a position once the form is scrolled to it, as a person scrolls down the screen. */
    private View scrolledTo(int position) {
        // Rows 12, 17, 19 and 20 lie below the wheel rows, so the form is scrolled first; the
        // draft check later proves each field kept its own text after the scroll.
        rv.scrollToPosition(position);
        return onScreen(rv, position);
    }

    private void wheel(int position) {
        tap(rv, position);
        confirm(R.id.btn_confirm);
    }

    /**
     * Fills step 1 top to bottom; the values chosen here are the ones the draft assertions expect:
     * area 76, unit 2, room 1203, rent 5800, deposit 11600, the owner's name and phone.
     */
    private void fillBasics() throws Exception {
        tap(rv, 0);
        Intent city = shadowOf(add).getNextStartedActivity();
        assertEquals(CityActivity.class.getName(), city.getComponent().getClassName());
        // The city screen is answered directly with a CityBean carrying id 110100, instead of
        // being opened and driven like the later child screens.
        shadowOf(add).receiveResult(city, Activity.RESULT_OK,
                new Intent().putExtra("bean", new Gson().fromJson("{\"id\":\"110100\",\"cityname\":\"北京\"}", CityBean.class)));
        tap(rv, 1);
        ChooseCommunityActivity estates = open(add, ChooseCommunityActivity.class);
        waitFor("the estates", () -> ((RecyclerView) estates.findViewById(R.id.rv_history)).getAdapter().getItemCount() > 0);
        tap(estates.findViewById(R.id.rv_history), 0);
        back(add, estates);
        type(row(rv, 2).findViewById(R.id.et_txt), "76");
        tap(rv, 3);
        DoorPlateActivity door = open(add, DoorPlateActivity.class);
        click(door, R.id.linear_sel);
        ChooseCommunityActivity buildings = open(door, ChooseCommunityActivity.class);
        waitFor("the buildings", () -> ((RecyclerView) buildings.findViewById(R.id.rv_history)).getAdapter().getItemCount() > 0);
        // Picks the second building of the chosen estate, which the draft check expects to be
        // c1b2.
        tap(buildings.findViewById(R.id.rv_history), 1);
        back(door, buildings);
        type(door.findViewById(R.id.et_1), "2");
        type(door.findViewById(R.id.et_2), "1203");
        click(door, R.id.btn_save);
        back(add, door);
        tap(rv, 4);
        MapLocationActivity map = open(add, MapLocationActivity.class);
        click(map, R.id.btn_save);
        back(add, map);
        // Row 12 is left out because it is a typed field (the rent), not a wheel.
        for (int wheelRow : new int[]{5, 6, 7, 8, 9, 10, 11, 13, 14, 15, 16}) {
            wheel(wheelRow);
        }
        type(scrolledTo(12).findViewById(R.id.et_txt), "5800");
        type(scrolledTo(17).findViewById(R.id.et_txt), "11600");
        // Row 18 opens a dialog whose confirm button is tv_ui_confirm rather than btn_confirm.
        tap(rv, 18);
        confirm(R.id.tv_ui_confirm);
        type(scrolledTo(19).findViewById(R.id.et_txt), "周女士");
        type(scrolledTo(20).findViewById(R.id.et_txt), OWNER_PHONE);
    }

    private void addPhoto() throws Exception {
        tap(rv, 0);
        HouseImageActivity images = open(add, HouseImageActivity.class);
        RecyclerView grid = images.findViewById(R.id.rv_add);
        tap(grid, 0);
        pickFromGallery(images, png("living.png", 300, 200));
        // One upload makes the grid hold two items, which is how the test knows the 300x200 PNG
        // has arrived.
        waitFor("the upload", () -> grid.getAdapter().getItemCount() == 2);
        tap(grid, 0);
        HouseImageEditActivity edit = open(images, HouseImageEditActivity.class);
        // Gives the photo a category through the wheel before btn_over finishes the edit screen.
        click(edit, R.id.btn_type);
        confirm(R.id.btn_confirm);
        click(edit, R.id.btn_over);
        back(images, edit);
        click(images, R.id.btn_over);
        back(add, images);
    }

    @Test
    public void c15_entersANewHouseAndPublishesItAfterTheOwnersSmsCheck() throws Exception {
        login(OWNER);
        grantImagePermissions();
        shadowOf((Application) app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // pageIndex "0" opens the wizard on its first step.
        add = start(HouseAddActivity.class, new Intent(app(), HouseAddActivity.class).putExtra("pageIndex", "0"));
        rv = add.findViewById(R.id.rv_info);
        assertTrue(texts(add).contains("基础信息（1/4）"));
        click(add, R.id.btn_next1);
        // With nothing filled in, the first missing field reported is the city.
        assertEquals("请选择所在城市", toast());

        fillBasics();
        click(add, R.id.btn_next1);
        waitFor("step 2", () -> texts(add).contains("房源详情（2/4）"));
        // Takes the first entry of broker 201's house list as the new draft; the later checks all
        // use this id.
        String id = post("findHourseList", "{\"brokerId\":\"201\",\"currentPage\":\"1\",\"pageSize\":\"10\",\"keyword\":\"\"}")
                .getAsJsonObject("result").getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
        JsonObject draft = house(id);
        // A missing buildId turns into an empty string, which fails against the expected c1b2
        // instead of throwing.
        assertEquals("0|c1|c1b2|2|1203|5800", draft.get("housingCondition").getAsString() + "|" + draft.get("communityId").getAsString()
                + "|" + (draft.has("buildId") ? draft.get("buildId").getAsString() : "") + "|" + draft.get("unitNumber").getAsString()
                + "|" + draft.get("roomNumber").getAsString() + "|" + draft.get("houseRentPrice").getAsString());
        // Each typed field keeps its own text after scrolling down the form.
        assertEquals("76|11600|周女士|" + OWNER_PHONE, draft.get("area").getAsString() + "|" + draft.get("rentalDeposit").getAsString()
                + "|" + draft.get("ownerCustomerName").getAsString() + "|" + draft.get("ownerCustomerPhone").getAsString());

        click(add, R.id.btn_next);
        // Step 2 refuses to continue without a photo.
        assertEquals("请选择房源图片", toast());
        addPhoto();
        type(row(rv, 1).findViewById(R.id.et_txt), "望京花园 两居 新上");
        // Picks the first tag, which is why the published house has exactly one tag.
        tap(row(rv, 2).findViewById(R.id.rv_label), 0);
        type(row(rv, 4).findViewById(R.id.et_txt), "业主直租，随时看房。");
        click(add, R.id.btn_next);
        waitFor("step 3", () -> texts(add).contains("发布确认（3/4）"));
        // The photo is already saved once step 2 has been passed.
        assertEquals(1, house(id).getAsJsonArray("housePhotos").size());

        click(add, R.id.btn_next);
        // Step 3 refuses to publish before the owner's code is verified.
        assertEquals("请验证业主信息", toast());
        View release = row(rv, 1);
        release.findViewById(R.id.tv_send).performClick();
        waitFor("the code", () -> backend.smsCode(OWNER_PHONE) != null);
        // Chooses a code that always differs from the real one: "111111" when the backend sent
        // "000000", otherwise "000000".
        type(row(rv, 1).findViewById(R.id.et_code), "000000".equals(backend.smsCode(OWNER_PHONE)) ? "111111" : "000000");
        row(rv, 1).findViewById(R.id.iv_v).performClick();
        waitFor("the wrong code", () -> "验证码错误".equals(toast()));
        // Only after the wrong code is rejected does the test type the backend's actual code.
        type(row(rv, 1).findViewById(R.id.et_code), backend.smsCode(OWNER_PHONE));
        row(rv, 1).findViewById(R.id.iv_v).performClick();
        waitFor("the check", () -> "验证码验证成功".equals(toast()));
        click(add, R.id.btn_next);
        assertEquals("请同意《房源委托租赁服务协议》", toast());
        // The agreement link only opens DealActivity; the checkbox is set directly, not through
        // that screen.
        click(add, R.id.tv_agree);
        assertEquals(DealActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        ((CheckBox) add.findViewById(R.id.cb)).setChecked(true);
        click(add, R.id.btn_next);
        // Publishing counts as done once linear_see becomes visible.
        waitFor("the publish", () -> add.findViewById(R.id.linear_see).getVisibility() == View.VISIBLE);

        JsonObject h = house(id);
        // After publishing, housingCondition reads 10 where the draft read 0, and the name typed
        // in step 2 is stored.
        assertEquals("10|望京花园 两居 新上|周女士", h.get("housingCondition").getAsString() + "|" + h.get("housingName").getAsString()
                + "|" + h.get("ownerCustomerName").getAsString());
        assertEquals(1, h.getAsJsonArray("tags").size());
        // btn_look leads to HouseActivity.
        click(add, R.id.btn_look);
        assertEquals(HouseActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
    }
}
