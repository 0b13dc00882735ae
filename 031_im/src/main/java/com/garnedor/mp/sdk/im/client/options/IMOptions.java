/*
 * Holds the IM host, port and domain on top of IOptions. The constructor is protected, so outside
 * code gets instances from Builder, whose build copies its three fields into a new object.
 */
package com.garnedor.mp.sdk.im.client.options;

import com.garnedor.mp.sdk.basebusiness.client.options.IOptions;

/**
 * 即时通讯参数类
 *
 */
public class IMOptions extends IOptions {

	public String imHost;

	public int imPort = -1;
	public String imDomain;

	protected IMOptions() {
	}

	public static class Builder{
		public String imHost;
		public int imPort;
		public String imDomain;

		public Builder seIMHost(String imHost){
			this.imHost = imHost;
			return this;
		}

		public Builder setIMDomain(String imDomain){
			this.imDomain = imDomain;
			return this;
		}

		public Builder setIMPort(int imPort){
			this.imPort = imPort;
			return this;
		}

		public IMOptions build(){
			IMOptions imOptions = new IMOptions();
			imOptions.imHost = this.imHost;
			// Builder.imPort starts at 0, so build replaces the field's -1 default with 0 unless
			// setIMPort was called.
			imOptions.imPort = this.imPort;
			imOptions.imDomain = this.imDomain;

			return imOptions;
		}
	}

}
