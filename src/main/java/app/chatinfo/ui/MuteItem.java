package app.chatinfo.ui;

/**
 * ChatItem for the mute section of the Chat Info screen.
 * Displays a switch that can be ON or OFF.
 */
public class MuteItem implements ChatItem {

    private String title;

    /**
     * Is the switch ON or OFF
     */
    private boolean checked;
    /**
     * When false, the renderer shows the switch off and disabled, whatever checked holds.
     */
    private boolean switchEnabled;

    public MuteItem(String title, boolean checked, boolean switchEnabled) {
        this.title = title;
        this.checked = checked;
        this.switchEnabled = switchEnabled;
    }

    public String getTitle() {
        return title;
    }

    /**
     * @return true if the switch is ON
     */
    public boolean isChecked() {
        return checked;
    }

    public boolean isSwitchEnabled() {
        return switchEnabled;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int getViewType() {
        // Must equal MuteItemRenderer's view type 2.
        return 2;
    }
}
