/*
 * Declares a PasswordEncoder bean whose implementation is Md5PasswordEncoder, for any context that
 * registers this class.
 */
package com.garnedor.mp.common.config;

import com.garnedor.mp.common.crypto.password.Md5PasswordEncoder;

import org.springframework.context.annotation.Bean;
import org.springframework.security.crypto.password.PasswordEncoder;

public class DefaultPasswordConfig {

    @Bean
    public PasswordEncoder passwordEncoder() {
        return new Md5PasswordEncoder();
    }

}
