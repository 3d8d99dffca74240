package com.draritor.ownNgobrol2.module.newtoko;

import com.draritor.ownNgobrol2.App;

/**
 * The app as the shop tests run it: @Config(application = ShopApp.class, instrumentedPackages =
 * ShopApp.SANDBOX) gives them a sandbox of their own. On a device Retrofit hands replies to the
 * main thread; it tells a device by the VM name, once per sandbox, and the app's first Retrofit
 * call comes while it starts, so the name is set before that.
 */
public class ShopApp extends App {

    public static final String SANDBOX = "com.ralretra.shop";

    static {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, ShopApp.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
