/*
 * Shared Shop constants, string keys, status codes and response codes, plus static helpers. The
 * helpers title-case names, draw a scroll view's full content into a Bitmap that is either saved
 * to the gallery or returned, strip currency formatting from prices, and format a date with
 * Indonesian month names. The helpers keep no state of their own and read only constants declared
 * here.
 */
package com.ralretra.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ScrollView;

import com.draritor.ownNgobrol2.R;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopConfig {

    public static final boolean DEBUG = true;
    public static final String TAG_API = "ShopAPI";
    public static final String TAG_MVP = "ShopMVP";
    public static final String TAG_DBS = "ShopDB";
    public static final String TAG_TRX = "TRX";

    public static final int CONNECTION_TIMEOUT = 10;
    public static final int READ_TIMEOUT = 110;
    public static final int WRITE_TIMEOUT = 60;

    /**
     * Numeric category ids; values 5 through 8 are not named here.
     */
    public static final int CATEGORY_PULSA = 1;
    public static final int CATEGORY_TOKEN_LISTRIK = 2;
    public static final int CATEGORY_TAGIHAN_LISTRIK = 3;
    public static final int CATEGORY_BPJS = 4;
    public static final int CATEGORY_PAKET_DATA = 9;

    public static final String PREPAID = "prepaid";
    public static final String POSTPAID = "postpaid";

    public static final String CATEGORY_ID = "catId";
    public static final String CATEGORY_ITEM = "catItem";
    public static final String TITLE = "title";
    public static final String SUBSCRIBER_ID_HINT = "subIdHint";
    public static final String PASSCODE = "passcode";

    public static final int ITEM_PER_PAGE = 20;

    /**
     * List item view types. TYPE_LODAING sits at 99, well away from 0 to 2, so it never collides
     * with an item type.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_INFO_TRX = 1;
    public static final int TYPE_INFO_BONUS = 2;
    public static final int TYPE_LODAING = 99;

    /**
     * These are not final, so they can be reassigned at run time. ShopData copies them when it
     * builds its header arrays.
     */
    public static int WALLET_IMAGE = R.drawable.ic_logo_udin;
    public static String WALLET_NAME = "Udin";

    /**
     * Indexed 0 to 11 to match the zero-based Calendar.MONTH, so index 0 is January.
     */
    public static final String[] month_indonesia = {
            "Januari","Februari","Maret","April","Mei","Juni","Juli",
            "Agustus","September","Oktober","November","Desember"};


    public static final String PRODUCT = "product";
    public static final String HISTORY = "history";
    public static final String PAYMENT = "payment";
    public static final String CHECKOUT = "checkout";
    public static final String ACCOUNT = "account";
    public static final String URL = "url";
    public static final String HELP = "help";
    public static final String PAYMENT_DETAIL = "detail";
    public static final String TYPE = "type";
    public static final String LIST = "list";
    public static final String HINT = "hint";
    public static final String VALUE = "value";

    /**
     * Transaction status codes, numbered 0 to 5.
     */
    public static final int STATUS_REQUEST = 0;
    public static final int STATUS_PROCESSING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_REFUND = 4;
    public static final int STATUS_CANCELLED = 5;

    /**
     * Response codes are strings, so compare them with equals against the code text, not as
     * numbers.
     */
    public static final String RESPONSE_PRICE_UPDATE = "205";
    public static final String RESPONSE_PRICE_VALIDATION = "3004";
    public static final String RESPONSE_ACCOUNT_VALIDATION = "1000";
    public static final String RESPONSE_VERSION_VALDIATION = "2003";
    public static final String RESPONSE_NO_UPDATE = "204";
    public static final String RESPONSE_SUCCESS = "200";

    /**
     * Each run of ASCII letters gets an uppercase first letter and a lowercase rest. Everything
     * else, including spaces, digits, punctuation and accented letters, is copied unchanged by
     * appendReplacement and appendTail. Example: "hELLO wORLD-x" gives "Hello World-X", because
     * the hyphen splits the run. The replacement text holds only letters, so the special handling
     * of $ and \ never applies. StringBuffer is the type that Matcher.appendReplacement requires
     * on older Java. Null text throws.
     */
    public static String personNameFormat(String text) {
        StringBuffer sb = new StringBuffer();
        Matcher matcher = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher(text);
        while (matcher.find())
            matcher.appendReplacement(sb, matcher.group(1).toUpperCase() + matcher.group(2).toLowerCase());
        return matcher.appendTail(sb).toString();
    }

    /**
     * Precondition: view must be a ScrollView or NestedScrollView with a laid-out child. Otherwise
     * width and height stay 0, and Bitmap.createBitmap throws IllegalArgumentException.
     */
    public static void saveImage(Context context, View view, String title) {
        int height = 0;
        int width = 0;

        // Sizes come from the first child, so the bitmap spans the full scrollable content rather
        // than just the visible viewport.
        if (view instanceof ScrollView) {
            height = ((ScrollView)view).getChildAt(0).getHeight();
            width = ((ScrollView)view).getChildAt(0).getWidth();
        } else if (view instanceof NestedScrollView) {
            height = ((NestedScrollView)view).getChildAt(0).getHeight();
            width = ((NestedScrollView)view).getChildAt(0).getWidth();
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Drawable background = view.getBackground();

        // Without a background drawable the canvas is filled white first, so transparent areas
        // come out white instead of empty.
        if (background != null)
            background.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);

        view.draw(canvas);

        // The title is passed as both the image title and its description.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, title);
    }

    /**
     * Renders the same way as saveImage, with the same precondition, but returns the bitmap to the
     * caller instead of inserting it into MediaStore.
     */
    public static Bitmap getImage(View view) {
        int height = 0;
        int width = 0;

        if (view instanceof ScrollView) {
            height = ((ScrollView)view).getChildAt(0).getHeight();
            width = ((ScrollView)view).getChildAt(0).getWidth();
        } else if (view instanceof NestedScrollView) {
            height = ((NestedScrollView)view).getChildAt(0).getHeight();
            width = ((NestedScrollView)view).getChildAt(0).getWidth();
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Drawable background = view.getBackground();

        if (background != null)
            background.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);

        view.draw(canvas);

        return bitmap;
    }

    /**
     * Removes every R, p and whitespace character anywhere, since the pattern is a character class
     * and not the word Rp. It then drops a trailing decimal part: a comma or dot one or two places
     * before the end is cut off together with the digits after it. Otherwise every comma, and then
     * every dot, is removed as a grouping separator. Example: "Rp 10.000,00" becomes "10.000,00",
     * the comma cut gives "10.000", and with no dot near the end the dots go, giving "10000".
     * Empty input returns empty; null throws.
     */
    public static String cleanPriceValue(String value) {
        String clean = value;

        clean = clean.replaceAll("[Rp\\s]", "").trim();

        // The comma pass runs before the dot pass, so "10,000.50" first loses its comma to become
        // "10000.50", and then the dot cut gives "10000".
        if (clean.length() > 3 && clean.substring(clean.length()-3, clean.length()-2).equals(",")) {
            clean = clean.substring(0, clean.length()-3);
        } else {
            if (clean.length() > 2 && clean.substring(clean.length()-2, clean.length()-1).equals(","))
                clean = clean.substring(0, clean.length()-2);
            else
                clean = clean.replaceAll(",", "").trim();
        }

        // A dot exactly two digits from the end is always read as a decimal point, so "1.50"
        // becomes "1", while a three-digit group such as "1.500" becomes "1500".
        if (clean.length() > 3 && clean.substring(clean.length()-3, clean.length()-2).equals(".")) {
            clean = clean.substring(0, clean.length()-3);
        } else {
            if (clean.length() > 2 && clean.substring(clean.length()-2, clean.length()-1).equals("."))
                clean = clean.substring(0, clean.length()-2);
            else
                clean = clean.replaceAll("\\.", "").trim();
        }

        return clean;
    }

    /**
     * Uses the default time zone of Calendar.getInstance. The day is not zero-padded, and the
     * month name is looked up in month_indonesia. Example: day 5 with Calendar.MONTH 2 gives "5
     * Maret, " followed by the year.
     */
    public static String getDateOnlyIndonesia(long milis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(milis));
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        return date + " " + month_indonesia[month] + ", " + year;
    }

}
