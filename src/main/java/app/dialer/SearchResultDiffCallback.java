package app.dialer;

import androidx.recyclerview.widget.DiffUtil;

import app.search.SearchResult;

import java.util.Objects;

/**
 * A row keeps its identity when type and id match. It is rebound only when its name, number or
 * avatar differs.
 */
public final class SearchResultDiffCallback extends DiffUtil.ItemCallback<SearchResult> {
    // Compares the displayed name, number and avatar
    @Override
    public boolean areContentsTheSame(SearchResult oldItem, SearchResult newItem) {
        return Objects.equals(oldItem.getName(), newItem.getName()) &&
                Objects.equals(oldItem.getNumber(), newItem.getNumber()) &&
                Objects.equals(oldItem.getAvatar(), newItem.getAvatar());
    }

    // Compares the result type and id
    @Override
    public boolean areItemsTheSame(SearchResult oldItem, SearchResult newItem) {
        return oldItem.getType() == newItem.getType() &&
                Objects.equals(oldItem.getId(), newItem.getId());
    }
}
