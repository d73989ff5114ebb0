/*
 * Crash screen that shows the error details CustomActivityOnCrash put into the launching intent.
 * The log button opens a dialog with those details and a button to copy them to the clipboard. The
 * restart button opens MainActivity.
 */
package com.dorvivan.rentcustomer.ui.activity.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.common.MyActivity;

public class CrashActivity extends MyActivity {
    private AlertDialog mDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crash;
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.btn_restart, R.id.btn_log);
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_log:
                // The dialog is built on the first tap and kept, so later taps show the same
                // instance again.
                if (mDialog == null) {
                    mDialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.crash_error_details)
                            .setMessage(CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent()))
                            .setPositiveButton(R.string.crash_close, null)
                            .setNeutralButton(R.string.crash_copy_log, (dialog, which) -> copyErrorToClipboard())
                            .create();
                }
                mDialog.show();
                // The message TextView is looked up only after show(), which is when the dialog's
                // views exist. It is null-checked before its text size is set to 12sp.
                TextView textView = mDialog.findViewById(android.R.id.message);
                if (textView != null) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
                break;
            case R.id.btn_restart:
                startActivity(MainActivity.class);
                break;
        }
    }

    /**
     * 复制错误信息
     */
    private void copyErrorToClipboard() {
        // The details are read again from the intent rather than taken from the dialog, and the
        // clip is labelled with the crash_error_info string.
        String errorInformation = CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent());
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(getString(R.string.crash_error_info), errorInformation);
        cmb.setPrimaryClip(clipData);
    }
}
