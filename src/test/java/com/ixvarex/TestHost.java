package com.ixvarex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the tests share: the ad server stand-in behind the proxy settings, waiting, touches. */
public final class TestHost {
  /**
   * Laid out as host/path files, the same layout folderWith builds.
   */
  public static final File SAMPLES = new File("stubs/adserver");

  private TestHost() {}

  /** Starts the stand-in on folder and points the JVM's HTTP proxy at it. */
  public static AdServer serve(File folder) throws Exception {
    AdServer server = AdServer.start(folder, 0);
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    return server;
  }

  /** A folder that answers body at host/path, and nothing else. */
  public static File folderWith(String hostAndPath, String body) throws Exception {
    File folder = Files.createTempDirectory("ads").toFile();
    File file = new File(folder, hostAndPath);
    // Slashes in hostAndPath become nested folders.
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), body.getBytes("UTF-8"));
    return folder;
  }

  public static void setStatic(Class<?> type, String name, Object value) throws Exception {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    // A null target works only for static fields.
    field.set(null, value);
  }

  /** Idles the main looper until the condition holds, for at most seconds. */
  public static void waitFor(int seconds, Callable<Boolean> condition) throws Exception {
    // The long multiply keeps large second counts from overflowing int.
    long end = System.currentTimeMillis() + seconds * 1000L;
    while (true) {
      // Idling first runs posted UI work, such as setImageBitmap, before each check.
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.call()) {
        return;
      }
      // The condition is always checked at least once, and the test fails only after a check past
      // the deadline.
      assertTrue("condition not met in time", System.currentTimeMillis() < end);
      Thread.sleep(20);
    }
  }

  public static int count(List<String> requests, String part) {
    int n = 0;
    // Iterates a copy, so a request logged during the count cannot upset the loop.
    for (String request : new ArrayList<String>(requests)) {
      if (request.contains(part)) {
        n++;
      }
    }
    return n;
  }

  /**
   * A gesture through the window's root view, as the system delivers it: down at the first point,
   * a move to each later one, up at the last; points are x, y pairs on the screen.
   */
  public static void gesture(View root, float... points) {
    shadowOf(Looper.getMainLooper()).idle();
    int[] window = new int[2];
    root.getLocationOnScreen(window);
    long down = SystemClock.uptimeMillis();
    // For points 10,235,10,300,250,300, last is 4: down at (10,235), moves to (10,300) and
    // (250,300), then up at (250,300). A single point gives down and up at the same spot.
    int last = points.length - 2;
    for (int i = 0; i <= last + 2; i += 2) {
      int action = i == 0 ? MotionEvent.ACTION_DOWN
          : i > last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
      int at = Math.min(i, last);
      // Event times step 20 ms per point, which sets the velocity a fling sees.
      MotionEvent event = MotionEvent.obtain(down, down + i * 10, action, points[at], points[at + 1], 0);
      // Converts screen coordinates to the root's window coordinates.
      event.offsetLocation(-window[0], -window[1]);
      root.dispatchTouchEvent(event);
      event.recycle();
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Taps the middle of view through its window's root view. */
  public static void tap(View view) {
    shadowOf(Looper.getMainLooper()).idle();
    int[] at = new int[2];
    view.getLocationOnScreen(at);
    // A tap is a one-point gesture.
    gesture(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
  }

  /** The views of type under root, depth first. */
  public static <T extends View> List<T> find(View root, Class<T> type) {
    List<T> found = new ArrayList<T>();
    // The root itself is included, and parents come before their children.
    if (type.isInstance(root)) {
      found.add(type.cast(root));
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        found.addAll(find(((ViewGroup) root).getChildAt(i), type));
      }
    }
    return found;
  }
}
