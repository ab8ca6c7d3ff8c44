package extensions2;

import app.chat.ExtensionSourceDao;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Container class responsible for holding the ExtensionRepository instance.
 * The repository is created lazily on first access.
 * Requires an ExtensionSourceDao instance to be passed during construction.
 *
 * @param extensionDaoKt The ExtensionSourceDao instance used by the repository.
 */
public final class ExtensionRepositoryContainer {
    private final ExtensionSourceDao extensionDao;
    /**
     * kotlin.lazy defaults to synchronized mode, so concurrent first calls still create one
     * repository only.
     */
    private final Lazy repository;

    public ExtensionRepositoryContainer(ExtensionSourceDao extensionDaoKt) {
        Intrinsics.checkNotNullParameter(extensionDaoKt, "extensionDaoKt");
        this.extensionDao = extensionDaoKt;
        final class RepositoryFactory extends Lambda<ExtensionRepositoryImpl> implements Function0<ExtensionRepositoryImpl> {
            RepositoryFactory() {
                super(0);
            }

            @Override
            public final ExtensionRepositoryImpl invoke() {
                // Reads the DAO field when the repository is first requested, not when the
                // container is constructed.
                return new ExtensionRepositoryImpl(ExtensionRepositoryContainer.this.extensionDao);
            }
        }
        this.repository = LazyKt.lazy(new RepositoryFactory());
    }


    public final ExtensionRepository getRepository() {
        // The cast holds because the factory only ever produces ExtensionRepositoryImpl.
        return (ExtensionRepository) this.repository.getValue();
    }


}
