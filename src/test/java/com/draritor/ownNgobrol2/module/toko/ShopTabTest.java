package com.draritor.ownNgobrol2.module.toko;

import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.module.newtoko.ShopApp;
import com.draritor.ownNgobrol2.module.newtoko.ShopUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ShopApp.class, instrumentedPackages = ShopApp.SANDBOX)
public class ShopTabTest {

    @Test
    public void registersAndSyncsTheCatalogue() throws Exception {
        Act_Home home = ShopUser.openShop("6281311110001");
        System.out.println(ShopUser.shown(home));
    }
}
