/*
 * Wraps another PagerAdapter so a pager can scroll endlessly: each position is reduced modulo the
 * real page count before it reaches the wrapped adapter, while state saving, update bracketing and
 * view matching are forwarded unchanged. With three pages, position 7 maps to page 1. The reported
 * count is Integer.MAX_VALUE only when there is more than one page.
 */
package vitamins.samsung.activity.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class LoopPagerAdapter extends PagerAdapter {

  private PagerAdapter wrapped;

  public LoopPagerAdapter(PagerAdapter wrapped) {
    this.wrapped = wrapped;
  }

  public int getRealCount() {
    // Reports 1 for an empty wrapped adapter so the modulo in the other methods never divides by
    // zero, while getCount still reports the wrapped 0.
    return this.wrapped.getCount() == 0 ? 1 : this.wrapped.getCount();
  }

  public void destroyItem(ViewGroup container, int position, Object object) {
    // Uses the same modulo mapping as instantiateItem so the wrapped adapter destroys the same
    // index it created.
    int realPosition = position % getRealCount();
    this.wrapped.destroyItem(container, realPosition, object);
  }

  public void finishUpdate(ViewGroup container) {
    this.wrapped.finishUpdate(container);
  }

  // A huge count lets the pager scroll endlessly when there is more than one page
  public int getCount() {
    // With one page or none, the wrapped count is returned as is, so there is nothing to loop
    // through.
    return getRealCount() > 1 ? Integer.MAX_VALUE : this.wrapped.getCount();
  }

  public int getItemPosition(Object object) {
    // -2 is PagerAdapter.POSITION_NONE, so every page is recreated whenever notifyDataSetChanged
    // is called.
    return -2;
  }

  public Object instantiateItem(View container, int position) {
    int realPosition = position % getRealCount();
    return super.instantiateItem(container, realPosition);
  }

  public Object instantiateItem(ViewGroup container, int position) {
    int realPosition = position % getRealCount();
    return this.wrapped.instantiateItem(container, realPosition);
  }

  public boolean isViewFromObject(View view, Object object) {
    return this.wrapped.isViewFromObject(view, object);
  }

  public void restoreState(Parcelable paramParcelable, ClassLoader paramClassLoader)
  {
    this.wrapped.restoreState(paramParcelable, paramClassLoader);
  }

  public Parcelable saveState()
  {
    return this.wrapped.saveState();
  }

  public void startUpdate(ViewGroup container)
  {
    this.wrapped.startUpdate(container);
  }
}
