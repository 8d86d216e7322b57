/*
 * Supplies grid span sizes for a RecyclerView from the span stored on each video of a
 * TutorialLoader's videos adapter. kind chooses the path: 0 reads the adapter's video list
 * directly, and any other value calls the adapter's getSpanSize through reflection. Both paths
 * fall back to one span.
 */
package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;
import kotlin.collections.CollectionsKt;

public final class SpanSizeLookupAdapter extends GridLayoutManager.SpanSizeLookup {
    public final int kind;
    public final Object target;

    public SpanSizeLookupAdapter(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final int getSpanSize(int position) {
        switch (this.kind) {
            case 0: {
                TutorialVideosAdapter adapter = ((TutorialLoader) this.target).videosAdapter;
                int res = 1;
                if (adapter != null){
                    // getOrNull returns null for a position outside the list, so an out-of-range
                    // position yields 1 instead of throwing.
                    VideoLink videoLink = CollectionsKt.getOrNull(adapter.videos, position);
                    if (videoLink != null) {
                        res = videoLink.spanSize;
                    }
                }
                return res;
            }
            default: {
                try {
                    // A reflection failure or a result that is not an Integer falls through to the
                    // single-span default.
                    Object result = TutorialVideosAdapter.class.getMethod("getSpanSize", Integer.TYPE).invoke(((TutorialLoader) this.target).videosAdapter, position);

                    if (result instanceof Integer) {
                        return (Integer) result;
                    }
                } catch (Exception ignoredException) { }
                return 1;
            }
        }
    }
}
