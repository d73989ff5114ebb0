/*
 * Shows a QR code image and shares it to a WeChat chat when the share button is pressed. initData
 * draws a 250 by 250 QR code into iv, and onClick takes the bitmap back out of that ImageView, so
 * sharing depends on initData having run first. start launches the screen for a result and maps
 * the result code to the listener.
 */
package com.dorvivan.rentcustomer.ui.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zentatia.base.BaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.OnStartActivityListener;
import com.dorvivan.rentcustomer.common.MyActivity;
import com.dorvivan.rentcustomer.common.WeChatUtils;
import com.dorvivan.rentcustomer.http.QRImage;
import com.dorvivan.rentcustomer.http.values.StaticValues;

public class ExpandActivity extends MyActivity {

    private ImageView iv;
    private Button    btn_share;

    /**
     * RESULT_OK delivers the "bean" extra to the listener, and any other result code calls
     * onCancel.
     */
    public static void start(BaseActivity activity, int typeId, OnStartActivityListener listener) {
        activity.startActivityForResult(new Intent(activity, ExpandActivity.class), (resultCode, data) -> {
            if (listener == null) return;
            if (resultCode == Activity.RESULT_OK) {
                listener.onSelected(data.getSerializableExtra("bean"));
            } else {
                listener.onCancel();
            }
        });
    }

    protected void initView() {

        iv = findViewById(R.id.iv);
        btn_share = findViewById(R.id.btn_share);

        btn_share.setBackgroundColor(Color.parseColor(StaticValues.themColor));
        setOnClickListener(R.id.btn_share);
    }

    @Override
    protected void initData() {
        // The QR code is rendered directly into iv, which is where onClick later reads the image
        // from.
        QRImage.createQRImage("asdasdsd", iv, 250, 250);
    }

    @Override
    public void onClick(View v) {
        // The cast requires iv's drawable to be a BitmapDrawable, and WXSceneSession sends the
        // picture to a chat conversation.
        Bitmap bitmap = ((BitmapDrawable)iv.getDrawable()).getBitmap();
        WeChatUtils.getInstance(this).sharePicture(bitmap, SendMessageToWX.Req.WXSceneSession);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_expand;
    }
}
