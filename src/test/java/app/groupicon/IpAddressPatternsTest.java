package app.groupicon;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IpAddressPatternsTest {

    @Test
    public void tellsAServerIpFromAHostName() {
        IpAddressPatterns patterns = new IpAddressPatterns();
        assertTrue(patterns.isIpAddress("192.168.1.10"));
        assertFalse(patterns.isIpAddress("pbx.example.com"));
        assertFalse(patterns.isIpAddress("256.1.1.1"));
        assertFalse(patterns.isIpAddress(""));
        assertTrue(patterns.isIpAddressWithPort("10.0.0.1:5061"));
        assertFalse(patterns.isIpAddressWithPort("pbx.example.com:5061"));
    }
}
