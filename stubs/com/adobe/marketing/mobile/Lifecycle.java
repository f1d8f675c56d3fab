/* Stand-in for the Adobe Mobile SDK Lifecycle extension (SDK not served on Maven Central): fails before MobileCore.setApplication. */
package com.adobe.marketing.mobile;

public final class Lifecycle {

    private Lifecycle() {
    }

    public static void registerExtension() throws InvalidInitException {
        AdobeStandIn.register();
    }
}
