/* Stand-in for Adobe Mobile SDK InvalidInitException (SDK not served on Maven Central). */
package com.adobe.marketing.mobile;

public class InvalidInitException extends Exception {
}
