/*
 * Carries the SDK's gateway URL, token and no-token URLs, file-server URL, file-server account id
 * and secret key, and client license code as public mutable fields. Builder collects the same
 * seven values through chained setters, each returning the builder itself, and build copies them
 * into a new instance. Any value never set stays null.
 */
package com.garnedor.mp.sdk.basebusiness.client.options;

public class SDKOptions extends IOptions {

    /**
     * 网关
     */
    public  String webUrl;

    public  String tokenUrl;

    public  String noTokenUrl;

    public  String fileServerUrl;

    public  String accountId4FileServer;
    public  String secretKey4FileServer;
    public  String clientLicenseCode;

    /**
     * Being protected, this constructor stops code outside the package and subclasses from
     * creating instances, so they come from Builder.build.
     */
    protected SDKOptions(){

    }

    public static class Builder {

        String webUrl;
        String tokenUrl;
        String noTokenUrl;
        String fileServerUrl;
        String accountId4FileServer;
        String secretKey4FileServer;
        String clientLicenseCode;

        public Builder setWebUrl(String url){
            this.webUrl = url;
            return this;
        }

        public Builder setTokenUrl(String tokenUrl) {
            this.tokenUrl = tokenUrl;
            return this;
        }

        public Builder setNoTokenUrl(String noTokenUrl) {
            this.noTokenUrl = noTokenUrl;
            return this;
        }

        public Builder setAccountId4FileServer(String accountId4FileServer) {
            this.accountId4FileServer = accountId4FileServer;
            return this;
        }

        public Builder setSecretKey4FileServer(String secretKey4FileServer) {
            this.secretKey4FileServer = secretKey4FileServer;
            return this;
        }

        public Builder setFileServerUrl(String fileServerUrl) {
            this.fileServerUrl = fileServerUrl;
            return this;
        }

        public Builder setClientLicenseCode(String clientLicenseCode) {
            this.clientLicenseCode = clientLicenseCode;
            return this;
        }

        /**
         * Each call creates a separate SDKOptions, so setter calls made after build do not change
         * objects already returned. No field is checked for null or empty here.
         */
        public SDKOptions build(){
            SDKOptions sdkOptions = new SDKOptions();
            sdkOptions.webUrl = this.webUrl;
            sdkOptions.tokenUrl = this.tokenUrl;
            sdkOptions.noTokenUrl = this.noTokenUrl;
            sdkOptions.fileServerUrl = this.fileServerUrl;
            sdkOptions.accountId4FileServer = this.accountId4FileServer;
            sdkOptions.secretKey4FileServer = this.secretKey4FileServer;
            sdkOptions.clientLicenseCode = this.clientLicenseCode;
            return sdkOptions;
        }
    }

}
