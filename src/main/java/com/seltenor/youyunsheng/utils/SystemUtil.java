/*
 * Groups Android helpers for opening the camera or gallery, turning a picked image uri into a file
 * path, reading version and channel data from the package, finding a device identifier, showing or
 * hiding the soft keyboard, a shared preferences file, and checking whether the app is running.
 * Several helpers catch exceptions and return null, 0 or an empty string instead of throwing.
 * getLocalMacAddressFromIp builds on getLocalIpAddress and byte2hex, then falls back to the Wi-Fi
 * MAC and finally the telephony device id.
 */
package com.seltenor.youyunsheng.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.seltenor.youyunsheng.control.activity.photoWall.PhotoWallActivity;
import com.seltenor.youyunsheng.control.listener.onMultiChoosePicListener;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

public class SystemUtil {
	/**用于存储当前版本号*/
	private static final String VERSION_KEY="VERSION_KEY";
	/**
	 * With EXTRA_OUTPUT set, the camera app writes the full image to uri, so the caller reads the
	 * picture there rather than from the returned Intent.
	 */
	public static void lauchCamera(Activity context,Uri uri,int requestCode){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		try {
			context.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	public static void lauchAlbum(Activity context,int requestCode){
		// ACTION_PICK on the external images table; the chosen item's content uri arrives in
		// onActivityResult under requestCode.
		Intent getImage = new Intent(Intent.ACTION_PICK,  
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		try {
			context.startActivityForResult(getImage, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Null when the provider gives no row or no data column for the uri.
	 */
	public static String getImageRealPathFromURI(Uri uri, ContentResolver resolver) {
		String url = uri.toString();
		if (url.startsWith("file:///")) {
			return url.substring(7);
		} else {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = resolver.query(uri, filePathColumn, null, null, null);
			String path = null;
			if (cursor != null) {
				try {
					int idx = cursor.getColumnIndex(filePathColumn[0]);
					// getColumnIndex returns -1 when the provider lacks the DATA column, so the
					// index check keeps getString from being called with a bad index.
					if (cursor.moveToFirst() && idx >= 0) {
						path = cursor.getString(idx);
					}
				} finally {
					// Closing in finally releases the cursor even if reading the row throws.
					cursor.close();
				}
			}
			return path;
		}
	}
	public static String getVersion(Context context) {
		String version = null;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			// versionName from the manifest; stays null if the lookup fails.
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			// Stays 0 on failure, which callers cannot tell apart from a real version code of 0.
			versionCode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	public static String getChannelId(Context context){
		String qudao = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Reads meta-data TD_CHANNEL_ID as an int; a missing key gives "0", while a manifest
			// with no meta-data throws and leaves null.
			qudao=appInfo.metaData.getInt("TD_CHANNEL_ID")+"";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return qudao;
	}
	public static String getLocalMacAddressFromIp(Context context) {   
		String mac_s= "";   
		try {
			// Any failure here, including a null interface or null address, is caught and leaves
			// mac_s empty so the fallbacks below run.
			NetworkInterface ne=NetworkInterface.getByInetAddress(InetAddress.getByName(getLocalIpAddress()));
			byte[] mac = ne.getHardwareAddress(); 
			mac_s = byte2hex(mac);
		} catch (Exception e) {
			e.printStackTrace();
		}   
		//查询不到mac地址使用wifi地址
		if(TextUtils.isEmpty(mac_s)){
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);   
			WifiInfo info = wifi.getConnectionInfo();   
			mac_s = info.getMacAddress(); 
			//mac_s是null使用唯一标识——IMEI（相当于一个人的身份证号...）
			if (TextUtils.isEmpty(mac_s)) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);    
				// Last fallback; whatever the telephony service returns, even null or empty, is
				// returned as is.
				mac_s= tm.getDeviceId( );  
			}
		}
		return mac_s;   
	}
	
	/**
	 * Masks each byte with 0xFF to avoid sign extension and pads to two lowercase digits with no
	 * separators: bytes 0x0A, 0xF3 give "0af3"; null gives "".
	 */
	public static String byte2hex(byte[] b) {// 二行制转字符串   
		String hs = "";   
		String stmp = "";   
		if (b == null)   
			return "";   
		StringBuffer hex = new StringBuffer(b.length);   
		for (int n = 0; n < b.length; n++) {   
			stmp = java.lang.Integer.toHexString(b[n] & 0xFF);   
			if (stmp.length() == 1)   
				hex = hex.append("0").append(stmp);   
			else   
				hex = hex.append(stmp);   

		}   
		hs = hex.toString();   
		return hs;   
	}   
	
	public static String getLocalIpAddress() {   
		try {  
			// Returns the first non-loopback address found, IPv4 or IPv6, in enumeration order;
			// null if there is none or listing fails.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {   
				NetworkInterface intf = en.nextElement();  
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr   
						.hasMoreElements();) {   
					InetAddress inetAddress = enumIpAddr.nextElement();   
					if ( !inetAddress.isLoopbackAddress() )   
					{   
						return inetAddress.getHostAddress().toString();   
					}   
				}   
			}   
		}catch (SocketException ex){   
			return null;   
		}   
		return null;   
	}

	/**
	 * 显示键盘
	 * 
	 * @param activity
	 */
	public static void showSoftKeyBoard(final Activity activity) {
		try {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// Targets the focused view; if none has focus or the service call fails, the exception
			// is swallowed and nothing shows.
			imm.showSoftInput(activity.getCurrentFocus(),
					InputMethodManager.SHOW_IMPLICIT);
		} catch (Exception e) {

		}

	}

	/**
	 * 隐藏键盘
	 * 
	 * @param act
	 */
	public static void hideSoftKeyBoard(final Activity act) {
		try {
			InputMethodManager imm = (InputMethodManager) act
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus() is null when no view has focus; the resulting exception is
			// swallowed, so nothing is hidden.
			imm.hideSoftInputFromWindow(act.getCurrentFocus()
					.getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	/**
	 * 设置当前版本号
	 * 
	 * @param context
	 * @param versionCode
	 */
	public static void setSharedPreferenceVersion(Context context, int versionCode) {
		// commit() writes synchronously; its success flag is ignored.
		getSharedPreferences(context).edit().putInt(VERSION_KEY, versionCode).commit();
	}
	public static SharedPreferences getSharedPreferences(Context context)
	{
		// Private "data_cache" file; VERSION_KEY lives here, so other users of this file must
		// avoid that key.
		return context.getSharedPreferences("data_cache", Context.MODE_PRIVATE);
	}
	public static void showMultiChooseAlbum(Activity activity, onMultiChoosePicListener listener) {
		if (activity != null) {
			// Opens the photo wall with the listener, then hides the keyboard; a null activity
			// does nothing.
			PhotoWallActivity.launch(activity, listener);
			hideSoftKeyBoard(activity);
		}
	}
	public static boolean isRunning(Context context){
		 ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		 // Looks at up to 100 tasks and reports true if any has this package as its top or base
		 // activity.
		 List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		 boolean isAppRunning = false;
		 String PACKAGE_NAME="com.seltenor.youyunsheng";
		 for (ActivityManager.RunningTaskInfo info : list) {
			if (info.topActivity.getPackageName().equals(PACKAGE_NAME) || info.baseActivity.getPackageName().equals(PACKAGE_NAME)) {
				isAppRunning = true;
				break;
			}
		}
		  return isAppRunning;  
	}
	public static boolean isAppAlive(Context context, String packageName) {
		ActivityManager activityManager = (ActivityManager) 
				context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfos
		= activityManager.getRunningAppProcesses();
		for (int i = 0; i < processInfos.size(); i++) {
			// Exact match on process name, so a process whose name adds a suffix to the package
			// name does not count.
			if (processInfos.get(i).processName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}
}
