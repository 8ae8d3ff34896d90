/*
 * Row of page dots, one ImageView per Builder count, each showing normalDrawable except the
 * selected one, which shows selectedDrawable. A Builder gathers count, drawables, margin and dot
 * size; create() hands it to the constructor, and initViews reads it during construction, so the
 * setters must be called before create(). setCurrentPosition clamps its argument into range and
 * repaints every dot, while next and previous wrap around the ends.
 */
package com.ixvarex.window;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

class CustomIndicator extends LinearLayout {

  /**
   * Starting at -1 lets the first setCurrentPosition(0) from initViews pass the change check and
   * paint the selection.
   */
  private int currentPosition = -1;
  private List<ImageView> views = new ArrayList<ImageView>();
  private Builder mBuilder;

  public CustomIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    mBuilder = new Builder(context);
    initViews();
  }

  public CustomIndicator(Builder builder) {
    super(builder.mContext);
    mBuilder = builder;
    initViews();
  }

  /**
   * The change test compares the raw argument before clamping: with count 3, pos 5 becomes 2 and
   * pos -2 becomes 0.
   */
  public void setCurrentPosition(int pos) {
    if (this.currentPosition != pos) {
      currentPosition = pos;
      if (currentPosition < 0) {
        currentPosition = 0;
      }
      if (currentPosition > mBuilder.count - 1) {
        currentPosition = mBuilder.count - 1;
      }
      // Every dot is reset to normal first, so the previous selection is cleared without tracking
      // which dot it was.
      for (int i = 0; i < mBuilder.count; i++) {
        if (Unit.THIS_SDK < Build.VERSION_CODES.JELLY_BEAN) {
          views.get(i).setBackgroundDrawable(mBuilder.normalDrawable);
        } else {
          views.get(i).setBackground(mBuilder.normalDrawable);
        }
      }
      if (Unit.THIS_SDK < Build.VERSION_CODES.JELLY_BEAN) {
        views.get(currentPosition).setBackgroundDrawable(
            mBuilder.selectedDrawable);
      } else {
        views.get(currentPosition).setBackground(mBuilder.selectedDrawable);
      }
    }
  }

  /**
   * This wraps forward: with count 3 and position 2, the next position is 0.
   */
  public void next() {
    if (currentPosition + 1 == mBuilder.count) {
      setCurrentPosition(0);
    } else {
      setCurrentPosition(currentPosition + 1);
    }
  }

  /**
   * This wraps backward: with count 3 and position 0, the previous position is 2.
   */
  public void previous() {
    if (currentPosition - 1 < 0) {
      setCurrentPosition(mBuilder.count - 1);
    } else {
      setCurrentPosition(currentPosition - 1);
    }
  }

  /**
   * The attribute constructor comes here with a default Builder, whose count of 0 leaves the row
   * empty.
   */
  private void initViews() {
    views.clear();
    for (int i = 0; i < mBuilder.count; i++) {
      ImageView view = new ImageView(mBuilder.mContext);
      views.add(view);
      LayoutParams params = new LayoutParams(
          mBuilder.width == 0 ? LayoutParams.WRAP_CONTENT : mBuilder.width,
          mBuilder.height == 0 ? LayoutParams.WRAP_CONTENT : mBuilder.height);
      // The margin goes only between dots, so the row has no trailing gap after the last one.
      if (i != mBuilder.count - 1) {
        params.rightMargin = mBuilder.margin;
      }
      view.setLayoutParams(params);

      if (Unit.THIS_SDK < Build.VERSION_CODES.JELLY_BEAN) {
        view.setBackgroundDrawable(mBuilder.normalDrawable);
      } else {
        view.setBackground(mBuilder.normalDrawable);
      }
      addView(view);
    }
    // Starts with the first dot selected, when there is one.
    if (!views.isEmpty()) {
      setCurrentPosition(0);
    }
  }

  /**
   * Count defaults to 0, and an unset width or height of 0 makes each dot wrap its drawable.
   */
  public static class Builder {

    protected Context mContext;
    protected int count = 0;
    protected Drawable normalDrawable;
    protected Drawable selectedDrawable;
    protected int margin;
    protected int width;
    protected int height;

    public Builder(Context context) {
      mContext = context;
    }

    public Builder setImageWidth(int mWidth, int mHeight) {
      width = mWidth;
      height = mHeight;
      return this;
    }

    public Builder setImageSrc(Drawable normal, Drawable selected) {
      this.normalDrawable = normal;
      this.selectedDrawable = selected;
      return this;
    }

    public Builder setCount(int num) {
      count = num;
      return this;
    }

    public Builder setMargin(int mMargin) {
      margin = mMargin;
      return this;
    }

    public CustomIndicator create() {
      return new CustomIndicator(this);
    }
  }
}
