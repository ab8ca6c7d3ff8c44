/*
 * Shows search results in a RecyclerView and reports taps and long presses on each row and its
 * action button to a callback. Lists given to submitSearchResults go to a CoroutineListDiffer
 * built with this adapter and SearchResultDiffCallback. Item count and binding both read the
 * differ's current list, so the adapter keeps no list of its own. Each view holder remembers the
 * result it last bound, and its click handlers pass that result on. Binding colors each matched
 * character of the name and the number.
 */
package app.dialer;

import app.adapter.CoroutineListDiffer;
import app.search.SearchResult;
import app.ui.binding.SearchResultItemBinding;

import android.net.Uri;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;

import kotlin.text.StringsKt;
import java.util.Iterator;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;

public final class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder> {
    /**
     * Receivers of row and action-button events; each method gets the result bound to the row that
     * was touched.
     */
    public interface SearchResultCallback {
        void onItemClick(SearchResult searchResult);
        void onActionClick(SearchResult searchResult);
        void onItemLongClick(SearchResult searchResult);
        void onActionLongClick(SearchResult searchResult);
    }

    private final SearchResultCallback callBack;
    private final CoroutineListDiffer<SearchResult> differ;

    public SearchResultAdapter(SearchResultCallback callBack, CoroutineScope coroutineScope) {
        super();
        this.callBack = callBack;
        differ = new CoroutineListDiffer<>(this, new SearchResultDiffCallback(), coroutineScope);
    }

    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, int position) {
        holder.bind((SearchResult) differ.getCurrentList().get(position));
    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToParent is false because the RecyclerView adds the row itself.
        SearchResultItemBinding binding = SearchResultItemBinding.inflate(inflater, parent, false);
        return new SearchResultViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    public final void submitSearchResults(List<SearchResult> newSearchResult) {
        differ.submitList(newSearchResult);
    }

    public final class SearchResultViewHolder extends RecyclerView.ViewHolder {
        private final SearchResultItemBinding binding;
        /**
         * Resolved once per holder and reused for every highlighted character.
         */
        private final int highlightColor;
        /**
         * Null until the first bind, so a row that was never bound sends nothing to the callback.
         */
        private SearchResult searchResult;

        public SearchResultViewHolder(SearchResultItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.highlightColor = androidx.core.content.ContextCompat.getColor(binding.getRoot().getContext(), R.color.accentColor);
            // Long-click handler names differ from their callbacks. The action button's click goes
            // to onActionClick and its long click to onActionLongClick. The row's click goes to
            // onItemClick and its long click to onItemLongClick.
            binding.actionButton.setOnClickListener(v -> handleActionClick(this, SearchResultAdapter.this, v));
            binding.actionButton.setOnLongClickListener(v -> handleItemLongClick(this, SearchResultAdapter.this, v));
            binding.getRoot().setOnClickListener(v -> handleItemClick(this, SearchResultAdapter.this, v));
            binding.getRoot().setOnLongClickListener(v -> handleActionLongClick(this, SearchResultAdapter.this, v));
        }

        /**
         * The handlers are static and take the holder and adapter explicitly; each reads the
         * holder's result at click time, so a reused row reports what it shows now.
         */
        private static final void handleItemClick(SearchResultViewHolder holder, SearchResultAdapter adapter, View view) {
            SearchResult uiSearchResult = holder.searchResult;
            if (uiSearchResult != null) {
                adapter.callBack.onItemClick(uiSearchResult);
            }
        }

        private static final boolean handleItemLongClick(SearchResultViewHolder holder, SearchResultAdapter adapter, View view) {
            SearchResult uiSearchResult = holder.searchResult;
            if (uiSearchResult != null) {
                adapter.callBack.onActionLongClick(uiSearchResult);
            }

            // The action button's long press is always consumed, even before a result is bound.
            return true;
        }

        private static final void handleActionClick(SearchResultViewHolder holder, SearchResultAdapter adapter, View view) {
            SearchResult uiSearchResult = holder.searchResult;
            if (uiSearchResult != null) {
                adapter.callBack.onActionClick(uiSearchResult);
            }
        }

        private static final boolean handleActionLongClick(SearchResultViewHolder holder, SearchResultAdapter adapter, View view) {
            SearchResult uiSearchResult = holder.searchResult;
            if (uiSearchResult != null) {
                adapter.callBack.onItemLongClick(uiSearchResult);
                return true;
            }

            // With no bound result the row's long press is left unconsumed.
            return false;
        }

        public final void bind(SearchResult searchResult) {
            this.searchResult = searchResult;

            // Cleared first because holders are reused; a result with no avatar, or of another
            // type, would otherwise keep the previous row's picture.
            binding.contactIconView.clearAvatar();
            // The letter is the name's first character; StringsKt.first throws on an empty string,
            // so names must be non-empty.
            binding.contactIconView.setLetter(String.valueOf(StringsKt.first(searchResult.getName())));

            String iconUrl = searchResult.getAvatar();
            if (iconUrl != null) {
                // Only two types load an image: phone-book avatars are parsed as a Uri and
                // extension avatars are loaded as a URL; other types keep just the letter.
                switch (searchResult.getType()) {
                    case LOCAL_PHONE_BOOK:
                        binding.contactIconView.setUri(Uri.parse(iconUrl));
                        break;
                    case EXTENSION:
                        binding.contactIconView.setAvatarUrl(iconUrl);
                        break;
                }
            }

            SpannableString primaryText = new SpannableString(searchResult.getName());
            SpannableString secondaryText = new SpannableString(searchResult.getNumber());

            // Each match is a character index and its span covers [index, index + 1), so indices
            // must lie within the text or setSpan throws. Example: name "Anna" with matches [0, 2]
            // colors the "A" and the second "n".
            Iterator iterator = searchResult.getNameMatches().iterator();
            int index;
            while (iterator.hasNext()) {
                index = ((Number) iterator.next()).intValue();
                primaryText.setSpan(new ForegroundColorSpan(highlightColor), index, index + 1, 0);
            }

            iterator = searchResult.getNumberMatches().iterator();
            while (iterator.hasNext()) {
                index = ((Number) iterator.next()).intValue();
                secondaryText.setSpan(new ForegroundColorSpan(highlightColor), index, index + 1, 0);
            }

            binding.nameTextView.setText(primaryText);
            binding.numberTextView.setText(secondaryText);
        }
    }
}
