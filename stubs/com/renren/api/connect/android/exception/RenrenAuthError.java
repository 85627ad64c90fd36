package com.renren.api.connect.android.exception;

/**
 * Stand-in for the Renren sign-in error; the stand-in service never raises it.
 */
public class RenrenAuthError extends RuntimeException {
}
