// Stand-in for the Facebook Audience Network SDK's com.facebook.ads.AdError: the error a failed load reports.
package com.facebook.ads;

public class AdError {
}
