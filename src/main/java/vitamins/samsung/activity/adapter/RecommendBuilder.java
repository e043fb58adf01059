/*
 * Builds recommended-content rows straight into a given LinearLayout rather than through an
 * adapter. populateRows inflates one row per VO_content item. Each row gets a thumbnail loaded
 * with Picasso, a rank image for the first three rows, the title, a formatted registration date, a
 * download button and a description. Each description TextView is added to expandedViews in row
 * order, so a row's tag index also finds its description. ExpandClickListener and
 * TouchBlockListener share expandedPosition and expanded with this builder to open, close and
 * guard descriptions.
 */
package vitamins.samsung.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.app.AppUtils;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.vo.VO_content;

public class RecommendBuilder {

	private AppData settings = AppData.getInstance();
	private AppUtils dateHelper = AppUtils.getInstance();

	private ArrayList items;

	/** 펼침/접힘 처리를 위한 설명 텍스트뷰 목록 */
	ArrayList expandedViews = new ArrayList();
	/**
	 * -1 matches no row index, so the first click on any row takes the different-row branch and
	 * opens it.
	 */
	int expandedPosition = -1;
	/**
	 * Both listeners read this flag. While it is true, touches on descriptions are consumed by
	 * TouchBlockListener.
	 */
	boolean expanded = true;

	Activity_Main activity;
	private LinearLayout container;

	public RecommendBuilder(Activity_Main activity, ArrayList items,
			LinearLayout container) {
		this.activity = activity;
		this.items = items;
		this.container = container;
		this.expandedViews.clear();

		// The constructor already adds every row. Another call to populateRows appends a second
		// set to the container, and that set's tags, which start again at 0, point at the first
		// set's descriptions in expandedViews.
		populateRows();

	}

	public void populateRows() {

		for (int i = 0; i < items.size(); i++) {

			LayoutInflater vi = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = vi.inflate(R.layout.row_ra, null);

			LinearLayout Llayout = (LinearLayout) view
					.findViewById(R.id.ra_layout);
			// The tag must equal this row's index in expandedViews. That holds because exactly one
			// description is added per iteration, in the same order.
			Llayout.setTag(i);
			Llayout.setOnClickListener(new ExpandClickListener(this));

			VO_content item = (VO_content) items.get(i);

			/* ===================================================== *
			 * 썸네일
			 * ===================================================== */
			ImageView imgThum = (ImageView) view.findViewById(R.id.ra_thum);

			// The thumbnail is skipped when it is null, empty or the text "null". Otherwise
			// Picasso loads it asynchronously from baseUrl plus the path and shows the launcher
			// icon if loading fails.
			if (item.getThumbnail() != null && !item.getThumbnail().equals("")
					&& !item.getThumbnail().equalsIgnoreCase("null")) {
				Logger.logDebug(settings.baseUrl + item.getThumbnail());
				com.squareup.picasso.Picasso.with(activity).load(settings.baseUrl + item.getThumbnail())
						.error(R.drawable.ic_launcher).into(imgThum);
			}
			
			/*===================================================== *
			 *숫자순위
			 *===================================================== */
			ImageView imgNo = (ImageView) view.findViewById(R.id.ra_no);								
			// Rows 0 to 2 show rank images one to three. From the fourth row on, the rank image is
			// removed from the layout.
			if(i==0){
				imgNo.setImageResource(R.drawable.sub_recomapps_num1);
			}else if(i==1){
				imgNo.setImageResource(R.drawable.sub_recomapps_num2);
			}else if(i==2){
				imgNo.setImageResource(R.drawable.sub_recomapps_num3);
			}else{
				imgNo.setVisibility(View.GONE);
			}

			/* ===================================================== *
			 * 제목
			 * ===================================================== */
			TextView thinTxt = (TextView) view.findViewById(R.id.ra_title);
			thinTxt.setText(item.getTitle());
			
			/* ===================================================== *
			 * 날짜
			 * ===================================================== */
			TextView regDate = (TextView)view.findViewById(R.id.ra_date);			
			regDate.setText(dateHelper.formatDateDotFromDateTime(item.getRegister_Date()));
			
			/* ===================================================== *
			 * 다운로드버튼
			 * ===================================================== */
			ImageView down = (ImageView)view.findViewById(R.id.ra_down);
			down.setOnClickListener(new ContentDialogListener(this, item));						

			/* ===================================================== *
			 * 설명
			 * ===================================================== */
			TextView msgTxt = (TextView) view.findViewById(R.id.ra_msg);
			msgTxt.setText(item.getContent());
			// Whether a touch on the description is consumed is decided at touch time from the
			// shared expanded flag, not when the row is built.
			msgTxt.setOnTouchListener(new TouchBlockListener(this));
			expandedViews.add(msgTxt);

			// Rows are appended to the container in item order.
			this.container.addView(view);
		}
	}

}
