/*
 * Groups the settings for one transport: listening port and port range, public and bound
 * addresses, a TLS settings object, and QoS and socket option parameters. Each nested object is
 * owned by this config and read or replaced through getters and setters; nothing is validated
 * here.
 */
package org.pjsip.transport;

public class TransportConfig {

    /** The port to listen to.*/
    private int port;

    /** Optional number of port range to try.*/
    private int portRange;

    /** Address published for this transport.*/
    private String publicAddress;

    /** Address this transport is bound to.*/
    private String boundAddress;

    /** Optional TLS settings specified in TlsSetting*/
    private TlsSetting tlsSetting;

    /** Set QoS service type */
    private int qosType = 0;

    /** Set detailed QoS params */
    private QosParams qosParams;

    /** Specify socket options to be applied for this transport.*/
    private SockOptParams sockOptParams;

    /**
     * Creating the nested objects up front means a fresh config never returns null from
     * getTlsSetting, getQosParams or getSockOptParams, and the empty address strings print as ''
     * rather than null; port and portRange stay 0.
     */
    public TransportConfig () {
        tlsSetting = new TlsSetting ();

        // These are separate from the QosParams and SockOptParams that the TlsSetting constructor
        // creates for itself, so changing one set leaves the other unchanged.
        qosParams = new QosParams ();
        sockOptParams = new SockOptParams ();

        publicAddress = "";
        boundAddress = "";
    }

    /**
     * qosType goes through QosType.getName, and the nested TlsSetting prints its password as ***
     * rather than its value.
     */
    @Override
    public String toString () {
        return "TransportConfig{" +
                "boundAddress='" + boundAddress + '\'' +
                ", port=" + port +
                ", portRange=" + portRange +
                ", publicAddress='" + publicAddress + '\'' +
                ", tlsSetting=" + tlsSetting +
                ", qosType=" + QosType.getName (qosType) +
                ", qosParams=" + qosParams +
                ", sockOptParams=" + sockOptParams +
                '}';
    }

    public String getBoundAddress () {
        return boundAddress;
    }

    public int getPort () {
        return port;
    }

    public int getPortRange () {
        return portRange;
    }

    public String getPublicAddress () {
        return publicAddress;
    }

    public QosParams getQosParams () {
        return qosParams;
    }

    public int getQosType () {
        return qosType;
    }

    public SockOptParams getSockOptParams () {
        return sockOptParams;
    }

    public TlsSetting getTlsSetting () {
        return tlsSetting;
    }

    public void setBoundAddress (String boundAddress) {
        this.boundAddress = boundAddress;
    }

    public void setPort (int port) {
        this.port = port;
    }

    public void setPortRange (int portRange) {
        this.portRange = portRange;
    }

    public void setPublicAddress (String publicAddress) {
        this.publicAddress = publicAddress;
    }

    public void setQosParams (QosParams qosParams) {
        this.qosParams = qosParams;
    }

    public void setQosType (int qosType) {
        this.qosType = qosType;
    }

    public void setSockOptParams (SockOptParams sockOptParams) {
        this.sockOptParams = sockOptParams;
    }

    public void setTlsSetting (TlsSetting tlsSetting) {
        this.tlsSetting = tlsSetting;
    }
}
