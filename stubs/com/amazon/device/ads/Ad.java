/*
 * Stand-in for the Amazon Mobile Ads ad type, which is not served: the interface an ad is
 * passed to listeners as.
 */
package com.amazon.device.ads;

public interface Ad {
}
