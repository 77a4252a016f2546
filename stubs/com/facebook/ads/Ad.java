// Stand-in for the Facebook Audience Network Ad interface (the ad SDK is not rebuilt).
package com.facebook.ads;

public interface Ad {
}
