/*
 * Keeps fixed drawable ids for intro indicators, sample avatars and five built-in sticker packs,
 * each pack stored as three parallel arrays of drawable, file name and message code. loadSticker
 * decodes every sticker drawable on a background thread and writes it as PNG under the app data
 * directory. It then hands all code and name arrays to the sticker database, and only after that
 * marks stickers as downloaded in preferences. The pack order CahGemblung, MatKribo, Slamet,
 * Ramadhan, Gadis is the same in both lists passed to the database.
 */
package com.draritor.ownNgobrol2.config;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Abstract and holding only static members; nothing here creates an instance.
 */
public abstract class Dummy {
    public static final int[] SLIDER_INDICATOR = {R.drawable.intro_indicator_1, R.drawable.intro_indicator_2, R.drawable.intro_indicator_3, R.drawable.intro_indicator_4};

    /**
     * Both avatar arrays list three drawables in the same order, the second drawing from the
     * ava_t_ set, so their indexes must stay aligned.
     */
    public static final int[] avatarDummy = {R.drawable.ava_6281222222222, R.drawable.ava_6281233333333, R.drawable.ava_6281244444444};
    public static final int[] avatarDummySmall = {R.drawable.ava_t_6281222222222, R.drawable.ava_t_6281233333333, R.drawable.ava_t_6281244444444};

    /**
     * loadSticker walks each private drawable array by index and pairs entry j with the name at
     * the same index. Every name array must therefore be at least as long as its drawable array,
     * or the loop throws ArrayIndexOutOfBoundsException. The current lengths are 10, 14, 13, 19
     * and 10, matched by the names and codes.
     */
    private static final int[] stickerCahGemblung = {R.drawable.st_cg01, R.drawable.st_cg02, R.drawable.st_cg03, R.drawable.st_cg04, R.drawable.st_cg05, R.drawable.st_cg06, R.drawable.st_cg07, R.drawable.st_cg08, R.drawable.st_cg09, R.drawable.st_cg10};
    private static final int[] stickerMatKribo = {R.drawable.st_mk01, R.drawable.st_mk02, R.drawable.st_mk03, R.drawable.st_mk04, R.drawable.st_mk05, R.drawable.st_mk06, R.drawable.st_mk07, R.drawable.st_mk08, R.drawable.st_mk09, R.drawable.st_mk10, R.drawable.st_mk11, R.drawable.st_mk12, R.drawable.st_mk13, R.drawable.st_mk14};
    private static final int[] stickerSlamet = {R.drawable.st_slamet01, R.drawable.st_slamet02, R.drawable.st_slamet03, R.drawable.st_slamet04, R.drawable.st_slamet05, R.drawable.st_slamet06, R.drawable.st_slamet07, R.drawable.st_slamet08, R.drawable.st_slamet09, R.drawable.st_slamet10, R.drawable.st_slamet11, R.drawable.st_slamet12, R.drawable.st_slamet13};
    private static final int[] stickerRamadhan = {R.drawable.st_rmd_01_250, R.drawable.st_rmd_02_250, R.drawable.st_rmd_03_250, R.drawable.st_rmd_04_250, R.drawable.st_rmd_05_250, R.drawable.st_rmd_06_250, R.drawable.st_rmd_07_250, R.drawable.st_rmd_08_250, R.drawable.st_rmd_09_250, R.drawable.st_rmd_10_250, R.drawable.st_rmd_11_250, R.drawable.st_rmd_12_250, R.drawable.st_rmd_13_250, R.drawable.st_rmd_14_250, R.drawable.st_rmd_15_250, R.drawable.st_rmd_16_250, R.drawable.st_rmd_17_250, R.drawable.st_rmd_18_250, R.drawable.st_rmd_19_250};
    private static final int[] stickerGadis = {R.drawable.gadis_01, R.drawable.gadis_02, R.drawable.gadis_03, R.drawable.gadis_04, R.drawable.gadis_05, R.drawable.gadis_06, R.drawable.gadis_07, R.drawable.gadis_08, R.drawable.gadis_09, R.drawable.gadis_10};

    /**
     * Code and name arrays are public and parallel: code[j] and name[j] describe the same sticker,
     * for example ":ns#000201#:" with "cg01". The database receives them as two lists in the same
     * pack order, so adding a pack means adding both arrays to both lists at the same position.
     */
    public static final String[] stickerCodeCahGemblung = {":ns#000201#:", ":ns#000202#:", ":ns#000203#:", ":ns#000204#:", ":ns#000205#:", ":ns#000206#:", ":ns#000207#:", ":ns#000208#:", ":ns#000209#:", ":ns#000210#:"};
    public static final String[] stickerNameCahGemblung = {"cg01", "cg02", "cg03", "cg04", "cg05", "cg06", "cg07", "cg08", "cg09", "cg10"};
    public static final String[] stickerCodeMatKribo = {":ns#000301#:", ":ns#000302#:", ":ns#000303#:", ":ns#000304#:", ":ns#000305#:", ":ns#000306#:", ":ns#000307#:", ":ns#000308#:", ":ns#000309#:", ":ns#000310#:", ":ns#000311#:", ":ns#000312#:", ":ns#000313#:", ":ns#000314#:"};
    public static final String[] stickerNameMatKribo = {"mk01", "mk02", "mk03", "mk04", "mk05", "mk06", "mk07", "mk08", "mk09", "mk10", "mk11", "mk12", "mk13", "mk14"};
    public static final String[] stickerCodeSlamet = {":ns#000401#:", ":ns#000402#:", ":ns#000403#:", ":ns#000404#:", ":ns#000405#:", ":ns#000406#:", ":ns#000407#:", ":ns#000408#:", ":ns#000409#:", ":ns#000410#:", ":ns#000411#:", ":ns#000412#:", ":ns#000413#:"};
    public static final String[] stickerNameSlamet = {"slamet01", "slamet02", "slamet03", "slamet04", "slamet05", "slamet06", "slamet07", "slamet08", "slamet09", "slamet10", "slamet11", "slamet12", "slamet13"};
    public static final String[] stickerNameRamadhan = {"rmd01", "rmd02", "rmd03", "rmd04", "rmd05", "rmd06", "rmd07", "rmd08", "rmd09", "rmd10", "rmd11", "rmd12", "rmd13", "rmd14", "rmd15", "rmd16", "rmd17", "rmd18", "rmd19"};
    public static final String[] stickerCodeRamadhan = {":ns#000601#:", ":ns#000602#:", ":ns#000603#:", ":ns#000604#:", ":ns#000605#:", ":ns#000606#:", ":ns#000607#:", ":ns#000608#:", ":ns#000609#:", ":ns#000610#:", ":ns#000611#:", ":ns#000612#:", ":ns#000613#:", ":ns#000614#:", ":ns#000615#:", ":ns#000616#:", ":ns#000617#:", ":ns#000618#:", ":ns#000619#:"};
    public static final String[] stickerNameGadis = {"gadis01", "gadis02", "gadis03", "gadis04", "gadis05", "gadis06", "gadis07", "gadis08", "gadis09", "gadis10"};
    public static final String[] stickerCodeGadis = {":ns#000701#:", ":ns#000702#:", ":ns#000703#:", ":ns#000704#:", ":ns#000705#:", ":ns#000706#:", ":ns#000707#:", ":ns#000708#:", ":ns#000709#:", ":ns#000710#:"};

    /**
     * The anonymous task keeps a reference to activity until doInBackground ends, and the
     * annotation silences the lint warning about that.
     */
    @SuppressLint("StaticFieldLeak")
    public static void loadSticker(final Activity activity) {
        // execute() runs doInBackground off the main thread and afterwards runs onPostExecute on
        // it. synchronized locks only this task instance, which is new on each call, so it does
        // not order two loadSticker calls against each other.
        AsyncTask<Void, Integer, Void> task = new AsyncTask<Void, Integer, Void>() {
            @Override
            protected synchronized Void doInBackground(Void... params) {
                // Each iteration decodes one drawable with the activity's resources and writes it
                // to dataDir + "/app_sticker/" + name. For example, cg01 ends up at
                // …/app_sticker/cg01 with no extension added, and the same pattern repeats for the
                // other four packs.
                for (int j = 0; j < stickerCahGemblung.length; j++) {
                    Bitmap bitmapSticker = BitmapFactory.decodeResource(activity.getResources(), stickerCahGemblung[j]);
                    String stickerPath = App.getContext().getApplicationInfo().dataDir + "/app_sticker/" + stickerNameCahGemblung[j];
                    ImageCoder.saveBitmap(bitmapSticker, new File(stickerPath), Bitmap.CompressFormat.PNG);
                }

                for (int j = 0; j < stickerMatKribo.length; j++) {
                    Bitmap bitmapSticker = BitmapFactory.decodeResource(activity.getResources(), stickerMatKribo[j]);
                    String stickerPath = App.getContext().getApplicationInfo().dataDir + "/app_sticker/" + stickerNameMatKribo[j];
                    ImageCoder.saveBitmap(bitmapSticker, new File(stickerPath), Bitmap.CompressFormat.PNG);
                }

                for (int j = 0; j < stickerSlamet.length; j++) {
                    Bitmap bitmapSticker = BitmapFactory.decodeResource(activity.getResources(), stickerSlamet[j]);
                    String stickerPath = App.getContext().getApplicationInfo().dataDir + "/app_sticker/" + stickerNameSlamet[j];
                    ImageCoder.saveBitmap(bitmapSticker, new File(stickerPath), Bitmap.CompressFormat.PNG);
                }

                for (int j = 0; j < stickerRamadhan.length; j++) {
                    Bitmap bitmapSticker = BitmapFactory.decodeResource(activity.getResources(), stickerRamadhan[j]);
                    String stickerPath = App.getContext().getApplicationInfo().dataDir + "/app_sticker/" + stickerNameRamadhan[j];
                    ImageCoder.saveBitmap(bitmapSticker, new File(stickerPath), Bitmap.CompressFormat.PNG);
                }

                for (int j = 0; j < stickerGadis.length; j++) {
                    Bitmap bitmapSticker = BitmapFactory.decodeResource(activity.getResources(), stickerGadis[j]);
                    String stickerPath = App.getContext().getApplicationInfo().dataDir + "/app_sticker/" + stickerNameGadis[j];
                    ImageCoder.saveBitmap(bitmapSticker, new File(stickerPath), Bitmap.CompressFormat.PNG);
                }

                // Both lists use one pack order, which keeps list index i of the codes and of the
                // names on the same pack.
                List<String[]> stickerCodePack = new ArrayList<>();
                stickerCodePack.add(stickerCodeCahGemblung);
                stickerCodePack.add(stickerCodeMatKribo);
                stickerCodePack.add(stickerCodeSlamet);
                stickerCodePack.add(stickerCodeRamadhan);
                stickerCodePack.add(stickerCodeGadis);

                List<String[]> stickerNamePack = new ArrayList<>();
                stickerNamePack.add(stickerNameCahGemblung);
                stickerNamePack.add(stickerNameMatKribo);
                stickerNamePack.add(stickerNameSlamet);
                stickerNamePack.add(stickerNameRamadhan);
                stickerNamePack.add(stickerNameGadis);
                // Runs after all files are written, still on the background thread. If this call
                // or any earlier step throws, doInBackground does not return normally and
                // onPostExecute is not reached.
                App.getContext().dbSticker.storeDefaultSticker(stickerCodePack, stickerNamePack);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Reached only after doInBackground has returned, so the flag is set only once
                // every file is written and storeDefaultSticker has returned.
                App.getContext().pref.stickerHasDownloaded(true);
            }
        };
        task.execute();
    }
}
