/*
 * Puts the TV platform's stand-in services (stubs/java/com/fenmevik/tv/service: a device) where
 * the TV SDK binds them (package com.fenmevik.tv.service), for a run of the app under Robolectric.
 * Robolectric answers a binding it has no service for with a null binder, which the SDK's
 * managers do not expect from a device, so install() must run before the SDK binds, that is
 * before the Application's onCreate creates a manager.
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.fenmevik.tv.service.ConfigurationService;
import com.fenmevik.tv.service.FactoryService;
import com.fenmevik.tv.service.SystemService;

import org.robolectric.Robolectric;

public final class TvPlatform {

    private TvPlatform() {
    }

    public static void install(Application app) {
        provide(app, SystemService.class);
        provide(app, ConfigurationService.class);
        provide(app, FactoryService.class);
    }

    private static void provide(Application app, Class<? extends Service> service) {
        Intent intent = new Intent().setClassName("com.fenmevik.tv.service", service.getName());
        // created as the system creates it, without running the main thread's queue within the app's start
        Service created = Robolectric.buildService(service).get();
        created.onCreate();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), created.onBind(intent));
    }
}
