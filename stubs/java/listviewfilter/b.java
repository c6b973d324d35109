// Stand-in for the pinned-header adapter interface of the "listviewfilter" PinnedHeaderListView
// library, which no Maven registry serves. Own code, written from this app's PinnedSectionAdapter.
package listviewfilter;

import android.view.View;

/**
 * An adapter whose section header stays pinned at the top of a PinnedHeaderListView.
 */
public interface b {
    /** Header state for the first visible position: 0 hidden, 1 pinned at the top, 2 pushed up by the next header. */
    int a(int position);

    /** Fills the pinned header for the section of this position. */
    void a(View header, int position);
}
