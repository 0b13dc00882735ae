/*
 * Spring configuration bean that binds the hussar.swagger.auth-server property into one string
 * field, with a getter, a setter and a toString. Spring's relaxed binding also accepts the
 * authServer spelling.
 */
package com.garnedor.mp.push.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(prefix = "hussar.swagger")
public class AppOauthProperties {

    private String authServer;

    public String getAuthServer() {
        return authServer;
    }

    public void setAuthServer(String authServer) {
        this.authServer = authServer;
    }

    @Override
    public String toString() {
        return "AppOauthProperties(authServer=" + this.getAuthServer() + ")";
    }
}
