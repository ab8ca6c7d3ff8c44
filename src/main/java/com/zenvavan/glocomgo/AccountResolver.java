package com.zenvavan.glocomgo;

import android.util.Patterns;

import java.util.Locale;

import app.groupicon.IpAddressPatterns;

/**
 * Tells what kind of name the server gave as the account's SRV domain: a domain name of the
 * public DNS, or a name of the local network. An IP address or an empty value is neither, so
 * no SRV lookup is made for it.
 */
public final class AccountResolver {

    /** Suffixes of names that only a local network resolves. */
    private static final String[] LOCAL_SUFFIXES = {".local", ".localdomain", ".lan", ".home.arpa", ".internal"};

    private final IpAddressPatterns ipAddressPatterns;

    public AccountResolver(IpAddressPatterns ipAddressPatterns) {
        this.ipAddressPatterns = ipAddressPatterns;
    }

    /** A domain name of the public DNS: dotted labels, not an IP address and not a local name. */
    public boolean isKnownDomain(String domain) {
        return isDomainName(domain) && domain.indexOf('.') > 0 && !isLocalDomain(domain);
    }

    /** A name of the local network: a single label, or one ending in a local-only suffix. */
    public boolean isLocalDomain(String domain) {
        if (!isDomainName(domain)) {
            return false;
        }
        String name = domain.toLowerCase(Locale.ROOT);
        if (name.indexOf('.') < 0) {
            return true;
        }
        for (String suffix : LOCAL_SUFFIXES) {
            if (name.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    private boolean isDomainName(String domain) {
        return domain != null && !domain.isEmpty() && !ipAddressPatterns.isIpAddress(domain)
                && !ipAddressPatterns.isIpAddressWithPort(domain) && Patterns.DOMAIN_NAME.matcher(domain).matches();
    }
}
