/*
 * Handles the reply to a banner request for a home screen fragment, turning JSON into a
 * horizontally snapping banner list or into one of two dialogs. onSuccess moves to the UI thread
 * and takes one branch, chosen by which response keys are present: a banner list, a dialog whose
 * button opens the app's store page, or a dialog that sends the user to MainActivity with a logout
 * flag. The constructor's values shape the list: banner type picks the layout and layout manager,
 * height and loop go to the adapter, and loop plus delay start the fragment's repeating scroll.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.library.CenterZoomLayoutManager;
import com.quasarix.otoreport.library.CipherHelper;
import com.quasarix.otoreport.library.RecyclerSnapHelper;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiCallback;
import com.otoreport.karvppob.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class BannerCallback implements ApiCallback {
    final HomeFragment fragment;
    final String bannerType;
    final int heightDp;
    final Boolean loop;
    final RecyclerView recyclerView;
    final int delayMillis;

    /**
     * Only stores settings; nothing is built until a reply arrives, so recyclerView may be null
     * here and is checked before use.
     */
    BannerCallback(HomeFragment fragment, String bannerType, int heightDp, Boolean loop, RecyclerView recyclerView, int delayMillis) {
        this.fragment = fragment;
        this.bannerType = bannerType;
        this.heightDp = heightDp;
        this.loop = loop;
        this.recyclerView = recyclerView;
        this.delayMillis = delayMillis;
    }
    @Override
    public void onSuccess(JSONObject response) {
        // Runs before the attachment check, so the flag is cleared even when the fragment is gone
        // and the reply is ignored.
        Api.resetErrorReported();
        try {
            // requireActivity throws when the fragment is detached, so a reply arriving after the
            // user has left is skipped here, and the outer catch covers the remaining window.
            if (fragment.isAdded()) {
                fragment.requireActivity().runOnUiThread(() -> {
                    CipherHelper cipherHelper = new CipherHelper();
                    try {
                        // Branch order matters: this list branch needs 0001 present and 0102 null,
                        // the next needs 0101, 0102 and 0103, and the last runs only when 0103 is
                        // null, since otherwise the second branch has already matched.
                        if (response != null && !response.isNull("0001") && response.isNull("0102")) {
                            String data = response.getString("0101");
                            AppUtils appUtils = new AppUtils();
                            // 0101 is first read as a string and checked as JSON, and the count in
                            // 1001 must be positive; the same key is then read as an array, so a
                            // non-array value throws into the inner catch.
                            if (appUtils.isValidJson(data) && response.getInt("1001") > 0) {
                                ArrayList banners = new ArrayList();
                                JSONArray datagambar = response.getJSONArray("0101");
                                if (datagambar.length() > 0) {
                                    // Every entry must carry gambar, jenis and linkweb; a missing
                                    // key throws and no banners are shown, because the list is
                                    // attached only after the loop finishes.
                                    for (int i = 0; i < datagambar.length(); i++) {
                                        JSONObject gambar = datagambar.getJSONObject(i);
                                        HashMap<String, String> item = new HashMap<>();
                                        item.put("gambar", gambar.getString("gambar"));
                                        item.put("jenis", gambar.getString("jenis"));
                                        item.put("link", gambar.getString("linkweb"));
                                        banners.add(item);
                                    }
                                }

                                SliderAdapter adapter;
                                LinearLayoutManager layoutManager;
                                // Type "2" gets the layout with margins and a plain linear
                                // manager; any other value, null included, gets the no-margin
                                // layout with the centre-zooming manager.
                                if ("2".equals(bannerType)) {
                                    adapter = new SliderAdapter(fragment.requireActivity(), banners, R.layout.item_snap_banner, heightDp, fragment.viewModel,loop);
                                    layoutManager = new LinearLayoutManager(fragment.requireActivity(), RecyclerView.HORIZONTAL, false);
                                } else {
                                    adapter = new SliderAdapter(fragment.requireActivity(), banners, R.layout.item_snap_banner_no_margins, heightDp, fragment.viewModel,loop);
                                    layoutManager = new CenterZoomLayoutManager(fragment.requireActivity(), RecyclerView.HORIZONTAL, false);
                                }
                                if (recyclerView != null) {
                                    recyclerView.setLayoutManager(layoutManager);
                                    recyclerView.setAdapter(adapter);
                                    RecyclerSnapHelper snapHelper = new RecyclerSnapHelper();
                                    snapHelper.attachToRecyclerView(recyclerView);
                                    final SliderAdapter bannerAdapter = adapter;
                                    // Auto scroll
                                    fragment.handler.postDelayed(() -> {
                                        if (recyclerView.getLayoutManager() != null) {
                                            LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                                            int currentFirst = lm.findFirstVisibleItemPosition();
                                            if (currentFirst < bannerAdapter.getItemCount() - 1) {
                                                lm.smoothScrollToPosition(recyclerView, new RecyclerView.State(), currentFirst + 1);
                                            } else if (currentFirst == bannerAdapter.getItemCount() - 1) {
                                                lm.smoothScrollToPosition(recyclerView, new RecyclerView.State(), 0);
                                            }
                                        }
                                    }, 500);
                                    // Repeated scrolling is handed to the fragment only when loop
                                    // is set; without it the list moves just once, from the nudge
                                    // above.
                                    if (loop) {
                                        fragment.autoScrollBanner(delayMillis,adapter,recyclerView);
                                    }
                                }
                            }
                        } else if (response != null && !response.isNull("0101") && !response.isNull("0102") && !response.isNull("0103")) {
                            // Each field is decrypted separately and turned into a String using
                            // the platform default charset.
                            String title = new String(cipherHelper.decrypt(response.getString("0101"), ""));
                            String message = new String(cipherHelper.decrypt(response.getString("0102"), ""));
                            String link = new String(cipherHelper.decrypt(response.getString("0103"), ""));
                            AppUtils.showDialog(fragment.requireActivity(), title, message, link, () -> {
                                String ppath = fragment.requireActivity().getPackageName();
                                try {
                                    // Tries the store app's market scheme first and falls back to
                                    // the web store page when no activity handles it.
                                    fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ppath)));
                                } catch (ActivityNotFoundException anfe) {
                                    fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + ppath)));
                                }
                            }, true);
                        } else if (response != null && !response.isNull("0001") && !response.isNull("0101") && !response.isNull("0102") && "04".equals(response.getString("0001"))) {
                            // Reached for status "04" only when 0103 is absent; the button label
                            // comes from resources, not from the reply.
                            String judul = new String(cipherHelper.decrypt(response.getString("0101"), ""));
                            String keterangan = new String(cipherHelper.decrypt(response.getString("0102"), ""));
                            String button = fragment.getString(R.string.ok);
                            AppUtils.showDialog(fragment.requireActivity(), judul, keterangan, button, () -> {
                                Intent bii = new Intent(fragment.requireActivity() , MainActivity.class);
                                // The logout extra is left for MainActivity to act on; this code
                                // only sets it.
                                bii.putExtra("logout", true);
                                fragment.startActivity(bii);
                            }, true);
                        }
                    } catch (Exception e) {
                        // Parsing or decryption failures end here, so the user sees nothing for a
                        // malformed reply.
                        Log.e("exxx", "Gagal error", e);
                    }
                });
            }
        } catch (Exception e) {
            Log.e("exxx", "Gagal error", e);
        }
    }

    @Override
    public void onError(String error) {
        // Errors only reset the flag; any banner list already shown is left as it was.
        Api.resetErrorReported();
    }
}
