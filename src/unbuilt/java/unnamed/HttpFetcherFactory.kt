/*
 * Creates an HttpFetcher for http or https Uris, passing on both caches and the last-modified
 * flag; other schemes get null.
 */
package unnamed

import android.net.Uri

class HttpFetcherFactory(
	val diskCache: Lazy<Any>,
	val memoryCache: Lazy<Any>,
	val useLastModified: Boolean,
) : Fetcher {

	override fun create(data: Any, options: Options): FetchResult? {
		val uri = data as Uri
		if (uri.scheme != "http" && uri.scheme != "https") return null
		return HttpFetcher(uri.toString(), options, diskCache, memoryCache, useLastModified)
	}
}
