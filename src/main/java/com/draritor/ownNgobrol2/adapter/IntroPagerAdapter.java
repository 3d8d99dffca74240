/*
 * Inflates one title-and-description page per position from two string arrays read once in the
 * constructor. The page count comes from the titles array, so the descriptions array needs at
 * least as many entries.
 */
package com.draritor.ownNgobrol2.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;

/**
 * Intro slides of Act_Intro: one page per entry of the intro_titles and intro_descriptions
 * arrays, as many as Dummy.SLIDER_INDICATOR has dots.
 */
public class IntroPagerAdapter extends PagerAdapter {

    private final Context context;
    private final String[] titles;
    private final String[] descriptions;

    public IntroPagerAdapter(Context context) {
        this.context = context;
        this.titles = context.getResources().getStringArray(R.array.intro_titles);
        this.descriptions = context.getResources().getStringArray(R.array.intro_descriptions);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated without attaching and then added to the container by hand, and the
        // view itself is returned as the page's key object.
        View page = LayoutInflater.from(context).inflate(R.layout.intro_pager_adapter, container, false);
        ((TextView) page.findViewById(R.id.intro_title)).setText(titles[position]);
        ((TextView) page.findViewById(R.id.intro_description)).setText(descriptions[position]);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as the key.
        return view == object;
    }
}
