/*
 * Stand-in for the Renren sign-in error; the stand-in service never raises it.
 */
package com.renren.api.connect.android.exception;

public class RenrenAuthError extends RuntimeException {
}
