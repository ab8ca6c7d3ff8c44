package com.zenvavan.glocomgo.pwcommand;

public enum ConnectionMode {
    LEGACY,
    NORMAL_SKIP_SRV,
    NORMAL;

    public static final ConnectionModeFactory FACTORY = new ConnectionModeFactory();

    public static final class ConnectionModeFactory {
        private ConnectionModeFactory() {}

        public final ConnectionMode fromFlags(boolean legacyMode, boolean internalModeSkipSrv) {
            return legacyMode ? LEGACY : (internalModeSkipSrv ? NORMAL_SKIP_SRV : NORMAL);
        }

        public final ConnectionMode fromCode(int code) {
            switch (code) {
                case 0:
                    return LEGACY;
                case 1:
                    return NORMAL_SKIP_SRV;
                case 2:
                    return NORMAL;
            }
            return LEGACY;
        }
    }

    public final int getCode() {
        switch (this) {
            case LEGACY:
                return 0;
            case NORMAL_SKIP_SRV:
                return 1;
            case NORMAL:
                return 2;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }
}
