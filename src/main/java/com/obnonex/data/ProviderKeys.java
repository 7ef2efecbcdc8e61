/*
 * Holds one public, mutable key string, and neither method changes it.
 */
package com.obnonex.data;

public class ProviderKeys {

    public static String providerKey = "provider_wifikey";

    public static void setProviderKey(String key) {
    }

    public static void removeProviderKey(String key) {
    }

}
