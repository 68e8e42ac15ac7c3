/*
 * Adds equal gaps between grid columns in a RecyclerView and paints divider strips of the same
 * width below and to the right of each visible child. getItemOffsets splits the gap across columns
 * using the span count of a GridLayoutManager or StaggeredGridLayoutManager, and onDraw fills the
 * strips with the paint colour.
 */
package com.obsalia.xianshi.kl.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private Paint paint;

    public SpaceItemDecoration(int space, @ColorInt int color) {
        this.space = space;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = lp.getViewLayoutPosition();

        int spanCount = getSpanCount(parent);
        boolean lastRow = isLastRow(parent, position, spanCount, parent.getAdapter().getItemCount());

        // Spreads the gaps so every item gives up the same width; the first term is always zero.
        // With spanCount 3 and space 30: totalSpace is 60 and averageWidth is 20. Columns 0, 1 and
        // 2 then get left/right offsets of 0/20, 10/10 and 20/0, so each inner gap adds up to 30.
        int totalSpace = (spanCount - 1) * 0 + space * (spanCount - 1);
        int averageWidth = totalSpace / spanCount;
        // The column comes from the adapter position, which holds only if every item takes exactly
        // one span.
        int column = position % spanCount;
        int left = column * (space - averageWidth);
        int right = averageWidth - left;
        int top = 0;

        int bottom = 0;
        if (lastRow) {
            // Rows flagged by isLastRow get a top offset of space times (spanCount - 1) divided by
            // spanCount, for example 30 × 2 / 3 = 20.
            top = space * (spanCount - 1) / spanCount;
        }
        outRect.set(left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawDividers(c,parent);
    }

    private void drawDividers(Canvas canvas, RecyclerView parent){
        final int childCount = parent.getChildCount();
        for(int index = 0; index < childCount; ++index){
            //represent one single item
            View child = parent.getChildAt(index);
            //get params of a single item
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            //get the left and right dividers
            int left = child.getLeft();
            int right = child.getRight();
            //get the top and bottom dividers
            int top = child.getBottom() + params.bottomMargin;
            // The first strip runs across the child's width, starting just below its bottom
            // margin, and is space tall.
            int bottom = top + space;
            if (paint != null){
                canvas.drawRect(left, top, right, bottom, paint);
            }

            //next divider
            top = child.getTop();
            // The second strip sits right of the child's right margin and is space wide. It
            // extends space below the child so it meets the first strip.
            bottom = child.getBottom() + space;
            //get the left and right dividers
            left = child.getRight() + params.rightMargin;
            right = left + space;
            if (paint != null){
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // grid: true for the first row
            if ((pos / spanCount) + 1 == 1) {
                return true;
            }

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // For a vertical staggered grid, this is true for items at or past the last full
                // multiple of spanCount. For example, 10 items in 3 spans flags only position 9,
                // while 9 items in 3 spans flags none.
                return pos >= childCount - childCount % spanCount;
            } else {
                // For a horizontal staggered grid, this is true for every spanCount-th item, for
                // example positions 2, 5 and 8 with 3 spans.
                return (pos + 1) % spanCount == 0;
            }
        }
        return false;
    }

    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {

            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        // Returns -1 for any other layout manager.
        return spanCount;
    }

}
