/*
 * A picker screen showing one swipeable page per skin type (Constants.SKIN_TYPES), starting on the
 * "skinNo" extra. Each page fragment shows that type's image and a list of label/value rows parsed
 * from a skin type asset. skinImages is static and filled in onCreate before the adapter is set,
 * so fragments can index it by page. onSelect returns the current 0-based page as "result" with
 * RESULT_OK and closes the screen.
 */
package com.brirobex.uvus.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.brirobex.uvus.R;
import com.brirobex.uvus.control.helper.AssetHelper;
import com.brirobex.uvus.control.helper.Constants;
import com.brirobex.uvus.utils.SkinTypeInfoParser;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class Time2BurnSkinTypeActivity extends ParentViewActivityAbstract
{
    /**
     * Static so the static fragment class can read it. Entries are drawable ids for types 1 to
     * SKIN_TYPES, indexed 0-based.
     */
    public static int[]      skinImages;
    private ViewPager        viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_time2_burn_skin_type);

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Defaults to the first skin type if the extra is missing.
        int skinNo = intent.getIntExtra("skinNo", 0);

        // Fill in skin_type images
        skinImages = new int[Constants.SKIN_TYPES];
        for (int i = 0; i < Constants.SKIN_TYPES; i++)
        {
            // Resolves time_to_burn_skintype1 onward by name. A missing drawable gives 0.
            skinImages[i] = getResources().getIdentifier(
                    "time_to_burn_skintype" + (i + 1), "drawable",
                    getPackageName());
        }

        // Initialize the ViewPager and set an adapter
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setVisibility(View.VISIBLE);
        viewPager
                .setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));

        viewPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener()
                {
                    @Override
                    public void onPageScrolled(int position,
                            float positionOffset, int positionOffsetPixels)
                    {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state)
                    {
                    }

                    @Override
                    public void onPageSelected(int position)
                    {
                    }
                });

        // Bind the title indicator to the adapter
        CirclePageIndicator titleIndicator = (CirclePageIndicator) findViewById(R.id.icon_indicator);
        titleIndicator.setViewPager(viewPager);
        titleIndicator.setSnap(true);

        // The indicator is already bound, so it follows this jump to the tapped skin type.
        viewPager.setCurrentItem(skinNo);
    }

    public void onSelect(View v)
    {
        Intent i = new Intent(this, Time2BurnActivity.class);
        // The 0-based page index is returned, matching the index Time2BurnActivity reads from
        // "result".
        i.putExtra("result", viewPager.getCurrentItem());
        setResult(RESULT_OK, i);

        finish();
    }

    @Override
    protected String setActivityName()
    {
        return getString(R.string.title_activity_time2burn_skin_type);
    }

    /**
     * Adapter for ViewPager
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter
    {
        public SectionsPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            SkinTypePageFragment fragment = new SkinTypePageFragment();
            Bundle args = new Bundle();
            args.putInt(Constants.ARG_SECTION_NUMBER, position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount()
        {
            return Constants.SKIN_TYPES;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // Uses the 0-based position, so the first page is titled "Skin Type 0 :".
            return "Skin Type " + position + " :";
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                Object object)
        {
            // Only pages more than two away from the current item reach the superclass. Nearer
            // pages keep their fragments when the pager discards them.
            if (Math.abs(viewPager.getCurrentItem() - position) > 2)
            {
                super.destroyItem(container, position, object);
            }
        }
    }

    /**
     * The page fragment contains: 1. List of skin type information. 2. Image
     * of skin type
     */
    public static class SkinTypePageFragment extends Fragment
    {
        private int position;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState)
        {
            // The 0-based page index, which selects both the image and the parser element position
            // + 1.
            position = getArguments().getInt(
                    Constants.ARG_SECTION_NUMBER);

            ViewGroup rootView = (ViewGroup) inflater.inflate(
                    R.layout.fragment_skin_type, container, false);
            ImageView imageView = (ImageView) rootView
                    .findViewById(R.id.time_to_burn_skin_type_image);
            ListView listView = (ListView) rootView
                    .findViewById(R.id.time_to_burn_skin_type_list_view);

            // Populate views with info
            SkinTypeInfoParser parser = getSkinTypeInfo(rootView.getContext());

            imageView.setImageResource(skinImages[position]);
            
            // Interleave the shared labels (element 0) with this skin type's values
            List<String> infoText = parser.getElement(position+1);
            // Element 0 holds the labels. Labels go at indexes 0, 2, 4 and so on: values [a, b, c]
            // with labels [L1, L2, L3] become [L1, a, L2, b, L3, c]. Each insert index must stay
            // within the growing list, so the values must be at least one fewer than the labels.
            List<String> definedText = parser.getElement(0);
            int i=0;
            for(String s: definedText)
            {
            	infoText.add(i, s);
            	i=i+2;
            }

            ArrayAdapter<String> arrayAdapt = new SkinTypeInfoArrayAdapter(
                    rootView.getContext(), infoText);
            listView.setAdapter(arrayAdapt);

            return rootView;
        }
        
        /**
         * If opening the asset throws IOException, the stack trace is printed and the parser is
         * built with a null stream.
         */
        private SkinTypeInfoParser getSkinTypeInfo(Context context) {
        	InputStream is = null;
        	try {
				is = AssetHelper.getSkinTypeAsset(context, Constants.SKIN_TYPE_INFO);
			} catch (IOException e) {
				e.printStackTrace();
			}
        	
        	SkinTypeInfoParser parser = new SkinTypeInfoParser(is);
        	parser.parse();
        	parser.getElement(0);
        	return parser;
        }
    }

}
