/*
 * Handles a tap on a content row: it first hides the adapter's search bar if it is showing, then
 * opens the content. An item without a Google source link goes to the in-app detail screen through
 * the adapter's openDetail; otherwise an ACTION_VIEW intent for that link is started from the
 * adapter's activity.
 */
package vitamins.samsung.activity.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import vitamins.samsung.activity.vo.VO_content;

class ContentClickListener2 implements View.OnClickListener {
  final ContentAdapter adapter;
  /**
   * The item bound to the row when this listener was created; ContentAdapter sets a new listener
   * on every bind.
   */
  final VO_content content;
  ContentClickListener2(ContentAdapter contentAdapter, VO_content content) {
    this.adapter = contentAdapter;
    this.content = content;
  }

  public void onClick(View v) {
    if ((this.adapter.searchBar != null) && this.adapter.searchBar.isShowing()) {
      this.adapter.searchBar.hide();
    }
    // Without an external link the content opens in the in-app detail screen
    if (this.adapter.appUtils.isEmpty(this.content.getSrc_Google())){
      this.adapter.openDetail(this.content);
    }else{
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.content.getSrc_Google()));
      intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      this.adapter.activity.startActivity(intent);
    }
  }
}
