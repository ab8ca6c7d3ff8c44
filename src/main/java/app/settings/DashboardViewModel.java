/*
 * Turns dashboard data arriving over an event bus into a list of registered devices, exposed as a
 * read-only state flow. A caller calls register to subscribe, then requestDashboardData to post a
 * fetch request while the network is up. The successful reply is delivered on the main thread, and
 * updateDevices rebuilds the whole list and replaces the flow value. Until the first success the
 * flow holds an empty list, and failed replies leave the last list in place. unregister undoes
 * register.
 */
package app.settings;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.DashboardResponse;
import com.zenvavan.glocomgo.pw.model.PwEvents;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class DashboardViewModel {

    private final App app;
    private final EventBus eventBus;
    private final String appName;

    /**
     * Writable backing flow. Only updateDevices sets it, and observers read it through devices.
     */
    private final MutableStateFlow<List<RegisteredDevice>> mutableDevices;
    private final StateFlow<List<RegisteredDevice>> devices;

    public StateFlow<List<RegisteredDevice>> getDevices() {
        return devices;
    }

    public DashboardViewModel(
            App app,
            EventBus eventBus,
            String appName) {
        this.app = app;
        this.eventBus = eventBus;
        this.appName = appName;

        this.mutableDevices = StateFlowKt.MutableStateFlow(
                CollectionsKt.emptyList());
        // Read-only view of mutableDevices, so callers can observe the list but cannot push values
        // into it.
        this.devices = FlowKt.asStateFlow(mutableDevices);
    }

    /**
     * Builds a fresh list from every contact and swaps it in all at once, so a device missing from
     * the newest response drops out instead of piling up.
     */
    private void updateDevices(DashboardResponse dashboardResponse) {
        List<RegisteredDevice> devicesList = new ArrayList<>();

        for (final DashboardResponse.ExtensionInfo.Contact contact :
                dashboardResponse.getExtensionInfo().getContacts()) {

            // The checks run in order and the first match wins, so a user agent containing both
            // "android" and "web" is classed MOBILE. Anything that matches none of the four tests
            // becomes DESKPHONE.
            final String userAgentLowerCase = contact.getUserAgent().toLowerCase();
            final RegisteredDevice.DeviceType type;
            if (StringsKt.contains(userAgentLowerCase, "ios", false)) {
                type = RegisteredDevice.DeviceType.MOBILE;
            }
            else if (StringsKt.contains(userAgentLowerCase, "android", false)) {
                type = RegisteredDevice.DeviceType.MOBILE;
            }
            else if (StringsKt.contains(userAgentLowerCase, "web", false)) {
                type = RegisteredDevice.DeviceType.WEB;
            }
            // A user agent containing the first word of the app name is this app's desktop client
            else if (StringsKt.contains(userAgentLowerCase,
                    ((String) StringsKt.split(appName, new String[]{" "}, false, 0)
                            .get(0))
                            .toLowerCase(),
                    false)) {
                // The app name is split on a single space and element 0 is used, so an app name of
                // "Foo Bar" matches a user agent such as "foo-desktop/1.0". A name with no space
                // is matched whole.
                type = RegisteredDevice.DeviceType.DESKTOP;
            }
            else {
                type = RegisteredDevice.DeviceType.DESKPHONE;
            }

            devicesList.add(new RegisteredDevice(
                    type,
                    contact.getUserAgent(),
                    contact.getIpAddressAndPort(),

                    // The country code "do" is mapped to "d_"
                    contact.getCountryIsoCode().toLowerCase(Locale.ROOT).equals("do")
                            ? "d_"
                            : contact.getCountryIsoCode().toLowerCase(Locale.ROOT)
            ));
        }

        // A StateFlow only emits when the new value is unequal to the current one.
        // RegisteredDevice compares by content, so a refresh that returns identical devices wakes
        // no collectors.
        mutableDevices.setValue(devicesList);
    }

    /**
     * Does nothing when offline, leaving the current list as it is. The result comes back
     * asynchronously through onDashboardDataUpdated.
     */
    public void requestDashboardData() {
        if (app.isNetworkConnected()) {
            EventBus.getDefault().post(new PwEvents.FetchDashboardData());
        }
    }

    /**
     * The isRegistered guard makes repeated calls harmless, since EventBus throws when the same
     * subscriber is registered twice.
     */
    public void register() {
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    /**
     * Guarded the same way, so calling it without a prior register is a no-op.
     */
    public void unregister() {
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /**
     * Runs on the main thread. Events whose isSuccess is false are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onDashboardDataUpdated(
            PwEvents.DashboardDataFetched event) {
        if (event.isSuccess()) {
            final DashboardResponse dashboardResponse =
                    event.getDashboardResponse();

            updateDevices(dashboardResponse);
        }
    }
}
