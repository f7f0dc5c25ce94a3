/*
 * Supplies the five tabs of a ViewPager. Each position gets a new PlaylistFragment set to its own
 * list type and given this adapter's context. Each tab title is an icon followed by a label from
 * string resources. Labels are loaded once in the constructor, and the context is kept for
 * building fragments and icons later.
 */
package com.quavatia.hoctienghanvoieki;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.quavatia.hoctienghanvoieki.Fragments.PlaylistFragment;

/**
 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 * This class represents a collection of pages.
 */
public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must not exceed the lengths of tabTitles and imageResId, since getPageTitle indexes both by
     * position.
     */
    final int PAGE_COUNT=5;
    private String tabTitles[] =new String[] { "", "", "", "" ,""};
    private int[] imageResId = {
            R.drawable.ic_vote,R.drawable.ic_vote,R.drawable.ic_vote,R.drawable.ic_vote,R.drawable.ic_vote
    };
    private Context context=null;
    /**
     * Overwrites the placeholder titles with R.string.tab_1 through tab_5; a null context throws
     * here.
     */
    public SampleFragmentPagerAdapter(FragmentManager fm,Context context) {
        super(fm);
        this.context=context;
        tabTitles[0]=context.getResources().getString(R.string.tab_1);
        tabTitles[1]=context.getResources().getString(R.string.tab_2);
        tabTitles[2]=context.getResources().getString(R.string.tab_3);
        tabTitles[3]=context.getResources().getString(R.string.tab_4);
        tabTitles[4]=context.getResources().getString(R.string.tab_5);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a fresh fragment. Position n gets list type 'tablist0' followed by n+1,
        // so position 2 uses 'tablist03'. Positions outside 0 to 4 return null.
        Fragment fragment=null;

        if(position==0){
            fragment=new PlaylistFragment();
            ((PlaylistFragment)fragment).setPlayListType("tablist01");
            ((PlaylistFragment)fragment).setContext(context);
        }
        else if(position==1){
            fragment=new PlaylistFragment();
            ((PlaylistFragment)fragment).setPlayListType("tablist02");
            ((PlaylistFragment)fragment).setContext(context);

        }
        else if(position==2) {
            fragment = new PlaylistFragment();
            ((PlaylistFragment)fragment).setPlayListType("tablist03");
            ((PlaylistFragment)fragment).setContext(context);
        }
        else if(position==3) {
            fragment = new PlaylistFragment();
            ((PlaylistFragment)fragment).setPlayListType("tablist04");
            ((PlaylistFragment)fragment).setContext(context);
        }
        else if(position==4) {
            fragment = new PlaylistFragment();
            ((PlaylistFragment)fragment).setPlayListType("tablist05");
            ((PlaylistFragment)fragment).setContext(context);
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Generate title based on item position
        Drawable image = context.getResources().getDrawable(imageResId[position]);
        // Bounds are fixed at 36 by 36 pixels and are not scaled for screen density.
        image.setBounds(0, 0, 36, 36);
        // Replace blank spaces with image icon
        SpannableString sb = new SpannableString("   " + tabTitles[position]);
        ImageSpan imageSpan = new ImageSpan(image, ImageSpan.ALIGN_BOTTOM);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the icon on character 0 only, so text inserted at either
        // edge does not take the image.
        sb.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }
}
