/*
 * Holds the standard Base64 alphabet as bytes, produced once during static initialization through
 * CommonUtils.encode.
 */
package unnamed;

public abstract class Base64Tables {

    public static final byte[] alphabet;

    static {
        // read for its class-initialization side effect
        EncodedBytes companion = EncodedBytes.instance;
        alphabet = CommonUtils.encode("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").data;
        CommonUtils.encode("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
