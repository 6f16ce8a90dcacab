/*
 * Handles the server answer to NewsFragment.loadNews and writes the result straight into that
 * fragment's package fields. A valid answer with a news total of 10 or less builds a fresh list
 * and adapter. A larger total appends rows to the existing list. Each item of the "0101" array
 * becomes a HashMap row, and the adapter's click handler either requests more news or opens the
 * tapped item's link. Exceptions are logged, and the list keeps whatever rows were already added.
 */
package app.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.quasarix.otoreport.DetailNews;
import com.quasarix.otoreport.WebViewActivity;
import com.quasarix.otoreport.library.setting;
import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiCallback;
import com.otoreport.karvppob.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NewsCallback implements ApiCallback {
    /**
     * Target fragment; every read and write of the list, adapter and counts goes through it.
     */
    final NewsFragment f;

    NewsCallback(NewsFragment f) {
        this.f=f;
    }

    @Override
    public void onError(String errorMessage) {
        // Only calls Api.resetErrorReported; the list and screen are left as they were.
        Api.resetErrorReported();
    }

    @Override
    public void onSuccess(JSONObject result) {
        try {
            if (result != null) {
                // An absent or JSON-null "0101" skips everything, including the adapter refresh
                // below.
                if (!result.isNull("0101")) {
                    JSONArray jsonarray;
                    try{
                        // Both tests must pass: "0101" must parse as JSON and "1001" must be
                        // positive. A missing "1001" throws and lands in the inner catch.
                        if (new AppUtils().isValidJson(result.getString("0101")) && result.getInt("1001") > 0) {
                            f.newsCount = result.getInt("0110");
                            // Example: a "0110" of 8 starts a new list and adapter, while 25 keeps
                            // the current ones, so the rows below are appended.
                            if (f.newsCount <= 10) {
                                f.newsList= new ArrayList();
                                f.newsAdapter = new NewsAdapter(f.getActivity(), f.newsList, (name, v, pos) -> {
                                    String page = ((TextView) v.findViewById(R.id.idnews)).getText().toString();
                                    String link = (String) ((HashMap) f.newsList.get(pos)).get("link");
                                    // The showmore row is detected by the tapped view's idnews
                                    // text, not by the map.
                                    if ("showmore".equals(page)) {
                                        String limit = Integer.toString(f.newsCount);
                                        f.loadNews(limit);
                                        // The showmore row at pos is removed only while
                                        // shownNewsCount differs from newsCount. shownNewsCount is
                                        // then set, so a repeat tap with the same total removes
                                        // nothing.
                                        if (f.shownNewsCount != f.newsCount) {
                                            f.newsList.remove(pos);
                                        }
                                        f.shownNewsCount = f.newsCount;

                                        f.newsAdapter.notifyDataSetChanged();

                                    } else {
                                        // Parses the constant 14, which passes the >= 9 test, so
                                        // the tap opens WebViewActivity with setting.baseUrl
                                        // followed by the row's link.
                                        int menuAccess = Integer.parseInt("14");
                                        if (menuAccess >= 9){
                                            Intent i = new Intent(f.requireActivity(),WebViewActivity.class);
                                            String newURL = setting.baseUrl + link;
                                            i.putExtra("target", newURL);
                                            f.startActivity(i);
                                        } else {
                                            Intent i = new Intent(f.requireActivity(),DetailNews.class);
                                            i.putExtra("data", (Serializable) f.newsList.get(pos));
                                            f.startActivity(i);
                                        }
                                    }
                                });
                            }
                            jsonarray = result.getJSONArray("0101");
                            if (jsonarray.length()>0){
                                // Looked up on the activity and may be null, hence the checks; it
                                // is hidden once rows arrive.
                                TextView hasilcari = f.requireActivity().findViewById(R.id.hasilpencarian);
                                if (hasilcari != null) {
                                    hasilcari.setVisibility(View.GONE);
                                }
                                for(int i=0;i< jsonarray.length();i++){
                                    JSONObject obj = jsonarray.getJSONObject(i);

                                    // getString throws for any missing field, so rows before a bad
                                    // item stay in the list and the rest are dropped through the
                                    // inner catch.
                                    HashMap map = new HashMap();
                                    map.put("idnews", obj.getString("id"));
                                    map.put("img", obj.getString("img"));
                                    map.put("judul", obj.getString("title"));
                                    map.put("isi", obj.getString("description"));
                                    map.put("isicrop", obj.getString("isicrop"));
                                    map.put("tanggal", obj.getString("entrydate"));
                                    map.put("link", obj.getString("link"));

                                    f.newsList.add(map);
                                }
                            }else{
                                TextView hasilcari = f.requireActivity().findViewById(R.id.hasilpencarian);
                                if (hasilcari != null) {
                                    hasilcari.setText(f.requireActivity().getString(R.string.nodata));
                                    hasilcari.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // On a rejected answer the list is emptied and the no-data text is
                            // shown; the adapter refresh below still runs.
                            f.newsList.clear();
                            TextView hasilcari = f.requireActivity().findViewById(R.id.hasilpencarian);
                            if (hasilcari != null) {
                                hasilcari.setText(f.requireActivity().getString(R.string.nodata));
                                hasilcari.setVisibility(View.VISIBLE);
                            }
                        }

                    }catch (JSONException ex) {
                        Log.e("exxx", "Gagal error", ex);
                    }
                    // Runs after the inner catch, so a partly filled list is still shown. The
                    // adapter is attached only for totals of 10 or less, when a new one was built
                    // above.
                    if (f.newsAdapter != null) {
                        f.newsAdapter.notifyDataSetChanged();
                        if (f.newsCount <= 10) {
                            f.recyclerView.setAdapter(f.newsAdapter);
                        }
                    }
                }

            }
        }catch (Exception ex){
            Log.e("exxx", "Gagal error", ex);
        }
    }
}
