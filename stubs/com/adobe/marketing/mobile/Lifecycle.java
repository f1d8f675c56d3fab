/* Stand-in for the Adobe Mobile SDK Lifecycle extension (SDK not served on Maven Central): registration is recorded in AdobeStandIn. */
package com.adobe.marketing.mobile;

public final class Lifecycle {

    private Lifecycle() {
    }

    public static void registerExtension() throws InvalidInitException {
        AdobeStandIn.register("Lifecycle");
    }
}
