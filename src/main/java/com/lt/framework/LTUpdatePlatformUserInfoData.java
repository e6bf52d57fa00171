/*
 * Optional for login services; updatePlatformUserInfoData calls it only on matching services that
 * implement it.
 */
package com.lt.framework;

public interface LTUpdatePlatformUserInfoData {
    void UpdatePlatformUserInfoData(int platformId);
}
