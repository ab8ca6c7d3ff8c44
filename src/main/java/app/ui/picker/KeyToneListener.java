package app.ui.picker;

/**
 * Told of each dialpad key that is pressed (an Android key code), to play its tone.
 */
public interface KeyToneListener {
    void onKeyTone(int keyCode);
}
