/*
 * Gathers device identifiers and keeps the app's client id and registration id. Both ids live in a
 * private SharedPreferences file under the keys clientID and registID. writeClientIdFile and
 * readClientIdFile keep a copy of the client id in a text file on external storage, and writing
 * works only while that storage is mounted. Every method is static except
 * readClientIdFileInstance, which repeats the static file read.
 */
package com.evnevik.player.module.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class DeviceIdentity {
	public static String prefsName = "client_id";
	/**
	 * Text file under the player directory on external storage; on write,
	 * StorageUtils.createFileAtPath makes its parent folders.
	 */
	public static String clientIdFilePath = StoragePaths.PLAYER_DIR
			+ "/client" + File.separator + "clientid.txt";

	/**
	 * Returns the Wi-Fi MAC address with its colons removed, so aa:bb:cc:dd:ee:ff becomes
	 * aabbccddeeff. The preset default string is returned instead when the Wi-Fi service or
	 * connection info is missing, when the address is empty, or when any exception is thrown.
	 */
	public static String getMacAddress(Context context) {
		String result = "000000000000";
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = (wifi == null) ? null : wifi.getConnectionInfo();
			if (info != null) {
				if (!TextUtils.isEmpty(info.getMacAddress())) {
					result = info.getMacAddress().replace(":", "");
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Returns the value of TelephonyManager.getDeviceId for this device on each call, without
	 * storing it.
	 */
	public static String getImei(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();
		return imei;
	}

	/**
	 * Replaces the client id file with one that holds exactly clientId, with no trailing newline.
	 * Nothing happens while external storage is not mounted, and write errors are only printed.
	 */
	public static void writeClientIdFile(String clientId) {
		FileOutputStream outFile = null;
		PrintWriter printWriter = null;
		if (!StorageUtils.isSdcardMounted()) {
			return;
		}
		if (!StorageUtils.isSdcardMounted()) {
			return;
		}

		try {
			File file = new File(clientIdFilePath);
			if (file != null) {
				if (file.exists()) {
					file.delete();
				}
				StorageUtils.createFileAtPath(clientIdFilePath);
				// The file was just recreated empty, so append mode still writes from the start.
				outFile = new FileOutputStream(file, true);
				printWriter = new PrintWriter(outFile);
				printWriter.print(clientId);
				printWriter.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (outFile != null) {
					outFile.close();
				}
				if (printWriter != null) {
					printWriter.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the file's lines joined with no separator, so a file holding ab and cd on two lines
	 * yields abcd. A missing or unreadable file, or a failure while closing, yields an empty
	 * string.
	 */
	public static String readClientIdFile() {
		File clientIdFile = new File(clientIdFilePath);
		InputStream inputStream = null;
		String clientId = "";
		try {
			inputStream = new FileInputStream(clientIdFile);
			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);
				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);
				String receiveString = "";
				while ((receiveString = bufferedReader.readLine()) != null) {
					clientId += receiveString;
				}
				inputStream.close();
			}
		} catch (FileNotFoundException e) {
			clientId = "";
		} catch (IOException e) {
			clientId = "";
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				return "";
			}
		}

		return clientId;
	}

	/**
	 * Performs the same read as readClientIdFile, but is called on an instance.
	 */
	public String readClientIdFileInstance() {
		File clientIdFile = new File(clientIdFilePath);
		InputStream inputStream = null;
		String clientId = "";
		try {
			inputStream = new FileInputStream(clientIdFile);
			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);
				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);
				String receiveString = "";
				while ((receiveString = bufferedReader.readLine()) != null) {
					clientId += receiveString;
				}
				inputStream.close();
			}
		} catch (FileNotFoundException e) {
			clientId = "";
		} catch (IOException e) {
			clientId = "";
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				return "";
			}
		}

		return clientId;
	}

	/**
	 * Stores the client id under clientID; a later call overwrites the earlier value.
	 */
	public static void saveClientId(String clientId, Context mContext) {
		SharedPreferences settings = mContext.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("clientID", clientId);
		// commit writes synchronously and blocks the calling thread until the value is stored.
		editor.commit();
	}

	public static String getClientId(Context mContext) {
		SharedPreferences mSharedPreferences = mContext
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Returns an empty string when no client id has been saved.
		return mSharedPreferences.getString("clientID", "");
	}

	/**
	 * The registration id shares the prefs file with the client id but uses its own key, registID.
	 */
	public static void saveRegistId(String registId, Context mContext) {
		SharedPreferences settings = mContext.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("registID", registId);
		editor.commit();
	}

	public static String getRegistId(Context mContext) {
		SharedPreferences mSharedPreferences = mContext
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return mSharedPreferences.getString("registID", "");
	}
}
