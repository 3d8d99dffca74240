package com.draritor.ownNgobrol2.module.insurance.activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * On a device Retrofit hands results to the main thread; under Robolectric it takes the JVM for
 * a plain Java platform and calls back on OkHttp's threads, where the app's views may not be
 * touched. Tests with @Config(instrumentedPackages = "retrofit2", shadows = this class) get the
 * device's platform.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class MainThreadRetrofit {

    private static Object android;

    @Implementation
    protected static synchronized Object get() throws ReflectiveOperationException {
        if (android == null) {
            java.lang.reflect.Constructor<?> c = Class.forName("retrofit2.Platform$Android").getDeclaredConstructor();
            c.setAccessible(true);
            android = c.newInstance();
        }
        return android;
    }
}
