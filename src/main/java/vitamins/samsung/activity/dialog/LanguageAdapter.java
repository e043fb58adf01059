/*
 * Feeds the LanguageDialog's languages list into a ListView, reusing row views through a
 * LanguageViewHolder stored as each view's tag. Each row shows the language name, bold black when
 * its VO_lang is selected and in another style otherwise. Every row except the last shows a
 * divider.
 */
package vitamins.samsung.activity.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.vo.VO_lang;

class LanguageAdapter extends BaseAdapter {

    final LanguageDialog dialog;
    /**
     * Overwritten on every getView call, so it holds only the holder of the row being bound.
     */
    private LanguageViewHolder holder;

    LanguageAdapter(LanguageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return dialog.languages.size();
    }

    @Override
    public Object getItem(int position) {
        return dialog.languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // A null view means no recycled row is available, so a new row is inflated and its holder
        // attached. Otherwise the tag set when the row was first inflated is reused.
        if (view == null) {
            holder = new LanguageViewHolder(this);

            LayoutInflater inflater = (LayoutInflater)dialog.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_nation_list, null);

            holder.nameView		 = (TextView)view.findViewById(R.id.dialog_nation);
            holder.dividerView = (ImageView)view.findViewById(R.id.dialog_div);

            view.setTag(holder);
        } else {
            holder = (LanguageViewHolder)view.getTag();
        }

        if (holder.nameView != null) {
            holder.nameView.setText(((VO_lang) dialog.languages.get(position)).getName());

            if (((VO_lang) dialog.languages.get(position)).isSelected) {
                holder.nameView.setTextAppearance(this.dialog.context, R.style.text_black_18_bold);
            } else {
                holder.nameView.setTextAppearance(this.dialog.context, R.style.text_73_18_bold);
            }
        }

        // no divider on the last item
        if (position == dialog.languages.size()-1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
