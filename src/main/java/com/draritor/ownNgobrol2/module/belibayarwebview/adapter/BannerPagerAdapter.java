/*
 * Pages through promotional banners, one per BannerModel, loading each image with Volley's
 * ImageLoader taken from App.appController. Tapping a banner whose URL is not "noUri" opens its
 * link in another app when its type is "URL". Otherwise, if the adapter was built with the
 * four-argument constructor, it shows a popup with the detail image over a dimmed root layout. The
 * popup relies on the shared fields activity, view, container1 and popupWindow. The two-argument
 * constructor leaves activity and view null and needDetailBanner false, so that popup path is
 * never reached.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.BannerModel;
import com.splunk.mint.Mint;
import com.splunk.mint.MintLogLevel;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter{

    Context context;
    private LayoutInflater layoutInflater;
    /**
     * The image loader is read when the adapter is constructed, so App.appController must already
     * exist by then.
     */
    private ImageLoader imageLoader = App.appController.getImageLoader();
    private List<BannerModel> listBanner;
    /**
     * needDetailBanner is set to true only by the four-argument constructor, and the popup opens
     * only when it is true.
     */
    boolean needDetailBanner = false;
    private PopupWindow popupWindow;
    View view;
    private Activity activity;
    /**
     * Re-inflated on every instantiateItem call, so a tap uses whichever popup layout was inflated
     * last, not the one made for that page.
     */
    private ViewGroup container1 ;

    public BannerPagerAdapter(Context context, Activity activity, View view, List<BannerModel> listBanner) {
        this.context = context;
        this.activity = activity;
        this.listBanner = listBanner;
        this.view = view;
        needDetailBanner = true;
    }

    public BannerPagerAdapter(Context context, List<BannerModel> listBanner) {
        this.context = context;
        this.listBanner = listBanner;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The pager matches pages by identity against the objects returned from instantiateItem.
        // The cast requires the banner_item root to be a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        final BannerModel bannerModel = listBanner.get(position);

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        container1 = (ViewGroup) layoutInflater.inflate(R.layout.popup_dialog_banner,null);

        View view = layoutInflater.inflate(R.layout.banner_item, container, false);

        NetworkImageView imgView = (NetworkImageView) view.findViewById(R.id.imgView);
        // For a "noUri" entry, the bundled ads_banner drawable is set as both the default and the
        // error image, so the placeholder shows whatever the load does.
        if (bannerModel.getUrlBanner().toString().contains("noUri")) {
            imgView.setImageUrl(bannerModel.getUrlBanner(),imageLoader);
            imgView.setDefaultImageResId(R.drawable.ads_banner);
            imgView.setErrorImageResId(R.drawable.ads_banner);
        } else {
            imgView.setImageUrl(bannerModel.getUrlBanner(),imageLoader);
        }
        // PagerAdapter requires instantiateItem to add its page to the container itself; the
        // returned view is the key later passed to isViewFromObject and destroyItem.
        container.addView(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an exact "noUri" disables taps, unlike the substring test used above to
                // choose the placeholder images.
                if (!listBanner.get(position).getUrlBanner().equals("noUri")) {

                    if (listBanner.get(position).getType().equals("URL")) {

                        Mint.logEvent("Banner clicked, URL-type", MintLogLevel.Info);
                        Uri webpage = Uri.parse(listBanner.get(position).getUri());
                        Intent i = new Intent(Intent.ACTION_VIEW, webpage);
                        // FLAG_ACTIVITY_NEW_TASK allows starting from a Context that is not an
                        // Activity. resolveActivity returning null means no app handles the link,
                        // and the tap then does nothing.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (i.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(i);
                        }

                    } else {
                        if (needDetailBanner) {
                            Mint.logEvent("Banner clicked, Image-type", MintLogLevel.Info);
                            detailBanner(container1, bannerModel.getUrlDetailBanner());
                        }
                    }
                }

            }
        });

        return view;
    }

    @Override
    public int getCount() {
        return listBanner.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    /**
     * Sizes the popup to 90% of the screen width and 90% of the height minus 25 px; for 1080x1920
     * that is 972 by 1703 px. The window is created once and reused until a dismissal sets
     * popupWindow back to null.
     */
    public void detailBanner (final ViewGroup container1, String urlDetailBanner) {
        final DisplayMetrics display = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(display);
        final int width = display.widthPixels;
        final int height = display.heightPixels;
        if (popupWindow == null) {
            popupWindow = new PopupWindow(container1, width - (width / 10), height - 25 - (height / 10), true);
            popupWindow.setContentView(container1);
        }

        if (urlDetailBanner != null){
            NetworkImageView imgViewPopup = (NetworkImageView) container1.findViewById(R.id.imgPopUp);
            imgViewPopup.setImageUrl(urlDetailBanner, imageLoader);
        }

        // The root layout is looked up in the view passed to the four-argument constructor and
        // serves as the popup's anchor and as the layer dimmed to half opacity.
        final RelativeLayout rootLayout = (RelativeLayout) view.findViewById(R.id.rl_root_fragment_chat);
        popupWindow.showAtLocation(rootLayout, Gravity.CENTER_HORIZONTAL, 0, 25);
        rootLayout.setAlpha(0.5f);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Dismissing restores full opacity and clears popupWindow, so the next tap builds a fresh
        // window.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rootLayout.setAlpha(1f);
                popupWindow = null;
            }
        });

        RelativeLayout popup = (RelativeLayout)container1.findViewById(R.id.dialog_relative);
        // A touch anywhere on the popup's dialog_relative closes it. Returning false leaves the
        // event unconsumed for other listeners.
        popup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                popupWindow.dismiss();
                popupWindow = null;
                return false;
            }
        });

    }
}
