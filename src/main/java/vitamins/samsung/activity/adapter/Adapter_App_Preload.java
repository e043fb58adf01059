/*
 * Lists preinstalled apps with an icon, title and four label/value text pairs for CPU, cache, RAM
 * and file. It holds the caller's list by reference and reads it on each call. Views are recycled
 * through a ViewHolder kept in the row's tag. Icons come from the shared cache in GlobalMethod,
 * keyed by package name.
 */
package vitamins.samsung.activity.adapter;

import android.annotation.SuppressLint;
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
import vitamins.samsung.activity.vo.VO_apps;

/*
* 클래스명 : Adapter_App_Preload
* 설명 : 전력 관리 설정-사전설치 APP 앱 리스트 어댑터
*/
public class Adapter_App_Preload extends BaseAdapter{

	/*Global Declare*/
	private GlobalMethod globalMethod = GlobalMethod.getInstance();
	private Context context;
	private ArrayList<VO_apps> items;
	private ViewHolder holder;
	
	public Adapter_App_Preload(Context context, ArrayList<VO_apps> items) {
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
	
	
	@SuppressLint("DefaultLocale")
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView; 
		
		// Inflation and the ten findViewById lookups happen only for a new row; later binds reuse
		// the holder from the tag.
		if( v == null ) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
			holder = new ViewHolder();
			v = vi.inflate(R.layout.row_app_preload, null);
			
			holder.img_app_icon = (ImageView) v.findViewById( R.id.img_app_icon );
			holder.txt_app_title = (TextView) v.findViewById( R.id.txt_app_title );
			holder.txt_cpu = (TextView) v.findViewById( R.id.txt_cpu );
			holder.txt_cpu_info = (TextView) v.findViewById( R.id.txt_cpu_info );
			holder.txt_cache = (TextView) v.findViewById( R.id.txt_cache );
			holder.txt_cache_info = (TextView) v.findViewById( R.id.txt_cache_info );
			
			holder.txt_ram = (TextView) v.findViewById( R.id.txt_ram );
			holder.txt_ram_info = (TextView) v.findViewById( R.id.txt_ram_info );
			holder.txt_file = (TextView) v.findViewById( R.id.txt_file );
			holder.txt_file_info = (TextView) v.findViewById( R.id.txt_file_info );
			
			v.setTag(holder);
		}else{
			holder = (ViewHolder) v.getTag();
		}
		
		// Position must be below items.size(), which getCount reports.
		final VO_apps item = items.get( position );

		/*Title check : 제목이 비어 있으면 숨김*/
		if (item.getTitle().equals("")) {
			holder.txt_app_title.setVisibility(View.GONE);
		}else{
			// Visibility is reset here because a recycled row may have been hidden by an earlier
			// empty title.
			holder.txt_app_title.setVisibility(View.VISIBLE);
			holder.txt_app_title.setText( item.getTitle() );
		}

		// Label and value texts are rewritten on every bind so no text from a recycled row
		// remains.
		holder.txt_cpu.setText( item.getCpu() );
		holder.txt_cache.setText( item.getCache() );
		holder.txt_ram.setText( item.getRam() );
		holder.txt_file.setText( item.getFile() );
		
		holder.txt_cpu_info.setText( item.getCpu_info() );
		holder.txt_cache_info.setText( item.getCache_info() );
		holder.txt_ram_info.setText( item.getRam_info() );
		holder.txt_file_info.setText( item.getFile_info() );
		
		/*캐시된 이미지 사용*/
		Bitmap bitmap = globalMethod.cache.getDrawableImage(context, item.getPackage());
		if (bitmap != null) {
			holder.img_app_icon.setImageBitmap(bitmap);
		} else {
			// Clearing the image keeps a recycled row from showing the previous app's icon when
			// the cache has none.
			holder.img_app_icon.setImageDrawable(null);
		}
		
		return v;
	}
	
	class ViewHolder{
		private ImageView img_app_icon;
		private TextView txt_app_title;
		private TextView txt_cpu;
		private TextView txt_cpu_info;
		private TextView txt_cache;
		private TextView txt_cache_info;
		
		
		private TextView txt_ram;
		private TextView txt_ram_info;
		private TextView txt_file;
		private TextView txt_file_info;
	}
}
