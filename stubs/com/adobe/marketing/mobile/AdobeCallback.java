/* Stand-in for Adobe Mobile SDK AdobeCallback (SDK not served on Maven Central). */
package com.adobe.marketing.mobile;

public interface AdobeCallback<T> {
    void call(T value);
}
