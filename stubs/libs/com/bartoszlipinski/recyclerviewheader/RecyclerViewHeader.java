// Stand-in for RecyclerViewHeader (com.bartoszlipinski.recyclerviewheader), a library no registry
// serves. A layout that lies over the top of a RecyclerView (for example both in one FrameLayout or
// RelativeLayout, the header aligned to the top) and becomes its header: the list's first row starts
// below it, and with scrollWithList the header moves up as the list scrolls.
package com.bartoszlipinski.recyclerviewheader;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class RecyclerViewHeader extends RelativeLayout {

	public RecyclerViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void attachTo(final RecyclerView recycler, final boolean scrollWithList) {
		recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				outRect.set(0, parent.getChildAdapterPosition(view) == 0 ? getHeight() : 0, 0, 0);
			}
		});
		addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
				if (b - t != ob - ot)
					recycler.invalidateItemDecorations();
			}
		});
		if (scrollWithList) {
			recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView view, int dx, int dy) {
					setTranslationY(-Math.min(view.computeVerticalScrollOffset(), getHeight()));
				}
			});
		}
	}
}
