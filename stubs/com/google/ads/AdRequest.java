/*
 * Stand-in for the ad service's AdRequest (com.google.ads): a request, and why none is filled.
 */
package com.google.ads;

public class AdRequest {
    public enum ErrorCode {
        NO_FILL
    }
}
