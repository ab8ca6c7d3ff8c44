package app.dialer;

import androidx.recyclerview.widget.DiffUtil;

import app.search.SearchResult;

import java.util.Objects;

/**
 * A row keeps its identity when type and id match. It is rebound only when its name, number,
 * avatar or matched positions differ.
 */
public final class SearchResultDiffCallback extends DiffUtil.ItemCallback<SearchResult> {
    // Compares the displayed name, number, avatar and highlighted matches
    @Override
    public boolean areContentsTheSame(SearchResult oldItem, SearchResult newItem) {
        return Objects.equals(oldItem.getName(), newItem.getName()) &&
                Objects.equals(oldItem.getNumber(), newItem.getNumber()) &&
                Objects.equals(oldItem.getAvatar(), newItem.getAvatar()) &&
                Objects.equals(oldItem.getNameMatches(), newItem.getNameMatches()) &&
                Objects.equals(oldItem.getNumberMatches(), newItem.getNumberMatches());
    }

    // Compares the result type and id
    @Override
    public boolean areItemsTheSame(SearchResult oldItem, SearchResult newItem) {
        return oldItem.getType() == newItem.getType() &&
                Objects.equals(oldItem.getId(), newItem.getId());
    }
}
