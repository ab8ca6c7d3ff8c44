/*
 * Holds one IP change operation: its integer type, a boolean status and the pjsip IpChangeOpInfo,
 * all fixed at construction. Only the type has a getter, but toString prints all three fields.
 */
package app.devicestate;

import org.pjsip.transport.IpChangeOpInfo;

public class IpChangeEvent {
    private int ipChangeOpType;
    private boolean status;
    private IpChangeOpInfo opInfo;

    public IpChangeEvent(int ipChangeOpType, boolean status, IpChangeOpInfo opInfo) {
        this.ipChangeOpType = ipChangeOpType;
        this.status = status;
        this.opInfo = opInfo;
    }

    public int getIpChangeOpType() {
        return ipChangeOpType;
    }

    @Override
    public String toString() {
        return "IpChangeEvent{" +
                "ipChangeOpType=" + ipChangeOpType +
                ", status=" + status +
                ", opInfo=" + opInfo +
                '}';
    }
}
