// Stand-in for the ad SDK's InitializationStatus: there are no ad adapters to report on.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
