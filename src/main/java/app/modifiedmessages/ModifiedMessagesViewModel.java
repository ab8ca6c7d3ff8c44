package app.modifiedmessages;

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
public final class ModifiedMessagesViewModel extends ViewModel
{
    private final FetchJobDao modifiedMessagesDao;


    public ModifiedMessagesViewModel(FetchJobDao modifiedMessagesFetchJobDao)
    {
        super();
        this.modifiedMessagesDao = modifiedMessagesFetchJobDao;
    }

    public final LiveData<List<FetchJob>> observeModifiedMessages(String threadId)
    {
        // Each call returns the DAO's LiveData for the given threadId, so observers only see jobs
        // of that thread.
        return modifiedMessagesDao.watchByThread(threadId);
    }

    public static final class ModifiedMessagesViewModelFactory implements ViewModelProvider.Factory
    {
        private final FetchJobDao modifiedMessagesDao;

        public ModifiedMessagesViewModelFactory(FetchJobDao modifiedMessagesFetchJobDao)
        {
            super();
            this.modifiedMessagesDao = modifiedMessagesFetchJobDao;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass)
        {
            // Rejects any class that ModifiedMessagesViewModel cannot be assigned to, which is
            // what makes the unchecked cast below hold.
            if (!modelClass.isAssignableFrom(ModifiedMessagesViewModel.class))
            {
                throw new IllegalArgumentException("ViewModel not found");
            }
            return (T) new ModifiedMessagesViewModel(modifiedMessagesDao);
        }
    }
}
