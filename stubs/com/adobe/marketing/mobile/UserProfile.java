/* Stand-in for the Adobe Mobile SDK UserProfile extension (SDK not served on Maven Central): fails before MobileCore.setApplication. */
package com.adobe.marketing.mobile;

public final class UserProfile {

    private UserProfile() {
    }

    public static void registerExtension() throws InvalidInitException {
        AdobeStandIn.register();
    }
}
