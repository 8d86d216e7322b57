/*
 * Wraps a byte array as a request body whose reported length is the given contentLength, not the
 * array's size.
 */
package unnamed

class ByteArrayBody(
    val contentType: MediaType?,
    val contentLength: Int,
    val content: ByteArray
) : RequestBody() {

    override fun contentType(): MediaType? = contentType

    override fun contentLength(): Long = contentLength.toLong()

    override fun writeTo(sink: BufferedSink) {
        sink.ak(content, contentLength)
    }
}
