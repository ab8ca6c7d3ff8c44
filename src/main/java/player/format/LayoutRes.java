package player.format;

/**
 * Layout resource ids.
 */
public final class LayoutRes {
    /**
     * Fixed resource id; it must stay in step with the packaged resources.
     */
    public static final int LAYOUT_ID = 2131558539;
}
