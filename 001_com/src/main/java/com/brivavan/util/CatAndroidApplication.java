/*
 * Abstract libgdx Android activity base that adds PackageManager queries for its subclasses. It
 * reports its own and other packages' version codes, checks for an installed package or launcher
 * activity, and lists installed packages as names or as '#'-joined descriptor strings. showDetails
 * opens a web link or a market details page. The class keeps no state of its own, and every query
 * reads the activity's PackageManager afresh.
 */
package com.brivavan.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;

import java.util.List;
import java.util.Vector;

public abstract class CatAndroidApplication extends AndroidApplication {

	public CatAndroidApplication(){
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * ACTION_DELETE with a package: URI asks the system to show its uninstall prompt for that
	 * package.
	 */
	private void startUninstall(String pkg) {
		Uri packageUri = Uri.parse("package:" + pkg);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
		startActivity(uninstallIntent);
	}

	public int getVersionCode() {
		// Falls back to 1 when the app's own package info cannot be read.
		int v = 1;
		try {
			v = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return v;
	}

	public boolean isGooglePlayUser() {
		// Reports whether the package com.android.vending is installed.
		if (!checkInstalledPackage("com.android.vending")) {
			return false;
		}
		return true;
	}

	public boolean checkPackage(String pack, String main) {
		PackageManager pm = this.getPackageManager();

		Intent i = new Intent(Intent.ACTION_MAIN, null);
		i.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> lri = pm.queryIntentActivities(i, 0);

		boolean hasIt = false;

		for (int n = 0; n < lri.size(); n++) {
			ActivityInfo ai = lri.get(n).activityInfo;

			String p = ai.packageName;
			String m = ai.name;

			// A match on either the package name or the activity class name is enough. The scan
			// covers launcher activities only, so a package without one is never found.
			if (p.equals(pack) || m.equals(main)) {
				hasIt = true;
				break;
			}
		}
		return hasIt;
	}

	public boolean checkInstalledPackage(String pack) {
		PackageManager pm = this.getPackageManager();

		List<PackageInfo> lri = pm.getInstalledPackages(0);

		boolean hasIt = false;

		for (int n = 0; n < lri.size(); n++) {
			PackageInfo pi = lri.get(n);

			String p = pi.packageName;

			if (p.equals(pack)) {
				hasIt = true;
				break;
			}
		}
		return hasIt;
	}

	public int getVersionCode(String pack) {
		PackageManager pm = this.getPackageManager();

		List<PackageInfo> lri = pm.getInstalledPackages(0);

		for (int n = 0; n < lri.size(); n++) {
			PackageInfo pi = lri.get(n);
			String p = pi.packageName;
			if (p.equals(pack)) {
				return pi.versionCode;
			}
		}
		// 0 means the package was not found among the installed packages.
		return 0;
	}

	public String[] getInstalledPackages() {
		Vector<String> vec = new Vector<String>();
		PackageManager pm = this.getPackageManager();

		List<PackageInfo> lri = pm.getInstalledPackages(0);

		for (int n = 0; n < lri.size(); n++) {
			PackageInfo pi = lri.get(n);
			int flag = pi.applicationInfo.flags;
			// Packages with FLAG_SYSTEM are left out, so the list holds only packages that the
			// system marks as non-system.
			if ((ApplicationInfo.FLAG_SYSTEM & flag) == 0) {
				vec.add(pi.packageName);
			}
		}
		String[] ret = new String[vec.size()];
		vec.copyInto(ret);
		return ret;
	}

	/**
	 * info needs at least 7 entries. Indices 0 to 6 add the label, version code, launcher class,
	 * version name, permissions, providers and services. Entries 4 to 6 also add the matching GET_
	 * flags to the query, without which those arrays are not filled. A typical result is
	 * "pa=com.x.y#ve=12#mc=com.x.y.Main".
	 */
	public String[] getInstalledPackages(boolean[] info) {
		Vector<String> vec = new Vector<String>();
		PackageManager pm = this.getPackageManager();

		List<PackageInfo> lri = pm.getInstalledPackages((info[4] ? PackageManager.GET_PERMISSIONS : 0) | (info[5] ? PackageManager.GET_PROVIDERS : 0) | (info[6] ? PackageManager.GET_SERVICES : 0));

		Intent i = new Intent(Intent.ACTION_MAIN, null);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> lri2 = pm.queryIntentActivities(i, 0);
		for (int n = 0; n < lri.size(); n++) {
			PackageInfo pi = lri.get(n);

			int versionCode = 0;
			String versionName = "";
			try {
				versionCode = pm.getPackageInfo(pi.packageName, 0).versionCode;
				versionName = pm.getPackageInfo(pi.packageName, 0).versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}

			// "none" marks a package without a launcher activity. When a package has several, the
			// last match wins.
			String main = "none";
			for (ResolveInfo r : lri2) {
				if (r.activityInfo.packageName.equals(pi.packageName)) {
					main = r.activityInfo.name;
				}
			}

			StringBuffer sb = new StringBuffer();

			sb.append("pa=" + pi.packageName);
			if (info[0]) {
				sb.append("#na=" + pi.applicationInfo.loadLabel(pm).toString());
			}
			if (info[1]) {
				sb.append("#ve=" + versionCode);
			}
			if (info[2]) {
				sb.append("#mc=" + main);
			}
			if (info[3]) {
				sb.append("#vn=" + versionName);
			}
			if (info[4]) {
				// Tags 4 to 6 are omitted when their array is null. For providers and services,
				// each entry appends the component's packageName, not its class name.
				if (pi.permissions != null) {
					String s = "";
					for (int j = 0; j < pi.permissions.length; j++) {
						s += pi.permissions[j].name + ";";
					}
					sb.append("#pe=" + s);
				}
			}
			if (info[5]) {
				if (pi.providers != null) {
					String s = "";
					for (int j = 0; j < pi.providers.length; j++) {
						s += pi.providers[j].packageName + ";";
					}
					sb.append("#pr=" + s);
				}
			}

			if (info[6]) {
				if (pi.services != null) {
					String s = "";
					for (int j = 0; j < pi.services.length; j++) {
						s += pi.services[j].packageName + ";";
					}
					sb.append("#se=" + s);
				}
			}
			vec.add(sb.toString());
		}
		String[] ret = new String[vec.size()];
		vec.copyInto(ret);
		return ret;
	}

	public void showDetails(String pack) {
		// Any string containing "http" opens in the stock browser activity, or in any handler
		// of the link when that activity is missing.
		if (pack.contains("http")) {
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pack));
			intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				intent.setComponent(null);
				startActivity(intent);
			}
		} else {
			final String link_googleplay_fmt = "market://details?id=";
			try {
				final Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(link_googleplay_fmt + pack));
				// Without com.android.vending installed, the intent is left open to any handler of
				// the market URI. If no handler exists, the exception is printed and nothing
				// opens.
				if(checkInstalledPackage("com.android.vending")) intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
