/*
 * Shows news entries, each a map of strings, in a RecyclerView. onCreateViewHolder inflates a row
 * and wraps it in NewsViewHolder, which looks up its views once. onBindViewHolder hands each
 * holder to bindItem, which fills the texts and styles a "showmore" entry differently. bindItem
 * also chooses the with-image or text-only layout from the "img" value and attaches the click
 * callback. The callback reports the item map, the row's parentlist view and the position to the
 * listener passed to the constructor.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quasarix.otoreport.library.ImageHelper;
import com.quasarix.otoreport.library.setting;
import com.otoreport.karvppob.R;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsAdapter extends RecyclerView.Adapter {

    private final Activity activity;

    private final ArrayList items;
    private final OnItemClickListener listener;

    public NewsAdapter(Activity contex, ArrayList items, OnItemClickListener listener) {

        this.activity = contex;
        this.items = items;
        this.listener = listener;

    }
    /**
     * On API 24 and later the legacy mode flag is passed, which keeps the same block spacing the
     * older single-argument call gives on earlier versions.
     */
    public static Spanned toSpanned(String text) {
        Spanned result = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            result = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(text);
        }
        return result;
    }
    public void bindItem(NewsViewHolder holder, final int position) {
        // Each list entry must be a HashMap<String, String>; another type fails this cast.
        HashMap<String, String> values = ( HashMap<String, String>) items.get(position);
        int layoutWidth=0;
        int layoutHeight=0;
        TextView idview = holder.getIdView();
        TextView contentView = holder.getContentView();
        TextView datenewsView=holder.getDateView();

        TextView contentView2 = holder.getContentView2();
        TextView datenewsView2=holder.getDateView2();

        TextView titleView = holder.getTitleView();
        View dengangambar=holder.getWithImageLayout();

        View tanpagambar=holder.getWithoutImageLayout();
        ImageView imgNews = holder.getImageView();
        idview.setText(values.get("idnews"));


        // Body text is rendered as HTML and, like the date, written into both layouts so whichever
        // one is made visible below shows it.
        contentView.setText(toSpanned( values.get("isicrop")));
        datenewsView.setText(values.get("tanggal"));


        contentView2.setText(toSpanned( values.get("isicrop")));
        datenewsView2.setText(values.get("tanggal"));

        titleView.setText(values.get("judul"));

        if("showmore".equals(values.get("idnews")))
        {
            titleView.setGravity(Gravity.CENTER);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(Color.parseColor("#f8981c"));
            titleView.setTypeface(null, Typeface.NORMAL);
            // Calling addRule with only a verb turns centring on; the other branch must clear it
            // because holders are reused across positions.
            RelativeLayout.LayoutParams mTextViewParam = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            mTextViewParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mTextViewParam.addRule(RelativeLayout.CENTER_VERTICAL);
            titleView.setLayoutParams(mTextViewParam);
        }
        else
        {
            titleView.setTextColor(ContextCompat.getColor(activity, R.color.warnatextkonten));
            titleView.setTypeface(null, Typeface.BOLD);
            titleView.setGravity(Gravity.START | Gravity.TOP);
            RelativeLayout.LayoutParams mTextViewParam = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            // A subject of 0 removes the centring a previous "showmore" binding may have added to
            // this reused view.
            mTextViewParam.addRule(RelativeLayout.CENTER_HORIZONTAL,0);
            mTextViewParam.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            titleView.setLayoutParams(mTextViewParam);
        }

        // Only an exactly empty "img" value picks the text-only layout.
        if(!"".equals(values.get("img")))
        {

            layoutHeight = imgNews.getHeight();
            layoutWidth = imgNews.getWidth();
            // Fall back to the screen width when the view has not been measured yet
            if(layoutWidth <= 0)
            {
                layoutWidth = activity.getResources().getDisplayMetrics().widthPixels;

            }
            // An unmeasured height falls back to the width, so an unmeasured view on a
            // 1080-pixel-wide screen requests the image at 1080 by 1080.
            if(layoutHeight <= 0)
            {
                layoutHeight = layoutWidth;

            }

            // The image address is the server base URL followed by /images/news/ and the stored
            // file name.
            ImageHelper.loadImage(imgNews, setting.serverUrl+"/images/news/"+values.get("img"),layoutWidth,layoutHeight);
            dengangambar.setVisibility(View.VISIBLE);
            tanpagambar.setVisibility(View.GONE);

        }
        else
        {
            dengangambar.setVisibility(View.GONE);
            tanpagambar.setVisibility(View.VISIBLE);

        }



        // The listener is rebound on every bind because the captured item and position change when
        // the holder is reused.
        holder.bindClickListener((HashMap<String, String>) items.get(position),listener,position);
    }


    public interface OnItemClickListener {
        void onItemClick(HashMap<String, String> item, View view,int position);
    }


    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while leaving attachment to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listnews_row, parent, false);
        return new NewsViewHolder(view);
    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((NewsViewHolder)holder, position);
    }





    /**
     * Caches the row's views once so binding does not search the view tree each time; the two
     * LinearLayouts are the alternative with-image and text-only layouts.
     */
    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        private final TextView idView;
        private final ImageView imgNews;
        private final TextView contentView;
        private final TextView datenewsView;
        private final TextView titleView;
        private final TextView contentView2;
        private final TextView datenewsView2;
        private final LinearLayout dengangambar;
        private final LinearLayout tanpagambar;
        private final View parentView;

        public NewsViewHolder(View view) {
            super(view);
            idView = (TextView) view.findViewById(R.id.idnews);
            titleView = (TextView) view.findViewById(R.id.judul);
            contentView = (TextView) view.findViewById(R.id.isi);
            datenewsView = (TextView) view.findViewById(R.id.tanggal);
            contentView2 = (TextView) view.findViewById(R.id.isi2);
            datenewsView2 = (TextView) view.findViewById(R.id.tanggal2);
            imgNews = (ImageView) view.findViewById(R.id.img);
            parentView=view.findViewById(R.id.parentlist);
            dengangambar=(LinearLayout) view.findViewById(R.id.dengangambar);
            tanpagambar=(LinearLayout) view.findViewById(R.id.tanpagambar);


        }

        /**
         * The whole row is clickable, yet the listener receives the parentlist child view rather
         * than the clicked view v.
         */
        public void bindClickListener(final HashMap<String, String> item, final OnItemClickListener listener, final int position) {
            itemView.setOnClickListener(v -> listener.onItemClick(item, parentView,position));
        }

        public LinearLayout getWithImageLayout() {
            return dengangambar;
        }
        public TextView getIdView() {
            return idView;
        }

        public ImageView getImageView() {
            return imgNews;
        }
        public TextView getContentView() {
            return contentView;
        }
        public TextView getContentView2() {
            return contentView2;
        }

        public TextView getTitleView() {
            return titleView;
        }
        public TextView getDateView() {
            return datenewsView;
        }

        public TextView getDateView2() {
            return datenewsView2;
        }
        public LinearLayout getWithoutImageLayout() {
            return tanpagambar;
        }
    }


}
