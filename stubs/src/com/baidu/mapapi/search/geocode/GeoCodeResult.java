/* Stand-in for the Baidu Map SDK search: forward geocoding result (never produced here). */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
