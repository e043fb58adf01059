/*
 * Parses a pipe-separated push payload into a sequence number, a type and a message text. It can
 * open the Dialog_GCM activity, passing the menu number, sequence number, title and message as
 * intent extras.
 */
package vitamins.samsung.activity.manager;

import android.content.Context;
import android.content.Intent;

import java.util.StringTokenizer;

import vitamins.samsung.activity.dialog.Dialog_GCM;
import vitamins.samsung.activity.global.GlobalMethod;
import vitamins.samsung.activity.global.GlobalPreference;
import vitamins.samsung.activity.global.GlobalValue;

public class PushManager {
	
	// local
	private GlobalValue globalValue = GlobalValue.getInstance();
	private GlobalMethod globalMethod = GlobalMethod.getInstance();	
	
	private Context context;
	private GlobalPreference pref;
	private String noti_msg;
	
	public PushManager(Context context){
		
		this.context = context;
		pref = new GlobalPreference();
		
	}
	
	public void splitData(String msg){
		
		// StringTokenizer treats each '|' as a delimiter and skips empty tokens, so
		// "7|||2|||Hello" yields 7, 2 and Hello. Fewer than three tokens, or a non-numeric first
		// or second token, throws.
		StringTokenizer st = new StringTokenizer(msg,"|||");
		
		int alarm_seq    = Integer.parseInt(st.nextToken()); // 1
		int alarm_type   = Integer.parseInt(st.nextToken()); // 2
		
		noti_msg  = st.nextToken(); // 3
		
		if(isNotiShow()){
			
		}
		
	}
	
	// 타입별 메뉴확인
	private int getMenuNo(int push_type){
		
		int menu_no = 1;

		return menu_no;
	}
	
	// 상태값 리턴
	public boolean isNotiShow(){
		
		return false;
	}
	
	// 팝업 띄우기
	private void openDialog(int menu_no, int seq_no, String title, String msg){
		
		Intent intent = new Intent(context, Dialog_GCM.class);
		// Android only allows an activity to be started from a non-activity context when
		// FLAG_ACTIVITY_NEW_TASK is set.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		intent.putExtra("menu_no", menu_no);
		intent.putExtra("seq_no", seq_no);
		intent.putExtra("title", title);
		intent.putExtra("msg", msg);
		
		context.startActivity(intent);
	}

}
