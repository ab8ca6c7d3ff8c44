/*
 * Mutable list entry that holds the title text and reports view type 1; setText replaces the text
 * in place.
 */
package app.chatinfo.ui;

public class TitleItem implements ChatItem {

	private String text;

	public TitleItem(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public int getViewType() {
		return 1;
	}
}
