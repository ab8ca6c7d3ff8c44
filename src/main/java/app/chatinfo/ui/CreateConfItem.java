/*
 * List entry for the create-conference row with no data and view type 9.
 */
package app.chatinfo.ui;

public class CreateConfItem implements ChatItem {

	@Override
	public int getViewType() {
		return 9;
	}
}
