// Stand-in for the Facebook SDK's com.facebook.FacebookException (no Facebook app or service here).
package com.facebook;

public class FacebookException extends RuntimeException {
}
