/*
 * Supplies fixed data for the Shop header and banner areas, and builds the list of wallet choices.
 * headerImages and headerNames are parallel arrays of HEADER_SIZE entries each, with index i of
 * one matching index i of the other.
 */
package com.ralretra.shop;

import com.draritor.ownNgobrol2.R;
import com.ralretra.shop.model.ShopHeader;

import java.util.ArrayList;
import java.util.List;

public abstract class ShopData {

    public static final int HEADER_SIZE = 4;
    /**
     * Index 0 copies ShopConfig's wallet image and name once, when ShopData is initialised, so
     * later reassignments of those fields do not reach these arrays.
     */
    public static final int[] headerImages = {ShopConfig.WALLET_IMAGE, R.drawable.ic_header_bonus, R.drawable.ic_header_fav, R.drawable.ic_header_scan_qr};
    public static final String[] headerNames = {ShopConfig.WALLET_NAME, "Bonus", "Favorit", "Scan QR"};
    /**
     * The six entries cycle through three addresses twice, in the same order.
     */
    public static final String[] bannerUrl = {
            "https://files.shop.example/cloud/index.php/s/banner1/download",
            "https://files.shop.example/cloud/index.php/s/banner2/download",
            "https://files.shop.example/cloud/index.php/s/banner3/download",
            "https://files.shop.example/cloud/index.php/s/banner1/download",
            "https://files.shop.example/cloud/index.php/s/banner2/download",
            "https://files.shop.example/cloud/index.php/s/banner3/download"
};

    /**
     * Builds a new mutable list on each call, so callers may change it. Only the first wallet is
     * marked active.
     */
    public static List<ShopHeader> WALLET_LIST() {
        List<ShopHeader> list = new ArrayList<>();
        ShopHeader header1 = new ShopHeader();
        header1.name = "Udin";
        header1.image = R.drawable.ic_logo_udin;
        header1.isActive = true;
        list.add(header1);

        ShopHeader header2 = new ShopHeader();
        header2.name = "PayPro";
        header2.image = R.drawable.ic_logo_paypro;
        header2.isActive = false;
        list.add(header2);

        return list;
    }

}
