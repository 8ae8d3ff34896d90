/*
 * Floating button that an activity shows through pWindow, with an icon background and, when
 * DataFloatCache reports a nonzero install count, a numbered badge in its top-right corner.
 * Construction sends the app-list request through QumiAppOpen; only after onComplete does a tap
 * open a NineWindow dialog around a new ContentWindow, and before that a tap shows a toast and
 * resends a failed request. A pooled background loop cycles FloatIconCache icons every ten
 * seconds, posting each to the UI thread, until hide() clears mRun. Touches drag the button and
 * snap it to the nearer side edge on release, while a short press counts as a tap.
 */
package com.ixvarex.window;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixvarex.android.data.DataFloatCache;
import com.ixvarex.android.data.FloatIconCache;
import com.ixvarex.android.image.WebImage;
import com.ixvarex.net.NetStateManager;
import com.ixvarex.net.RequestListener;
import com.ixvarex.open.QumiAppOpen;

import java.io.IOException;

@SuppressWarnings("ALL")
class FloatView extends RelativeLayout {

  private float mTouchX;
  private float mTouchY;
  private float x;
  private float y = 0;
  private int startX;
  private int startY;
  /**
   * Movement threshold in raw pixels that separates a tap from a drag.
   */
  private int controlledSpace = 15;
  private pWindow pop;
  private View.OnClickListener mClickListener;
  /**
   * The raw display width and height, not ordered by length; width also sets the edge that
   * onTouchEvent snaps to.
   */
  private int width;
  private int height;
  private boolean isShow = false;
  private Activity context;
  private WindowManager windowManager;
  /**
   * Set by the request listener's onComplete; until then a tap only shows a toast.
   */
  private boolean mContentWindowShow = false;
  private NineWindow dNineWindow = null;
  /**
   * Read by the pool thread's loop and cleared by hide() on another thread, hence volatile.
   */
  private volatile boolean mRun = true;
  private RequestListener mAppListener;
  /**
   * Set by the request callbacks on failure and cleared by the click handler before it resends the
   * request.
   */
  private volatile boolean mAppQuestFailed = false;


  public FloatView(Activity c) {
    super(c);
    initView(c);
  }

  private void initView(Activity c) {
    context = c;
    windowManager = context.getWindowManager();
    width = windowManager.getDefaultDisplay().getWidth();
    height = windowManager.getDefaultDisplay().getHeight();
    new Unit(context);
    Drawable drawable = new BitmapDrawable(getResources(),
      Unit.getImageFromAssetsFile(Unit.LOGO1));
    if (Unit.THIS_SDK < Build.VERSION_CODES.JELLY_BEAN) {
      setBackgroundDrawable(drawable);
    } else {
      setBackground(drawable);
    }
    bgBitmap();
    // Clickable, so the view keeps the whole gesture that its ACTION_DOWN starts.
    setClickable(true);
    // The popup is a square one ninth of the shorter side, so 720 gives 80 px.
    pop = new pWindow(this, (width <= height ? width : height) / 9,
      (width <= height ? width : height) / 9);
    this.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        // The content window opens only after the ad list has arrived; until then a toast tells
        // the user to wait.
        if (mContentWindowShow) {
          DataFloatCache.getInstance().clearListDisplayed();
          // Clearing the displayed marks first lets the new ContentWindow report its pages again,
          // since it reports only pages not marked as displayed.
          ContentWindow mContentWindow = new ContentWindow(context);
          if (dNineWindow == null) {
            dNineWindow = new NineWindow.Builder(context)
              .setContentWindow(mContentWindow).setCancelable(false).setClose(
                mContentWindow.getClose(),
                new DialogInterface.OnClickListener() {
                  @Override public void onClick(DialogInterface dialog,
                    int which) {
                    // Nulling the field after dismissal makes the next tap build a new dialog.
                    dNineWindow.dismiss();
                    dNineWindow = null;
                  }
                }).create();
          }
          if (dNineWindow != null) {
            dNineWindow.show();
          }
        } else {
          Toast.makeText(context, "网络有点慢，请检查等待后，再次点击！",
            Toast.LENGTH_LONG).show();
          // A failed request is sent again, so a later tap can open the window.
          if (mAppQuestFailed) {
            mAppQuestFailed = false;
            new QumiAppOpen().appQuest(0, 0, 0, true, mAppListener);
          }
        }
      }
    });
    new NetStateManager(context);
    QumiAppOpen mQumiAppOpen = new QumiAppOpen();
    // mAppListener is assigned after the click handler is set, but that handler reads it only when
    // a tap happens.
    mAppListener = new RequestListener() {
      @Override public void onIOException(IOException e) {
        mAppQuestFailed = true;
      }

      @Override public void onComplete(String response) {
        mContentWindowShow = true;
      }

      @Override public void onError(Exception e) {
        mAppQuestFailed = true;
      }
    };
    // The first request goes out at construction so that the list may be ready by the first tap.
    mQumiAppOpen.appQuest(0, 0, 0, true, mAppListener);

    if (!Unit.getThreadPoolInstance().isShutdown()) {
      Unit.getThreadPoolInstance().execute(new Runnable() {
        @Override public void run() {
          mRun = true;
          int size = FloatIconCache.getInstance().getNum();
          int index = 0;
          while (mRun) {
            size = FloatIconCache.getInstance().getNum();
            // An empty cache just waits; when the list shrinks, index resets to 0 on that pass, so
            // with 3 icons the loop shows 0, 1 and 2, then spends one 10 s wait on the reset.
            if (size == 0) {
            } else if (index >= size) {
              index = 0;
            } else {
              Bitmap mBitmap = new WebImage(FloatIconCache.getInstance()
                .getDataFromMemory(FloatIconCache.getInstance().getIDArrayList()
                  .get(index)).getmDownUrl()).getBitmap(context);
              // A failed download is skipped, but the index still advances to the next icon.
              if (mBitmap != null) {
                post(new PostViewRunnable(mBitmap));
              }
              index++;
            }
            try {
              // Icons change every 10 s; an interruption is printed and the loop continues while
              // mRun is still true.
              Thread.sleep(10000);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
        }
      });
    }
  }

  /**
   * Adds the badge only for a nonzero install count, so a count of 0 leaves the view with no
   * children.
   */
  private void bgBitmap() {
    int badgeCount =
        DataFloatCache.getInstance().getEffectInstallNum();
    if (badgeCount == 0) {
      return;
    }
    ImageView image = new ImageView(context);
    // The badge is a third of the button's side, so an 80 px button gets a 26 px badge.
    LayoutParams params = new LayoutParams((width <= height ? width : height) / 9 / 3,
      (width <= height ? width : height) / 9 / 3);
    params.alignWithParent = true;
    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    image.setLayoutParams(params);
    Bitmap bmpYuan = Unit.getImageFromAssetsFile(Unit.YUAN);
    if (Unit.THIS_SDK < Build.VERSION_CODES.JELLY_BEAN) {
      image.setBackgroundDrawable(new BitmapDrawable(
        getResources(), yuanBitmap(bmpYuan, badgeCount)));
    } else {
      image.setBackground(new BitmapDrawable(
        getResources(), yuanBitmap(bmpYuan, badgeCount)));
    }
    addView(image);
  }

  /**
   * Draws the icon stretched into a square of its own height, then writes the count in white bold
   * at 5/6 of that height, centred.
   */
  private Bitmap yuanBitmap(Bitmap icon, int badgeCount) {
    Bitmap badgeIcon = Bitmap.createBitmap(icon.getHeight(),
      icon.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(badgeIcon);
    Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
    iconPaint.setDither(true);
    iconPaint.setFilterBitmap(true);
    Rect src = new Rect(0, 0, icon.getWidth(), icon.getHeight());
    Rect dst = new Rect(0, 0, icon.getHeight(), icon.getHeight());
    //画原来底
    canvas.drawBitmap(icon, src, dst, iconPaint);
    //画数字
    Paint countPaint = new Paint(
      Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
    countPaint.setColor(Color.WHITE);
    countPaint.setTextSize(icon.getHeight() * 5 / 6);
    countPaint.setTypeface(Typeface.DEFAULT_BOLD);
    // Horizontal centre is half of the canvas width minus the measured text width.
    int xPos = (canvas.getWidth() - (int) countPaint.measureText(
      String.valueOf(badgeCount))) / 2;
    // Ascent is negative, so subtracting half of descent + ascent moves the baseline down far
    // enough to centre the glyphs vertically.
    int yPos = (int) (canvas.getHeight() / 2 - (countPaint.descent()
        + countPaint.ascent()) / 2);
    canvas.drawText(String.valueOf(badgeCount), xPos, yPos, countPaint);
    return badgeIcon;
  }

  /**
   * Carries a bitmap loaded on the pool thread to the UI thread through post().
   */
  private class PostViewRunnable implements Runnable {
    Bitmap bitmap = null;

    public PostViewRunnable(Bitmap bitmap) {
      this.bitmap = bitmap;
    }

    public void run() {
      Drawable drawable = new BitmapDrawable(getResources(),
        bitmap);
      if (Unit.THIS_SDK < Build.VERSION_CODES.JELLY_BEAN) {
        setBackgroundDrawable(drawable);
      } else {
        setBackground(drawable);
      }
      // The badge is the only child; the old one goes before the new count is drawn.
      removeAllViews();
      bgBitmap();
    }
  }

  /**
   * x and y are raw screen coordinates, which are what pop.update receives.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    x = event.getRawX();
    y = event.getRawY();
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        mTouchX = event.getX();
        mTouchY = event.getY();
        startX = (int) event.getRawX();
        startY = (int) event.getRawY();
        break;
      // A release within 15 px of the press on both axes counts as a tap; any other release is a
      // drag that snaps to a side.
      case MotionEvent.ACTION_UP:
        if ((Math.abs(x - startX) < controlledSpace) && (Math.abs(y - startY)
          < controlledSpace)) {
          if (mClickListener != null) {
            mClickListener.onClick(this);
          }
        } else {
          // Snaps to the nearer edge: with width 720, a release at x 400 moves the button to x
          // 720.
          if (x <= (width / 2)) {
            x = 0;
          } else {
            x = width;
          }
          updateViewPosition();
        }
        break;
      case MotionEvent.ACTION_MOVE:
        // Only vertical travel past the threshold starts moving the button; sideways-only motion
        // leaves it in place until release.
        if ((Math.abs(y - startY) > controlledSpace)) {
          updateViewPosition();
        }
        break;
      default:
        break;
    }
    // Because setOnClickListener is overridden, the framework's own click listener is never set,
    // so taps reach the handler only through mClickListener above.
    return super.onTouchEvent(event);
  }

  /**
   * mRun is cleared even when the button is not showing, which stops the icon loop after its
   * current sleep.
   */
  public void hide() {
    mRun = false;
    if (isShow) {
      if (dNineWindow != null) {
        dNineWindow.dismiss();
        dNineWindow = null;
      }
      pop.dismiss();
      isShow = false;
    }
  }

  /**
   * isShow keeps a second call from showing the popup again.
   */
  public void show() {
    if (!isShow) {
      pop.showLocation(0, 0, (
        windowManager.getDefaultDisplay().getHeight()) / 2);
      isShow = true;
    }
  }

  /**
   * Stores the listener without passing it to View, so that onTouchEvent alone decides what counts
   * as a tap.
   */
  @Override
  public void setOnClickListener(View.OnClickListener l) {
    mClickListener = l;
  }

  private void updateViewPosition() {
    pop.update((int) x, (int) y, -1, -1);
  }
}
