package app.caltalio;

import com.zenvavan.glocomgo.pw.model.Profile;

import kotlin.Lazy;
import kotlin.LazyKt;
import app.chat.ChatDao;

public final class ChatsWidgetConfigurationContainer
{
    private final ChatDao chatDao;

    private final Profile profile;

    private final Lazy repository;


    public ChatsWidgetConfigurationContainer(ChatDao chatDao, Profile profile)
    {
        this.chatDao = chatDao;
        this.profile = profile;
        // The repository is built by the supplier given to LazyKt.lazy, from the chatDao and profile
        // held here.
        repository = LazyKt.lazy(() -> new ChatRepositoryImpl(this.chatDao, this.profile));
    }

    public final ChatRepository getRepository()
    {
        // The cast assumes the supplier produces a ChatRepository, which ChatRepositoryImpl is.
        return (ChatRepository) repository.getValue();
    }
}
