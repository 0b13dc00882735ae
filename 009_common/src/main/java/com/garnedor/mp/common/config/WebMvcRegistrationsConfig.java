/*
 * Registers WebMvcRegistrations without overriding any method, keeping every default.
 */
package com.garnedor.mp.common.config;

import org.springframework.boot.autoconfigure.web.servlet.WebMvcRegistrations;
import org.springframework.context.annotation.Configuration;

@Configuration
public class WebMvcRegistrationsConfig implements WebMvcRegistrations {
}
