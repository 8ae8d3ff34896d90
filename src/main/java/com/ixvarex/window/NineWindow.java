package com.ixvarex.window;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

/**
 * Title-less dialog with a transparent window background. It is sized relative to the screen and
 * gets its content and close view from the Builder.
 */
class NineWindow extends Dialog {

    private Builder mBuilder;

    public NineWindow(Builder builder) {
        super(builder.mContext);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window background is cleared so only the content view's own drawing shows around its
        // edges.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        build(builder);
    }

    /**
     * Content must be set before the window layout and close handler. The cancel flags come last
     * and take the Builder's values.
     */
    private void build(Builder builder) {
        mBuilder = builder;
        setupContentWindow();
        setupWindowParams();
        setButtonView();
        setCancelable(builder.mCancelable);
        setCanceledOnTouchOutside(builder.mCancelableOutsideTouch);
    }

    /**
     * 设置主体布局
     */
    private void setupContentWindow() {
        // With no content view set, the dialog keeps its empty default content.
        if (mBuilder.mContentView != null) {
            setContentView(mBuilder.mContentView);
        }
    }

    private void setLayout(double width, double height) {
        getWindow().setLayout((int) width, (int) height);
    }

    /**
     * 设置窗口属性
     */
    private void setupWindowParams() {
        WindowManager wManager = getWindow().getWindowManager();
        int W = wManager.getDefaultDisplay().getWidth();
        int H = wManager.getDefaultDisplay().getHeight();
        // width takes the shorter screen side and height the longer, so the result does not depend
        // on orientation. The height value is replaced below.
        double width = W <= H ? W : H;
        double height = W >= H ? W : H;

        // Width is 80% of the short side. Height is derived from width alone.
        width = width * 0.8;
        // This sum reduces to width * 1.3015625. For a 720-pixel short side, width = 576 and
        // height = 749.7, which the int cast truncates to 749.
        height = width + width / 4 - width / 4 / 4 + width / 4 / 2 - width / 4 / 10 - width / 4 / 4
                - width / 4 / 4 + width / 4 / 16 - width / 4 / 4 / 2;
        // Both values are truncated to int pixels by setLayout.
        setLayout(width, height);
    }

    /**
     * setClose
     */
    private void setButtonView() {
        // With no close view, no click handler is installed and the listener is ignored.
        if (mBuilder.mCloseView != null) {
            setPositiveButton(mBuilder.mCloseListener);
        }
    }

    /**
     * Clicking the close view reports BUTTON_POSITIVE to the listener, passing this dialog. The
     * dialog is not dismissed here; that is up to the listener.
     */
    private void setPositiveButton(final android.content.DialogInterface.OnClickListener listener) {
        mBuilder.mCloseView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A close view with a null listener still gets a click handler, but the handler
                // does nothing.
                if (listener != null)
                    listener.onClick(NineWindow.this, BUTTON_POSITIVE);
            }
        });
    }

    /**
     * Holds dialog settings. Only the content view, close view, close listener and the two cancel
     * flags are read when the dialog is built; the other fields are stored only.
     */
    public static class Builder {
        protected Context mContext;
        protected int mThemeId;

        protected Drawable mDialogBackground;
        protected int mDialogBackgroundResId;
        /**
         * By default back press cancels the dialog, but a touch outside it does not.
         */
        protected boolean mCancelable = true;
        protected boolean mCancelableOutsideTouch = false;

        protected View mCustomTitleView;

        protected View mMainDialogView;

        protected Drawable mTitleIcon;
        protected String mTitleText;
        protected boolean mTitleCheckbox;
        protected CompoundButton.OnCheckedChangeListener mTitleCheckBoxListener;

        protected String mDialogMessage;

        protected String mNegativeButtonText;
        protected android.content.DialogInterface.OnClickListener mNegativeButtonClickListener;

        protected String mNeutralButtonText;
        protected android.content.DialogInterface.OnClickListener mNeutralButtonClickListener;

        protected String mPositiveButtonText;
        protected android.content.DialogInterface.OnClickListener mPositiveButtonClickListener;

        protected boolean mNegativeButtonEnabledState;
        protected boolean mNeutralButtonEnabledState;
        protected boolean mPositiveButtonEnabledState;

        protected android.content.DialogInterface.OnCancelListener mOnCancelListener;
        protected android.content.DialogInterface.OnDismissListener mOnDismissListener;
        protected android.content.DialogInterface.OnKeyListener mOnKeyListener;
        protected android.content.DialogInterface.OnShowListener mOnShowListener;

        protected boolean mShowTitlebarProgress;
        protected String mSubtitleText;
        protected boolean mShowIndeterminateProgress;
        protected String mProgressMessage;

        protected boolean mShowHorzProgress;
        protected boolean mIndeterminateHorizontalProgress;
        protected String mHorzProgressMessage;
        protected int mHorzMaxProgress;
        protected int mHorzMinProgress;

        protected String mWebViewUrl = null;
        protected boolean mOverrideLoadingOnWebView;
        protected int mWebViewBackgroundColor;
        protected boolean mSetFastScrollEnabled;

        protected View mContentView = null;

        protected OnClickListener mCloseListener;
        protected View mCloseView = null;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setBackground(Drawable drawable) {
            mDialogBackground = drawable;
            return this;
        }

        /**
         * Sets the background resource for the dialog.
         * 
         * @param id The resourceId of the drawable to set as the background.
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setBackground(int id) {
            mDialogBackgroundResId = id;
            return this;
        }

        /**
         * Sets whether the dialog is cancelable or not. Default is true.
         * 
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancelableOutsideTouch) {
            mCancelableOutsideTouch = cancelableOutsideTouch;
            return this;
        }

        /**
         * Sets a custom title view for the dialog.
         * 
         * @param customTitleView
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setCustomTitle(View customTitleView) {
            mCustomTitleView = customTitleView;
            return this;
        }

        /**
         * Sets the <code>{@link Dialog}</code> main view.
         * 
         * @param view
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setView(View view) {
            mMainDialogView = view;
            return this;
        }

        /**
         * Set the <code>{@link Dialog}</code> title icon from a {@link Drawable}.
         * 
         * @param drawable The title icon.
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setIcon(Drawable drawable) {
            mTitleIcon = drawable;
            return this;
        }

        /**
         * Set the <code>{@link Dialog}</code> title icon from a resource ID.
         * 
         * @param drawableId Resource id of the title icon.
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setIcon(int drawableId) {
            mTitleIcon = mContext.getResources().getDrawable(drawableId);
            return this;
        }

        /**
         * Set the <code>{@link Dialog}</code> title from a String.
         * 
         * @param text The title text.
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setTitle(final String text) {
            mTitleText = text;
            return this;
        }

        /**
         * Set the <code>{@link Dialog}</code> title from a resource ID.
         * 
         * @param stringId String resource id of the title text.
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setTitle(final int stringId) {
            mTitleText = mContext.getResources().getString(stringId);
            return this;
        }

        /**
         * Set the title checkbox state and the onCheckedChangedListener for the checkbox.
         * 
         * @param state The boolean state for the checkBox to have.
         * @param listener The listener to handle when the check state changes.
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setTitleCheckBox(boolean state, final CompoundButton.OnCheckedChangeListener listener) {
            mTitleCheckbox = state;
            mTitleCheckBoxListener = listener;
            return this;
        }

        /**
         * Set the <code>{@link Dialog}</code> message from String
         * 
         * @param message The message text.
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setMessage(final String message) {
            mDialogMessage = message;
            return this;
        }

        /**
         * Set the <code>{@link Dialog}</code> message from a String resource
         * 
         * @param stringId The resource string ID for the message.
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setMessage(final int stringId) {
            mDialogMessage = mContext.getString(stringId);
            return this;
        }

        /**
         * Sets an <code>{@link OnClickListener}</code> for the negative button, along with the button text.
         * 
         * @param text The negative button text
         * @param listener OnClickListener for the negative button
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setNegativeButton(final String text, final OnClickListener listener) {
            mNegativeButtonText = text;
            mNegativeButtonClickListener = listener;
            return this;
        }

        /**
         * Sets an <code>{@link OnClickListener}</code> for the negative button, along with a string resource for the button text.
         * 
         * @param stringId String Resource ID for the negative button text
         * @param listener OnClickListener for the negative button
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setNegativeButton(final int stringId, final OnClickListener listener) {
            mNegativeButtonText = mContext.getString(stringId);
            mNegativeButtonClickListener = listener;
            return this;
        }

        /**
         * Sets an <code>{@link OnClickListener}</code> for the Neutral button, along with the button text.
         * 
         * @param text The neutral button text
         * @param listener OnClickListener for the neutral button
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setNeutralButton(final String text, final OnClickListener listener) {
            mNeutralButtonText = text;
            mNeutralButtonClickListener = listener;
            return this;
        }

        /**
         * Sets an <code>{@link OnClickListener}</code> for the Neutral button, along with a string resource for the button text.
         * 
         * @param stringId String Resource ID for the neutral button text
         * @param listener OnClickListener for the neutral button
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setNeutralButton(final int stringId, final OnClickListener listener) {
            mNeutralButtonText = mContext.getString(stringId);
            mNeutralButtonClickListener = listener;
            return this;
        }

        /**
         * Sets an <code>{@link OnClickListener}</code> for the positive button, along with the button text.
         * 
         * @param text The positive button text
         * @param listener OnClickListener for the positive button
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setPositiveButton(final String text, final OnClickListener listener) {
            mPositiveButtonText = text;
            mPositiveButtonClickListener = listener;
            return this;
        }

        /**
         * Sets an <code>{@link OnClickListener}</code> for the positive button, along with a string resource for the button text.
         * 
         * @param stringId String Resource ID for the positive button text
         * @param listener OnClickListener for the positive button
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setPositiveButton(final int stringId, final OnClickListener listener) {
            mPositiveButtonText = mContext.getString(stringId);
            mPositiveButtonClickListener = listener;
            return this;
        }

        /**
         * Sets the enabled state for the negative button.
         * 
         * @param state The state to set the negative button to.
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setNegativeButtonEnabledState(final boolean state) {
            mNegativeButtonEnabledState = state;
            return this;
        }

        /**
         * Sets the enabled state for the Neutral button.
         * 
         * @param state The state to set the Neutral button to.
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setNeutralButtonEnabledState(final boolean state) {
            mNeutralButtonEnabledState = state;
            return this;
        }

        /**
         * Sets the enabled state for the positive button.
         * 
         * @param state The state to set the positive button to.
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setPositiveButtonEnabledState(final boolean state) {
            mPositiveButtonEnabledState = state;
            return this;
        }

        /**
         * Sets the OnCancel listener for the <code>{@link Dialog}</code>
         * 
         * @param listener The OnCancelListener
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setOnCancelListener(final android.content.DialogInterface.OnCancelListener listener) {
            mOnCancelListener = listener;
            return this;
        }

        /**
         * Sets the OnDismiss listener for the <code>{@link Dialog}</code>
         * 
         * @param listener The OnDismissListener
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setOnDismissListener(final android.content.DialogInterface.OnDismissListener listener) {
            mOnDismissListener = listener;
            return this;
        }

        /**
         * Sets the OnKey listener for the <code>{@link Dialog}</code>
         * 
         * @param listener The OnKeyListener
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setOnKeyListener(final android.content.DialogInterface.OnKeyListener listener) {
            mOnKeyListener = listener;
            return this;
        }

        /**
         * Sets the OnShow listener for the <code>{@link Dialog}</code>
         * 
         * @param listener The OnShowListener
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setOnShowListener(final android.content.DialogInterface.OnShowListener listener) {
            mOnShowListener = listener;
            return this;
        }

        /**
         * Sets whether the title bar progress is visible.
         * 
         * @param visible true to show the title bar progress
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setTitleBarProgress(boolean visible) {
            mShowTitlebarProgress = visible;
            return this;
        }

        /**
         * Set the subtitle for this dialog
         * 
         * @param text The subtitle text
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setSubtitle(final String text) {
            mSubtitleText = text;
            return this;
        }

        /**
         * Set the subtitle for this dialog.
         * 
         * @param stringId from resource.
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setSubtitle(final int stringId) {
            mSubtitleText = mContext.getString(stringId);
            return this;
        }

        /**
         * Sets whether the indeterminate progress is visible.
         * 
         * @param visible true to show the indeterminate progress
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setIndeterminateProgressVisibility(boolean visible) {
            mShowIndeterminateProgress = visible;
            return this;
        }

        /**
         * Enables the indeterminate progress with a message.
         * 
         * @param message The progress message
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setIndeterminateProgress(final String message) {
            setIndeterminateProgressVisibility(true);
            mProgressMessage = message;
            return this;
        }

        /**
         * Enables the indeterminate progress with a message from a string resource.
         * 
         * @param stringId The string resource id for the progress message
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setIndeterminateProgress(final int stringId) {
            setIndeterminateProgressVisibility(true);
            mProgressMessage = mContext.getString(stringId);
            return this;
        }

        /**
         * Enables the indeterminate horizontal progress.
         * 
         * @param message The horizontal progress message.
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setIndeterminateHorizontalProgress(final String message) {
            mShowHorzProgress = true;
            mIndeterminateHorizontalProgress = true;
            mHorzProgressMessage = message;
            return this;
        }

        /**
         * Enables the horizontal progress.
         * 
         * @param message The horizontal progress message.
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setHorizontalProgress(int max, int min, final String message) {
            mShowHorzProgress = true;
            mHorzMaxProgress = max;
            mHorzMinProgress = min;
            mHorzProgressMessage = message;
            return this;
        }

        /**
         * Enables the horizontal progress.
         * 
         * @param stringId The string resource id for the horizontal progress message
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setHorizontalProgress(int max, int min, final int stringId) {
            mShowHorzProgress = true;
            mHorzMaxProgress = max;
            mHorzMinProgress = min;
            mHorzProgressMessage = mContext.getString(stringId);
            return this;
        }

        /**
         * Sets the WebView url.
         * 
         * @param url The url.
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setWebViewUrl(final String url) {
            mWebViewUrl = url;

            return this;
        }

        /**
         * Sets the WebView url and the override loading option.
         * 
         * @param url The url.
         * @param overrideLoading boolean to enable the override option for a url.
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setWebViewUrl(final String url, final boolean overrideLoading) {
            mWebViewUrl = url;
            mOverrideLoadingOnWebView = overrideLoading;
            return this;
        }

        /**
         * Set the background color of the WebView.
         * 
         * @param backgroundColor the color to set.
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setWebViewBackgroundColor(final int backgroundColor) {
            mWebViewBackgroundColor = backgroundColor;
            return this;
        }

        /**
         * Sets whether to enable fastscroll.
         * 
         * @param enabled true to enable fastscroll
         * @return This {@link NineWindow.Builder} object to allow calls to be chained.
         */
        public Builder setFastScrollEnabled(final boolean enabled) {
            mSetFastScrollEnabled = enabled;
            return this;
        }


        public Builder setContentWindow(View contentView) {
            mContentView = contentView;
            return this;
        }

        public Builder setClose(View closeView, OnClickListener listener) {
            mCloseListener = listener;
            mCloseView = closeView;
            return this;
        }

        /**
         * Create a new <code>{@link NineWindow}</code> with the arguments supplied to this builder.
         * 
         * @return a new <code>{@link NineWindow}</code>
         */
        public NineWindow create() {
            return new NineWindow(this);
        }

        /**
         * Creates a new <code>{@link NineWindow}</code> with the arguments supplied to this builder and {@link Dialog#show()}'s the dialog.
         */
        public NineWindow show() {
            // The dialog is created and shown on the calling thread, so this must run on a thread
            // that may show windows.
            final NineWindow dialog = new NineWindow(this);
            dialog.show();
            return dialog;
        }

        /**
         * Creates and shows a new <code>{@link NineWindow}</code> on the given handler.
         */
        public void show(Handler handler) {
            // Creation and show both happen inside the posted Runnable, on the handler's thread.
            // The dialog is not returned to the caller.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    NineWindow dialog = new NineWindow(Builder.this);
                    dialog.show();
                }
            });
        }
    }

}
