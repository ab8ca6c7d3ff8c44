package app.conference;

/**
 * A command body under the name the chat actions use; the same as {@link PwCommand}.
 */
public class PwAction extends PwCommand {

    public PwAction(String actionName) {
        super(actionName);
    }
}
