/* Stand-in for the Baidu Map SDK search: geocoder. No map service; reverse geocoding answers (on the main looper)
 * with the place set by the static setAddress, or with a result without address detail when none is set. */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

public class GeoCoder {
    private static volatile ReverseGeoCodeResult.AddressComponent address;
    private OnGetGeoCoderResultListener listener;

    /** Sets the place every later reverse geocoding reports. */
    public static void setAddress(String province, String city, String district, String street, String streetNumber) {
        address = new ReverseGeoCodeResult.AddressComponent(province, city, district, street, streetNumber);
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * The option's coordinates are ignored, unlike Baidu's geocoder, which looks up the point it
     * is given.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(address);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }
}
