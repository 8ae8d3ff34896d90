/*
 * Per-activity entry point for the floating button, keyed by activity class name in a static list
 * of AFManager entries. The constructor builds a FloatView and registers itself only when no entry
 * exists for that class name; a later instance for the same class gets no FloatView, so its show
 * and hide do nothing, and getFnView returns the registered instance instead. hide removes this
 * class's entry and hides the button.
 */
package com.ixvarex.window;

import android.app.Activity;

import java.util.ArrayList;

public class FnView {

  private FloatView floatView;
  private Activity mActivity;
  private static ArrayList<AFManager> mAFManagerList;

  /**
   * The list is created lazily on first use, under the class lock.
   */
  public static synchronized ArrayList<AFManager> getInstance() {
    if (mAFManagerList == null) {
      mAFManagerList = new ArrayList<AFManager>();
    }
    return mAFManagerList;
  }

  public FnView(Activity mActivity) {
    if (floatView == null) {
      boolean isNew = true;
      this.mActivity = mActivity;
      for (int i = 0; i < getInstance().size(); i++) {
        if (getInstance().get(i).mActivityName.equals(
          mActivity.getComponentName().getClassName())) {
          isNew = false;
          break;
        }
      }
      if (isNew) {
        floatView = new FloatView(mActivity);
        AFManager mAFManager = new AFManager();
        mAFManager.mActivityName = mActivity.getComponentName().getClassName();
        mAFManager.mFnView = this;
        getInstance().add(mAFManager);
      }
    }
  }

  public FnView getFnView(Activity mActivity) {
    for (int i = 0; i < getInstance().size(); i++) {
      if (getInstance().get(i).mActivityName.equals(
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
        if (getInstance().get(i).mActivityName.equals(
          mActivity.getComponentName().getClassName())) {
          getInstance().remove(i);
        }
      }
      floatView.hide();
    }
  }
}
