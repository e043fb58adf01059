/*
 * Holds only a reference to its FavoriteAdapter and is set as the tag of each favorite row.
 */
package vitamins.samsung.activity.adapter;

class FavoriteHolder {


  final FavoriteAdapter adapter;

  FavoriteHolder(FavoriteAdapter favoriteAdapter) {
    this.adapter = favoriteAdapter;
  }
}
