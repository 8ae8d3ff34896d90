/*
 * Fills one grid page of up to nine cells from the shared DataFloatCache. Each cell maps to an
 * entry through getKeyList(), at index position plus nine times the page. Each cell is an
 * ItemWindow whose name is fixed when it is built, while its icon URL is set again on every bind.
 * A click reads the cell's label back from the view tag, starts a download of that entry through
 * down.downFrUrl, and then reports the click through QumiAppClick. Building a cell reads an asset
 * through Unit, which needs Unit's static context to be set first.
 */
package com.ixvarex.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.newqm.sdkoffer.down;
import com.ixvarex.android.data.DataFloatCache;
import com.ixvarex.android.image.SmartImageView;
import com.ixvarex.open.QumiAppClick;

/**
 * Shows one page of up to nine entries from DataFloatCache; page mPage covers cache positions
 * 9*mPage through 9*mPage+8.
 */
class GridViewAdapter extends BaseAdapter {

    /**
     * Zero-based page index, turned into a key-list offset of 9 * mPage.
     */
    private int mPage;
    /**
     * Icon width and height passed to ItemWindow.Builder.setImageWidth for every cell.
     */
    private int mWidth;
    private int mHeight;
    private Context mContext;

    public GridViewAdapter(Context context, int page, int width, int height) {
        mContext = context;
        mPage = page;
        mWidth = width;
        mHeight = height;
    }

    @Override
    public int getCount() {
        // Full pages show nine cells, and the last page shows the remainder. For example, with 20
        // entries, pages 0 and 1 give 20 / 9 = 2 > page, so nine cells each; page 2 gives 20 % 9 =
        // 2 cells. With 18 entries, page 2 gets 0 cells.
        if (DataFloatCache.getInstance().getCount() / 9 > mPage) {
            return 9;
        } else {
            return DataFloatCache.getInstance().getCount() % 9;
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A view is reused only for the place it was built for, as its name and label are set
        // only when it is created; only the icon is refreshed below.
        if (convertView == null || ((ViewHolder) convertView.getTag()).label != position) {
            viewHolder = new ViewHolder();
            // A text size of 0,0 makes ItemWindow wrap the name. The placeholder drawable and the
            // label are taken by the builder when create() runs.
            convertView = new ItemWindow.Builder(mContext).setImageWidth(mWidth, mHeight)
                    .setTextSize(0, 0)
                    .setmTextString(
                            (DataFloatCache.getInstance()
                                    .get(DataFloatCache.getInstance().getKeyList().get(position + 9 * mPage))
                                    .getAppName()))
                    .setImageSrc(new BitmapDrawable(mContext.getResources(), Unit
                            .getImageFromAssetsFile(Unit.QIUZHENXIANG)))
                    .setLabel(position).create();
            viewHolder.image_item = ((ItemWindow) convertView).getmItem();
            viewHolder.image_item.setBackgroundColor(Color.WHITE);
            viewHolder.name = ((ItemWindow) convertView).getmTextView();
            // Holds the position within the page, from 0 to 8. Both the reuse check above and the
            // click handler read it back from the tag.
            viewHolder.label = position;
            // 添加点击事件
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The entry is looked up again from the current cache at click time using the
                    // stored label, so the values passed reflect the cache when the cell is
                    // tapped, not when it was bound.
                    down mDown = new down(mContext);
                    mDown.downFrUrl((DataFloatCache.getInstance()
                                    .get(DataFloatCache.getInstance().getKeyList()
                                            .get(((ViewHolder) v.getTag()).label + 9 * mPage))
                                    .getDownloadUrl()),
                            DataFloatCache.getInstance()
                                    .get(DataFloatCache.getInstance().getKeyList()
                                            .get(((ViewHolder) v.getTag()).label + 9 * mPage))
                                    .getAppName(),
                            DataFloatCache.getInstance().get(DataFloatCache.getInstance().getKeyList()
                                    .get(((ViewHolder) v.getTag()).label + 9 * mPage)).getAdID(),
                            DataFloatCache.getInstance().get(DataFloatCache.getInstance().getKeyList()
                                    .get(((ViewHolder) v.getTag()).label + 9 * mPage)).getTrackId(),
                            DataFloatCache.getInstance().get(DataFloatCache.getInstance().getKeyList()
                                    .get(((ViewHolder) v.getTag()).label + 9 * mPage)).getAppPackageName());
                    QumiAppClick mQumiAppClick = new QumiAppClick();
                    mQumiAppClick
                            .appClickQuest(
                                    DataFloatCache
                                            .getInstance()
                                            .get(DataFloatCache.getInstance().getKeyList().get(
                                                    ((ViewHolder) v.getTag()).label + 9 * mPage))
                                            .getAdID(),
                                    DataFloatCache
                                            .getInstance()
                                            .get(DataFloatCache.getInstance().getKeyList().get(
                                                    ((ViewHolder) v.getTag()).label + 9 * mPage))
                                            .getTrackId(), true, null);
                }
            });
            // The tag must be set before the view is returned. Later reuse checks and the click
            // handler cast getTag() to ViewHolder.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Runs for both new and reused cells, so a reused view still gets the icon for its current
        // entry.
        viewHolder.image_item.setImageUrl(DataFloatCache.getInstance()
                .get(DataFloatCache.getInstance().getKeyList().get(position + 9 * mPage)).getIconUrl());
        return convertView;
    }

    private static class ViewHolder {
        public SmartImageView image_item;
        public TextView name;
        public int label;
    }

}
