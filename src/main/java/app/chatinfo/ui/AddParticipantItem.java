/*
 * Marker item for the add-participant row, with view type 5 and no data.
 */
package app.chatinfo.ui;

public class AddParticipantItem implements ChatItem {

    @Override
    public int getViewType() {
        return 5;
    }
}
