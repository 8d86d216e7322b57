/*
 * Chooses how a load result is shown on an animated image target. Failed results and memory-cache
 * hits get an instant transition, and other successful loads get a fade lasting durationMillis.
 * Two factories are equal when their durations match, and hashCode follows the same rule.
 */
package unnamed;

public final class DelayedLoaderFactory implements ResultTransitionFactory {
    public final int durationMillis;

    public DelayedLoaderFactory(int i) {
        this.durationMillis = i;
        // Zero or negative durations are rejected, e.g. 0 throws. The field is assigned before the
        // check, but a constructor that throws yields no instance.
        if (i <= 0) {
            throw new IllegalArgumentException("durationMillis must be > 0.");
        }
    }

    @Override
    public final ResultTransition createFetcher(AnimatedImageTarget animatedImageTarget, LoadResult result) {
        if (!(result instanceof SuccessfulLoad)) {
            return new InstantTransition(animatedImageTarget, result);
        }
        // Results served from the memory cache are shown without fading
        return ((SuccessfulLoad) result).dataSource == ResultSource.MEMORY_CACHE ? new InstantTransition(animatedImageTarget, result) : new FadeTransition(animatedImageTarget, result, this.durationMillis);
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || ((obj instanceof DelayedLoaderFactory) && this.durationMillis == ((DelayedLoaderFactory) obj).durationMillis);
    }

    @Override
    public final int hashCode() {
        // Mixes a constant false flag into the hash, so equal durations always give equal hashes,
        // as equals requires.
        return Boolean.hashCode(false) + (Integer.hashCode(this.durationMillis) * 31);
    }
}
