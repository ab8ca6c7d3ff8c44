/*
 * Holds the TURN switch, server name and transport type as an int code, all defaulted in the
 * constructor and changed only through setters.
 */
package org.pjsip.transport;

public class TurnConfig {
    /** Enable TURN
     * Default False */
    private boolean enableTurn;
    /** Set the server name.
     * This setting is unset by default. */
    private String turnServer;
    /** Set TURN connection type. */
    private int turnTransportType;

    /**
     * Explicit defaults: disabled, an empty server string rather than null, and transport type 0.
     */
    public TurnConfig () {
        enableTurn = false;
        turnServer = "";
        turnTransportType = 0;
    }

    /**
     * The transport type is printed via TurnTransportType.getName instead of the raw int.
     */
    @Override
    public String toString () {
        return "TurnConfig{" +
                "enableTurn=" + enableTurn +
                ", turnServer='" + turnServer + '\'' +
                ", turnTransportType=" + TurnTransportType.getName (turnTransportType) +
                '}';
    }

    public boolean getEnableTurn () {
        return enableTurn;
    }

    public String getTurnServer () {
        return turnServer;
    }

    public int getTurnTransportType () {
        return turnTransportType;
    }

    public void setEnableTurn (boolean enableTurn) {
        this.enableTurn = enableTurn;
    }

    /**
     * Accepts any string, including null or empty; nothing here checks it against enableTurn.
     */
    public void setTurnServer (String turnServer) {
        this.turnServer = turnServer;
    }

    public void setTurnTransportType (int turnTransportType) {
        this.turnTransportType = turnTransportType;
    }
}
