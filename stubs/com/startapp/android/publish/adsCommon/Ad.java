// Stand-in for the StartApp ad SDK, which no registry here serves: an ad that a load reports on.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
