package com.peltero.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.net.URISyntaxException;

public class NavigationUtils {

    /**
     * 显示谷歌地图
     * @param context
     * @param Latitude 
     * @param longitude
     * @param poiname
     */
    public static void gotoGoogle(Context context,double Latitude,double longitude,String poiname) {
        if (!DeviceUtils.isAvilible(context, "com.google.android.apps.maps")) {
			Toast toast = Toast.makeText(context, "您尚未安装谷歌地图", Toast.LENGTH_LONG);
			toast.show();
			VdsAgent.showToast(toast);
			Uri uri = Uri.parse("market://details?id=com.google.android.apps.maps");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		}else{
			// For example, 31.2, 121.5 and "Home" give "google.navigation:q=31.2,121.5,Home";
			// setPackage makes only that maps app receive it.
			String url = "google.navigation:q=" + Latitude + "," + longitude + "," + poiname;
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setPackage("com.google.android.apps.maps");
			context.startActivity(intent);
		}
	}

	
	/**
	 * 启用高德地图
	 * @param isByFoot true表示步行，false表示驾车
	 */
	public static void gotoGaode(Context context, double lat, double lng, String poiname, boolean isByFoot) {
		String t;
		if (DeviceUtils.isAvilible(context, "com.autonavi.minimap")) {
			try {
				if (isByFoot) {
					t = "4";
				}else{
					t = "2";
				}
				// t is "4" when isByFoot is true and "2" otherwise; poiname goes through
				// Uri.encode so spaces and symbols survive the query string, and a
				// URISyntaxException is only printed.
				Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=蜜堂&poiname="+Uri.encode(poiname)+"&lat=" + lat + "&lon=" + lng + "&dev=0&t="+t);
				context.startActivity(intent);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		} else {
			Toast toast = Toast.makeText(context, "您尚未安装高德地图", Toast.LENGTH_LONG);
			toast.show();
			VdsAgent.showToast(toast);
			Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		}
		
	}

	/**
	 * 启用百度地图
	 * @param isByFoot true表示步行，false表示驾车
	 */
	public static void gotoBaidu(Context context, double lat, double lng, String poiname, boolean isByFoot) {
		String t;
		if (DeviceUtils.isAvilible(context, "com.baidu.BaiduMap")) {
			try {
				if (isByFoot) {
					t = "walking";
				}else{
					t = "driving";
				}
				// Intent.getIntent reads the "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end"
				// suffix into the intent's scheme and package; mode is "walking" or "driving".
				Intent intent = Intent.getIntent("intent://map/direction?destination=latlng:"+ lat+","+lng+"|name:"+poiname+"&mode="+t+"&src=蜜堂#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
				context.startActivity(intent);
			} catch (URISyntaxException e) {
				LogUtil.e("intent", e.getMessage());
			}
		} else {
			Toast toast = Toast.makeText(context, "您尚未安装百度地图", Toast.LENGTH_LONG);
			toast.show();
			VdsAgent.showToast(toast);
			Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		}
		
	}

}
