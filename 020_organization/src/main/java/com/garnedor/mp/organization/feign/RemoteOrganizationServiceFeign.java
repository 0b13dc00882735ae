package com.garnedor.mp.organization.feign;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * <p>
 * 远程调用组织架构模块
 * </p>
 */
@FeignClient(contextId = "com.garnedor.mp.organization.feign.remoteOrganizationServiceFeign",value = "hussar-mp-organization")
public interface RemoteOrganizationServiceFeign extends RemoteOrganizationService {
}
