/*
 * Pairs an activity class name with the FnView registered for it.
 */
package com.ixvarex.window;

class AFManager {
  String mActivityName;
  FnView mFnView;
}
