/*
 * Tests the pickers that return a TempBean through an activity result: estate, building and
 * door-plate pickers, the map point picker, and the camera pick with its permission request and
 * upload. Each picker is started with string or Serializable extras, driven with the base class's
 * type, click and tap helpers, and read back through shadowOf(...).getResultIntent(). Nested
 * pickers are caught with open, and back delivers the inner picker's result to the screen that
 * started it, so those calls must follow this order. Server-side checks such as served(fileId) run
 * against the logged-in OWNER.
 */
package com.dorvivan.rentcustomer.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.bean.ImageBean;
import com.dorvivan.rentcustomer.bean.TempBean;
import com.dorvivan.rentcustomer.http.values.StaticValues;
import com.dorvivan.rentcustomer.ui.activity.base.CameraActivity;
import com.dorvivan.rentcustomer.ui.activity.base.ChooseCommunityActivity;
import com.dorvivan.rentcustomer.ui.activity.house.DoorPlateActivity;
import com.dorvivan.rentcustomer.ui.activity.house.HouseImageActivity;
import com.dorvivan.rentcustomer.ui.activity.house.MapLocationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** H1 estate/building/door pickers, H2 map point picker, H4 camera pick and upload. */
public class PickerTest extends HouseEditSupport {

    @Test
    public void h1_picksEstateThenBuildingUnitAndDoor() throws Exception {
        login(OWNER);
        // pageIndex "0" with a city id as key lists that city's estates: 4 before any search.
        ChooseCommunityActivity estates = start(ChooseCommunityActivity.class, new Intent(app(), ChooseCommunityActivity.class)
                .putExtra("pageIndex", "0").putExtra("key", "110100"));
        RecyclerView list = estates.findViewById(R.id.rv_history);
        waitFor("the estates", () -> list.getAdapter().getItemCount() == 4);
        // The keyword "花园" narrows the four estates to one, 望京花园.
        type(estates.findViewById(R.id.et_search), "花园");
        click(estates, R.id.tv_search);
        waitFor("the search", () -> list.getAdapter().getItemCount() == 1);
        assertTrue(texts(estates).contains("望京花园"));
        tap(list, 0);
        // Tapping a row finishes the picker and returns the estate as a TempBean under "bean"; its
        // id, c1, feeds the door-plate form.
        assertEquals("c1", ((TempBean) shadowOf(estates).getResultIntent().getSerializableExtra("bean")).getId());

        // key carries the estate id, so the building picker opened from this form lists c1's
        // buildings.
        DoorPlateActivity door = start(DoorPlateActivity.class, new Intent(app(), DoorPlateActivity.class).putExtra("key", "c1"));
        click(door, R.id.linear_sel);
        ChooseCommunityActivity buildings = open(door, ChooseCommunityActivity.class);
        RecyclerView rows = buildings.findViewById(R.id.rv_history);
        waitFor("the buildings", () -> rows.getAdapter().getItemCount() == 2);
        tap(rows, 1);
        // back hands the building picker's result to the door form, which then shows 2号楼.
        back(door, buildings);
        assertTrue(texts(door).contains("2号楼"));
        type(door.findViewById(R.id.et_1), "3");
        type(door.findViewById(R.id.et_2), "502");
        click(door, R.id.btn_save);
        TempBean picked = (TempBean) shadowOf(door).getResultIntent().getSerializableExtra("bean");
        // Joined with "|": value is the building name, id the building id, temp1 the unit, temp2
        // the door and temp3 the estate id, giving 2号楼|c1b2|3|502|c1.
        assertEquals("2号楼|c1b2|3|502|c1", picked.getValue() + "|" + picked.getId() + "|" + picked.getTemp1() + "|"
                + picked.getTemp2() + "|" + picked.getTemp3());
        // The latitude of the estate comes back with the door plate as well.
        assertEquals("39.9965", picked.getLatitude());
    }

    /** The door-plate form names the first missing part (building, unit, door) and returns nothing. */
    @Test
    public void h1_doorPlateRefusesAnIncompleteAnswer() throws Exception {
        login(OWNER);
        DoorPlateActivity door = start(DoorPlateActivity.class, new Intent(app(), DoorPlateActivity.class).putExtra("key", "c1"));
        // Save checks building, then unit, then door, and toasts only the first part still
        // missing.
        click(door, R.id.btn_save);
        assertEquals("请选择座栋", toast());
        click(door, R.id.linear_sel);
        ChooseCommunityActivity buildings = open(door, ChooseCommunityActivity.class);
        waitFor("the buildings", () -> ((RecyclerView) buildings.findViewById(R.id.rv_history)).getAdapter().getItemCount() == 2);
        tap(buildings.findViewById(R.id.rv_history), 0);
        back(door, buildings);
        click(door, R.id.btn_save);
        assertEquals("请输入单元", toast());
        type(door.findViewById(R.id.et_1), "1");
        click(door, R.id.btn_save);
        assertEquals("请输入门牌", toast());
        // After each refusal the form stays open and returns no result.
        assertFalse(door.isFinishing());
    }

    @Test
    public void h2_mapReturnsTheCentreWhereThePanEnded() {
        TempBean from = new TempBean();
        from.setLatitude("39.9965");
        from.setLongitude("116.47");
        MapLocationActivity map = start(MapLocationActivity.class, new Intent(app(), MapLocationActivity.class).putExtra("bean", from));
        MapView view = (MapView) ((LinearLayout) map.findViewById(R.id.linear_map)).getChildAt(0);
        // One marker overlay marks the given point, and the map is centred on its latitude.
        assertEquals(1, view.getMap().getOverlays().size());
        assertEquals(39.9965, view.getMap().getMapStatus().target.latitude, 1e-9);

        view.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(40.01, 116.5)));
        // The overlay count stays at one after the pan, so panning does not add a second marker.
        assertEquals(1, view.getMap().getOverlays().size());
        // A zoom by the user stays.
        view.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(18));
        // After the zoom, the map keeps the level set by the user (18).
        assertEquals(18, view.getMap().getMapStatus().zoom, 0);
        click(map, R.id.btn_save);
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        TempBean point = (TempBean) shadowOf(map).getResultIntent().getSerializableExtra("bean");
        // The result is the centre after the pan (40.01, 116.5), not the starting point.
        assertEquals("40.01/116.5", point.getLatitude() + "/" + point.getLongitude());
    }

    /** With no point given, 确定 before any pan or zoom returns nothing and the map stays open. */
    @Test
    public void h2_mapWithNoPointSavesNothingBeforeAPan() {
        // An empty TempBean gives the map no starting point, so there is nothing to save until the
        // user pans or zooms.
        MapLocationActivity map = start(MapLocationActivity.class, new Intent(app(), MapLocationActivity.class).putExtra("bean", new TempBean()));
        click(map, R.id.btn_save);
        assertFalse(map.isFinishing());
    }

    /**
     * H4: the first pick asks for the camera and storage permissions, then 拍照 goes through
     * CameraActivity and the system camera; the shot is uploaded with the avatar profile (150x150).
     */
    @Test
    public void h4_asksPermissionThenShootsAndUploadsThePhoto() throws Exception {
        login(OWNER);
        // The camera folder is fixed once per process; every test environment has its own storage.
        StaticValues.sdPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "rentcustomer";
        HouseImageActivity images = start(HouseImageActivity.class, new Intent(app(), HouseImageActivity.class)
                .putExtra("ibList", new ArrayList<ImageBean>()).putExtra("pageIndex", "0"));
        RecyclerView grid = images.findViewById(R.id.rv_add);
        // Tapping the first cell of the empty grid (the add cell) requests the permissions through
        // a fragment tagged "PermissionsAspect".
        tap(grid, 0);
        Fragment asking = ((FragmentActivity) images).getSupportFragmentManager().findFragmentByTag("PermissionsAspect");
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        grantImagePermissions();
        // Robolectric shows no system dialog, so the permissions are granted in the shadow and the
        // fragment gets the result directly, both granted.
        asking.onRequestPermissionsResult(1024, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Idling the main looper lets the granted callback open the chooser dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(texts(latestDialog()).containsAll(List.of("拍照", "相册", "取消")));

        tap(latestDialog().findViewById(R.id.rv_type), 0);
        CameraActivity cancelled = open(images, CameraActivity.class);
        // A cancelled capture adds nothing: the grid keeps only its add cell and no toast appears.
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        back(images, cancelled);
        idleFor(300);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertNull(toast());

        tap(grid, 0);
        tap(latestDialog().findViewById(R.id.rv_type), 0);
        CameraActivity camera = open(images, CameraActivity.class);
        Intent shoot = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
        // CameraActivity passes the capture target as the "file" extra; a 640x480 PNG is written
        // there before RESULT_OK, as the camera app would.
        File shot = (File) camera.getIntent().getSerializableExtra("file");
        Files.copy(png("shot.png", 640, 480).toPath(), shot.toPath());
        shadowOf(camera).receiveResult(shoot, Activity.RESULT_OK, null);
        back(images, camera);

        // Two items: the uploaded image at position 0, then the add cell.
        waitFor("the upload", () -> grid.getAdapter().getItemCount() == 2);
        click(images, R.id.btn_over);
        // Finishing is refused while the image has no category.
        assertEquals("请选择图片所属分类", toast());
        String fileId = ((com.dorvivan.rentcustomer.common.MyAdapter<ImageBean>) grid.getAdapter()).getItem(0).getFileId();
        BufferedImage served = served(fileId);
        // The server keeps the upload at 150x150 even though the shot was 640x480.
        assertEquals("150x150", served.getWidth() + "x" + served.getHeight());
    }

    /** Refusing the permissions leaves the chooser closed and starts nothing. */
    @Test
    public void h4_deniedPermissionOpensNoChooser() throws Exception {
        login(OWNER);
        HouseImageActivity images = start(HouseImageActivity.class, new Intent(app(), HouseImageActivity.class)
                .putExtra("ibList", new ArrayList<ImageBean>()).putExtra("pageIndex", "0"));
        tap(images.findViewById(R.id.rv_add), 0);
        Fragment asking = images.getSupportFragmentManager().findFragmentByTag("PermissionsAspect");
        asking.onRequestPermissionsResult(1024, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        // The only thing started is the permission request itself, so the chooser and the camera
        // never open.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(images).getNextStartedActivity().getAction());
        assertNull(shadowOf(images).getNextStartedActivity());
    }
}
