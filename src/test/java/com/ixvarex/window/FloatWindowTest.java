/*
 * Robolectric tests of the float icon and its app-wall dialog. They run against the sample ads in
 * SAMPLES, which TestHost reaches through the JVM's HTTP proxy settings. Each test shows an FnView
 * on a fresh activity and drives it with taps and gestures on the main looper. It then checks the
 * popup's place, the caches, the dialog's views and the requests the server logged. setUp clears
 * the static state that tests would otherwise share, and tearDown hides every registered view and
 * stops the server.
 */
package com.ixvarex.window;

import static com.ixvarex.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;


import adserver.AdServer;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.ixvarex.android.data.DataFloat;
import com.ixvarex.android.data.DataFloatCache;
import com.ixvarex.android.data.FloatIconCache;
import com.ixvarex.android.data.JSParseHandler;
import com.ixvarex.android.image.SmartImageView;
import com.ixvarex.open.QumiAppDisplayed;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
  private AdServer server;
  private Activity activity;
  private FnView fnView;

  @Before
  public void setUp() throws Exception {
    // The caches and FnView's registry are static, so without this reset the entries and views of
    // one test would still be there in the next.
    DataFloatCache.Cache = null;
    FloatIconCache.Cache = null;
    setStatic(FnView.class, "mAFManagerList", null);
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  @After
  public void tearDown() {
    // Hiding takes a view out of the registry (the hide test finds it gone afterwards), so the
    // loop walks a copy.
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

  /**
   * The icon lives in its own popup window, so that window's layout params carry the icon's x and
   * y.
   */
  private static WindowManager.LayoutParams place(View icon) {
    return (WindowManager.LayoutParams) icon.getRootView().getLayoutParams();
  }

  @Test
  public void showPutsTheIconAtTheLeftEdgeAndLoadsTheAds() throws Exception {
    FloatView icon = shownIcon();

    assertTrue(popup().isShowing());
    assertEquals(0, place(icon).x);
    assertEquals(activity.getWindowManager().getDefaultDisplay().getHeight() / 2, place(icon).y);
    // Loading runs on the pool, so the test waits for the sample list's 12 ads and 2 layer icons
    // to arrive.
    waitFor(5, () -> DataFloatCache.getInstance().getCount() == 12
        && FloatIconCache.getInstance().getNum() == 2);
    assertEquals("Puzzle Garden Deluxe",
        DataFloatCache.getInstance().get("101").getAppName());
  }

  private FloatView shownIcon() throws Exception {
    server = serve(SAMPLES);
    fnView = new FnView(activity);
    fnView.show();
    return (FloatView) popup().getContentView();
  }

  /** Taps the icon until the ad list has arrived and the dialog opens. */
  private NineWindow openDialog(FloatView icon) throws Exception {
    // The tap is repeated inside the wait because a tap made before the list arrives only shows a
    // toast.
    waitFor(5, () -> {
      tap(icon);
      return ShadowDialog.getLatestDialog() instanceof NineWindow
          && ShadowDialog.getLatestDialog().isShowing();
    });
    return (NineWindow) ShadowDialog.getLatestDialog();
  }

  /**
   * Samples the centre pixel, so a drawable can be told apart by its colour.
   */
  private static int pixel(Drawable drawable) {
    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
    return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
  }

  @Test
  public void iconCyclesThroughLayerIconsWithBadgeUntilHidden() throws Exception {
    FloatView icon = shownIcon();
    assertEquals(0xFFFF8C00, pixel(icon.getBackground()));
    // A badge joins each new icon once the ads are in, so the second icon may be the first with one.
    waitFor(25, () -> !find(icon, ImageView.class).isEmpty());
    int layer = pixel(icon.getBackground());
    // After the first change the background is one of the two layer icons.
    assertTrue(layer == 0xFF1E88E5 || layer == 0xFFFDD835);
    assertEquals(12, DataFloatCache.getInstance().getEffectInstallNum());
    // The next icon takes the place of the last one's badge rather than adding another.
    waitFor(25, () -> pixel(icon.getBackground()) != layer);
    assertEquals(1, find(icon, ImageView.class).size());

    // Counts the layer fetches made so far; if hide stops the cycle, none are added over the next
    // 11 seconds.
    int fetched = count(server.requests, "/layer/");
    fnView.hide();
    Thread.sleep(11000);
    assertEquals(fetched, count(server.requests, "/layer/"));
  }

  @Test
  public void dragMovesTheIconAndReleaseSnapsToTheNearerSide() throws Exception {
    FloatView icon = shownIcon();
    View root = icon.getRootView();
    int width = activity.getWindowManager().getDefaultDisplay().getWidth();

    // Goes down at (10, 235), moves to (10, 300) and then (250, 300), and lifts there; the icon
    // ends at the right edge, x equal to the display width, with y 300.
    gesture(root, 10, 235, 10, 300, 250, 300);
    assertEquals(width, place(icon).x);
    assertEquals(300, place(icon).y);
    int[] at = new int[2];
    root.getLocationOnScreen(at);
    // Starts at the icon's own window corner and lifts at x 100, so the icon snaps to the left
    // edge, x 0, at y 200.
    gesture(root, at[0] + 10, at[1] + 10, at[0] + 10, 200, 100, 200);
    assertEquals(0, place(icon).x);
    assertEquals(200, place(icon).y);
  }

  @Test
  public void tapBeforeTheListArrivesAsksTheUserToWaitAndTriesAgain() throws Exception {
    // Only a file named "none" exists, so every request the icon makes gets no usable answer.
    server = serve(folderWith("none", ""));
    new FnView(activity).show();
    FloatView icon = (FloatView) popup().getContentView();
    tap(icon);
    assertEquals("网络有点慢，请检查等待后，再次点击！", ShadowToast.getTextOfLatestToast());
    assertNull(ShadowDialog.getLatestDialog());
    waitFor(5, () -> server.requests.size() >= 2);
    server.stop();
    // Once the network is back, a tap asks for the list again and a later one opens the wall.
    server = serve(SAMPLES);
    openDialog(icon);
    // Exactly one list request reaches the new server, so the tap after the outage asks for the
    // list once.
    assertEquals(1, count(server.requests, "/get?"));
  }

  @Test
  public void tapOpensTheAppWallAndReportsPageZeroDisplayed() throws Exception {
    NineWindow dialog = openDialog(shownIcon());
    View window = dialog.getWindow().getDecorView();
    List<TextView> texts = find(window, TextView.class);
    // Names longer than six characters show only their first six, as "Puzzle Garden Deluxe"
    // becoming "Puzzle" shows.
    assertEquals("精品应用推荐", texts.get(0).getText().toString());
    assertEquals("Puzzle", texts.get(1).getText().toString());
    assertEquals("Notes", texts.get(2).getText().toString());
    assertEquals("Weathe", texts.get(3).getText().toString());
    assertEquals("Clocks", texts.get(4).getText().toString());
    // 12 ads at nine per page make two pages, and so two dots.
    assertEquals(2, find(window, GridView.class).size());
    assertEquals(2, find(window, CustomIndicator.class).get(0).getChildCount());
    waitFor(5, () -> {
      Drawable icon = find(window, SmartImageView.class).get(0).getDrawable();
      return icon != null && pixel(icon) == 0xFF43A047;
    });
    waitFor(5, () -> DataFloatCache.getInstance().get("109").getIsDisplayed()
        == DataFloat.Displayed.yesDisplay);
    // A single displayed report covers all nine ads of page zero, while ad 110 on page one stays
    // noDisplay.
    assertEquals(1, count(server.requests,
        "displayed?app=com.ixvarex&model=robolectric"));
    assertEquals(1, count(server.requests, "&ad_id=101,102,103,104,105,106,107,108,109&"
        + "track_id=t101,t102,t103,t104,t105,t106,t107,t108,t109&from=grid"));
    assertEquals(DataFloat.Displayed.noDisplay,
        DataFloatCache.getInstance().get("110").getIsDisplayed());
  }

  @Test
  public void swipeMovesToPageOneReportedOnceWithTheDots() throws Exception {
    View window = openDialog(shownIcon()).getWindow().getDecorView();
    ScrollLayout pager = find(window, ScrollLayout.class).get(0);
    List<ImageView> dots = find(find(window, CustomIndicator.class).get(0), ImageView.class);
    Drawable selected = dots.get(0).getBackground();
    int[] at = new int[2];
    pager.getLocationOnScreen(at);
    float y = at[1] + pager.getHeight() / 2f;
    float right = at[0] + pager.getWidth() * 0.9f;
    float left = at[0] + pager.getWidth() * 0.1f;
    // Waiting for page zero's report first keeps it apart from the report the swipe causes.
    waitFor(5, () -> DataFloatCache.getInstance().get("101").getIsDisplayed()
        == DataFloat.Displayed.yesDisplay);

    // Swipes from 90% to 10% of the pager's width at its middle height, which moves to page one.
    gesture(window, right, y, (right + left) / 2, y, left, y);
    assertSame(selected, dots.get(1).getBackground());
    assertNotSame(selected, dots.get(0).getBackground());
    waitFor(5, () -> DataFloatCache.getInstance().get("112").getIsDisplayed()
        == DataFloat.Displayed.yesDisplay);
    // Swipes back to page zero and then to page one again; the revisit sends no second report for
    // page one, so two displayed requests are logged in all.
    gesture(window, left, y, (right + left) / 2, y, right, y);
    assertSame(selected, dots.get(0).getBackground());
    gesture(window, right, y, (right + left) / 2, y, left, y);
    // Gives any extra report time to reach the server before counting.
    Thread.sleep(300);
    assertEquals(1, count(server.requests, "&ad_id=110,111,112&track_id=t110,t111,t112&"));
    assertEquals(2, count(server.requests, "/stat/displayed?"));
  }

  @Test
  public void tapOnAnAppDownloadsItAndReportsTheClick() throws Exception {
    View window = openDialog(shownIcon()).getWindow().getDecorView();
    // The second cell holds ad 102, so its download is written as grid2.apk and one click is
    // reported.
    tap(find(window, ItemWindow.class).get(1));
    waitFor(5, () -> new File(activity.getFilesDir(), "grid2.apk").isFile()
        && count(server.requests, "/stat/clicked?") == 1);
    assertEquals(1, count(server.requests, "&ad_id=102&track_id=t102&from=grid"));

    // A cell the grid hands back for another place shows and downloads that place's app.
    GridView grid = find(window, GridView.class).get(0);
    // Hands the first cell back as the convertView for position 2, so the cell shows ad 103 and
    // its click downloads grid3.apk.
    ItemWindow cell = (ItemWindow) grid.getAdapter().getView(2, find(window, ItemWindow.class).get(0), grid);
    assertEquals("Weathe", cell.getmTextView().getText().toString());
    cell.performClick();
    waitFor(5, () -> new File(activity.getFilesDir(), "grid3.apk").isFile()
        && count(server.requests, "&ad_id=103&track_id=t103&from=grid") == 1);
  }

  @Test
  public void closeDismissesTheDialogAndTheNextTapBuildsAFreshOne() throws Exception {
    FloatView icon = shownIcon();
    NineWindow dialog = openDialog(icon);
    tap(find(dialog.getWindow().getDecorView(), ContentWindow.class).get(0).getClose());
    assertFalse(dialog.isShowing());
    tap(icon);
    // The closed dialog is not reused; the tap builds and shows a new NineWindow.
    assertNotSame(dialog, ShadowDialog.getLatestDialog());
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void hideTakesEverythingDownAndLookupFindsTheRegisteredView() throws Exception {
    FloatView icon = shownIcon();
    PopupWindow first = popup();
    // A second FnView on the same activity adds no popup, and its lookup returns the one already
    // registered.
    FnView second = new FnView(activity);
    second.show();
    assertSame(first, popup());
    assertSame(fnView, second.getFnView(activity));
    NineWindow dialog = openDialog(icon);

    fnView.hide();
    assertFalse(dialog.isShowing());
    assertFalse(first.isShowing());
    assertNull(second.getFnView(activity));
    // Even after fnView is hidden, second still shows nothing, while a FnView created afterwards
    // shows a new popup and finds itself.
    second.show();
    assertSame(first, popup());
    FnView third = new FnView(activity);
    third.show();
    assertNotSame(first, popup());
    assertTrue(popup().isShowing());
    assertSame(third, third.getFnView(activity));
  }

  @Test
  public void pagesHoldNineEntriesEachAndOneWhenEmpty() throws Exception {
    StringBuilder list = new StringBuilder("{\"state\":\"success\",\"data\":[");
    // 19 ads at nine per page fill pages of 9, 9 and 1, which gives three pages and three dots.
    for (int i = 0; i < 19; i++) {
      list.append(i == 0 ? "" : ",").append("{\"ad_id\":\"").append(i).append("\"}");
    }
    new JSParseHandler().handle(list + "]}");
    ContentWindow content = new ContentWindow(activity);
    List<GridView> pages = find(content, GridView.class);
    assertEquals(3, pages.size());
    assertEquals(1, pages.get(2).getAdapter().getCount());
    assertEquals(3, find(content, CustomIndicator.class).get(0).getChildCount());

    // With an empty cache there is still one page, with no cells, and one dot.
    DataFloatCache.getInstance().clear();
    content = new ContentWindow(activity);
    assertEquals(1, find(content, GridView.class).size());
    assertEquals(0, find(content, GridView.class).get(0).getAdapter().getCount());
    assertEquals(1, find(content, CustomIndicator.class).get(0).getChildCount());
    // Built from a layout's attributes or without a name, a dot row or a cell is empty, not broken.
    assertEquals(0, new CustomIndicator(activity, Robolectric.buildAttributeSet().build()).getChildCount());
    assertEquals("", new ItemWindow.Builder(activity).create().getmTextView().getText().toString());
  }

  @Test
  public void pageStaysUndisplayedOnAnotherStateOrNoAnswer() throws Exception {
    // Parses the sample list so that ad 109 exists on page zero.
    new JSParseHandler().handle(new String(Files.readAllBytes(
        new File(SAMPLES, "www.sdkhost.example/api/sdk/cloud/get").toPath()), "UTF-8"));
    // One run gets a "fail" state and the other gets no answer at all. In both runs, setting 109
    // to yesDisplay and reporting page zero ends with the ad back at noDisplay after exactly one
    // request.
    for (String answer : new String[] {"{\"state\":\"fail\"}", null}) {
      server = serve(answer == null ? folderWith("none", "")
          : folderWith("www.adservice.example/api/sdk/cloud/stat/displayed", answer));
      DataFloatCache.getInstance().get("109").setIsDisplayed(DataFloat.Displayed.yesDisplay);
      QumiAppDisplayed.getInstance().appDisplayQuest(0, true, null);
      waitFor(5, () -> DataFloatCache.getInstance().get("109").getIsDisplayed()
          == DataFloat.Displayed.noDisplay);
      assertEquals(1, server.requests.size());
      server.stop();
    }
  }
}
