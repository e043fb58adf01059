/*
 * Holds the video thumbnail, the STGVImageView thumbnail and the date, title and like text views
 * of one content grid cell, with its ContentGridAdapter.
 */
package vitamins.samsung.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import vitamins.samsung.activity.lib.STGVImageView;

class ContentGridHolder  {
    final ContentGridAdapter adapter;

    ImageView videoThumb;
	STGVImageView thumb;
	TextView date, title, like;
	

    ContentGridHolder(ContentGridAdapter contentGridAdapter) {
        adapter = contentGridAdapter;
    }

}
