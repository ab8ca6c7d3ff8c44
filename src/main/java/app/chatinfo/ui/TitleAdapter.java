/*
 * Renders the title row as a TextView built in code rather than inflated. It spans the full width
 * with 20 dp vertical margins, is centered, shows at most three lines ending in an ellipsis, and
 * uses bold type in the accent colour. bindItem sets the TitleItem text and installs a click
 * handler that checks the listener when tapped. View type 1 matches TitleItem.
 */
package app.chatinfo.ui;

import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.utils.Utils;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;

public class TitleAdapter extends ChatItemRenderer<TitleItem, TitleAdapter.TitleHolder> {

	public class TitleHolder extends RecyclerView.ViewHolder {
		TextView titleView;

		public TitleHolder(View itemView) {
			super(itemView);
			// The cast works because createViewHolder passes the TextView itself as the item view.
			titleView = (TextView) itemView;
		}
	}

	@Override
	public TitleHolder createViewHolder(ViewGroup parent) {
		// create a new view.
		TextView titleView = new TextView(parent.getContext());
		ViewGroup.MarginLayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// dpToPx converts the 20 dp margins to pixels for the current screen density.
		textParams.setMargins(0, Utils.dpToPx(20), 0, Utils.dpToPx(20));
		titleView.setLayoutParams(textParams);
		titleView.setMaxLines(3);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setGravity(Gravity.CENTER_HORIZONTAL);
		titleView.setTypeface(App.getInstance().boldTypeface);
		titleView.setTextColor(androidx.core.content.ContextCompat.getColor(App.getInstance().getApplicationContext(), R.color.accentColor));
		// The single-argument setTextAppearance exists only from API 23 (M); on older versions the
		// headline style is not applied.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			titleView.setTextAppearance(com.zenvavan.communicatorgo6play.R.style.TextAppearance_AppCompat_Headline);
		}

		TitleHolder titleHolder = new TitleHolder(titleView);
		return titleHolder;
	}

	@Override
	public void bindItem(final ChatItem item, TitleHolder holder, final int position, final ChatInfoAdapter.OnItemClickListener listener) {
		holder.titleView.setText(((TitleItem) item).getText());
		// The handler is always installed, and the listener is checked when tapped, so a null
		// listener makes taps do nothing.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onItemClick(item, position);
				}
			}
		});
	}

	@Override
	public int getItemViewType() {
		return 1;
	}
}
