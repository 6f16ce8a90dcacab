/*
 * Shows an image slider in a RecyclerView. Each item map names an image, loaded with Glide from
 * setting.baseUrl plus "images/slider/", together with an action kind and its target. Images get a
 * fixed height and a width taken from their aspect ratio, capped at 280dp. That width is kept in
 * the adapter-wide imageWidth, so a holder sized before its own image loads takes the last
 * computed width. When loop is set, positions repeat the list a thousand times. Touches hide and
 * disable the callback for a while, and a single tap runs the item's action.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.WebViewActivity;
import com.quasarix.otoreport.library.setting;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import java.util.HashMap;
import java.util.List;

import com.otoreport.karvppob.R;

public class SliderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private List items;
    private final int heightDp;
    private final int layoutId;
    private final boolean loop;
    /**
     * One detector for the whole adapter, replaced each time a holder is created, so every touch
     * listener uses the latest one.
     */
    private GestureDetector gestureDetector;
    /**
     * Receives setVisible, setEnabled and setText calls from the touch handling, so it must be
     * non-null when a slide is touched.
     */
    private FormViewModel callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Height fixed (dp), Width dynamic supaya aspect-ratio asli gambar terjaga.
    int imageWidth = -1;
    int heightPx;
    int maxWidthPx;

    public SliderAdapter(Activity activity, List items, int layoutId, int heightDp, FormViewModel callback, boolean loop) {
        this.items = items;
        this.heightDp = heightDp;
        this.activity = activity;
        this.layoutId = layoutId;
        this.callback = callback;
        this.loop = loop;

        // Converted once from dp: heightDp 150 at display density 2.0 gives 300px, and the 280dp
        // cap gives 560px.
        this.heightPx = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, heightDp, activity.getResources().getDisplayMetrics()));
        // Batas lebar maksimum supaya banner landscape tidak melebihi ~280dp.
        this.maxWidthPx = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 280f, activity.getResources().getDisplayMetrics()));
    }

    final void applyImageSize(ImageView image) {
        ViewGroup.LayoutParams lp = image.getLayoutParams();
        // Until an image has loaded, imageWidth is -1, so only the height is forced and the width
        // stays as inflated.
        lp.height = heightPx;
        if (imageWidth > 0) {
            lp.width = imageWidth;
        }
        image.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        // With 3 items and loop set, this reports 3000 positions, and onBindViewHolder maps
        // position 1504 to 1504 % 3 = 1. An empty list gives 0 either way.
        return loop ? items.size() * 1000 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The modulo keeps looped positions inside the list.
        HashMap item = (HashMap) items.get(position % items.size());
        String image = (String) item.get("gambar");
        String jenis = (String) item.get("jenis");
        String target = (String) item.get("link");

        if (!(holder instanceof SliderViewHolder)) {
            return;
        }

        final SliderViewHolder sliderHolder = (SliderViewHolder) holder;

        // A rebound holder drops the load it started before, so that load cannot land on it later.
        Glide.with(sliderHolder.image.getContext()).clear(sliderHolder.load);
        // The target is stored on the holder so that the next bind can clear it.
        sliderHolder.load = Glide.with(sliderHolder.image.getContext())
                .load(setting.baseUrl + "images/slider/" + image)
                .fitCenter()
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        setImage(resource, transition);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // Shows the placeholder when Glide clears the load, so the view stops
                        // holding the drawable Glide handed it.
                        sliderHolder.image.setImageDrawable(placeholder);
                    }

                    public void setImage(Drawable resource, Transition<? super Drawable> transition) {
                        // Hitung lebar supaya aspect ratio gambar asli terjaga dengan tinggi tetap,
                        // dibatasi maxWidthPx.
                        int iw = resource.getIntrinsicWidth();
                        int ih = resource.getIntrinsicHeight();
                        // A drawable with no intrinsic size reports non-positive values, and then
                        // imageWidth keeps its previous value. For example, a 1200x600 image at
                        // heightPx 300 gives ratio 2.0 and width 600, which is capped to 560 at
                        // density 2.0.
                        if (iw > 0 && ih > 0) {
                            float ratio = (float) iw / (float) ih;
                            imageWidth = Math.round(heightPx * ratio);
                            if (imageWidth > maxWidthPx) {
                                imageWidth = maxWidthPx;
                            }
                        }

                        // RecyclerView mungkin sedang layout → ukur di frame berikutnya.
                        try {
                            applyImageSize(sliderHolder.image);
                            sliderHolder.image.setImageDrawable(resource);
                        } catch (IllegalStateException ise) {
                            // The retry runs the same two steps, in the same order, on the next
                            // animation frame.
                            sliderHolder.image.postOnAnimation(() -> {
                                applyImageSize(sliderHolder.image);
                                sliderHolder.image.setImageDrawable(resource);
                            });
                        }
                    }
                });

        // Set again on every bind, so jenis and target always belong to the item this holder now
        // shows.
        sliderHolder.image.setOnTouchListener((v, event) -> {
            // DOWN and MOVE hide and disable the callback and re-enable it after 3000 ms; UP and
            // CANCEL show it again after 1000 ms. Earlier delayed posts are not removed, so
            // several can be pending at once.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                callback.setVisible(false);
                callback.setEnabled(false);
                mainHandler.postDelayed(() -> callback.setEnabled(true), 3000);
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                callback.setVisible(false);
                callback.setEnabled(false);
                mainHandler.postDelayed(() -> callback.setEnabled(true), 3000);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                mainHandler.postDelayed(() -> callback.setVisible(true), 1000);
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                mainHandler.postDelayed(() -> callback.setVisible(true), 1000);
            }
            // True only for the UP of a single tap. Then jenis "1" does nothing, "2" opens target
            // as a URI with ACTION_VIEW, "3" opens WebViewActivity with it as the "target" extra,
            // and "4" passes it to callback.setText.
            if (gestureDetector.onTouchEvent(event)) {
                if ("1".equals(jenis)) {
                    // Tidak ada aksi
                } else if ("2".equals(jenis)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(target));
                    activity.startActivity(intent);
                } else if ("3".equals(jenis)) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("target", target);
                    activity.startActivity(intent);
                } else if ("4".equals(jenis)) {
                    callback.setText(target);
                }
                return true;
            } else {
                // Every event that is not a tap disables the callback again, including the DOWN
                // handled just above.
                callback.setEnabled(false);
                // Returning true on every event keeps the rest of the gesture coming to this
                // listener, so the detector sees the UP that follows a DOWN.
                return true;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return (new SliderViewHolder(view));
    }

    public class SliderViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        /**
         * The Glide target of this holder's current load, cleared at the next bind.
         */
        CustomTarget<Drawable> load;

        public SliderViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            gestureDetector = new GestureDetector(itemView.getContext(), new TapListener());
        }
    }

    private class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    }

}
