// Stand-in for the "listviewfilter" library's PinnedHeaderListView, which no Maven registry serves.
// Own code, written from this app's PinnedSectionAdapter.
package listviewfilter.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import listviewfilter.b;

/**
 * A ListView that keeps the current section's header drawn at its top. The adapter (a
 * listviewfilter.b) fills the header and says, for the first visible row, whether it shows, stays
 * or is pushed up by the next section's header; the adapter's scroll listener calls a(int).
 */
public class PinnedHeaderListView extends ListView {
    private b headerAdapter;
    private View header;
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The view drawn as the pinned header; it is not added to the list. */
    public void setPinnedHeaderView(View view) {
        header = view;
        // The header draws over the top row, so the list's own edge fading is turned off.
        if (header != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        headerAdapter = adapter instanceof b ? (b) adapter : null;
    }

    /**
     * Places the header for the first visible position.
     */
    public void a(int position) {
        if (header == null || headerAdapter == null) {
            return;
        }
        switch (headerAdapter.a(position)) {
            case 0:
                headerVisible = false;
                break;
            case 1:
                headerAdapter.a(header, position);
                if (header.getTop() != 0) {
                    header.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case 2:
                View first = getChildAt(0);
                int y = 0;
                if (first != null && first.getBottom() < headerHeight) {
                    y = first.getBottom() - headerHeight;
                }
                headerAdapter.a(header, position);
                if (header.getTop() != y) {
                    header.layout(0, y, headerWidth, headerHeight + y);
                }
                headerVisible = true;
                break;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (header != null) {
            header.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            headerWidth = header.getMeasuredWidth();
            headerHeight = header.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (header != null) {
            header.layout(0, 0, headerWidth, headerHeight);
            a(getFirstVisiblePosition());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            drawChild(canvas, header, getDrawingTime());
        }
    }
}
