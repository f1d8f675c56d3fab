/* Stand-in for Adobe Mobile SDK LoggingMode (SDK not served on Maven Central). */
package com.adobe.marketing.mobile;

public enum LoggingMode {
    ERROR
}
