/*
 * Adds razmak pixels above every row of a RecyclerView except the first, so space appears only
 * between rows.
 */
package com.cyberex.nikolacrnogorac.etf.Dekorator;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the given vertical space between the rows of a list.
 */
public class VerticalLineDecorator extends RecyclerView.ItemDecoration {
    private final int razmak;

    public VerticalLineDecorator(int razmak) {
        this.razmak = razmak;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 gets no offset, so the list starts flush with its top.
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.top = razmak;
        }
    }
}
