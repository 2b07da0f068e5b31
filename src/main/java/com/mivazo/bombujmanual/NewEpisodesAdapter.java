package com.mivazo.bombujmanual;

import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

/**
 * The new-episode tile: the serial tile without its rating. The year field holds the
 * "Epizóda: SxE" text, and a tap opens the serial.
 */
public class NewEpisodesAdapter extends SerialCustomAdapter {

    public NewEpisodesAdapter(MainActivity mainActivity, String[] prgmNameList, String[] prgmImages, String[] prgmYears, String[] prgmId) {
        super(mainActivity, prgmNameList, prgmImages, prgmYears, noRatings(prgmNameList.length), prgmId);
    }

    // "%" is cut to an empty rating, which shows no stars.
    private static String[] noRatings(int count) {
        String[] ratings = new String[count];
        Arrays.fill(ratings, "%");
        return ratings;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = super.getView(position, convertView, parent);
        rowView.findViewById(R.id.ratingBar).setVisibility(View.GONE);
        return rowView;
    }
}
