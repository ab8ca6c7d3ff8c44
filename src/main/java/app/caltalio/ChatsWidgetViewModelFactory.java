package app.caltalio;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class ChatsWidgetViewModelFactory implements ViewModelProvider.Factory
{

    private final ChatsWidgetConfigurationContainer container;

    public ChatsWidgetViewModelFactory(ChatsWidgetConfigurationContainer chatsWidgetConfigurationContainer)
    {
        container = chatsWidgetConfigurationContainer;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass)
    {
        // Only ChatsWidgetConfigurationViewModel or a supertype of it can be created; anything else
        // throws rather than returning a wrong type.
        if (!modelClass.isAssignableFrom(ChatsWidgetConfigurationViewModel.class))
        {
            throw new IllegalArgumentException("ViewModel not found");
        }
        // The repository is read from the container on every create call.
        return (T) new ChatsWidgetConfigurationViewModel(container.getRepository());
    }
}
