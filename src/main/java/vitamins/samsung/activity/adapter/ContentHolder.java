/*
 * Caches the views of one content row so a recycled row skips findViewById; a view missing from
 * the inflated layout leaves its field null, and ContentAdapter checks each one for null.
 */
package vitamins.samsung.activity.adapter;

import android.widget.TextView;

import vitamins.samsung.activity.lib.STGVImageView;

class ContentHolder
{

  STGVImageView thumb;
  TextView      title;
  TextView      summary;
  TextView      likes;
  final ContentAdapter adapter;

  ContentHolder(ContentAdapter contentAdapter)
  {
    adapter = contentAdapter;
  }
}
