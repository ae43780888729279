// A plain stand-in for Fabric's io.fabric.sdk.android.services.network.HttpRequest, not the real
// library: only the nested Base64.encodeBytes(byte[]) the app calls, handing on to java.util.Base64.
package io.fabric.sdk.android.services.network;

public class HttpRequest {

    public static class Base64 {

        /** Standard Base64 with padding and no line breaks. */
        public static String encodeBytes(byte[] source) {
            return java.util.Base64.getEncoder().encodeToString(source);
        }
    }
}
