/*
 * Each entry point loops over the services the activity installed and forwards to every one whose
 * getPlatformId matches; with no match, or before onCreate fills the arrays, the call does
 * nothing.
 */
package com.lt.framework;

/** The static calls that Unity's scripts make into the app. */
public class LTUnityCallNative {
    /**
     * Public and non-final so the activity can replace it; sendEvent reads it on each call.
     */
    public static EventMgr EventMgr = new EventMgr();
    static LTLoginService[] loginServices = {};
    static LTPayService[] payServices = {};

    public static void login(int platformId) {
        for (LTLoginService service : loginServices) {
            if (service.getPlatformId() == platformId) {
                service.login();
            }
        }
    }

    public static void updatePlatformUserInfoData(int platformId) {
        for (LTLoginService service : loginServices) {
            // A matching service without this interface is skipped without notice.
            if (service.getPlatformId() == platformId && service instanceof LTUpdatePlatformUserInfoData) {
                ((LTUpdatePlatformUserInfoData) service).UpdatePlatformUserInfoData(platformId);
            }
        }
    }

    public static void purchase(int platformId, String productId, String orderInfo) {
        for (LTPayService service : payServices) {
            if (service.getPlatformId() == platformId) {
                service.purchase(productId, orderInfo);
            }
        }
    }

    public static void sendEvent(String eventName, String data) {
        EventMgr.dispatch(eventName, data);
    }
}
