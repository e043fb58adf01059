/*
 * Lists apps with an icon, title and status text whose style is green or gray depending on a flag
 * on each item. Views are recycled through a ViewHolder kept in the row's tag. Icons come from the
 * shared cache in GlobalMethod.
 */
package vitamins.samsung.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.global.GlobalMethod;
import vitamins.samsung.activity.vo.VO_battery;

/*
* 클래스명 : Adapter_App_Battery
* 설명 : 전력 관리 설정-받은 배터리 정보 표시 리스트 어댑터
*/
public class Adapter_App_Battery extends BaseAdapter{

	/*Global Declare*/
	private GlobalMethod globalMethod = GlobalMethod.getInstance();
	private Context context;
	private ArrayList<VO_battery> items;
	private ViewHolder holder;
	
	public Adapter_App_Battery(Context context,	ArrayList<VO_battery> items) {
		super();
		this.context = context;
		this.items = items;
	}
	
	public int getCount() {
		return items.size();
	}
	
	public Object getItem(int position) {
		return items.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	
	/**
	 * Every field is set on each bind, because a recycled row still carries the previous item's
	 * icon, text and style.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView; 
		
		if( v == null ) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
			holder = new ViewHolder();
			v = vi.inflate(R.layout.row_app_battery, null);
			
			holder.img_app_icon = (ImageView) v.findViewById( R.id.img_app_icon );
			holder.txt_app_title = (TextView) v.findViewById( R.id.txt_app_title );
			holder.txt_status = (TextView) v.findViewById( R.id.txt_status );
			
			v.setTag(holder);
		}else{
			holder = (ViewHolder) v.getTag();
		}
		
		final VO_battery item = items.get( position );
		
		/*캐시된 이미지 사용*/
		Bitmap bitmap = globalMethod.cache.getAppIconImage(context, item.getTitle(), item.getIcon());
		if (bitmap != null) {
			holder.img_app_icon.setImageBitmap(bitmap);
		} else {
			// Clearing prevents a recycled row from keeping another app's icon.
			holder.img_app_icon.setImageDrawable(null);
		}
	
		holder.txt_app_title.setText( item.getTitle() );
		holder.txt_status.setText( item.getStatus() );
		
		// True selects the green bold style and false the gray one, and one of them is applied
		// every time, so the style never carries over from a recycled row.
		if (item.getTextColor()) {
			holder.txt_status.setTextAppearance(context, R.style.text_green_16_bold);
		}else{
			holder.txt_status.setTextAppearance(context, R.style.text_gray_16_bold);
		}
		
		return v;
	}
	
	class ViewHolder{
		private ImageView img_app_icon;
		private TextView txt_app_title;
		private TextView txt_status;
	}
}
