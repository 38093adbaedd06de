/*
 * Stand-in for the ad service's Ad (com.google.ads): there is no ad server here, so no ad is
 * ever served. Only the members that the app calls.
 */
package com.google.ads;

public interface Ad {
}
