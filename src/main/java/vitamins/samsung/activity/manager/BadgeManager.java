/*
 * Keeps one badge per view id, creating it on the first setBadge and afterwards only showing or
 * hiding the stored badge.
 */
package vitamins.samsung.activity.manager;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.util.UtilBadge;
import vitamins.samsung.activity.util.Logger;

public class BadgeManager {
	/**
	 * Keyed by View.getId(), so views sharing an id, including views with no id, share one badge
	 * entry.
	 */
	private SparseArray<UtilBadge> badgeMap;
	Context context;
	
	public BadgeManager(Context context) {
		badgeMap = new SparseArray<UtilBadge>();
		this.context = context;
	}
	
	public void setBadge(View view){
		
		
		// 등록된 뱃지 있는지 체크
		UtilBadge badgeView = badgeMap.get(view.getId());
		// A new badge gets a fixed position, the icon_new background and a margin before it is
		// shown and stored.
		if(badgeView == null){
			// 없으면 생성
			UtilBadge badge = new UtilBadge(context, view);
			badge.setBadgePosition(2);
			badge.setBadgeBackground(R.drawable.icon_new);
			badge.setBadgeMargin(-10, -3);
			
			badge.show();
			
			// 뱃지 리스트에 정보 저장
			badgeMap.put(view.getId(), badge);
		}else{
			// 있으면 show 해줌
			badgeView.show();
		}
	}
	/**
	 * Acts only on badges created by setBadge; for any other view it just logs.
	 */
	public void hideBadge(View view){
		UtilBadge badgeView = badgeMap.get(view.getId());
		if(badgeView != null){
			badgeView.hide();
		}else{
			Logger.logDebug("badgeView null");
		}
		Logger.logDebug("}");
	}
	public void showBadge(View view){
		UtilBadge badgeView = badgeMap.get(view.getId());
		if(badgeView != null){
			badgeView.show();
		}else{
			Logger.logDebug("badgeView null");
		}
		Logger.logDebug("}");
	}
}
