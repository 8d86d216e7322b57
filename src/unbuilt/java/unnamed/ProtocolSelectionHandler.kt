/*
 * Answers calls made on a dynamic proxy during protocol negotiation, recording the outcome in
 * selectedProtocol and unsupported. The recognised method names are handled by name, return type
 * and argument count.
 */
package unnamed

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

class ProtocolSelectionHandler(
    val protocols: ArrayList<String>
) : InvocationHandler {
    var unsupported = false
    var selectedProtocol: String? = null

    override fun invoke(proxy: Any, method: Method, parameters: Array<Any?>?): Any? {
        val params = parameters ?: arrayOf()
        val methodName = method.name
        val methodReturnType = method.returnType
        when {
            // supports always reports true.
            methodName == "supports" && methodReturnType == Boolean::class.javaPrimitiveType -> return true
            methodName == "unsupported" && methodReturnType == Void.TYPE -> {
                unsupported = true
                return null
            }
            methodName == "protocols" && params.isEmpty() -> return protocols
            // Picks the first offered protocol that is also in protocols; e.g. offered [h2,
            // http/1.1] with protocols [http/1.1] gives http/1.1. With no match it falls back to
            // protocols[0], which throws if protocols is empty; a non-String offered item throws
            // too.
            methodName == "selectProtocol" || methodName == "select" ->
                if (methodReturnType == String::class.java && params.size == 1) {
                    val supportedProtocols = params[0]
                    if (supportedProtocols is List<*>) {
                        for (item in supportedProtocols) {
                            val protocol = item as String
                            if (protocol in protocols) {
                                selectedProtocol = protocol
                                return protocol
                            }
                        }
                        selectedProtocol = protocols[0]
                        return selectedProtocol
                    }
                }
            // The protocol reported by the caller is stored as given.
            methodName == "protocolSelected" || methodName == "selected" ->
                if (params.size == 1) {
                    selectedProtocol = params[0] as String
                    return null
                }
        }
        return method.invoke(this, *params)
    }
}
