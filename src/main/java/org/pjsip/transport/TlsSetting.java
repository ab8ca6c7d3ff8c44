package org.pjsip.transport;

/**
 * String settings default to empty strings, not null, and QoS and socket options start as fresh
 * objects.
 */
public class TlsSetting {

    /** Path to file containing list of trusted CA.*/
    private String caListFile = "";

    /** Path to directory containing list of trusted CA.*/
    private String caListPath = "";

    /** Path to certificate file to be used as client certificate.*/
    private String certFile = "";

    /** Path to private key file to be used for the certificate.*/
    private String privKeyFile = "";

    /** Password to private key file (if any)*/
    private String password = "";

    /** TLS protocol method.*/

    private int sslMethod = 3;

    /** Optional protocol proto to be used for this TLS transport.*/
    private int proto;

    /** Specify whether the client's certificate should be verified.*/
    private boolean verifyClient;

    /** Specify whether the server's certificate should be verified.*/
    private boolean verifyServer;

    /** Specify whether the server should require client to send certificate
     * too.*/
    private boolean requireClientCert;

    /** TLS negotiation timeout in seconds.*/
    private long timeoutSec;

    /** TLS negotiation timeout in milliseconds.*/
    private long timeoutMilliSec;

    /** Set this to false to avoid binding the listener on the same port number as
     * used by another listener. */
    private boolean reuseAddress = true;

    /** Set the transport QoS settings type */
    private int qosType = 0;

    /** Set the QoS specific parameters */
    private QosParams qosParams;

    /** Specify if the transport's socket should ignore any errors when setting
     * the QoS parameters.
     * default true (ignore error) */
    private boolean qosIgnoreError = true;

    /** Optional socket options to be applied for this transport */
    private SockOptParams sockOptParams;

    /** Specify if the transport should ignore any errors when setting
     * the sockopt parameters */
    private boolean sockOptIgnoreError;

    /**
     * Creates the nested parameter objects here so their getters return non-null values until a
     * setter stores null.
     */
    public TlsSetting () {
        qosParams = new QosParams ();
        sockOptParams = new SockOptParams ();
    }

    @Override
    public String toString () {
        // The password is always printed as "***" whatever its value, so this string can be
        // logged. Paths are printed as stored, and qosType is printed as a raw number.
        return "TlsSetting{" +
                "caListFile='" + caListFile + '\'' +
                ", caListPath='" + caListPath + '\'' +
                ", certFile='" + certFile + '\'' +
                ", privKeyFile='" + privKeyFile + '\'' +
                ", password='***'" +
                ", sslMethod=" + SslMethodType.getName (sslMethod) +
                ", proto=" + proto +
                ", verifyClient=" + verifyClient +
                ", verifyServer=" + verifyServer +
                ", requireClientCert=" + requireClientCert +
                ", timeoutSec=" + timeoutSec +
                ", timeoutMilliSec=" + timeoutMilliSec +
                ", reuseAddress=" + reuseAddress +
                ", qosType=" + qosType +
                ", qosParams=" + qosParams +
                ", qosIgnoreError=" + qosIgnoreError +
                ", sockOptParams=" + sockOptParams +
                ", sockOptIgnoreError=" + sockOptIgnoreError +
                '}';
    }

    public String getCaListFile () {
        return caListFile;
    }

    public String getCaListPath () {
        return caListPath;
    }

    public String getCertFile () {
        return certFile;
    }

    /**
     * Returns the password in plain text; only toString masks it.
     */
    public String getPassword () {
        return password;
    }

    public String getPrivKeyFile () {
        return privKeyFile;
    }

    public int getProto () {
        return proto;
    }

    public boolean getQosIgnoreError () {
        return qosIgnoreError;
    }

    /**
     * Returns the held instance, so edits made through it change this setting directly.
     */
    public QosParams getQosParams () {
        return qosParams;
    }

    public int getQosType () {
        return qosType;
    }

    public boolean getRequireClientCert () {
        return requireClientCert;
    }

    public boolean getReuseAddress () {
        return reuseAddress;
    }

    public boolean getSockOptIgnoreError () {
        return sockOptIgnoreError;
    }

    public SockOptParams getSockOptParams () {
        return sockOptParams;
    }

    public int getSslMethod () {
        return sslMethod;
    }

    /**
     * The milliseconds timeout is stored apart from timeoutSec; nothing here converts or combines
     * the two, and both default to 0.
     */
    public long getTimeoutMilliSec () {
        return timeoutMilliSec;
    }

    public long getTimeoutSec () {
        return timeoutSec;
    }

    public boolean getVerifyClient () {
        return verifyClient;
    }

    public boolean getVerifyServer () {
        return verifyServer;
    }

    public void setCaListFile (String caListFile) {
        this.caListFile = caListFile;
    }

    public void setCaListPath (String caListPath) {
        this.caListPath = caListPath;
    }

    public void setCertFile (String certFile) {
        this.certFile = certFile;
    }

    public void setPassword (String password) {
        this.password = password;
    }

    public void setPrivKeyFile (String privKeyFile) {
        this.privKeyFile = privKeyFile;
    }

    public void setProto (int proto) {
        this.proto = proto;
    }

    public void setQosIgnoreError (boolean qosIgnoreError) {
        this.qosIgnoreError = qosIgnoreError;
    }

    /**
     * Accepts null, after which getQosParams returns null and toString prints "null".
     */
    public void setQosParams (QosParams qosParams) {
        this.qosParams = qosParams;
    }

    public void setQosType (int qosType) {
        this.qosType = qosType;
    }

    public void setRequireClientCert (boolean requireClientCert) {
        this.requireClientCert = requireClientCert;
    }

    public void setReuseAddress (boolean reuseAddress) {
        this.reuseAddress = reuseAddress;
    }

    public void setSockOptIgnoreError (boolean sockOptIgnoreError) {
        this.sockOptIgnoreError = sockOptIgnoreError;
    }

    /**
     * Accepts null, after which getSockOptParams returns null and toString prints "null".
     */
    public void setSockOptParams (SockOptParams sockOptParams) {
        this.sockOptParams = sockOptParams;
    }

    public void setSslMethod (int sslMethod) {
        this.sslMethod = sslMethod;
    }

    public void setTimeoutMilliSec (long timeoutMilliSec) {
        this.timeoutMilliSec = timeoutMilliSec;
    }

    public void setTimeoutSec (long timeoutSec) {
        this.timeoutSec = timeoutSec;
    }

    public void setVerifyClient (boolean verifyClient) {
        this.verifyClient = verifyClient;
    }

    public void setVerifyServer (boolean verifyServer) {
        this.verifyServer = verifyServer;
    }
}
