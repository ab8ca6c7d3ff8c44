/*
 * List entry for the leave row that carries only its label text and reports view type 7.
 */
package app.chatinfo.ui;

public class LeaveItem implements ChatItem {

	private String text;

	public LeaveItem(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	@Override
	public int getViewType() {
		return 7;
	}
}
