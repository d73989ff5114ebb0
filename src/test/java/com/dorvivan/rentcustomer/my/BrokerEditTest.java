package com.dorvivan.rentcustomer.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvivan.rentcustomer.R;
import com.google.gson.JsonObject;
import com.dorvivan.rentcustomer.ui.activity.my.BrokerEditActivity;
import com.dorvivan.rentcustomer.ui.activity.my.CompileActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;



/** G3/G4: editing avatar, nickname, gender and birthday; logging out. */
public class BrokerEditTest extends MyScreens {

    private BrokerEditActivity edit() throws Exception {
        return start(BrokerEditActivity.class, new Intent(app(), BrokerEditActivity.class).putExtra("bean", bean()));
    }

    @Test
    public void editsAvatarNicknameGenderAndBirthday() throws Exception {
        login("13900000002");
        grantCamera();
        BrokerEditActivity edit = edit();
        RecyclerView rows = edit.findViewById(R.id.rv_info);
        assertTrue(texts(edit).containsAll(java.util.Arrays.asList("刘女士", "女")));

        tapRow(rows, 0);
        pickFromGallery(edit, png("head.png", null));
        waitFor("the avatar", () -> bean().getHeadPath() != null);
        JsonObject file = stored("files").get(stored("files").size() - 1);
        assertEquals(bean().getHeadPath(), file.get("fileId").getAsString());
        assertEquals("trim", file.get("profile").getAsString());
        assertEquals("150", file.get("width").getAsString());

        tapRow(rows, 1);
        forResult(edit, CompileActivity.class, c -> {
            EditText name = c.findViewById(R.id.et_name);
            assertEquals("刘女士", name.getText().toString());
            name.setText("小刘");
            c.findViewById(R.id.btn_save).performClick();
        });
        waitFor("the nickname", () -> texts(edit).contains("小刘"));
        assertEquals("小刘", profile().get("nickname").getAsString());

        tapRow(rows, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor("the gender", () -> texts(edit).contains("男"));
        assertEquals("1", profile().get("gender").getAsString());

        tapRow(rows, 3);
        Dialog date = ShadowDialog.getLatestDialog();
        ((RecyclerView) date.findViewById(R.id.rv_date_month)).scrollToPosition(4);
        ((RecyclerView) date.findViewById(R.id.rv_date_day)).scrollToPosition(8);
        date.findViewById(R.id.tv_ui_confirm).performClick();
        waitFor("the birthday", () -> profile().get("dateBirth") != null);
        String birthday = profile().get("dateBirth").getAsString();
        assertTrue(birthday, birthday.matches("\\d{4}-05-09"));
        waitFor("the birthday row", () -> texts(edit).contains(birthday));
    }

    @Test
    public void logsOut() throws Exception {
        login("13900000001");
        BrokerEditActivity edit = edit();
        tapRow(edit.findViewById(R.id.rv_info), 4);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录？", ((TextView) hint.findViewById(R.id.tv_ui_title)).getText().toString());
        hint.findViewById(R.id.tv_ui_confirm).performClick();
        assertEquals("", sp().getString("token"));
        assertTrue(edit.isFinishing());
    }
}
