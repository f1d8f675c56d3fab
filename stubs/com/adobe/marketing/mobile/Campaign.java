/* Stand-in for the Adobe Mobile SDK Campaign extension (SDK not served on Maven Central): fails before MobileCore.setApplication. */
package com.adobe.marketing.mobile;

public final class Campaign {

    private Campaign() {
    }

    public static void registerExtension() throws InvalidInitException {
        AdobeStandIn.register();
    }
}
