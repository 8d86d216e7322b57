package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;
import kotlin.collections.CollectionsKt;

public final class SpanSizeLookupAdapter extends GridLayoutManager.SpanSizeLookup {
    public final int kind;
    public final Object target;

    public SpanSizeLookupAdapter(int k, Object o) {
        super();
        this.kind = k;
        this.target = o;
    }


    @Override
    public final int getSpanSize(int position) {
        Object obj;
        switch (this.kind) {
            case 0: {
                TutorialVideosAdapter adapter = ((TutorialLoader) this.target).videosAdapter;
                int res = 1;
                if (adapter != null){
                    // getOrNull turns an out-of-range position into a span of 1 instead of an
                    // exception.
                    VideoLink videoLink = (VideoLink) CollectionsKt.getOrNull(adapter.videos, position);
                    if (videoLink != null) {
                        res = videoLink.spanSize;
                    }
                }
                return res;
            }
            default: {
                try {
                    Class intType = Integer.TYPE;
                    // Any failure here falls back to 1: a missing method, a null adapter, the
                    // wrong receiver type, or a result that is not an Integer.
                    Object result = TutorialVideosAdapter.class.getMethod("getSpanSize", intType).invoke(((TutorialLoader) this.target).videosAdapter, position);

                    if ((result instanceof Integer)) {
                        obj = result;
                    } else {
                        obj = null;
                    }

                    if ((Integer)obj != null) {
                        return (Integer) obj;
                    }
                } catch (Exception ignoredException) { }
                return 1;
            }
        }
    }
}
