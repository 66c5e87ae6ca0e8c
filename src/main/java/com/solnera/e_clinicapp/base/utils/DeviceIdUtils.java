package com.solnera.e_clinicapp.base.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.solnera.e_clinicapp.api.ApiClient;

public class DeviceIdUtils {
	
	/**
	 * Stores the telephony device id in ApiClient.deviceId, or "" when the permission is not granted or
	 * no id is returned. A null context does nothing.
	 */
	public static void saveDeviceId(Context context){
		if (null != context) {
			try {
                TelephonyManager tm = (TelephonyManager)context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                String deviceId = null;
                if (context.getApplicationContext().checkCallingOrSelfPermission(
                        Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    deviceId = tm.getDeviceId();
                }
                ApiClient.deviceId = deviceId==null?"":deviceId;
            } catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
}
