package com.ixvarex.window;

import static com.ixvarex.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import com.ixvarex.android.data.DataFloatCache;
import com.ixvarex.android.data.FloatIconCache;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
  private AdServer server;
  private Activity activity;

  @Before
  public void setUp() throws Exception {
    DataFloatCache.Cache = null;
    FloatIconCache.Cache = null;
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  @After
  public void tearDown() {
    for (AFManager registered : new ArrayList<AFManager>(FnView.getInstance())) {
      registered.mFnView.hide();
    }
    if (server != null) {
      server.stop();
    }
  }

  private PopupWindow popup() {
    return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
  }

  private WindowManager.LayoutParams place() {
    return (WindowManager.LayoutParams) popup().getContentView().getRootView().getLayoutParams();
  }

  @Test
  public void showPutsTheIconAtTheLeftEdgeAndLoadsTheAds() throws Exception {
    server = serve(SAMPLES);
    new FnView(activity).show();

    assertTrue(popup().isShowing());
    assertTrue(popup().getContentView() instanceof FloatView);
    assertEquals(0, place().x);
    assertEquals(activity.getWindowManager().getDefaultDisplay().getHeight() / 2, place().y);
    waitFor(5, () -> DataFloatCache.getInstance().getCount() == 12
        && FloatIconCache.getInstance().getNum() == 2);
    assertEquals("Puzzle Garden Deluxe",
        DataFloatCache.getInstance().get("101").getAppName());
  }
}
