// The part of SpanSizeLookupAdapter.java (built in src/main/java) that no job reaches: kind 1, the
// span of the About page's sectioned list (SectionedAdapterBase, in no file); no screen of the build
// shows the About page.
package unnamed;

public final class SpanSizeLookupAdapter {
    public final int kind;
    public final Object target;

    public SpanSizeLookupAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final int getSpanSize(int position) {
        switch (this.kind) {
            case 1: {
                SectionedAdapterBase sectionedAdapter = (SectionedAdapterBase)this.target;

                int spanSize;
                // Headers and footers take the full row. With spanCount 3, a header is 3 wide,
                // while an item uses its section's span.
                if (!sectionedAdapter.isHeader(position) && !sectionedAdapter.isFooter(position)) {
                    int section = sectionedAdapter.getItemPosition(position).section;

                    spanSize = sectionedAdapter.getSectionSpan(section);
                } else {
                    spanSize = sectionedAdapter.layoutManager.spanCount;
                }

                return spanSize;
            }
        }
        return 1;
    }
}
