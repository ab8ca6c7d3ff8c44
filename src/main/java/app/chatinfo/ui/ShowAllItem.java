/*
 * Marker item for the show-all row, with view type 6 and no data.
 */
package app.chatinfo.ui;

public class ShowAllItem implements ChatItem {

    @Override
    public int getViewType() {
        return 6;
    }
}
