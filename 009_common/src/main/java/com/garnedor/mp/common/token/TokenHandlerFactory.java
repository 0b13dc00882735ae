/*
 * Picks a TokenHandler by type: exactly crm gives CrmTokenHandler, anything else, including null,
 * gives DefaultTokenHandler; each call creates a new instance.
 */
package com.garnedor.mp.common.token;

/**
 * Token 处理工厂
 *
 */
public class TokenHandlerFactory {
    /**
     * 获取TokenHandler
     * @param tokenType
     * @return TokenHandler
     *
     */
    public TokenHandler getTokenHandler(String tokenType) {
        if ("crm".equals(tokenType)) {
            return new CrmTokenHandler();
        }else {
            return new DefaultTokenHandler();
        }
    }
}
