/*
 * Static helpers that write pipe-joined trace lines through one slf4j logger; for example,
 * info("t1", "pay", "ok") logs "t1|pay|ok".
 */
package com.garnedor.mp.log.monitor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PointUtil {

    private static final Logger log = LoggerFactory.getLogger(PointUtil.class);
    private static final String SPLIT = "|";

    /**
     * Throwing here also blocks instantiation through reflection.
     */
    private PointUtil(){
        throw new IllegalStateException("Utility class");
    }

    public static void info(String traceId, String subLog, String msg) {
        log.info(traceId + SPLIT + subLog + SPLIT + msg) ;
    }

    public static void debug(String traceId, String subLog, String msg) {
        log.debug(traceId + SPLIT + subLog + SPLIT + msg);
    }
}
