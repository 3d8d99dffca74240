/*
 * Static data-binding adapters that layouts reach through custom attributes such as bindPrice or
 * bindDate. Each one takes a view and a raw value from the bound model and sets formatted text, an
 * image or an alpha on that view. The class keeps no state, and its private constructor stops it
 * from being instantiated, so all behaviour lives in the static methods.
 */
package com.draritor.ownNgobrol2.mvvm;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.BindingAdapter;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.ui.Monetary;
import com.ralretra.shop.ShopConfig;
import com.ralretra.shop.ShopPreference;

import java.util.Calendar;
import java.util.Date;

public final class DataBinder extends BaseObservable {
    private DataBinder() {
    }

    @BindingAdapter("bindIcon")
    public static void setImageUrl(ImageView imageView, String productIcon) {
        Context context = imageView.getContext();
        // The signature carries the stored categories version, so a new version makes Glide treat
        // the same URL as a new image instead of serving the disk-cached copy.
        Glide.with(context)
                .load(productIcon)
                .signature(new StringSignature(ShopPreference.getInstance(context).getCategoriesVersion()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @BindingAdapter("bindPrice")
    public static void setPrice(TextView view, long price) {
        String textPrice = Monetary.showRupiah(price);
        view.setText(textPrice);
    }

    @BindingAdapter("bindDate")
    public static void setDate(TextView view, long date) {
        view.setText(Key.DATE_ONLY.format(new Date(date)));
    }

    @BindingAdapter("bindDateLocale")
    public static void setDateLocale(TextView view, long date) {
        String convertedDate;

        // Calendar uses the default time zone and its MONTH field is zero-based, so month indexes
        // month_indonesia directly; the third month gives 2, and the text reads day, that entry, a
        // comma, then the year.
        final Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(date));
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);


        convertedDate = dayOfMonth + " " + ShopConfig.month_indonesia[month] + ", " + year;

        view.setText(convertedDate);
    }

    @BindingAdapter("bindDateAndTime")
    public static void setDateAndTime(TextView view, long date) {
        view.setText(Key.DATE_AND_TIME.format(new Date(date)));
    }

    @BindingAdapter("bindTime")
    public static void setTime(TextView view, long timeMillis) {
        Context context = view.getContext();
        if (DateFormat.is24HourFormat(context)) {
            view.setText(Key.TIME_ONLY_24H.format(new Date(timeMillis)));
        } else {
            view.setText(Key.TIME_ONLY_AMPM.format(new Date(timeMillis)));
        }
    }

    @BindingAdapter("bindAlpha")
    public static void setAlpha(View view, boolean isActive) {
        if (isActive) {
            view.setAlpha(1.0f);
        } else {
            view.setAlpha(0.3f);
        }
    }

    @BindingAdapter("bindVehicleNumber")
    public static void setVehicleNumber(TextView view, String vehicleNumber) {
        // Inserts a space at every boundary between a digit and a non-digit, so B1234XYZ becomes B
        // 1234 XYZ.
        String formattedV = vehicleNumber.replaceAll("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)", " ");
        view.setText(formattedV);
    }
}
