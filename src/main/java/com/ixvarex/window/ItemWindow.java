/*
 * Builds one grid cell as a RelativeLayout: a horizontally centred SmartImageView icon and, below
 * it, a single-line black label. Builder gathers the icon size, background drawable, text size and
 * text, and create() passes itself to the constructor. The constructor runs build() once, so
 * changes made to the builder afterwards do not reach an existing cell. Callers reach the icon and
 * label through getmItem and getmTextView. Builder.setLabel stores a value that build() does not
 * read.
 */
package com.ixvarex.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvarex.android.image.SmartImageView;

class ItemWindow extends RelativeLayout {

    private Builder mBuilder;

    private Context mContext;

    private SmartImageView mItem;
    private TextView mTextView;

    /**
     * The children are built right away from the builder's current values.
     */
    public ItemWindow(Context context, Builder builder) {
        super(context);
        mBuilder = builder;
        mContext = context;
        build();
    }

    public SmartImageView getmItem() {
        return mItem;
    }

    public TextView getmTextView() {
        return mTextView;
    }

    private void build() {
        // AbsListView layout params let the cell be returned as a child of an adapter view such as
        // a grid.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        // 图标
        mItem = new SmartImageView(mContext);
        RelativeLayout.LayoutParams mItemParams = new RelativeLayout.LayoutParams(
                mBuilder.mImageWidth, mBuilder.mImageHeight);
        mItemParams.alignWithParent = true;
        mItemParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The fixed id lets the label's BELOW rule further down refer to the icon. It must be set
        // before that rule is added.
        mItem.setId(11169811);
        // setBackground exists only from API 16 (JELLY_BEAN), so older devices use
        // setBackgroundDrawable with the same drawable.
        if (Unit.THIS_SDK < Build.VERSION_CODES.JELLY_BEAN) {
            mItem.setBackgroundDrawable(mBuilder.mIdSrc);
        } else {
            mItem.setBackground(mBuilder.mIdSrc);
        }
        addView(mItem, mItemParams);

        // 文字
        mTextView = new TextView(mContext);
        RelativeLayout.LayoutParams paramsTextView;
        // Only the pair 0,0 means wrap content. Any other pair is used as exact sizes, so (0, 40)
        // would give the label a width of 0.
        if (mBuilder.mTextSizeWidth == 0 && mBuilder.mTextSizeHeight == 0) {
            paramsTextView = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } else {
            paramsTextView = new RelativeLayout.LayoutParams(
                    mBuilder.mTextSizeWidth, mBuilder.mTextSizeHeight);
        }
        paramsTextView.alignWithParent = true;
        paramsTextView.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsTextView.addRule(RelativeLayout.BELOW, mItem.getId());
        // A name never set shows as empty text.
        String str = mBuilder.mTextString == null ? "" : mBuilder.mTextString;
        // Names longer than six characters are cut: "ABCDEFGHIJ" becomes "ABCDEF". setEllipsize
        // below can shorten the shown text further if it still overflows the width.
        if (mBuilder.mTextString != null && mBuilder.mTextString.length() > 6) {
            str = str.substring(0, 6);
        }
        SpannableString msp = new SpannableString(str);
        // Both spans cover the whole string, 80% size and black. For an empty name they cover the
        // range 0..0.
        msp.setSpan(new RelativeSizeSpan(0.8f), 0, str.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(Color.BLACK), 0, str.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextView.setText(msp);
        mTextView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mTextView.setSingleLine();
        // Ellipses the string at the specified format
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        addView(mTextView, paramsTextView);

    }

    public void setSrc(int id) {

    }

    public void setSrc(Drawable drawable) {

    }

    /**
     * Each setter stores one value and returns this, so calls can be chained before create().
     */
    public static class Builder {
        protected Context mContext;
        protected int mLabel;

        protected int mImageWidth;// 图标大小
        protected int mImageHeight;
        protected Drawable mIdSrc;// 图标init
        /**
         * Both sizes default to 0, which build() treats as wrap content.
         */
        protected int mTextSizeWidth = 0;// 文字大小
        protected int mTextSizeHeight = 0;
        protected String mTextString;// 文字String

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * 设置图标大小
         * 
         * @param mWidth
         * @param mHeight
         * @return
         */
        public Builder setImageWidth(int mWidth, int mHeight) {
            mImageWidth = mWidth;
            mImageHeight = mHeight;
            return this;
        }

        /**
         * 设置图标src
         * 
         * @param drawable
         * @return
         */
        public Builder setImageSrc(Drawable drawable) {
            mIdSrc = drawable;
            return this;
        }

        /**
         * setLabel
         * 
         * @param label
         * @return
         */
        public Builder setLabel(int label) {
            mLabel = label;
            return this;
        }

        /**
         * 设置文字大小
         * 
         * @param mWidth
         * @param mHeight
         * @return
         */
        public Builder setTextSize(int mWidth, int mHeight) {
            mTextSizeWidth = mWidth;
            mTextSizeHeight = mHeight;
            return this;
        }

        /**
         * set TextString
         * 
         * @param str
         * @return
         */
        public Builder setmTextString(String str) {
            mTextString = str;
            return this;
        }

        // 创建ItemWindow
        public ItemWindow create() {
            // Each call makes a new ItemWindow, so one builder can produce several cells.
            return new ItemWindow(mContext, this);
        }
    }
}
