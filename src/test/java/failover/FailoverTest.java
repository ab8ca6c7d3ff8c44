package failover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.minidns.record.SRV;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FailoverTest {

    @Test
    public void srvRecordsComeSortedByPriorityThenWeightWithPort10005Mapped() throws Exception {
        try (LocalDnsServer dns = new LocalDnsServer("_pwproxy._tcp.pbx.test")
                .add(20, 5, 10009, "backup.pbx.test")
                .add(10, 1, 10005, "light.pbx.test")
                .add(10, 50, 10009, "heavy.pbx.test")) {

            List<SRV> records = new Failover().resolveSrv("_pwproxy", "_tcp", "pbx.test", dns.resolverApi());

            assertEquals(3, records.size());
            assertEquals("heavy.pbx.test", records.get(0).target.toString());
            assertEquals("light.pbx.test", records.get(1).target.toString());
            // The proxy's old port 10005 is replaced by 10009.
            assertEquals(10009, records.get(1).port);
            assertEquals("backup.pbx.test", records.get(2).target.toString());
        }
    }

    @Test
    public void aDomainWithoutSrvRecordsGivesAnEmptyList() throws Exception {
        try (LocalDnsServer dns = new LocalDnsServer("_pwproxy._tcp.other.test")) {
            assertTrue(new Failover().resolveSrv("_pwproxy", "_tcp", "pbx.test", dns.resolverApi()).isEmpty());
        }
    }
}
