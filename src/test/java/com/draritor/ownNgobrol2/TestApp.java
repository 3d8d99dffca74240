package com.draritor.ownNgobrol2;

/**
 * The app as the tests run it (robolectric.properties). On a device Retrofit hands replies to the
 * main thread; it tells a device by the VM name, once per sandbox, and the app's first Retrofit
 * call comes while it starts, so the name is set for that moment before the app starts.
 */
public class TestApp extends App {

    static {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, TestApp.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
