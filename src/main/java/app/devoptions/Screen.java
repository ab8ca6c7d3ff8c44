/*
 * Names the three developer options destinations. Each is a singleton that pairs a route string
 * with a display title. The private constructor lets only the nested classes extend Screen, so
 * these three are its only subtypes.
 */
package app.devoptions;

import androidx.annotation.NonNull;

public abstract class Screen {
    @NonNull
    private final String route;
    @NonNull
    private final String title;

    private Screen(@NonNull String route, @NonNull String title) {
        this.route = route;
        this.title = title;
    }

    @NonNull
    public final String getRoute() {
        return route;
    }

    @NonNull
    public final String getTitle() {
        return title;
    }

    /**
     * The three route strings all differ, so getRoute alone tells the screens apart.
     */
    public static final class DevOptionsListScreen extends Screen {
        private DevOptionsListScreen() {
            super("dev_options_list_screen", "Developer options");
        }

        public static final DevOptionsListScreen INSTANCE = new DevOptionsListScreen();
    }

    public static final class FeatureFlaggingScreen extends Screen {
        private FeatureFlaggingScreen() {
            super("feature_flagging_screen", "Feature flagging");
        }

        public static final FeatureFlaggingScreen INSTANCE = new FeatureFlaggingScreen();
    }

    public static final class LogsScreen extends Screen {
        private LogsScreen() {
            super("logs_configuration_screen", "Logs");
        }

        public static final LogsScreen INSTANCE = new LogsScreen();
    }
}
