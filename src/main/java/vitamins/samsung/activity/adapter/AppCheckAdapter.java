/*
 * Lists VO_ram entries, each with a checkbox, a name, a size text and an app-details button.
 * Selection is kept in a boolean array whose index matches the items list. Checkbox clicks go
 * through CheckClickListener to toggle. Info button clicks go through InfoClickListener to
 * openAppSettings. Both listeners read the row index from the clicked view's tag. Callers read the
 * selection through getChecked or the two getSelected methods. After the items list changes size,
 * callers must call resetChecked, because the array is only allocated there and in the
 * constructor.
 */
package vitamins.samsung.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.SystemInfo;
import vitamins.samsung.activity.vo.VO_ram;

public class AppCheckAdapter extends BaseAdapter {

	Context context;
	ArrayList items;

	/**
	 * checked[i] is the selection state of items.get(i). Its length is fixed when it is allocated.
	 */
	private boolean[] checked;
	/**
	 * Mode 0 shows usage through formatSizeKb. Mode 1 uses formatSize and hides the settings area.
	 * Any other value leaves "0" as the info text.
	 */
	private int mode = 0;

	private AppCheckHolder holder;

	private AppData settings = AppData.getInstance();

	public AppCheckAdapter(Context c, ArrayList items, int mode) {
		context = c;
		this.items = items;
		this.mode = mode;

		checked = new boolean[items.size()];

	}

	/**
	 * The position comes from the checkbox tag. It must be within the array or
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public void toggle(int position) {
		checked[position] = !checked[position];
	}

	@SuppressLint("InlinedApi")
	public void openAppSettings(Context context, String packageName, String page) {

		// Logging and the analytics event are recorded before the intent is built, so they happen
		// whether or not the launch succeeds.
		settings.insertLog(MenuEntry.SD_APP_DETAIL, null, "");
		settings.sendAnalyticsEvent(MenuEntry.SD_APP_DETAIL, null, "", page);

		Intent i = new Intent();

		// API level 9 and above open the system app-details screen with a package URI. Lower
		// levels address the settings InstalledAppDetails activity directly, with an extra key
		// that depends on whether the level is exactly 8.
		if (Build.VERSION.SDK_INT >= 9) {
			// 2.3 이상
			i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			i.setData(Uri.fromParts("package", packageName, null));
		} else {

			final String appPackageName = Build.VERSION.SDK_INT == 8 ? "pkg"
					: "com.android.settings.ApplicationPkgName";

			i.setAction(Intent.ACTION_VIEW);
			i.setClassName("com.android.settings",
					"com.android.settings.InstalledAppDetails");
			i.putExtra(appPackageName, packageName);
		}

		context.startActivity(i);

	}

	/**
	 * 전체선택 / 전체선택 해제
	 */
	public void setAllChecked(boolean isChecked) {

		for (int i = 0, l = checked.length; i < l; i++) {
			checked[i] = isChecked;
		}

	}

	/**
	 * 선택된 항목 파악
	 */
	public boolean[] getChecked() {
		// This returns the live array rather than a copy, so a caller writing into it changes the
		// adapter's selection.
		return checked;
	}

	/**
	 * Array 초기화
	 */
	public void resetChecked() {
		Logger.logDebug("===items size : " + items.size());
		// This clears every selection as well as resizing the array to the current item count.
		checked = new boolean[items.size()];
	}

	/**
	 * 선택된 패키지명 목록
	 */
	public ArrayList getSelectedPackageNames() {

		// The loop runs over checked.length, so the array must match items in length for each
		// index to reach the item it belongs to.
		int size = checked.length;
		ArrayList result = new ArrayList();

		for (int i = 0; i < size; i++) {
			if (checked[i]) {// 선택된 패키지명 리턴
				result.add(((VO_ram) items.get(i)).getPackageNm());
			}
		}

		return result;
	}

	/**
	 * 선택된 파일 경로 목록
	 */
	public ArrayList getSelectedFilePaths() {

		// Paths are returned in the same item order as getSelectedPackageNames, for the same
		// selected indices.
		int size = checked.length;
		ArrayList result = new ArrayList();

		for (int i = 0; i < size; i++) {
			if (checked[i]) {// 선택된 파일 리턴
				result.add(((VO_ram) items.get(i)).getFilePath());
			}
		}

		return result;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int index) {

		return index;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {

		// A missing recycled view means a row is inflated and its children are cached in a new
		// holder stored as the view's tag. Otherwise that tag is reused.
		if (view == null) {

			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new AppCheckHolder(this);

			view = vi.inflate(R.layout.row_app_check, null);

			holder.icon = (ImageView) view.findViewById(R.id.img_app_icon);
			holder.title = (TextView) view.findViewById(R.id.txt_app_title);
			holder.info = (TextView) view.findViewById(R.id.txt_app_info);
			holder.checkBox = (CheckBox) view.findViewById(R.id.chk_app);
			holder.button = (Button) view.findViewById(R.id.btn_info);
			holder.settingLayout = (LinearLayout) view
					.findViewById(R.id.layout_setting_app_info);

			view.setTag(holder);
		} else {
			holder = (AppCheckHolder) view.getTag();
		}

		VO_ram item = (VO_ram) items.get(index);

		// The box state is restored from the array on every bind, because a recycled row still
		// shows the state of its previous position.
		holder.checkBox.setChecked(checked[index]);
		holder.title.setText(item.getName());

		String usageStr = "0";

		// The usage string must parse as a long. The settings area is only ever hidden, never
		// shown again, which is consistent because one adapter keeps a single mode.
		if (mode == 0) {
			usageStr = SystemInfo.formatSizeKb(Long.parseLong(item.getUsage()));
		} else if (mode == 1) {// 버튼 영역 숨김
			usageStr = SystemInfo.formatSize(Long.parseLong(item.getUsage()));
			holder.settingLayout.setVisibility(View.GONE);
		}

		holder.info.setText(usageStr);
		holder.icon.setImageDrawable(item.getIcon());
		// Both tags are updated to the current index before fresh listeners are attached, so a
		// recycled row reports its new position.
		holder.checkBox.setTag(index);
		holder.checkBox.setOnClickListener(new CheckClickListener(this));

		// 앱 상세정보 버튼
		holder.button.setText(item.getApp_info());

		holder.button.setTag(index);
		holder.button.setOnClickListener(new InfoClickListener(this));

		return view;
	}

}
