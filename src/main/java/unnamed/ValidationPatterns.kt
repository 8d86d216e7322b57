package unnamed

/**
 * The shapes the request-fixes send accepts: pkgRx a package name (two or more dot-separated
 * identifiers), identifierRx one segment of it, as the app's own id is sent.
 */
object ValidationPatterns {
    val pkgRx = Regex("[A-Za-z][A-Za-z0-9_]*(\\.[A-Za-z][A-Za-z0-9_]*)+")
    val identifierRx = Regex("[A-Za-z][A-Za-z0-9_]*")
}
