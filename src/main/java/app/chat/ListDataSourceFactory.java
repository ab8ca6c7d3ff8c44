package app.chat;

import androidx.annotation.NonNull;
import androidx.paging.DataSource;
import androidx.paging.PositionalDataSource;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Pages a list that a query gives whole (a few dozen rows at most, such as a chat's
 * participants): each page is cut from the list as the loader returns it at that time.
 */
public class ListDataSourceFactory<T> extends DataSource.Factory<Integer, T> {
    private final Callable<List<T>> loader;

    public ListDataSourceFactory(Callable<List<T>> loader) {
        this.loader = loader;
    }

    private List<T> load() {
        try {
            return loader.call();
        } catch (Exception e) {
            throw new IllegalStateException("List query failed", e);
        }
    }

    @NonNull
    @Override
    public DataSource<Integer, T> create() {
        return new PositionalDataSource<T>() {
            @Override
            public void loadInitial(@NonNull LoadInitialParams params, @NonNull LoadInitialCallback<T> callback) {
                List<T> all = load();
                int total = all.size();
                int position = computeInitialLoadPosition(params, total);
                int size = computeInitialLoadSize(params, position, total);
                callback.onResult(all.subList(position, position + size), position, total);
            }

            @Override
            public void loadRange(@NonNull LoadRangeParams params, @NonNull LoadRangeCallback<T> callback) {
                List<T> all = load();
                int end = Math.min(all.size(), params.startPosition + params.loadSize);
                callback.onResult(all.subList(Math.min(params.startPosition, end), end));
            }
        };
    }
}
