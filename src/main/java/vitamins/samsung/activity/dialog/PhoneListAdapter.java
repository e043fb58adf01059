/*
 * Renders PhoneListDialog's phones list directly, so changes made by PhoneItemClickListener show
 * up after notifyDataSetChanged. Each row is inflated once from row_phone_list and then reused
 * through a PhoneRowHolder stored as the view's tag. Every bind sets the name, the text style and
 * the check image from the item's selected flag.
 */
package vitamins.samsung.activity.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.vo.VO_Phone;

class PhoneListAdapter extends BaseAdapter {
    final PhoneListDialog dialog;
    private PhoneRowHolder holder;

    PhoneListAdapter(PhoneListDialog phoneListDialog) {
        super();
        this.dialog = phoneListDialog;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.dialog.phones.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.dialog.phones.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the list order rather than the item.
        return (long) position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row looks up its views once and caches them on the tag, while a recycled row
        // reuses the cached holder. The holder field is overwritten on every call, so it refers
        // only to the row currently being bound.
        if (convertView == null) {
            this.holder = new PhoneRowHolder(this);
            convertView = ((LayoutInflater) this.dialog.context.getSystemService("layout_inflater")).inflate(R.layout.row_phone_list, (ViewGroup) null);
            this.holder.nationText = (TextView) convertView.findViewById(R.id.dialog_nation);
            this.holder.divider = (ImageView) convertView.findViewById(R.id.dialog_div);
            this.holder.checkBox = (ImageView) convertView.findViewById(R.id.dialog_check);
            convertView.setTag(this.holder);
        } else {
            this.holder = (PhoneRowHolder) convertView.getTag();
        }
        // When the row has no nation text view, the text, style and check updates are skipped.
        if (this.holder.nationText != null) {
            this.holder.nationText.setText(((VO_Phone) this.dialog.phones.get(position)).getPhone());
            if (((VO_Phone) this.dialog.phones.get(position)).isSelected) {
                this.holder.nationText.setTextAppearance(this.dialog.context, R.style.text_black_16_bold);
                this.holder.checkBox.setImageResource(R.drawable.add_check);
            } else {
                this.holder.nationText.setTextAppearance(this.dialog.context, R.style.text_73_16_bold);
                this.holder.checkBox.setImageResource(R.drawable.add_check_box);
            }
        }
        // Only the last row hides its divider. For example, with "All" plus three phones, position
        // 3 has no divider and positions 0 to 2 show one.
        if (position == this.dialog.phones.size() - 1) {
            this.holder.divider.setVisibility(View.GONE);
        } else {
            this.holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
