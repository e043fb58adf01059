package vitamins.samsung.activity.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Installs and uninstalls start system activities for result with RESULT_INSTALL or
 * RESULT_UNINSTALL as request codes, so outcomes arrive in the activity's onActivityResult.
 */
public class UtilPackageInstaller {
	
	public static final int RESULT_INSTALL = 100;
	public static final int RESULT_UNINSTALL = 200;

	private Activity mActivity = null;

	public UtilPackageInstaller(Activity activity) {
		mActivity = activity;
	}
	
	/**
	 * 패키지 정보 가져오기
	 * @param packageName		타겟 패키지명
	 */
	public PackageInfo getPackageInfo(String packageName) {
		PackageInfo packInfo = null;

		try {
			// Returns null when the package is not installed.
			packInfo = mActivity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
		} catch (Exception e) {}

		return packInfo;
	}
	
	
	/**
	 * 패키지 삭제
	 * @param packageName		삭제할 패키지명
	 */
	public void unInstallPackage(String packageName) {
		try {
			Intent ui = new Intent(Intent.ACTION_DELETE);
			ui.setData(Uri.parse("package:" + packageName));
			mActivity.startActivityForResult(ui, RESULT_UNINSTALL);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	
	/**
	 * 패키지 설치
	 * @param clientPackageName	패키지 설치시 실행 권한을 받아야할 패키지명<br>
	 * ex) getPackageName()
	 * @param packageFileName	제품의 assets폴더내에 있어야 하는 설치 패키지명<br>
	 * ex) package.apk
	 */
	public boolean installPackage(String clientPackageName, String packageFileName) {
		boolean isInstall = true;
		FileOutputStream fouts;

		// The copy stays private; the system installer reads it through the FileProvider's
		// content URI with a one-time read grant.
		try {
			// 파일생성
			fouts = mActivity.openFileOutput(packageFileName, Context.MODE_PRIVATE);
			try {
				InputStream ins = mActivity.getAssets().open(packageFileName);
				try {
					byte[] data = new byte[8192];
					int len;

					while ((len = ins.read(data)) != -1) {
						fouts.write(data, 0, len);
					}
				} finally {
					ins.close();
				}
			} finally {
				fouts.close();
			}
		} catch (Exception e) {
			// A copy failure returns false before any install prompt appears.
			return false;
		}

		// 파일 설치
		{
			// This path matches where openFileOutput wrote the file only if clientPackageName is
			// this app's own package.
			File apkFile = new File("/data/data/" + clientPackageName + "/files/" + packageFileName);

			try {
				Intent localIntent = new Intent("android.intent.action.VIEW");
				localIntent.setDataAndType(FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", apkFile), "application/vnd.android.package-archive");
				localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				mActivity.startActivityForResult(localIntent, RESULT_INSTALL);
			} catch (Exception e) {
				isInstall = false;
			}
		}

		// True means the installer was launched, not that installation finished.
		return isInstall;
	}
}
