package app.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.ui.settings.model.SettingsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the main settings list: icon, title and summary of each SettingsItem.
 */
public class SettingsAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<SettingsItem> items = new ArrayList<>();

    public SettingsAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<SettingsItem> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * The item with this id, or null when the list has none.
     */
    public SettingsItem findItem(int id) {
        for (SettingsItem item : items) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SettingsItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.item_settings, parent, false);
        }
        SettingsItem item = items.get(position);
        ((ImageView) view.findViewById(R.id.item_settings_icon)).setImageResource(item.getIcon());
        ((TextView) view.findViewById(R.id.item_settings_title)).setText(item.getTitle());
        TextView summary = view.findViewById(R.id.item_settings_summary);
        summary.setText(item.getSummary());
        summary.setVisibility(item.getSummary() == null || item.getSummary().isEmpty() ? View.GONE : View.VISIBLE);
        return view;
    }
}
