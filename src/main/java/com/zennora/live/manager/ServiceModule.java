/*
 * Holds a single shared instance whose init asks ServiceManager for UserService, so the Retrofit
 * client and that proxy are built and cached before first use.
 */
package com.zennora.live.manager;

import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.UserService;

/**
 * Started once the user is signed in: builds the service layer ahead of the first request.
 */
public class ServiceModule {
    private static final ServiceModule INSTANCE = new ServiceModule();

    public static ServiceModule getInstance() {
        return INSTANCE;
    }

    public void init() {
        ServiceManager.getService(UserService.class);
    }
}
