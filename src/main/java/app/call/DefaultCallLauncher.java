/*
 * Implements CallLauncher by passing each request to helpers given to the constructor. Extension
 * info goes to the screen factory. A plain call goes to MakeCallUtils.makeCallOrCallBack together
 * with the callback dialogs. A call with options goes to MakeCallUtils.makeCall with two booleans
 * read at that moment. All five fields are final and set once, so an instance keeps no changing
 * state of its own.
 */
package app.call;

import android.content.Context;

import app.call.ui.CallbackDialogs;
import app.contacts2.ContactWithNumbers;
import app.extensioninfo.CreateExtensionInfoScreenInterface;
import app.makecall.MakeCallUtils;

import java.util.function.BooleanSupplier;

import kotlin.jvm.internal.Intrinsics;

public final class DefaultCallLauncher implements CallLauncher {
    private final CreateExtensionInfoScreenInterface createExtensionInfoScreenInterface;
    private final MakeCallUtils callUtils;
    private final CallbackDialogs callBackUtil;
    /**
     * The two suppliers are read through getAsBoolean on every makeCallWithOptions, so each call
     * sees the option's value at that moment rather than at construction.
     */
    private final BooleanSupplier option1;
    private final BooleanSupplier option2;

    public DefaultCallLauncher(CreateExtensionInfoScreenInterface createExtensionInfoScreenInterface,
                               MakeCallUtils makeCallUtils,
                               CallbackDialogs callBackUtil,
                               BooleanSupplier option1,
                               BooleanSupplier option2) {

        // Only the three helpers are checked, so a missing one fails here, naming the parameter;
        // option1 and option2 are stored as passed.
        Intrinsics.checkNotNullParameter(createExtensionInfoScreenInterface,"createExtensionInfoScreenInterface");
        Intrinsics.checkNotNullParameter(makeCallUtils,"makeCallUtils");
        Intrinsics.checkNotNullParameter(callBackUtil,"callBackUtil");
        this.createExtensionInfoScreenInterface = createExtensionInfoScreenInterface;
        this.callUtils = makeCallUtils;
        this.callBackUtil = callBackUtil;
        this.option1 = option1;
        this.option2 = option2;


    }

    @Override
    public void openExtensionInfo(Context context, ContactWithNumbers contact) {
        Intrinsics.checkNotNullParameter(context,"context");
        Intrinsics.checkNotNullParameter(contact,"contact");
        this.createExtensionInfoScreenInterface.createExtensionInfoScreen(context, contact);
    }

    @Override
    public void makeCall(Context context, String number, String name) {
        Intrinsics.checkNotNullParameter(context,"context");
        Intrinsics.checkNotNullParameter(number,"number");
        Intrinsics.checkNotNullParameter(name,"name");
        // Unlike makeCallWithOptions, this path hands the callback dialogs on, so
        // makeCallOrCallBack can offer a callback instead of a direct call.
        this.callUtils.makeCallOrCallBack(context, this.callBackUtil, number, name, false);
    }

    @Override
    public void makeCallWithOptions(Context context, String number, String name) {
        Intrinsics.checkNotNullParameter(context,"context");
        Intrinsics.checkNotNullParameter(number,"number");
        Intrinsics.checkNotNullParameter(name,"name");
        // This call passes false, the two options as they are at the call, and null, with no
        // callback dialogs.
        this.callUtils.makeCall(context, number, name, false, this.option1.getAsBoolean(), this.option2.getAsBoolean(), null);
    }
}
