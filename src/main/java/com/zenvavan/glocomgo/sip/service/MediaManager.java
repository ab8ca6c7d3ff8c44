package com.zenvavan.glocomgo.sip.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The call audio of the device, as the older in-call screen drives it: speakerphone, microphone
 * mute and the Bluetooth headset route, over the system's AudioManager. One instance for the app.
 */
public class MediaManager {

    private static MediaManager instance;

    private final AudioManager audioManager;
    /** The user's last route choice: true until the user picks the earpiece or the speaker. */
    private boolean wantsBluetooth = true;

    private MediaManager(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized MediaManager getInstance(Context context) {
        if (instance == null) {
            instance = new MediaManager(context);
        }
        return instance;
    }

    /**
     * The paired audio devices while the system has a Bluetooth headset output; empty without one
     * (or without the permission to list paired devices).
     */
    public List<BluetoothDevice> getConnectedHeadsetDevices() {
        List<BluetoothDevice> headsets = new ArrayList<>();
        if (!hasBluetoothOutput()) {
            return headsets;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return headsets;
        }
        try {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                BluetoothClass bluetoothClass = device.getBluetoothClass();
                if (bluetoothClass != null
                        && bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.AUDIO_VIDEO) {
                    headsets.add(device);
                }
            }
        } catch (SecurityException e) {
            headsets.clear();
        }
        return headsets;
    }

    private boolean hasBluetoothOutput() {
        for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            if (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                return true;
            }
        }
        return false;
    }

    public boolean userWantsBluetooth() {
        return wantsBluetooth;
    }

    /** Routes the call audio to the headset, or back off it; remembered as the user's choice. */
    public void setBluetoothOn(boolean on) {
        wantsBluetooth = on;
        if (on) {
            audioManager.startBluetoothSco();
        } else {
            audioManager.stopBluetoothSco();
        }
        audioManager.setBluetoothScoOn(on);
    }

    public boolean isSpeakerphoneOn() {
        return audioManager.isSpeakerphoneOn();
    }

    public void setSpeakerphoneOn(boolean on) {
        audioManager.setSpeakerphoneOn(on);
    }

    public boolean isMicrophoneMuted() {
        return audioManager.isMicrophoneMute();
    }

    public void setMicrophoneMute(boolean mute) {
        audioManager.setMicrophoneMute(mute);
    }
}
