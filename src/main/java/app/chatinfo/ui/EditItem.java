/*
 * Mutable list entry with view type 3. It holds a name, a subtitle that starts as an empty string
 * and a selection that starts at -1; both setters overwrite their values in place.
 */
package app.chatinfo.ui;

public class EditItem implements ChatItem {

	private String name;
	private String subtitle = "";
	/**
	 * Stays -1 until setSelection stores another value.
	 */
	private int selection = -1;

	public EditItem(String name) {
		this.name = name;
	}

	public int getSelection() {
		return selection;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getName() {
		return name;
	}

	@Override
	public int getViewType() {
		return 3;
	}

	public void setSelection(int selection) {
		this.selection = selection;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
}
