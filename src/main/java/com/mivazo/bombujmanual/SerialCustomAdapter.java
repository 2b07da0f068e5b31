package com.mivazo.bombujmanual;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Adapter over parallel arrays: one row per entry of names, and the same position indexes
 * years, ratings, ids and imageId, so each of those must be at least as long as names.
 */
public class SerialCustomAdapter extends BaseAdapter{
    String [] names;
    String [] years;
    String [] ratings;
    String [] ids;
    Context context;
    String [] imageId;
    private static LayoutInflater inflater=null;
    int width=0;
    int height=0;

    public SerialCustomAdapter(Context context, String[] prgmNameList, String[] prgmImages, String[] prgmYears, String [] prgmHodnotenie, String [] prgmId) {
        names=prgmNameList;
        years=prgmYears;
        ratings=prgmHodnotenie;
        ids=prgmId;
        this.context=context;
        imageId=prgmImages;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than row data; callers get an Integer back.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    public class Holder
    {
        TextView tv;
        RatingBar rating;
        TextView year;
        ImageView img;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on each bind and never stored on the view, so every call repeats
        // the four view lookups.
        Holder holder=new Holder();
        View rowView;

        if (convertView == null) {
            rowView = inflater.inflate(R.layout.top_celkovo_serial_item, parent, false);
        }
        else{
            rowView = convertView;
        }


        holder.tv=rowView.findViewById(R.id.textView1);
        holder.year=rowView.findViewById(R.id.textView2);
        holder.img=rowView.findViewById(R.id.imageView1);
        holder.rating=rowView.findViewById(R.id.ratingBar);

        // rating comes with a trailing character (e.g. a percent sign) that is cut off; an empty
        // slot (nothing loaded for it) stays empty
        String tvhodnotenie = ratings[position];
        tvhodnotenie = tvhodnotenie.substring(0, Math.max(0, tvhodnotenie.length()-1));

        holder.tv.setText(names[position]);
        holder.year.setText(years[position]);
        // a recycled row must not keep the stars of the entry it showed before
        holder.rating.setRating(0);

        if (!tvhodnotenie.isEmpty()) {
            // map a 0-100 rating onto 0-5 stars
            float stars = 5 * Float.parseFloat(tvhodnotenie) / 100;

            // A zero rating skips setRating; the bar stays at zero stars.
            if (stars == 0.0){

            }
            else holder.rating.setRating(stars);
        }


        // The cover URL is built from the image id, and the image is resized to 307x173 before it
        // goes into the view.
        Picasso.get().load("http://bombuj.tv/images/covers/all/"+imageId[position]+".jpg").resize(307,173).into(holder.img);

        rowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.item));
                Intent intent = new Intent(context, SerialDetail.class);
                // The detail screen gets this row's entry from ids under the key "id".
                intent.putExtra("id", ids[position]);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });


        return rowView;

    }




    /**
     * Returns true if the mobile or the Wi-Fi network reports CONNECTED. Any exception,
     * including a missing service, yields false.
     */
    public boolean isNetworkOnline() {
        boolean status=false;
        try{
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null && netInfo.getState()==NetworkInfo.State.CONNECTED) {
                status= true;
            }else {
                netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if(netInfo!=null && netInfo.getState()==NetworkInfo.State.CONNECTED)
                    status= true;}
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return status;

    }

}
