/*
 * Shows a news list and a scrolling info line for the current member. It shares AccountViewModel
 * with its activity and observes the points holder. The first emission with a member id fills the
 * info text from the member's template and starts loadNews. loadNews encrypts the member id, the
 * stored regID value and device identifiers into numbered request fields, then passes them to Api
 * with a NewsCallback. That callback fills the newsList, newsAdapter and counts kept here. The
 * list's padding depends on orientation and on setting.bottomMenu.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.tab1.NewsBinding;

import com.quasarix.otoreport.library.AccountState;
import com.quasarix.otoreport.library.CipherHelper;
import com.quasarix.otoreport.library.DeviceInfo;
import com.quasarix.otoreport.library.DeviceInfoProvider;
import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.library.setting;
import com.quasarix.otoreport.network.Api;
import com.otoreport.karvppob.R;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsFragment extends Fragment implements View.OnClickListener {
    private NewsBinding binding;
    /**
     * Package-private so NewsCallback can build, fill and attach these. newsCount is the total
     * from the last answer, and shownNewsCount is the total already expanded by a showmore tap.
     */
    NewsAdapter newsAdapter;
    ArrayList newsList;
    RecyclerView recyclerView;
    int newsCount,shownNewsCount;
    /**
     * Truncated to int: a density of 2.75 gives 2, so the 30 * screenDensity bottom padding comes
     * to 60 px.
     */
    private int screenDensity;
    private int homeMode;
    private AccountViewModel accountViewModel;
    private TextView infoText;
    private String idMember="", memberName = "", infoTemplate = "", commissionText = "", balanceText = "", pointsText = "", nameText = "";
    private AccountState memberInfo = new AccountState();
    private boolean infoLoaded = false;
    private String    idMemberText = "", idMemberLabel="", levelText="",joinText="",statusText="",regionText="";
    private String    idMemberArg = "";

    public NewsFragment() {}

    /**
     * The keys "home" and "idmem" must match the ones read back in onCreate.
     */
    public static NewsFragment newInstance(int homemode, String idmember, String level) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putInt("home", homemode);
        args.putString("idmem", idmember);
        args.putString("level", level);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment was made by newInstance or given a Bundle,
        // and this line would then throw NullPointerException. A missing "home" reads as 0.
        homeMode = getArguments().getInt("home");
        idMemberArg = getArguments().getString("idmem");
        // The ViewModelProvider is keyed on requireActivity(), so every screen using the same owner shares one
        // AccountViewModel and its holders.
        accountViewModel = new ViewModelProvider(requireActivity()).get(AccountViewModel.class);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = NewsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Initialize newsList before creating the adapter
        newsList = new ArrayList();
        // newsList and infoLoaded are reset for each new view, so a recreated view starts with an
        // empty list and requests news again on its next member emission.
        infoLoaded = false;

        recyclerView = binding.recyclerView;

        screenDensity = (int) (Resources.getSystem().getDisplayMetrics().density);
        // Landscape centres the list with a quarter of the screen width as padding on each side: a
        // 2000 px wide screen gives 500 px left and right. Bottom padding is dp110 when
        // setting.bottomMenu is "yes", else 30 * screenDensity. Portrait without a bottom menu has
        // no padding at all.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int screenWidth = AppUtils.getScreenWidth(requireActivity());
            if ("yes".equals(setting.bottomMenu)) {
                recyclerView.setPadding((screenWidth / 4), 0, (screenWidth / 4), getResources().getDimensionPixelSize(R.dimen.dp110));
            } else {
                recyclerView.setPadding((screenWidth / 4), 0, (screenWidth / 4), (30 * screenDensity));
            }
        } else {
            if ("yes".equals(setting.bottomMenu)) {
                recyclerView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dp110));
            } else {
                recyclerView.setPadding(0, 0, 0, 0);
            }
        }
        // LiveData delivers to this observer only once the view lifecycle is started, after this
        // method returns, so infoText is already assigned below when the latest points value
        // arrives.
        accountViewModel.getPoints().observe(getViewLifecycleOwner(), member -> {
            // Emissions without a member id are skipped and do not start loading.
            if (member.getMemberId() == null || member.getMemberId().isEmpty()) {
                return;
            }
            memberInfo = member;
            idMember = member.getMemberId();
            memberName = member.getNama();
            // String.replace throws NullPointerException for a null replacement, so every getter
            // used here must return non-null once a template is present.
            if (infoText != null && !member.getInfoTemplate().isEmpty()) {
                infoTemplate = member.getInfoTemplate();
                infoTemplate = infoTemplate.replace("[idmember]", member.getMemberId());
                infoTemplate = infoTemplate.replace("[saldo]", member.getSaldo());
                infoTemplate = infoTemplate.replace("[saldoewallet]", member.getSaldoEwallet1());
                infoTemplate = infoTemplate.replace("[saldoewallet2]", member.getSaldoEwallet2());
                infoTemplate = infoTemplate.replace("[saldoewallet3]", member.getSaldoEwallet3());
                infoTemplate = infoTemplate.replace("[saldoewallet4]", member.getSaldoEwallet4());
                infoTemplate = infoTemplate.replace("[saldoewallet5]", member.getSaldoEwallet5());
                infoTemplate = infoTemplate.replace("[komisi]", member.getKomisi());
                infoTemplate = infoTemplate.replace("[poin]", member.getPoin());
                infoTemplate = infoTemplate.replace("[nama]", member.getNama());
                infoText.setText(infoTemplate);
                infoText.setSelected(true);
            }
            // infoLoaded makes loadNews("") run once per view, even though every later points
            // update reruns this observer.
            if(!infoLoaded) {
                loadNews("");
                infoLoaded = true;
            }
        });

        // Initialize binding views
        infoText = binding.infoText;
        // memberInfo is a fresh AccountState on first creation but keeps the last observed member
        // when only the view is recreated, so the info line can show at once. This branch fills
        // only the idmember, saldo, komisi, poin and nama placeholders.
        if (!memberInfo.getInfoTemplate().isEmpty()) {
            infoTemplate  = memberInfo.getInfoTemplate();
            infoTemplate = infoTemplate.replace("[idmember]", memberInfo.getMemberId());
            infoTemplate = infoTemplate.replace("[saldo]", memberInfo.getSaldo());
            infoTemplate = infoTemplate.replace("[komisi]", memberInfo.getKomisi());
            infoTemplate = infoTemplate.replace("[poin]",  memberInfo.getPoin());
            infoTemplate = infoTemplate.replace("[nama]",   memberInfo.getNama());
            infoText.setText(infoTemplate);
            infoText.setSelected(true);
        }else{
            // The fallback reuses the infoTemplate left from an earlier pass, and only once a
            // member id is known.
            if (infoTemplate != null && !infoTemplate.equals("")) {
                if(!idMember.isEmpty()) {
                    infoTemplate  = infoTemplate.replace("[idmember]", idMember);
                    infoTemplate = infoTemplate.replace("[saldo]", balanceText);
                    infoTemplate = infoTemplate.replace("[komisi]", commissionText);
                    infoTemplate = infoTemplate.replace("[poin]", pointsText);
                    infoTemplate = infoTemplate.replace("[nama]", nameText);
                    infoText.setText(infoTemplate);
                    infoText.setSelected(true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        // Check if the recyclerView is not null before using it in onConfigurationChanged
        if (recyclerView != null) {
            // Unlike onViewCreated, portrait without a bottom menu gets 30 * screenDensity bottom
            // padding here.
            if (newConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int screenWidth = AppUtils.getScreenWidth(requireActivity());
                recyclerView.setPadding((screenWidth / 4), 0, (screenWidth / 4), "yes".equals(setting.bottomMenu) ? getResources().getDimensionPixelSize(R.dimen.dp110) : (30 * screenDensity));
            } else {
                    recyclerView.setPadding(0, 0, 0, "yes".equals(setting.bottomMenu) ? getResources().getDimensionPixelSize(R.dimen.dp110) : (30 * screenDensity));
            }
        }
    }

    /**
     * Called once by the observer in onViewCreated (offset "") and again from the "showmore" row in
     * NewsCallback, with the next offset from the last answer ("0110"), sent in 1110. Each call sends
     * a new request whose results are added to newsList.
     */
    final void loadNews(String offset) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        // A missing preference gives "", which is then passed wherever regId is used below.
        String regId = sharedPreferences.getString("regID", "");
        DeviceInfo deviceData = DeviceInfoProvider.getDeviceInfo(requireActivity());

        // imei_ and id_ both start from androidId.
        String imei_ = deviceData.androidId;
        String imsi_ = deviceData.imsi;
        String sn_ = deviceData.serialNumber;
        String id_ = deviceData.androidId;

        HashMap params = new HashMap();
        CipherHelper cipher = new CipherHelper();
        String enc_1001 = "",enc_1011 = "",enc_1101 = "nws",enc_1110 = "",enc_0010 = "",enc_0110 = "",enc_0100 = "",enc_1111 = "";
        // If any encrypt or encode step throws, the fields not yet filled keep their defaults,
        // such as empty strings, "nws" for 1101 and the unencrypted device values, and the request
        // is still sent.
        try {
            enc_1001 = CipherHelper.encode(cipher.encrypt(idMember, ""));
            enc_1011 = CipherHelper.encode(cipher.encrypt(idMember, regId));
            enc_1111 = CipherHelper.encode(cipher.encrypt(regId, ""));
            enc_1101 = CipherHelper.encode(cipher.encrypt("nws", regId));
            // An empty offset leaves 1110 as "", as on the first load started by the observer.
            if (!offset.isEmpty()) {
                enc_1110 = CipherHelper.encode(cipher.encrypt(offset, regId));
            }
            if ((imei_ != null && !imei_.isEmpty())) {
                imei_ = CipherHelper.encode(cipher.encrypt(imei_, ""));
            }
            if ((imsi_ != null && !imsi_.isEmpty())) {
                imsi_ = CipherHelper.encode(cipher.encrypt(imsi_, ""));
            }
            if ((sn_ != null && !sn_.isEmpty())) {
                sn_ = CipherHelper.encode(cipher.encrypt(sn_, ""));
            }
            if ((id_ != null && !id_.isEmpty())) {
                id_ = CipherHelper.encode(cipher.encrypt(id_, ""));
            }
        } catch (Exception e) {
            Log.e("exxx", "Gagal error", e);
        }

        params.put("G0001", "H1001");
        params.put("1001", enc_1001);
        params.put("1011", enc_1011);
        params.put("1101", enc_1101);
        params.put("1110", enc_1110);
        // 0010, 0110 and 0100 are always sent as empty strings.
        params.put("0010", enc_0010);
        params.put("0110", enc_0110);
        params.put("0100", enc_0100);
        params.put("1111", enc_1111);
        params.put("2020", imei_);
        params.put("2121", imsi_);
        params.put("2222", sn_);
        params.put("1212", id_);
        // The callback keeps this fragment and writes its list fields when the answer arrives.
        Api.sendRequest(this, 1, params, new NewsCallback(this));
    }
}
