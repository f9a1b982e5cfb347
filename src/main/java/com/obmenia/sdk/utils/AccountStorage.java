/*
 * Keeps saved logins in a JSON file as an array of single-key objects mapping U to P, for example
 * [{"alice":"pw"},{"bob":""}], next to a remembered account, password and save flag held through
 * RUtils under the buer_ keys. saveAccount updates both stores, removeAccount and hasAccount
 * rewrite or query the file, and getLoginInfo prefers the remembered pair over the file list.
 * Reads join the file's lines into one string, writes replace the whole file, and I/O or JSON
 * errors are logged, not thrown.
 */
package com.obmenia.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.model.LoginInfo;
import com.obmenia.sdk.net.status.BaseInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountStorage {
	private static File accountDir = new File(Constants.ACCOUNT_DIR_PATH);
	private static File accountFile = new File(Constants.ACCOUNT_FILE_PATH);

	/**
	 * Creates the directory if needed; a missing, unreadable or empty file gives an empty list.
	 */
	public static List<LoginInfo> loadAccounts(){
		List<LoginInfo> list=new ArrayList<>();
		String str = "";

		if (!accountDir.exists()) {
			accountDir.mkdirs();
		}

		try {
			BufferedReader reader = new BufferedReader(new FileReader(accountFile));
			StringBuffer sb = new StringBuffer();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			str = sb.toString();
			reader.close();
		} catch (Exception e) {
			Log.e(e.getMessage().toString());
			Log.e(Constants.ACCOUNT_FILE_PATH+" is not exists getLoginInfoFormSDCard()");
		}

		if (!TextUtils.isEmpty(str)) {
			list = parseAccounts(str);
		}
		return list;
	}

	/**
	 * The remembered account wins when it and the remembered password are both non-empty, with P
	 * set only if buer_issave is true; otherwise the last list entry, which is the most recent
	 * saveAccount, is returned, and an empty or null list gives a blank LoginInfo.
	 */
	public static LoginInfo getLoginInfo(Context context,List<LoginInfo> infos) {
		LoginInfo loginInfo=new LoginInfo();
		String buerAccount=RUtils.getStringKeyForValue(context,
				"buer_account");
		String buerPassword=RUtils.getStringKeyForValue(context,
				"buer_password");
		boolean isSave=RUtils.getStringKeyForBoolValue(context,"buer_issave");
		if (!(TextUtils.isEmpty(buerAccount) || TextUtils.isEmpty(buerPassword))){
			loginInfo.setU(buerAccount);
			if (isSave) {
				loginInfo.setP(buerPassword);
			} else {
				loginInfo.setP("");
			}
		} else {
			if (infos != null && infos.size()>0) {
				loginInfo=infos.get(infos.size()-1);
			}
		}
		return loginInfo;
	}

	private static String toJson(List<LoginInfo> list) {
		JSONArray jsonArray=new JSONArray();
		for (int i=0; i < list.size(); i++) {
			JSONObject jsonObject=new JSONObject();
			try {
				// One object per account, keyed by U, the layout parseAccounts reads back.
				jsonObject.put(list.get(i).getU(),list.get(i).getP());
			} catch (JSONException e) {
				Log.e(e.getMessage().toString());
				e.printStackTrace();
			}
			jsonArray.put(jsonObject);
		}
		return jsonArray.toString();
	}


	public static void saveAccount(Context context,String account,String pwd,boolean isSave) {
		// 检测登录框勾选信息
		String buerAccount=RUtils.getStringKeyForValue(context,
				"buer_account");
		String buerPassword=RUtils.getStringKeyForValue(context,
				"buer_password");
		boolean buerIfSave=RUtils.getStringKeyForBoolValue(context,"buer_issave");
		// If the account, password and flag are all unchanged, neither the preferences nor the
		// file are touched.
		if (account.equals(buerAccount) && pwd.equals(buerPassword)
																							  && isSave==buerIfSave) {
			return;
		}

		RUtils.setSharePreferences(context,"buer_account",account);
		RUtils.setSharePreferences(context,"buer_password",pwd);
		RUtils.setSharePreferences(context,"buer_issave",isSave);

		// 读取已保存的账号列表
		String json=readAccountFile();

		// On failure readAccountFile gives an empty string, not null, and that fails to parse, so
		// parseAccounts returns an empty list.
		List<LoginInfo> arr=json != null ? parseAccounts(json)
				: new ArrayList<LoginInfo>();

		List<LoginInfo> temp=new ArrayList<>();
		LoginInfo loginInfo=new LoginInfo();
		loginInfo.setU(account);
		loginInfo.setP(isSave ? pwd : "");
		temp.add(loginInfo);

		// Earlier entries for this account are dropped and the new one is appended, so the latest
		// save ends up last.
		for (int j=0; j < arr.size(); j++) {
			String username=arr.get(j).getU();
			if (username.equals(account)) {
				arr.remove(j);
			}
		}
		arr.addAll(temp);

		// 写入文件
		writeAccountFile(toJson(arr));

	}

	public static void removeAccount(String account) {
		Log.i("account : " + account);
		String json = readAccountFile();
		List<LoginInfo> infos = new ArrayList<>();
		if (!TextUtils.isEmpty(json)) {
			infos = parseAccounts(json);
		}
		// Removes only the first match, and clears the remembered pair if it is that account; the
		// file is rewritten even when nothing matched.
		for (int i = 0; i < infos.size(); i++) {
			if (infos.get(i).getU().equals(account)) {
				Log.i("for account : " + account);
				clearSavedAccountIfMatch(account);
				infos.remove(i);
				break;
			}
		}
		// 写入SD卡
		writeAccountFile(toJson(infos));
	}

	/**
	 * Unlike loadAccounts, this does not create the directory; it returns an empty string on any
	 * read failure.
	 */
	private static String readAccountFile() {
		String str = "";

		try {
			BufferedReader reader = new BufferedReader(new FileReader(accountFile));
			StringBuffer sb = new StringBuffer();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			str = sb.toString();
			reader.close();
		} catch (Exception e) {
			Log.e(e.getMessage().toString());
			Log.e(Constants.ACCOUNT_FILE_PATH+" is not exists");
		}
		Log.i(Constants.ACCOUNT_FILE_PATH + " read");

		return str;
	}

	public static boolean hasAccount(String account){
		Log.i("account : " + account);
		String json = readAccountFile();
		List<LoginInfo> infos = null;
		if (!TextUtils.isEmpty(json)) {
			infos = parseAccounts(json);
			for (int i = 0; i < infos.size(); i++) {
				if (infos.get(i).getU().equals(account)) {
					Log.i("for account : " + account);
					return true;
				}
			}
			return false;
		}
		return false;
	}


	/**
	 * 若该账号是已记住的账号，则清除记住的账号和密码
	 */
	private static void clearSavedAccountIfMatch(String account) {
		// Uses the shared BaseInfo.gContext instead of a caller's Context and leaves buer_issave
		// unchanged.
		if (account.equals(RUtils.getStringKeyForValue(BaseInfo.gContext,
				"buer_account"))) {
			Log.i("account.equals(buer_ACCOUNT)");
			RUtils.setSharePreferences(BaseInfo.gContext,"buer_account","");
			RUtils.setSharePreferences(BaseInfo.gContext,"buer_password","");
		}
	}

	private static void writeAccountFile(String json) {
		try {
			if (!accountDir.exists()) {
				accountDir.mkdirs();
			}
			FileOutputStream outputStream = new FileOutputStream(accountFile);
			// Truncates and rewrites the file with default-charset bytes; a failure is only logged
			// and not reported to the caller.
			outputStream.write(json.getBytes());
			outputStream.close();
		} catch (Exception e) {
			Log.e(e.getMessage().toString());
			e.printStackTrace();
		}
	}

	private static List<LoginInfo> parseAccounts(String json) {
		List<LoginInfo> list = new ArrayList<LoginInfo>();
		try {
			JSONArray rootArray = new JSONArray(json);
			for (int i = 0; i < rootArray.length(); i++) {
				JSONObject accountObject = rootArray.getJSONObject(i);
				JSONArray names = accountObject.names();
				if (names != null) {
					// An object with several keys yields one LoginInfo per key; a parse error
					// stops here and returns the entries read so far.
					for (int j = 0; j < names.length(); j++) {
						LoginInfo info = new LoginInfo();
						String u = names.getString(j);
						String p = accountObject.getString(u);
						info.setU(u);
						info.setP(p);
						list.add(info);
					}
				}
			}

		} catch (JSONException e) {
			Log.e(e.getMessage().toString());
			Log.e("get infomap exception , e : " + e);
		}
		return list;
	}
}
