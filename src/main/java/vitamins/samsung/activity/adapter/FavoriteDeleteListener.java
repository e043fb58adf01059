/*
 * Deletes the favorite whose list position is stored in the clicked view's tag. It removes the
 * TBL_FAVORITE row whose idx matches the entry, and only if at least one row was deleted does it
 * drop the list entry and call notifyDataSetChanged, which redraws the rows so their tags match
 * the new positions.
 */
package vitamins.samsung.activity.adapter;

import android.view.View;

import vitamins.samsung.activity.vo.VO_favorite;

class FavoriteDeleteListener implements View.OnClickListener {
  final FavoriteAdapter adapter;

  FavoriteDeleteListener(FavoriteAdapter adapter) {
    this.adapter = adapter;
  }

  public void onClick(View v) {
    int index = (Integer) v.getTag();
    String delSql = "idx = " + ((VO_favorite) this.adapter.favorites.get(index)).getIdx();
    if (this.adapter.config.database.delete("TBL_FAVORITE", delSql, null) > 0L) {
      this.adapter.favorites.remove(index);
      adapter.notifyDataSetChanged();
    }
  }
}
