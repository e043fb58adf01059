/*
 * Feeds the expandable slide menu with group and child rows built from VO_slide_menu items. groups
 * is a flat list, and children holds one list per group at the same index. Rows are recycled
 * through ViewHolder tags, and each child row is rebuilt from its item's flags on every bind.
 * Depending on those flags it shows extra sim/video labels, an animated new badge, or a social row
 * shaped by the owning fragment's URLs and the "na_co" string. Social entries get listeners that
 * log the tap and open the matching address.
 */
package vitamins.samsung.activity.common.menu;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.vo.VO_slide_menu;

class SlideMenuAdapter extends BaseExpandableListAdapter {
	final MenuListFragment owner;

	/**
	 * These are raw lists, so the casts in getMenuGroup and getMenuChild depend on groups holding
	 * VO_slide_menu items and children holding an ArrayList of them per group.
	 */
	private ArrayList groups = null;
	private ArrayList children = null;
	private LayoutInflater inflater = null;
	/**
	 * The adapter shares one holder field and reassigns it at the start of every getChildView and
	 * getGroupView call, so it only refers to the row bound in the current call.
	 */
	private ViewHolder holder = null;
	private Context context;

	public SlideMenuAdapter(MenuListFragment owner, Context context, ArrayList groups, ArrayList children) {
		super();
		this.owner = owner;
		inflater = LayoutInflater.from(context); // Menu를 Infalating하기 위해
		this.groups = groups;
		this.children = children;
		this.context = context;
	}

	public VO_slide_menu getMenuGroup(int groupPosition) {
		return (VO_slide_menu) groups.get(groupPosition);
	}

	/**
	 * This throws when the group has no child list or childPosition is out of range;
	 * getChildrenCount reports 0 for missing lists, so the list view does not request such
	 * children.
	 */
	public VO_slide_menu getMenuChild(int groupPosition, int childPosition) {
		return (VO_slide_menu) ((ArrayList) children.get(groupPosition)).get(childPosition);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getMenuChild(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// A child's id is just its position within the group.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;

		// 하나의 자식뷰에 대한 설정
		if (view == null) {
			// A new row is inflated only when no recycled view is passed; the holder caches each
			// subview lookup and is stored as the view's tag.
			holder = new ViewHolder(this);
			view = inflater.inflate(R.layout.row_slide_expandable_menu, null);

			holder.childLayout = (LinearLayout) view.findViewById(R.id.layout_menu);
			holder.childIcon = (ImageView) view.findViewById(R.id.ex_menu_icon);
			holder.childText = (TextView) view.findViewById(R.id.ex_menu_txt);
			holder.newBadge = (ImageView) view.findViewById(R.id.ex_new);
			holder.simLayout = (LinearLayout) view.findViewById(R.id.menu_ve_sim);
			holder.videoLayout = (LinearLayout) view.findViewById(R.id.menu_ve_video);
			holder.simText = (TextView) view.findViewById(R.id.menu_ve_sim_txt);
			holder.videoText = (TextView) view.findViewById(R.id.menu_ve_video_txt);
			holder.snsLayout = (LinearLayout) view.findViewById(R.id.layout_sns);
			holder.facebookIcon = (ImageView) view.findViewById(R.id.menu_icon_facebook);
			holder.facebookText = (TextView) view.findViewById(R.id.menu_txt_facebook);
			holder.twitterIcon = (ImageView) view.findViewById(R.id.menu_icon_twit);
			holder.twitterText = (TextView) view.findViewById(R.id.menu_txt_twit);
			holder.youtubeIcon = (ImageView) view.findViewById(R.id.menu_icon_youtube);
			holder.youtubeText = (TextView) view.findViewById(R.id.menu_txt_youtube);
			holder.vkText = (TextView) view.findViewById(R.id.menu_txt_vk);
			view.setTag(holder);
		} else {
			// A recycled row may still show the previous item's state, so the checks below set
			// visibility in both branches.
			holder = (ViewHolder) view.getTag();
		}

		holder.childIcon.setImageDrawable(getMenuChild(groupPosition, childPosition).getIcon());
		holder.childText.setText(getMenuChild(groupPosition, childPosition).getName());
		
		// Items whose isChecked is true show the two extra labels, with their texts looked up by
		// key.
		if (getMenuChild(groupPosition, childPosition).isChecked()) {
			holder.simText.setText(owner.activity.strings.lookupTextOrPlaceholder("Intro_ve_sim"));
			holder.videoText.setText(owner.activity.strings.lookupTextOrPlaceholder("Intro_ve_video"));
			holder.simLayout.setVisibility(View.VISIBLE);
			holder.videoLayout.setVisibility(View.VISIBLE);
		} else {
			holder.simLayout.setVisibility(View.GONE);
			holder.videoLayout.setVisibility(View.GONE);
		}
		if (getMenuChild(groupPosition, childPosition).newChecked()) {
			holder.newBadge.setVisibility(View.VISIBLE);
			// The badge background is cast to AnimationDrawable and started, so ex_new must have a
			// frame animation background or the cast fails.
			AnimationDrawable frameAnimation = (AnimationDrawable) holder.newBadge.getBackground();
			frameAnimation.start();
		} else {
			holder.newBadge.setVisibility(View.GONE);
		}
		// Social rows hide the normal menu layout, and also hide the social layout when all three
		// URLs are empty; for example, if only facebookUrl is set, only the Facebook entry shows.
		// equals("") requires every URL to be non-null.
		if (getMenuChild(groupPosition, childPosition).snsIsChecked()) {
			holder.childLayout.setVisibility(View.GONE);
			
			if(owner.facebookUrl.equals("") && owner.twitterUrl.equals("") && owner.youtubeUrl.equals("")){
				holder.snsLayout.setVisibility(View.GONE);
			} else {
				holder.snsLayout.setVisibility(View.VISIBLE);
				
				if (!owner.facebookUrl.equals("")) {
					holder.facebookText.setVisibility(View.VISIBLE);

					// When "na_co" resolves to "ru", the icons are hidden and each label gets a "
					// |" separator ahead of the VK entry.
					if (owner.activity.strings.lookupTextOrPlaceholder("na_co").equals("ru")) {
						holder.facebookIcon.setVisibility(View.GONE);
						holder.facebookText.setText("Facebook |");
					} else {
						holder.facebookIcon.setVisibility(View.VISIBLE);
						holder.facebookText.setText("Facebook");
					}
					// A new listener is attached on each bind; it reads the URL when tapped, not
					// when bound.
					holder.facebookText.setOnClickListener(new FacebookClickListener(this));
				} else {
					holder.facebookIcon.setVisibility(View.GONE);
					holder.facebookText.setVisibility(View.GONE);
				}
				if (!owner.twitterUrl.equals("")) {
					holder.twitterText.setVisibility(View.VISIBLE);
					
					if (owner.activity.strings.lookupTextOrPlaceholder("na_co").equals("ru")) {
						holder.twitterIcon.setVisibility(View.GONE);
						holder.twitterText.setText("Twitter |");
					} else {
						holder.twitterIcon.setVisibility(View.VISIBLE);
						holder.twitterText.setText("Twitter");
					}
					holder.twitterText.setOnClickListener(new TwitterClickListener(this));
				} else {
					holder.twitterIcon.setVisibility(View.GONE);
					holder.twitterText.setVisibility(View.GONE);
				}
				if (!owner.youtubeUrl.equals("")) {
					holder.youtubeText.setVisibility(View.VISIBLE);
					
					if (owner.activity.strings.lookupTextOrPlaceholder("na_co").equals("ru")) {
						holder.youtubeIcon.setVisibility(View.GONE);
						holder.youtubeText.setText("YouTube |");
					} else {
						holder.youtubeIcon.setVisibility(View.VISIBLE);
						holder.youtubeText.setText("YouTube");
					}
					holder.youtubeText.setOnClickListener(new YoutubeClickListener(this));
				} else {
					holder.youtubeIcon.setVisibility(View.GONE);
					holder.youtubeText.setVisibility(View.GONE);
				}

				// VK appears only for "ru", and only when at least one of the three URLs is set,
				// because this check sits inside that branch.
				if (owner.activity.strings.lookupTextOrPlaceholder("na_co").equals("ru")) {
					holder.vkText.setVisibility(View.VISIBLE);
					holder.vkText.setText("VK");
					holder.vkText.setOnClickListener(new VkClickListener(this));
				} else {
					holder.vkText.setVisibility(View.GONE);
				}
			}
		} else {
			// Non-social rows hide their main layout when the item is flagged as store or
			// transfer; the social layout is hidden for every non-social row.
			if (getMenuChild(groupPosition, childPosition).storeChecked() || getMenuChild(groupPosition, childPosition).getChTransferCheck()) {
				holder.childLayout.setVisibility(View.GONE);
			} else {
				holder.childLayout.setVisibility(View.VISIBLE);
			}
			holder.snsLayout.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A children list shorter than groups, or a null entry, makes that group count as empty
		// rather than throwing.
		if (children.size() > groupPosition && children.get(groupPosition) != null) {
			return ((ArrayList) children.get(groupPosition)).size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getMenuGroup(groupPosition);
	}


	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = convertView;

		// 하나의 그룹뷰에 대한 설정
		if (view == null) {
			holder = new ViewHolder(this);
			// The row is inflated against parent without being attached, so its layout params
			// apply and the list view adds it itself.
			view = inflater.inflate(R.layout.row_slide_menu, parent, false);

			holder.groupIcon = (ImageView) view.findViewById(R.id.menu_icon);
			holder.groupText = (TextView) view.findViewById(R.id.menu_txt);
			holder.groupDepth = (ImageView) view.findViewById(R.id.menu_depth);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The depth arrow shows the close image while the group is expanded and the open image
		// while collapsed; it is hidden for groups whose isChecked is true.
		if (isExpanded) {
			holder.groupDepth.setImageResource(R.drawable.category_1depth_close);
		} else {
			holder.groupDepth.setImageResource(R.drawable.category_1depth_open);
		}

		if (getMenuGroup(groupPosition).isChecked()) {
			holder.groupDepth.setVisibility(View.GONE);
		} else {
			holder.groupDepth.setVisibility(View.VISIBLE);
		}

		holder.groupIcon.setImageDrawable(getMenuGroup(groupPosition).getIcon());
		holder.groupText.setText(getMenuGroup(groupPosition).getName());

		return view;

	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row is selectable, so ChildClickListener receives taps on all of them.
		return true;
	}
}
