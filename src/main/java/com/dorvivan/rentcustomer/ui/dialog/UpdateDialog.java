/*
 * Builds the version-update prompt. The Builder's constructor inflates the layout and wires both
 * buttons, and chained setters fill in the version, log, download URL and force flag before the
 * dialog is created. forceUpdate is read on each tap of the update button to decide whether the
 * dialog may close.
 */
package com.dorvivan.rentcustomer.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zentatia.base.BaseDialog;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.http.values.StaticValues;

/**
 * 版本更新对话框. "立即更新" opens the download URL in the browser. A forced update hides "以后再说"
 * and cannot be cancelled, so the dialog stays until the app is updated.
 */
public class UpdateDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private TextView tv_update_name;
        private TextView tv_update_content;
        private TextView tv_update_update;
        private TextView tv_update_close;

        /**
         * Must be set before the update button is tapped, because onClick parses it into the Uri
         * it opens.
         */
        private String downloadUrl;
        private boolean forceUpdate;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_update);
            setGravity(Gravity.CENTER);

            tv_update_name = findViewById(R.id.tv_update_name);
            tv_update_content = findViewById(R.id.tv_update_content);
            tv_update_update = findViewById(R.id.tv_update_update);
            tv_update_close = findViewById(R.id.tv_update_close);

            tv_update_update.setTextColor(Color.parseColor(StaticValues.themColor));
            setOnClickListener(R.id.tv_update_update, R.id.tv_update_close);
        }

        /**
         * 版本名
         */
        public Builder setVersionName(String name) {
            // For example, name 2.3.1 shows 发现新版本 V2.3.1.
            tv_update_name.setText("发现新版本 V" + name);
            return this;
        }

        /**
         * 更新日志
         */
        public Builder setUpdateLog(String text) {
            tv_update_content.setText(text);
            return this;
        }

        /**
         * 强制更新
         */
        public Builder setForceUpdate(boolean force) {
            forceUpdate = force;
            tv_update_close.setVisibility(force ? View.GONE : View.VISIBLE);
            // Hiding close and disabling cancel go together; calling again with false restores
            // both.
            setCancelable(!force);
            return this;
        }

        /**
         * 下载地址
         */
        public Builder setDownloadUrl(String url) {
            downloadUrl = url;
            return this;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_update_update) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                // getContext() need not be an Activity, and starting an Activity from a
                // non-Activity Context requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                // A forced update keeps the prompt on screen after the browser opens, so it is
                // still there when the user comes back to the app.
                if (!forceUpdate) {
                    dismiss();
                }
            } else if (v.getId() == R.id.tv_update_close) {
                dismiss();
            }
        }
    }
}
