/*
 * Spring Security encoder that hashes passwords to MD5 hex with Hutool and checks a raw password
 * by rehashing it and comparing.
 */
package com.garnedor.mp.common.crypto.password;

import cn.hutool.crypto.SecureUtil;

import org.apache.tomcat.util.security.MD5Encoder;
import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * MD5密码验证
 */
public class Md5PasswordEncoder implements PasswordEncoder{
    @Override
    public String encode(CharSequence charSequence) {
        return SecureUtil.md5(String.valueOf(charSequence));
    }

    @Override
    public boolean matches(CharSequence charSequence, String s) {
        // The comparison ignores case, so stored hex in uppercase still matches.
        return s.equalsIgnoreCase(SecureUtil.md5(String.valueOf(charSequence)));
    }
}
