/*
 * Checks the client license code from the SDK options. The Base64 text is decrypted with an
 * embedded RSA public key into text of the form appid@yyyyMMdd. The appid must equal the app's
 * package name, and the optional date must not have passed. Each failure is thrown as an API
 * exception that ExceptionEngine builds from an MPError code.
 */
package com.garnedor.mp.sdk.basebusiness.encrypt;

import android.text.TextUtils;
import android.util.Base64;

import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.encrpty.RSAUtils;
import com.garnedor.mp.sdk.core.net.error.ExceptionEngine;
import com.garnedor.mp.sdk.core.net.error.MPError;
import com.garnedor.mp.sdk.core.utils.AppUtil;

import java.security.PublicKey;
import java.text.SimpleDateFormat;

public class SDKEncrypt {

    public void jiemi() {

        String clientLicenseCode = SDKInit.INSTANCE.getSdkOptions().clientLicenseCode;
        String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCs4eT3dRA4MxSmBBJuzCKHxpOTBD1Rgxpic3UgoYx03W3sy9bCHkO0QSOAqj1G4GxVMdA3PGAuRdpSduBzS8Pl6aYokVlp+eZWf8I+kzu1+GieMZHP24zbwbS5BsSZ3AvXdUgI+5y8E8GP+lcP967MtsrM9fPb3gdxSrorSFOZXwIDAQAB";
        // A null or empty code fails here, before any decoding.
        if (TextUtils.isEmpty(clientLicenseCode)){
            throw ExceptionEngine.getApiException(MPError.AUTHORIZE_CLIENT_LICENSE_CODE_INVALIDE);
        }
        try {
            byte[] decrypted = new byte[]{};
            byte[] decodeByte = Base64.decode(clientLicenseCode, Base64.NO_WRAP);
            PublicKey pubKey = RSAUtils.getPublicKey(publicKey);
            decrypted = RSAUtils.publicDecrypt(decodeByte, pubKey);
            String licenseText = new String(decrypted);
            if (TextUtils.isEmpty(licenseText)){
                throw ExceptionEngine.getApiException(MPError.AUTHORIZE_CLIENT_LICENSE_CODE_INVALIDE);
            }
            // Only parts[0] and parts[1] are read. Text without "@" has no expiry, so
            // lmilliseconds stays 0 and the date check below is skipped.
            String[] parts = licenseText.split("@");
            String appid = parts[0];
            long lmilliseconds = 0L; //到期日期的毫秒数，默认为0，不限制
            if (parts.length > 1){
                // Appending 235959 makes the license valid through the last second of the named
                // day, in the device's default time zone.
                String expire = parts[1]+"235959"; //到期日期的拼接。如:(格式yyyyMMdd)20191001235959
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                lmilliseconds = sdf.parse(expire).getTime();
            }
            String packageName = AppUtil.getMetaData(SDKInit.getContext()).packageName;
            if (!packageName.equals(appid)){
                throw ExceptionEngine.getApiException(MPError.AUTHORIZE_CLIENT_LICENSE_CODE_WRONG_APPID);
            }
            if (parts.length > 1){
                long now = System.currentTimeMillis();
                // Reaching the expiry millisecond exactly already counts as expired.
                if (now >= lmilliseconds){
                    throw ExceptionEngine.getApiException(MPError.AUTHORIZE_CLIENT_LICENSE_CODE_EXPIRE);
                }
            }
        } catch (Exception e) {
            // Base64 decode, decryption and date-parse failures end here and are thrown as the
            // invalid-code error.
            e.printStackTrace();
            throw ExceptionEngine.getApiException(MPError.AUTHORIZE_CLIENT_LICENSE_CODE_INVALIDE);
        }
    }

}
