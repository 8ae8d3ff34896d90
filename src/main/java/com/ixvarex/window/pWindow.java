package com.ixvarex.window;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup shown over the activity that its content view belongs to.
 */
class pWindow extends PopupWindow {

  public pWindow(View contentView, int width, int height) {
    super(contentView, width, height);
  }

  public void showLocation(int gravity, int x, int y) {
    // The content view's context must be an Activity, or this cast throws.
    showAtLocation(((Activity) getContentView().getContext()).getWindow()
      .getDecorView(), gravity, x, y);
  }
}
