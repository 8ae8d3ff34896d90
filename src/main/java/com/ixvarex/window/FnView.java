package com.ixvarex.window;

import android.app.Activity;

import java.util.ArrayList;

public class FnView {

  private FloatView floatView;
  private Activity mActivityConActivity;
  private static ArrayList<AFManager> mActivityName;

  public static synchronized ArrayList<AFManager> getInstance() {
    if (mActivityName == null) {
      mActivityName = new ArrayList<AFManager>();
    }
    return mActivityName;
  }

  /**
   * A second FnView for an already registered activity class gets no FloatView, so its show and
   * hide do nothing; use getFnView to reach the registered one.
   */
  public FnView(Activity mActivity) {
    if (floatView == null) {
      boolean isNew = true;
      mActivityConActivity = mActivity;
      for (int i = 0; i < getInstance().size(); i++) {
        if (getInstance().get(i).mActivity.equals(
          mActivity.getComponentName().getClassName())) {
          isNew = false;
          break;
        }
      }
      if (isNew) {
        floatView = new FloatView(mActivity);
        AFManager mAFManager = new AFManager();
        mAFManager.mActivity = mActivity.getComponentName().getClassName();
        mAFManager.mFnView = this;
        getInstance().add(mAFManager);
      }
    }
  }

  public FnView getFnView(Activity mActivity) {
    for (int i = 0; i < getInstance().size(); i++) {
      if (getInstance().get(i).mActivity.equals(
        mActivity.getComponentName().getClassName())) {
        return getInstance().get(i).mFnView;
      }
    }
    return null;
  }

  public void show() {
    if (floatView != null) {
      floatView.show();
    }
  }

  public void hide() {
    if (floatView != null) {
      for (int i = 0; i < getInstance().size(); i++) {
        if (getInstance().get(i).mActivity.equals(
          mActivityConActivity.getComponentName().getClassName())) {
          // Removing the entry lets the same activity class register a new view later; after a
          // removal the loop skips the next element.
          getInstance().remove(i);
        }
      }
      floatView.hide();
    }
  }
}
