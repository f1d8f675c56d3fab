/* Stand-in for the Adobe Mobile SDK Signal extension (SDK not served on Maven Central): fails before MobileCore.setApplication. */
package com.adobe.marketing.mobile;

public final class Signal {

    private Signal() {
    }

    public static void registerExtension() throws InvalidInitException {
        AdobeStandIn.register();
    }
}
