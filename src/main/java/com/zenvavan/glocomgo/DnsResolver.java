package com.zenvavan.glocomgo;

import org.minidns.dnslabel.DnsLabel;
import org.minidns.dnsname.DnsName;
import org.minidns.hla.ResolverApi;
import org.minidns.hla.SrvResolverResult;
import org.minidns.record.SRV;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.groupicon.Logger;

/**
 * Looks up the SRV records of a service ("_sip"/"_sips" over "_tcp") at a domain, for the SIP
 * account. The records come sorted by priority, lowest first, then by weight, highest first;
 * a failed lookup gives no records, so the caller falls back to the domain itself.
 */
public final class DnsResolver {

    private static final String TAG = "DnsResolver";

    public List<SRV> lookup(String service, String proto, String domain, ResolverApi resolverApi) {
        List<SRV> records = new ArrayList<>();
        try {
            SrvResolverResult result = resolverApi.resolveSrv(DnsLabel.from(service), DnsLabel.from(proto),
                    DnsName.from(domain));
            if (result.wasSuccessful()) {
                records.addAll(result.getAnswersOrEmptySet());
            }
        } catch (IOException | RuntimeException e) {
            Logger.warn(TAG, "SRV lookup of " + service + "." + proto + "." + domain + " failed", e);
        }
        Collections.sort(records, (a, b) -> a.priority != b.priority
                ? Integer.compare(a.priority, b.priority) : Integer.compare(b.weight, a.weight));
        return records;
    }
}
