/* Stand-in for the Google Mobile Ads SDK (InitializationStatus), which is not served here: no ad is ever filled. */
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, ?> getAdapterStatusMap();
}
