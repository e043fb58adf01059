/*
 * Binds a list of VO_content items to rows in one of two layouts, chosen once by the constructor's
 * view type: a thumbnail layout with image, title and likes, or a text layout with title, likes
 * and memo summary. getView reuses inflated rows through a ViewHolder stored in the row tag, and
 * the shared holder field points at the row currently being bound. In thumbnail mode, a row click
 * first dismisses the search passed to setSearch. It then opens the item's Src_Google link in
 * another activity or, when that link is empty, pushes the CC detail fragment through goToDetail.
 */
package vitamins.samsung.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.global.GlobalMethod;
import vitamins.samsung.activity.global.GlobalValue;
import vitamins.samsung.activity.lib.STGVImageView;
import vitamins.samsung.activity.manager.SearchManager;
import vitamins.samsung.activity.vo.VO_content;

public class Adapter_CC extends BaseAdapter {
	private Activity_Main activity; 
	private GlobalValue globalValue = GlobalValue.getInstance();
	private GlobalMethod globalMethod = GlobalMethod.getInstance();
	private SearchManager search = null; 

	/**
	 * Typed as Object, but getView casts every element to VO_content, so an element of any other
	 * type fails there.
	 */
	private ArrayList<Object> items; 
	private ViewHolder holder; 
	/**
	 * Compared with R.id.LIST_TYPE_THUM and R.id.LIST_TYPE_TEXT; any value other than
	 * LIST_TYPE_THUM gets the text layout.
	 */
	private int type;

	public Adapter_CC(Activity_Main activity, ArrayList<Object> dataArr, int vType) {
		this.activity = activity; 
		this.items = dataArr; 
		this.type = vType;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View currentView = convertView; 
		if (currentView == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			holder = new ViewHolder(); 
			
			// Each layout leaves the other layout's holder fields null, which is why the later
			// blocks test for null rather than for the type.
			if(type == R.id.LIST_TYPE_THUM) {
				currentView = inflater.inflate(R.layout.row_cc_1, null); 
				holder.cc_thum = (STGVImageView) currentView.findViewById(R.id.cc_thum); 
				holder.cc_title = (TextView) currentView.findViewById(R.id.cc_title);
				holder.cc_like = (TextView) currentView.findViewById(R.id.cc_like);
			} else {
				currentView = inflater.inflate(R.layout.row_cc_2, null); 
				holder.cc_title = (TextView) currentView.findViewById(R.id.cc_title); 
				holder.cc_like = (TextView) currentView.findViewById(R.id.cc_like); 
				holder.cc_summary = (TextView) currentView.findViewById(R.id.cc_summary);
			}

			currentView.setTag(holder); 
		} else {
			holder = (ViewHolder) currentView.getTag(); 
		}

		final VO_content item = (VO_content) items.get(position); 

		if (currentView != null) {
			if(type == R.id.LIST_TYPE_THUM) {
				currentView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(search != null && search.isSearchShowing()) {
							search.dismiss(); 
						}
						// A non-empty Src_Google takes precedence over the in-app detail screen;
						// FLAG_ACTIVITY_SINGLE_TOP stops a matching activity already on top from
						// being stacked again.
						if(globalMethod.isEmpty(item.getSrc_Google())) {
							goToDetail(item); 
						} else {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getSrc_Google())); 
							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
							activity.startActivity(intent); 
						}
					}
				});
			}
		}

		if (holder.cc_thum != null) {
			// The thumbnail counts as present only when it is non-null, non-empty and not the
			// literal text "null".
			boolean flag = item.getThumbnail() != null ? true : false; 
			flag = flag && !item.getThumbnail().equals(""); 
			flag = flag && !item.getThumbnail().equalsIgnoreCase("null");

			if (flag) {
				try {
					holder.cc_thum.setVisibility(View.VISIBLE);
					// parseInt throws on a null or non-numeric width or height, such as "" or
					// "12px"; the catch then hides the image rather than failing the whole row.
					holder.cc_thum.imageWidth = Integer.parseInt(item.getThumbnail_width()); 
					holder.cc_thum.imageHeight = Integer.parseInt(item.getThumbnail_height()); 
					Picasso.with(activity).load(globalValue.URL_ADDRESS + item.getThumbnail()).into(holder.cc_thum); 
				} catch(Exception e) {
					e.printStackTrace(); 
					holder.cc_thum.setVisibility(View.GONE);
				}
			} else {
				holder.cc_thum.setVisibility(View.GONE); 
			}
		}

		if (holder.cc_title != null) {
			holder.cc_title.setText(item.getTitle());
		}

		// Also checks the type, although cc_summary is only looked up in the text layout.
		if(holder.cc_summary != null && type == R.id.LIST_TYPE_TEXT) {
			if(item.getMemo() != null && !item.getMemo().equals("") && !item.getMemo().equalsIgnoreCase("null")) {
				holder.cc_summary.setVisibility(View.VISIBLE); 
				holder.cc_summary.setText(item.getMemo()); 
			} else {
				holder.cc_summary.setVisibility(View.GONE); 
			}
		}

		if (holder.cc_like != null) {
			holder.cc_like.setText(item.getLikes()); 
		}

		return currentView;
	}

	/**
	 * The LinkedHashMap keeps "seq" before "title" in insertion order as the arguments for the
	 * CC_Detail fragment.
	 */
	private void goToDetail(VO_content item) {
		HashMap<String, Object> hash = new LinkedHashMap<String, Object>(); 
		hash.put("seq", item.getSeq());
		hash.put("title", item.getTitle());
		activity.fragmentNavigator.addMenuFragment(MenuEntry.CC_Detail, hash) ; 
	}

	/**
	 * Optional; while it is null, clicks skip the dismiss step.
	 */
	public void setSearch(SearchManager search) {
		this.search = search; 
	}

	private class ViewHolder {
		TextView cc_title; 
		TextView cc_like; 
		STGVImageView cc_thum; 
		TextView cc_summary;
	}
}
