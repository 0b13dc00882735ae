package com.garnedor.mp.organization.config;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * <p>
 * 远程
 * </p>
 */
@Configuration
@ComponentScan("com.garnedor.mp.organization")
public class RemoteMpOrganizationAutoConfig {
}
