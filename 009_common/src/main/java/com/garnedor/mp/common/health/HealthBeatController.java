/*
 * Exposes GET /v1/health/ready, which returns a success Result holding true whenever the
 * application answers web requests.
 */
package com.garnedor.mp.common.health;

import com.garnedor.mp.common.model.Result;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/health")
public class HealthBeatController {

    /**
     * 就绪检查，服务可响应时返回true
     */
    @GetMapping({ "/ready" })
    public Result<Boolean> healthBeat() {
        // Nothing is checked here; any reply at all means ready.
        return Result.succeed(true);
    }
}
