package vitamins.samsung.activity;

/*
* 클래스명 : Manifest
* 설명 : GCM 사용 시 등록된 퍼미션 클래스
*/
public final class Manifest {
	/**
	 * Permission name constant under the app's package, used for C2D messages.
	 */
	public static final class permission {
		public static final String C2D_MESSAGE = "vitamins.samsung.activity.permission.C2D_MESSAGE";
	}
}
