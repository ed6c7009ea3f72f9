/*
 * Wraps the Baidu location SDK: a LocationClient delivers position fixes and a GeoCoder turns them
 * into a street address, and both report to one ILocationListener. Callers get an instance from
 * newInstance, set the listener, then call start. Each fix is passed on as latitude and longitude,
 * and a fix with both coordinates nonzero stops the client. Every fix also starts a reverse
 * geocode, whose result comes back through onGetReverseGeoCodeResult as province, city, district,
 * street and street number. Without a listener, fixes are dropped and no geocode is requested.
 */
package com.gardedor.ren.view.bd;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class BDLocationUtil implements OnGetGeoCoderResultListener {
	/**
	 * Static so that the private constructor can read the context that newInstance sets just
	 * before calling it.
	 */
	private static Context mContext = null;
	private static BDLocationUtil mLocationUtil = null;
	private LocationClient mLocClient;
	private MyLocationListenner myListener;
	private GeoCoder mSearch = null;
	/**
	 * Sets the client to use GPS, report coordinates in Baidu's bd09ll latitude/longitude system
	 * and ask for a fix every 1000 ms until stopped. It also registers this object for geocoding
	 * results.
	 */
	private BDLocationUtil() {
		myListener = new MyLocationListenner();
		mLocClient =new LocationClient(mContext);
		mLocClient.registerLocationListener(myListener); 
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		// 初始化搜索模块，注册搜索事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
	}
	private ILocationListener mILocationListener;
	/**
	 * Each call builds a new instance and replaces the static reference; a client from an earlier
	 * call is not stopped here.
	 */
	public static BDLocationUtil newInstance(Context context){
		mContext = context;
		mLocationUtil = new BDLocationUtil();
		return mLocationUtil;
	}
	
	public void start(){
		mLocClient.start();
	}
	
	/**
	 * Stops location updates and clears the static reference set by newInstance.
	 */
	public void stop(){
		mLocClient.stop();
		mLocationUtil =null;
	}
	
	/**
     * 手机定位
     */
    private class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.e("TAG","lat=onReceiveLocation");
            // With no listener set, the fix is ignored entirely, including the reverse geocode
            // below.
            if (mILocationListener != null){
            	if (location == null) {
					// 定位失败

					mILocationListener.locationFail();
				} else {
					mILocationListener.onLocationListener(location.getLatitude(), location.getLongitude());

					// Only a fix with both coordinates nonzero stops the client. With a zero
					// coordinate the 1000 ms updates go on, though the zero values have already
					// been passed to the listener.
					if (location.getLatitude() != 0 && location.getLongitude() != 0) {
						stop();
					}
					
					// 反地理编码，获取街道
					LatLng center = new LatLng(location.getLatitude(), location.getLongitude());
					// This runs even right after stop(), since it uses the separate GeoCoder; its
					// answer arrives later in onGetReverseGeoCodeResult.
					mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(center));
					
				}
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        	Log.e("TAG","lat=onReceivePoi");
        }
    }
    
    @Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
    	Log.e("TAG","lat=onGetGeoCodeResult");
	}
    
    @Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		Log.e("TAG","lat=onGetReverseGeoCodeResult");
		// A null result or a missing address detail is dropped, and the listener gets no call.
		if (mILocationListener != null && result != null && result.getAddressDetail() != null) {
			mILocationListener.onGetAddress(result.getAddressDetail().province, result.getAddressDetail().city, result.getAddressDetail().district,result.getAddressDetail().street,result.getAddressDetail().streetNumber);
		}
	}
    
    /**
     * Must be set before start, or fixes that arrive earlier are ignored.
     */
    public void setILocationListener(ILocationListener listener){
    	this.mILocationListener = listener;
    }
    
    public interface ILocationListener{
    	void onLocationListener(double latitude,double longitude);
    	void onGetAddress(String province,String city,String district,String street,String streetNumber);
    	
    	void locationFail();
    	
    }
}
