package com.dorvivan.rentcustomer.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentatia.base.BaseDialog;
import com.dorvivan.rentcustomer.R;
import com.dorvivan.rentcustomer.action.ToastAction;

/**
 * The app's standard dialog frame. R.layout.ui_dialog holds, top to bottom, a title
 * (tv_ui_title), a ViewGroup that receives the custom content (ll_ui_container), and a cancel
 * (tv_ui_cancel) and a confirm (tv_ui_confirm) button split by a line (v_ui_line).
 */
public final class MyDialog {

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder> extends BaseDialog.Builder<B> implements ToastAction {

        /** Set through setOnDialogListener; subclasses with their own buttons call it directly */
        public OnDialogListener onDialogListener;

        private final ViewGroup mContainerLayout;
        private final TextView mTitleView;
        private final TextView mCancelView;
        private final View mLineView;
        private final TextView mConfirmView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.ui_dialog);
            mContainerLayout = findViewById(R.id.ll_ui_container);
            mTitleView = findViewById(R.id.tv_ui_title);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mLineView = findViewById(R.id.v_ui_line);
            mConfirmView = findViewById(R.id.tv_ui_confirm);
            setOnClickListener(R.id.tv_ui_cancel, R.id.tv_ui_confirm);
        }

        /**
         * Puts the layout into the frame's content container.
         */
        public B setCustomView(int id) {
            return setCustomView(LayoutInflater.from(getContext()).inflate(id, mContainerLayout, false));
        }

        public B setCustomView(View view) {
            mContainerLayout.addView(view);
            return (B) this;
        }

        public B setTitle(CharSequence text) {
            mTitleView.setText(text);
            return (B) this;
        }

        /**
         * A null or empty text hides the cancel button and its dividing line.
         */
        public B setCancel(CharSequence text) {
            mCancelView.setText(text);
            int visibility = (text == null || "".equals(text.toString())) ? View.GONE : View.VISIBLE;
            mCancelView.setVisibility(visibility);
            mLineView.setVisibility(visibility);
            return (B) this;
        }

        public B setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return (B) this;
        }

        public B setOnDialogListener(OnDialogListener listener) {
            onDialogListener = listener;
            return (B) this;
        }

        /**
         * Closes the dialog on a button press, before the listener is called.
         */
        protected void autoDismiss() {
            dismiss();
        }

        /**
         * Default buttons: confirm calls onCommit(null), cancel calls onCancel.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_ui_confirm) {
                autoDismiss();
                if (onDialogListener != null) {
                    onDialogListener.onCommit(null);
                }
            } else if (id == R.id.tv_ui_cancel) {
                autoDismiss();
                if (onDialogListener != null) {
                    onDialogListener.onCancel();
                }
            }
        }
    }

    /**
     * onCommit gets the dialog's result, whose type depends on the dialog. onCancel is optional.
     */
    public interface OnDialogListener<T> {

        void onCommit(T data);

        default void onCancel() {
        }
    }
}
