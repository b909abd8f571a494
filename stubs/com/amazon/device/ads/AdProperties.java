/*
 * Stand-in for the Amazon Mobile Ads properties of a loaded ad, which is not served. No ad
 * ever loads here, so it holds nothing.
 */
package com.amazon.device.ads;

public class AdProperties {
}
