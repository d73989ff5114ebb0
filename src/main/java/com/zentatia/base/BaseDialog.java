/*
 * Builds no-title dialogs with a transparent window from a Builder that collects a content view,
 * gravity, animation style and cancel flags. Callers chain the setters, then create() makes one
 * BaseDialog, sets its content and cancel flags, and writes gravity, width, height and animation
 * into its window attributes; show() is create() followed by show(). The Builder keeps the dialog
 * it made, so later create() or show() calls reuse it, and dismiss() acts on it. Only the two
 * cancel setters also reach a dialog that is already built. Content must be set before
 * findViewById, setOnClickListener or create.
 */
package com.zentatia.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialog;

import com.zentatia.base.action.HandlerAction;

/**
 * Dialog base. Dialogs are made through a Builder subclass: the Builder holds the content view,
 * gravity, animation and cancel flags, and create() builds the dialog once.
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        super(context);
        // Must run before any content is set on the dialog, because the window rejects feature
        // requests once content exists.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            // The content view draws its own background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Self-typed builder: subclasses declare themselves as B so the setters chain.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder> implements HandlerAction, View.OnClickListener {

        private final Context mContext;
        /**
         * Null until create(); after that, every create() and show() returns this same instance.
         */
        private BaseDialog mDialog;
        private View mContentView;

        /**
         * Reaches the window only in create(); BOTTOM or TOP also stretches the window to the full
         * screen width.
         */
        private int mGravity = Gravity.CENTER;
        /**
         * Zero keeps the window's default animation.
         */
        private int mAnimStyle;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * 设置布局
         */
        public B setContentView(int id) {
            // Inflated against a throwaway parent so the root keeps its layout_width/height.
            return setContentView(LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false));
        }

        /**
         * If the view has layout params, create() reuses them; a view without params is set with
         * the dialog's defaults.
         */
        public B setContentView(View view) {
            mContentView = view;
            return (B) this;
        }

        /**
         * 设置重心位置，BOTTOM 和 TOP 时对话框占满屏幕宽度
         */
        public B setGravity(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        /**
         * 设置动画，见 AnimAction
         */
        public B setAnimStyle(int id) {
            mAnimStyle = id;
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            // A dialog that is already built gets the new flag at once; otherwise create() applies
            // the stored value.
            if (mDialog != null) {
                mDialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            if (mDialog != null) {
                mDialog.setCanceledOnTouchOutside(cancel);
            }
            return (B) this;
        }

        /**
         * Registers this builder's onClick for the views with these ids in the content view.
         */
        public B setOnClickListener(int... ids) {
            for (int id : ids) {
                // Goes through findViewById, so setContentView must come first; an id that is not
                // in the content view yields null, and this call then throws NullPointerException.
                findViewById(id).setOnClickListener(this);
            }
            return (B) this;
        }

        @Override
        public void onClick(View v) {
            // 默认不处理
        }

        public <V extends View> V findViewById(int id) {
            if (mContentView == null) {
                // 没有 setContentView 就想 findViewById ?
                throw new IllegalStateException("are you ok?");
            }
            return (V) mContentView.findViewById(id);
        }

        public Context getContext() {
            return mContext;
        }

        public String getString(int id) {
            return mContext.getString(id);
        }

        /**
         * 创建对话框；重复调用返回同一个对话框
         */
        public BaseDialog create() {
            // Builds at most once; apart from the two cancel flags, settings changed after this
            // point do not reach the dialog.
            if (mDialog != null) {
                return mDialog;
            }
            if (mContentView == null) {
                throw new IllegalArgumentException("are you ok?");
            }
            mDialog = new BaseDialog(mContext);
            // Params are present when the view came from setContentView(int), which inflates
            // against a FrameLayout with attachToRoot false and so keeps the root's width and
            // height.
            ViewGroup.LayoutParams params = mContentView.getLayoutParams();
            if (params != null) {
                mDialog.setContentView(mContentView, params);
            } else {
                mDialog.setContentView(mContentView);
            }
            mDialog.setCancelable(mCancelable);
            mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);

            Window window = mDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.gravity = mGravity;
                // The comparison is exact: Gravity.BOTTOM gives MATCH_PARENT, but Gravity.BOTTOM |
                // Gravity.CENTER_HORIZONTAL does not equal BOTTOM and gives WRAP_CONTENT.
                attributes.width = (mGravity == Gravity.BOTTOM || mGravity == Gravity.TOP)
                        ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                if (mAnimStyle != 0) {
                    attributes.windowAnimations = mAnimStyle;
                }
                window.setAttributes(attributes);
            }
            return mDialog;
        }

        /**
         * 创建并显示对话框
         */
        public BaseDialog show() {
            BaseDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * 销毁当前对话框（尚未创建时不做任何事）
         */
        public void dismiss() {
            // Before create() there is nothing to dismiss; afterwards the same dialog can be shown
            // again through show().
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }
}
