package app.aldeno;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import app.chat.FetchJob;
import app.chat.FetchJobDao;

/**
 * Screen state for modified messages. It holds one FetchJobDao and exposes its per-thread query
 * without caching or transforming it.
 */
public final class AldeNoViewModel extends ViewModel
{
    private final FetchJobDao aldeNoDao;


    public AldeNoViewModel(FetchJobDao aldeNoFetchJobDao)
    {
        super();
        this.aldeNoDao = aldeNoFetchJobDao;
    }

    public final LiveData<List<FetchJob>> observeAldeNo(String threadId)
    {
        // Each call returns the DAO's LiveData for the given threadId, so observers only see jobs
        // of that thread.
        return aldeNoDao.watchByThread(threadId);
    }

    public static final class AldeNoViewModelFactory implements ViewModelProvider.Factory
    {
        private final FetchJobDao aldeNoDao;

        public AldeNoViewModelFactory(FetchJobDao aldeNoFetchJobDao)
        {
            super();
            this.aldeNoDao = aldeNoFetchJobDao;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass)
        {
            // Rejects any class that AldeNoViewModel cannot be assigned to, which is
            // what makes the unchecked cast below hold.
            if (!modelClass.isAssignableFrom(AldeNoViewModel.class))
            {
                throw new IllegalArgumentException("ViewModel not found");
            }
            return (T) new AldeNoViewModel(aldeNoDao);
        }
    }
}
