/*
 * Builds the popup panel of recommended apps: a header with a title and a close button, a divider
 * line, pages of three-column grids and a row of page dots, stacked vertically on a rounded
 * background bitmap. Every size derives from the display's shorter side through mItemWidth and
 * mPaddingGap, which the constructor computes before build() runs. Page and dot counts both come
 * from DataFloatCache's entry count, at nine entries per page. When a page becomes current,
 * QumiAppDisplayed is asked to report it if the cache marks its list as not yet displayed, and the
 * dots move to that page.
 */
package com.ixvarex.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvarex.android.data.DataFloat;
import com.ixvarex.android.data.DataFloatCache;
import com.ixvarex.open.QumiAppDisplayed;

class ContentWindow extends LinearLayout {
  private Context mContext;
  private RelativeLayout panelView;
  private LinearLayout mContentView;
  private RelativeLayout mDotViewGroupLayout;
  private TextView mTextView;
  private ImageView mViewClose;
  private View mLineView;
  private ScrollLayout curPage;
  private CustomIndicator mDotView;
  /**
   * mDisplayWidth holds the shorter display side and mDisplayHeight the longer one, so the layout
   * sizes stay the same in either orientation.
   */
  private int mDisplayHeight;
  private int mDisplayWidth;
  /**
   * mItemWidth is a fifth of the shorter side and mPaddingGap a quarter of that; a 720 px side
   * gives 144 and 36.
   */
  private double mItemWidth;
  private double mPaddingGap;
  /**
   * After buildGrid these fields hold only the last page's grid and adapter; earlier pages are
   * reachable only through curPage.
   */
  private GridView mGridView;
  private BaseAdapter mAdapter;
  private Bitmap mBitmap;

  public ContentWindow(Context context) {
    super(context);
    mContext = context;
    WindowManager windowManager = ((WindowManager) context.getApplicationContext()
        .getSystemService(Context.WINDOW_SERVICE));
    int width = windowManager.getDefaultDisplay().getWidth();
    int height = windowManager.getDefaultDisplay().getHeight();
    mDisplayWidth = width <= height ? width : height;
    mDisplayHeight = width >= height ? width : height;
    // 0.8 leaves room for the panel's side margins, and / 4 sizes one grid column.
    mItemWidth = mDisplayWidth * 0.8 / 4;
    mPaddingGap = mItemWidth / 4;
    build();
  }

  /**
   * Header row whose height is 6/10 of mItemWidth (144 gives 86 px), the same height that
   * getRoundedCornerBitmap paints yellow.
   */
  private void buildPanel() {
    panelView = new RelativeLayout(mContext);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        (int) (mItemWidth * 6 / 10));
    panelView.setId(0xaa7014);
    params.setMargins((int) mPaddingGap, 0, (int) mPaddingGap, 0);
    panelView.setLayoutParams(params);
    // Half a gap of right padding keeps the right-aligned close button off the panel's edge.
    panelView.setPadding(0, 0, (int) mPaddingGap / 2, 0);
    buildTitle();
    buildClose();
    panelView.addView(mTextView);
    panelView.addView(mViewClose);
  }

  /**
   * The title spans two item widths and fills the header height, with its text centred vertically.
   */
  private void buildTitle() {
    mTextView = new TextView(mContext);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (mItemWidth + mItemWidth),
        LayoutParams.MATCH_PARENT);
    mTextView.setGravity(Gravity.CENTER_VERTICAL);
    mTextView.setLayoutParams(params);
    mTextView.setPadding((int) mPaddingGap / 2, 0, (int) mPaddingGap / 2, 0);
    mTextView.setText("精品应用推荐");
    mTextView.setTextColor(0xff671515);
    // Text size is in pixels: with mItemWidth 144 and gap 36, (288 - 36) / 6 gives 42 px.
    mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        (int) (2 * mItemWidth - mPaddingGap) / 6);
  }

  /**
   * The close button is a square half an item wide (72 px for 144), pinned to the header's right
   * side and centred vertically.
   */
  private void buildClose() {
    mViewClose = new ImageView(mContext);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) mItemWidth / 2,
        (int) mItemWidth / 2);
    params.alignWithParent = true;
    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    params.addRule(RelativeLayout.CENTER_VERTICAL);
    mViewClose.setLayoutParams(params);
    Drawable drawable = new BitmapDrawable(getResources(),
        Unit.getImageFromAssetsFile(Unit.CLOSEBUTTON));
    // setBackground exists only from API 16, so older SDKs fall back to setBackgroundDrawable; the
    // same check recurs wherever a background is set.
    if (Unit.THIS_SDK < Build.VERSION_CODES.JELLY_BEAN) {
      mViewClose.setBackgroundDrawable(drawable);
    } else {
      mViewClose.setBackground(drawable);
    }
    mViewClose.setClickable(true);
  }

  /**
   * FloatView passes this view to NineWindow.Builder.setClose, which is where its click is wired.
   */
  public View getClose() {
    return mViewClose;
  }

  /**
   * A 2 px full-width divider drawn between the header and the grid pages.
   */
  private void buildLine() {
    mLineView = new View(mContext);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, 2);
    mLineView.setLayoutParams(params);
    mLineView.setBackgroundColor(0xfff56861);
  }

  /**
   * The content area has height 0 and weight 1, so it takes whatever height the header, line and
   * dot strip leave over.
   */
  private void buildGrid() {
    mContentView = new LinearLayout(mContext);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, 0, 1);
    mContentView.setLayoutParams(params);
    mContentView.setOrientation(LinearLayout.VERTICAL);
    curPage = new ScrollLayout(mContext);
    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    // A quarter-gap top margin separates the pages from the divider.
    params1.setMargins(0, (int) mPaddingGap / 4, 0, 0);
    mContentView.addView(curPage, params1);
    // One grid page per nine cached entries or part of nine, so 0 entries still give one page and
    // 10 entries give two; the indicator count uses the same formula.
    for (int i = 0; i < (DataFloatCache.getInstance().getCount() - 1)
        / 9 + 1; i++) {
      mGridView = new GridView(mContext);
      LinearLayout.LayoutParams paramsGridView = new LinearLayout.LayoutParams(
          LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      mGridView.setLayoutParams(paramsGridView);
      mGridView.setGravity(Gravity.CENTER);
      mGridView.setHorizontalSpacing((int) mPaddingGap);
      mGridView.setVerticalSpacing((int) mPaddingGap);
      mGridView.setNumColumns(3);
      mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
      mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
      mGridView.setColumnWidth((int) mItemWidth);
      mGridView.setVerticalScrollBarEnabled(false);
      // The adapter gets the page index plus the icon size; the cast binds to mItemWidth before
      // the multiply, so 144 gives 144 * 4 / 5 = 115.
      mAdapter = new GridViewAdapter(mContext, i, (int) mItemWidth * 4 / 5,
          (int) mItemWidth * 4 / 5);
      mGridView.setAdapter(mAdapter);
      curPage.addView(mGridView);
    }
    // Called with a page index whenever ScrollLayout reports a page change; mDotView is checked
    // for null because buildDot runs after this listener is set.
    curPage.setPageListener(new ScrollLayout.PageListener() {
      @Override
      public void page(int page) {
        if (DataFloatCache.getInstance().isListDisplayed(page)
            == DataFloat.Displayed.noDisplay) {
          QumiAppDisplayed.getInstance().appDisplayQuest(page, true, null);
        }
        if (mDotView != null) {
          mDotView.setCurrentPosition(page);
        }
      }
    });
  }

  /**
   * Sets up the background, then builds the four parts, whose addView order fixes their
   * top-to-bottom order.
   */
  private void build() {
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    this.setLayoutParams(params);
    double width = mDisplayWidth * 0.8;
    // The sum equals about 1.1469 times the width; with width 576 it is 576 + 144 - 36 + 72 - 14.4
    // - 36 - 36 + 9 - 18 = 660.6, truncated to 660.
    double height = width + width / 4 - width / 4 / 4 + width / 4 / 2 - width
        / 4 / 10 - width / 4 / 4 - width / 4 / 4 + width / 4 / 16 - width / 4
        / 4 / 2;
    // This bitmap stays blank; getRoundedCornerBitmap uses only its width and height.
    Bitmap output = Bitmap.createBitmap((int) width, (int) height,
        Bitmap.Config.ARGB_8888);
    mBitmap = getRoundedCornerBitmap(output);
    Drawable drawable = new BitmapDrawable(getResources(), mBitmap);
    if (Unit.THIS_SDK < Build.VERSION_CODES.JELLY_BEAN) {
      this.setBackgroundDrawable(drawable);
    } else {
      this.setBackground(drawable);
    }
    this.setOrientation(LinearLayout.VERTICAL);
    buildPanel();
    buildLine();
    buildGrid();
    buildDot();
    this.addView(panelView);
    this.addView(mLineView);
    this.addView(mContentView);
    this.addView(mDotViewGroupLayout);
    // Page 0 is requested here directly, and the count check skips the request when the cache is
    // empty.
    if (DataFloatCache.getInstance().getCount() != 0
        && DataFloatCache.getInstance().isListDisplayed(0)
        == DataFloat.Displayed.noDisplay) {
      QumiAppDisplayed.getInstance().appDisplayQuest(0, true, null);
    }
  }

  /**
   * The dot strip is one gap high; each dot is a half-gap square with 4 px between dots, centred
   * in the strip.
   */
  private void buildDot() {
    mDotViewGroupLayout = new RelativeLayout(mContext);
    LinearLayout.LayoutParams mRelativeParams = new LinearLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, (int) mPaddingGap);
    mDotViewGroupLayout.setLayoutParams(mRelativeParams);
    mDotView = new CustomIndicator.Builder(mContext)
        .setCount((DataFloatCache.getInstance().getCount() - 1)
            / 9 + 1).setMargin(4)
        .setImageSrc(new BitmapDrawable(getResources(),
                Unit.getImageFromAssetsFile(Unit.NORMALDRAWABLE)),
            new BitmapDrawable(getResources(),
                Unit.getImageFromAssetsFile(Unit.SELECTEDDRAWABLE)))
        .setImageWidth((int) mPaddingGap / 2, (int) mPaddingGap / 2).create();
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT, (int) mPaddingGap / 2);
    params.alignWithParent = true;
    params.addRule(RelativeLayout.CENTER_IN_PARENT);
    mDotView.setLayoutParams(params);
    mDotView.setOrientation(HORIZONTAL);
    mDotViewGroupLayout.addView(mDotView);
  }

  /**
   * The input bitmap supplies only the size; the result is a white rectangle with 10 px rounded
   * corners, whose top header band is recoloured yellow.
   */
  private Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
    Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
        Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(output);
    final float roundPx = 10;
    // The canvas is cleared to fully transparent so that the area outside the rounded corners
    // stays see-through.
    canvas.drawARGB(0, 0, 0, 0);
    final Paint paint = new Paint();
    final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    final RectF rectF = new RectF(rect);
    paint.setAntiAlias(true);
    paint.setColor(Color.WHITE);
    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
    int color = 0xFFFFD65A;
    Paint paint1 = new Paint();
    paint1.setColor(color);
    // 只在已画出的圆角区域内着色
    paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    // The band's height matches the header height that buildPanel sets, so the yellow sits behind
    // the title and the close button.
    canvas.drawRect(
        new Rect(0, 0, bitmap.getWidth(), (int) (mItemWidth * 6 / 10)), paint1);
    return output;
  }
}
