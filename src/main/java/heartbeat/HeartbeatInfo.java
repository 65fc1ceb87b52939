package heartbeat;

public interface HeartbeatInfo {

    /**
     * Each value's number acts as a bit pattern: SDK is 1, GLOBAL is 2, and COMBINED sets both (1
     * | 2 = 3).
     */
    enum HeartbeatStatus {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);

        private final int value;

        HeartbeatStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Check if there is a stored heartbeat either from the calling sdk or from the global heartbeat
     * @param heartbeatTag The tag of the sdk we are checking in storage
     * @return The status or existence of heartbeat
     */
    HeartbeatStatus checkHeartbeat(String heartbeatTag);
}
