// Stand-in for the ad SDK, not the real one: the error an ad listener is given.
package com.facebook.ads;

/**
 * Empty here, unlike the SDK's AdError, which carries an error code and message.
 */
public class AdError {
}
