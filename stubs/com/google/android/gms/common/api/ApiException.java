/* Stand-in for Google Play services' ApiException (sign-in stand-in): a failure with a status code. */
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(int statusCode) {
        super("status " + statusCode);
    }
}
