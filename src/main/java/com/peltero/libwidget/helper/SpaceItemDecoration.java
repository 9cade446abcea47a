/*
 * Gives every RecyclerView item the same pixel offsets on each side, using either one value for
 * all four sides or a separate value for each.
 */
package com.peltero.libwidget.helper;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spaceTop;
    private int spaceLeft;
    private int spaceRight;
    private int spaceBottom;


    public SpaceItemDecoration(int space) {
        this.spaceLeft = space;
        this.spaceTop = space;
        this.spaceRight = space;
        this.spaceBottom = space;
    }

    public SpaceItemDecoration(int spaceLeft, int spaceTop, int spaceRight, int spaceBottom) {
        this.spaceLeft = spaceLeft;
        this.spaceTop = spaceTop;
        this.spaceRight = spaceRight;
        this.spaceBottom = spaceBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // Offsets are not merged between neighbours, so with a space of 8, two stacked items
            // end up 16 px apart while the list edges get 8 px.
            outRect.left = spaceLeft;
            outRect.top = spaceTop;
            outRect.right = spaceRight;
            outRect.bottom = spaceBottom;
    }
}
