/*
 * Empty abstract base type that SDKOptions extends; it declares no members.
 */
package com.garnedor.mp.sdk.basebusiness.client.options;

public abstract class IOptions {
}
