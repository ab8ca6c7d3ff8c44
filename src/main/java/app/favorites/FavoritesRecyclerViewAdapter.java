/*
 * Shows a list of FavoriteViewModel rows in a RecyclerView and reports taps to one
 * FavoriteClickListener. onCreateViewHolder inflates a row, and the holder looks up its avatar and
 * name views once. onBindViewHolder hands the model at a position to bind, which stores it and
 * redraws the row. A tap reads the holder's last bound model and passes it to the listener through
 * a static accessor on the adapter. setFavorites swaps the whole list and asks for a full redraw.
 */
package app.favorites;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FavoritesRecyclerViewAdapter extends RecyclerView.Adapter<FavoritesRecyclerViewAdapter.FavoriteViewHolder> {
    private final FavoriteClickListener callback;
    /**
     * Held as given and read by position. If the list changes outside setFavorites, the view does
     * not learn of it until a notify call.
     */
    private List<FavoriteViewModel> favorites;

    public interface FavoriteClickListener {
        void onFavoriteClicked(FavoriteViewModel favoriteVm);
    }

    public final class FavoriteViewHolder extends RecyclerView.ViewHolder {
        private ContactIconView avatarView;
        private TextView nameView;
        /**
         * Null until the first bind, and handleClick ignores taps until then. Each rebind
         * overwrites it, so a recycled holder reports the model it currently shows.
         */
        private FavoriteViewModel favorite;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");

            final FavoritesRecyclerViewAdapter.FavoriteViewHolder holder = this;

            View foundAvatarView = itemView.findViewById(R.id.favoritesDashboardModuleRecyclerViewContactIconViewFavoriteAvatar);
            Intrinsics.checkNotNullExpressionValue(foundAvatarView, "itemView.findViewById(R.…ctIconViewFavoriteAvatar)");
            this.avatarView = (ContactIconView) foundAvatarView;
            View foundNameView = itemView.findViewById(R.id.favoritesDashboardModuleRecyclerViewTextViewFavoriteName);
            Intrinsics.checkNotNullExpressionValue(foundNameView, "itemView.findViewById(R.…ViewTextViewFavoriteName)");
            this.nameView = (TextView) foundNameView;

            // The listener is set once per holder, not on each bind. It finds the model through
            // the favorite field when the tap happens.
            itemView.setOnClickListener(view -> FavoritesRecyclerViewAdapter.FavoriteViewHolder.onItemClicked(holder,view));
        }

        private static final void onItemClicked(FavoritesRecyclerViewAdapter.FavoriteViewHolder holder,View view) {
            holder.handleClick();
        }

        private final void handleClick() {
            // Copied to a local so the null check and the callback use the same value.
            FavoriteViewModel favorite = this.favorite;
            if (favorite != null) {
                FavoritesRecyclerViewAdapter.access$getCallback(FavoritesRecyclerViewAdapter.this).onFavoriteClicked(favorite);
            }
        }

        public final void bind(FavoriteViewModel favorite) {
            Intrinsics.checkNotNullParameter(favorite, "favorite");
            this.favorite = favorite;
            // Cleared first so a recycled row does not keep an earlier avatar when the new model
            // has no avatar URL.
            this.avatarView.reset();
            // Requires a name of at least one character, since charAt(0) throws on an empty
            // string.
            String letter = String.valueOf(favorite.getName().charAt(0));

            this.avatarView.setLetter(letter);
            // With an avatar URL, an extension passes the string to setAvatarUrl while a contact
            // parses it into a Uri for setUri. With none, the icon keeps only the letter set
            // above.
            if (favorite.getAvatarUrl() != null) {
                if (favorite.getType() == FavoriteViewModel.FavoriteType.EXTENSION) {
                    this.avatarView.setAvatarUrl(favorite.getAvatarUrl());
                } else {
                    this.avatarView.setUri(Uri.parse(favorite.getAvatarUrl()));
                }
            }
            this.nameView.setText(favorite.getName());
        }

    }

    public FavoritesRecyclerViewAdapter(List<FavoriteViewModel> favorites, FavoriteClickListener favoritesRecyclerViewAdapterCallback) {
        super();
        Intrinsics.checkNotNullParameter(favorites, "favorites");
        Intrinsics.checkNotNullParameter(favoritesRecyclerViewAdapterCallback, "favoritesRecyclerViewAdapterCallback");
        this.favorites = favorites;
        this.callback = favoritesRecyclerViewAdapterCallback;
    }

    @Override
    public void onBindViewHolder(FavoriteViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(this.favorites.get(position));
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated with attachToRoot false, so the row takes the parent's layout params while
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dashboard_module_favorite, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new FavoriteViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.favorites.size();
    }

    public final void setFavorites(List<FavoriteViewModel> favorites) {
        Intrinsics.checkNotNullParameter(favorites, "favorites");
        this.favorites = favorites;
        // Rebinds every visible row without item animations, whatever differs between the old and
        // the new list.
        notifyDataSetChanged();
    }

    /**
     * Gives the inner holder the adapter's private callback; handleClick calls it with the
     * holder's enclosing adapter.
     */
    public static final FavoriteClickListener access$getCallback(FavoritesRecyclerViewAdapter $this) {
        return $this.callback;
    }
}
