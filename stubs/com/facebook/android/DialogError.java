package com.facebook.android;

/** Stand-in for Facebook's dialog error (see Facebook), which the stand-in never raises. */
public class DialogError extends Exception {
}
