/*
 * Supplies the fallback that Spring Cloud OpenFeign uses when a call through EimPubPlatService2
 * fails. Feign passes the cause to create, and the returned implementation logs it and answers
 * getPubStatus with an empty-constructed Result instead of throwing.
 */
package com.garnedor.mp.organization.feign.fallback;

import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.organization.feign.EimPubPlatService2;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cloud.openfeign.FallbackFactory;
import org.springframework.stereotype.Component;

@Component
public class PubPlatServiceFallbackFactory implements FallbackFactory<EimPubPlatService2> {
    private static final Logger log = LoggerFactory.getLogger(PubPlatServiceFallbackFactory.class);

    @Override
    public EimPubPlatService2 create(Throwable throwable) {
        return new EimPubPlatService2() {
            @Override
            public Result<List<Map<String, Object>>> getPubStatus(CurrentLoginUser currentLoginUser, String time) {
                // throwable is captured from create, so the log shows the failure that triggered
                // this fallback.
                PubPlatServiceFallbackFactory.log.error("调用微应用异常", throwable);
                // Callers get a default Result, not the remote status list.
                return new Result<>();
            }
        };
    }


}
