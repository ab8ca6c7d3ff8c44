/*
 * List entry for the delete row that carries only its label text and reports view type 8.
 */
package app.chatinfo.ui;

public class DeleteItem implements ChatItem {

	private String text;

	public DeleteItem(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	@Override
	public int getViewType() {
		return 8;
	}
}
