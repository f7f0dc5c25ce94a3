/*
 * Builds the main screen: it gives the layout's ViewPager a SampleFragmentPagerAdapter that uses
 * this activity as its context, and then calls appForceUpdate, which is inherited from
 * SuperAppCompatActivity.
 */
package com.quavatia.hoctienghanvoieki;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

/**
 * The main screen: five playlist tabs in a {@link ViewPager}.
 */
public class MainActivity extends SuperAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new SampleFragmentPagerAdapter(getSupportFragmentManager(), this));
        appForceUpdate();
    }
}
