/*
 * Declares an interface that has no methods and no constants.
 */
package com.appsflyer.adx.ads;

public interface Marker {
}
