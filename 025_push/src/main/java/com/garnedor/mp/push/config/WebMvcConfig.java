/*
 * Registers DefaultWebMvcConfig's settings, unchanged, through this empty subclass marked as a
 * Spring @Configuration.
 */
package com.garnedor.mp.push.config;

import com.garnedor.mp.common.config.DefaultWebMvcConfig;

import org.springframework.context.annotation.Configuration;

@Configuration
public class WebMvcConfig extends DefaultWebMvcConfig {

}
