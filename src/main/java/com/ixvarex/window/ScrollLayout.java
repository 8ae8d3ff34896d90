package com.ixvarex.window;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager: its children are pages side by side, one width each. A horizontal drag or
 * fling, taken from the child under it, moves to the previous or next page and snaps there.
 */
class ScrollLayout extends ViewGroup {

  /**
   * Measured in pixels per second, since velocity is computed per 1000 ms. A faster fling turns
   * the page even when less than half a width was dragged.
   */
  private static final int SNAP_VELOCITY = 600;
  private Scroller mScroller;
  private VelocityTracker mVelocityTracker;
  /**
   * The index of the shown page, kept within 0..childCount-1 by snapToScreen.
   */
  private int mCurScreen = 0;
  private int mTouchSlop;
  private float mLastMotionX;
  private float mLastMotionY;
  /**
   * While set, onLayout leaves the scroll position alone.
   */
  private boolean mDragging = false;
  private PageListener mPageListener;

  /**
   * Told the page shown each time it changes.
   */
  public interface PageListener {
    void page(int page);
  }

  public ScrollLayout(Context context) {
    super(context);
    mScroller = new Scroller(context);
    mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  public void setPageListener(PageListener listener) {
    mPageListener = listener;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Every page takes the whole size of the pager.
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int width = r - l;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      // With width 480, page 2 spans x 960..1440.
      child.layout(i * width, 0, (i + 1) * width, b - t);
    }
    // The scroll is realigned only when idle, so a layout pass during a drag or snap does not
    // jump. For example, at a new width of 800, page 1 sits at scrollX 800.
    if (mScroller.isFinished() && !mDragging) {
      scrollTo(mCurScreen * width, 0);
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        mLastMotionX = ev.getX();
        mLastMotionY = ev.getY();
        // A finger going down during a running snap catches the pages at once.
        mDragging = !mScroller.isFinished();
        break;
      case MotionEvent.ACTION_MOVE:
        float dx = Math.abs(ev.getX() - mLastMotionX);
        // Only a mainly horizontal move past the touch slop is taken from the page; the pages then
        // follow the finger from where it went down.
        if (!mDragging && dx > mTouchSlop && dx > Math.abs(ev.getY() - mLastMotionY)) {
          mDragging = true;
        }
        break;
      // Up or cancel ends interception.
      default:
        mDragging = false;
        break;
    }
    return mDragging;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // The tracker lives from the first event of a gesture until endDrag.
    if (mVelocityTracker == null) {
      mVelocityTracker = VelocityTracker.obtain();
    }
    mVelocityTracker.addMovement(ev);
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Stopping the snap lets the finger take over from where the pages are now.
        if (!mScroller.isFinished()) {
          mScroller.abortAnimation();
        }
        mLastMotionX = ev.getX();
        break;
      case MotionEvent.ACTION_MOVE:
        mDragging = true;
        // A finger moving from x 300 to 260 scrolls 40 px toward the next page.
        scrollBy((int) (mLastMotionX - ev.getX()), 0);
        mLastMotionX = ev.getX();
        break;
      case MotionEvent.ACTION_UP:
        mVelocityTracker.computeCurrentVelocity(1000);
        float velocityX = mVelocityTracker.getXVelocity();
        // A positive velocity is a finger moving right, toward the previous page. A fling moves at
        // most one page, and only if that neighbour exists; otherwise the pages go to the nearest
        // page.
        if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
          snapToScreen(mCurScreen - 1);
        } else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
          snapToScreen(mCurScreen + 1);
        } else {
          snapToDestination();
        }
        endDrag();
        break;
      case MotionEvent.ACTION_CANCEL:
        snapToDestination();
        endDrag();
        break;
      default:
        break;
    }
    return true;
  }

  private void endDrag() {
    mDragging = false;
    // A recycled tracker must not be reused; the null makes the next event obtain a new one.
    mVelocityTracker.recycle();
    mVelocityTracker = null;
  }

  private void snapToDestination() {
    int width = getWidth();
    // Rounds to the nearest page. With width 480, scrollX 700 gives (700+240)/480 = 1 and scrollX
    // 730 gives 2. Before layout the width is 0, so the current page is kept.
    snapToScreen(width == 0 ? mCurScreen : (getScrollX() + width / 2) / width);
  }

  /**
   * Scrolls to the page; the listener hears of it only when it differs from the current one.
   */
  private void snapToScreen(int whichScreen) {
    // With no children this yields 0.
    whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
    int delta = whichScreen * getWidth() - getScrollX();
    // The snap takes 2 ms per pixel, so 480 px take 960 ms; a zero delta finishes at once.
    mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
    // The page and the listener change when the snap starts, not when it ends.
    if (whichScreen != mCurScreen) {
      mCurScreen = whichScreen;
      if (mPageListener != null) {
        mPageListener.page(whichScreen);
      }
    }
    invalidate();
  }

  @Override
  public void computeScroll() {
    // Each frame moves to the scroller's position and asks for another frame until the scroller
    // finishes.
    if (mScroller.computeScrollOffset()) {
      scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
      postInvalidate();
    }
  }
}
