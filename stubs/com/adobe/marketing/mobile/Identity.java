/* Stand-in for the Adobe Mobile SDK Identity extension (SDK not served on Maven Central): fails before MobileCore.setApplication. */
package com.adobe.marketing.mobile;

public final class Identity {

    private Identity() {
    }

    public static void registerExtension() throws InvalidInitException {
        AdobeStandIn.register();
    }
}
