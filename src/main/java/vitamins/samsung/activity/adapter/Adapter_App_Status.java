/*
 * Lists apps with an icon, title and a readable size. Each item's app_info holds a byte count as
 * decimal text, which Utils.readableFileSize turns into the displayed string. The icon drawable is
 * taken straight from the item, with no cache. Views are recycled through a ViewHolder kept in the
 * row's tag.
 */
package vitamins.samsung.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.global.GlobalMethod;
import vitamins.samsung.activity.global.GlobalValue;
import vitamins.samsung.activity.util.Utils;
import vitamins.samsung.activity.vo.VO_app_status;

/*
* 클래스명 : Adapter_App_Status
* 설명 : 전력 관리 설정-앱 사용 현황 어댑터
*/
public class Adapter_App_Status extends BaseAdapter{

	/*Global Declare*/
	private GlobalMethod globalMethod = GlobalMethod.getInstance();
	private GlobalValue globalValue = GlobalValue.getInstance();
	private Context context;
	private ArrayList<VO_app_status> items;
	private ViewHolder holder;

	public Adapter_App_Status(Context context,	ArrayList<VO_app_status> items) {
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
	
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView; 
		
		// A new row is inflated only when no recycled view is passed in; the holder is stored as
		// the tag for later binds.
		if( v == null ) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
			holder = new ViewHolder();
			v = vi.inflate(R.layout.row_app_status, null);
			
			holder.img_app_icon = (ImageView) v.findViewById( R.id.img_app_icon );
			holder.txt_app_title = (TextView) v.findViewById( R.id.txt_app_title );
			holder.txt_app_info = (TextView) v.findViewById( R.id.txt_app_info );
			
			v.setTag(holder);
		}else{
			holder = (ViewHolder) v.getTag();
		}
		
		final VO_app_status item = items.get( position );

		holder.txt_app_title.setText( item.getTitle() );
		// app_info must be digits only, because Long.parseLong throws NumberFormatException on any
		// other text, including null.
		holder.txt_app_info.setText( Utils.readableFileSize(Long.parseLong(item.getApp_info())) );
		// The drawable is set on every bind, so a null icon clears whatever image a recycled row
		// held.
		holder.img_app_icon.setImageDrawable(item.getIcon());
		
		return v;
	}
	
	class ViewHolder{
		private ImageView img_app_icon;
		private TextView txt_app_title;
		private TextView txt_app_info;
	}
}
