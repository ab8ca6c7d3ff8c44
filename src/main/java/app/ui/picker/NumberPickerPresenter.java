/*
 * Plays a key tone for each recognised key code through a TonePlayer created with the arguments 8
 * and 70. onKeyTone turns codes 7 through 18 into tone indices 0 through 11, and setPickerValue
 * plays that index with a fixed 100 passed to playTone. Other codes play nothing, and no selected
 * value is kept anywhere.
 */
package app.ui.picker;

import app.tone.TonePlayer;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NumberPickerPresenter
        implements KeyToneListener {


    /**
     * One player per presenter, created in the constructor and reused for every tone.
     */
    private final TonePlayer picker;

    public NumberPickerPresenter() {
        picker = new TonePlayer(8, 70);
    }

    // Maps key codes 7..18 to tones 0..11
    @Override
    public void onKeyTone(int value) {
        // The mapping is the code minus 7, e.g. code 16 plays tone 9; codes below 7 or above 18
        // match no case and are ignored.
        switch (value) {
            case 7: {
                this.setPickerValue(0);
                break;
            }
            case 8: {
                this.setPickerValue(1);
                break;
            }
            case 9: {
                this.setPickerValue(2);
                break;
            }
            case 10: {
                this.setPickerValue(3);
                break;
            }
            case 11: {
                this.setPickerValue(4);
                break;
            }
            case 12: {
                this.setPickerValue(5);
                break;
            }
            case 13: {
                this.setPickerValue(6);
                break;
            }
            case 14: {
                this.setPickerValue(7);
                break;
            }
            case 15: {
                this.setPickerValue(8);
                break;
            }
            case 16: {
                this.setPickerValue(9);
                break;
            }
            case 17: {
                this.setPickerValue(10);
                break;
            }
            // This is the last case, so having no break here changes nothing.
            case 18: {
                this.setPickerValue(11);
            }
        }
    }

    /**
     * Stores nothing; it only forwards the index and the fixed 100 to playTone.
     */
    private void setPickerValue(int value) {
        this.picker.playTone(value, 100);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);

    public static final int stability = 8;
}
