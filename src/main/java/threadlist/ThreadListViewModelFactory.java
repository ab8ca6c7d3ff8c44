/*
 * Creates ThreadListViewModel instances for ViewModelProvider, passing the repository obtained
 * from the container and the scope filter held here.
 */
package threadlist;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

public final class ThreadListViewModelFactory implements ViewModelProvider.Factory {
    private final ThreadDataSourceProvider container;
    private final String filter;

    public ThreadListViewModelFactory(ThreadDataSourceProvider container, String filter) {
        Intrinsics.checkNotNullParameter(container, "container");
        this.container = container;
        this.filter = filter;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // isAssignableFrom accepts ThreadListViewModel or any supertype such as ViewModel; any
        // other requested class throws IllegalArgumentException.
        if (!modelClass.isAssignableFrom(ThreadListViewModel.class)) {
            throw new IllegalArgumentException("View model not found");
        }
        return (T) new ThreadListViewModel(this.container.getDataSourceFactory(), this.filter);
    }
}
