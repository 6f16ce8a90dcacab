package app.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.library.AccountState;
import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.library.MenuEntry;
import com.quasarix.otoreport.library.WrapperDrawable;
import com.quasarix.otoreport.library.setting;
import com.otoreport.karvppob.R;

import java.util.ArrayList;

import app.ui.tab1.HomeMenuBinding;

/**
 * History tab menu. Each entry's click runs MenuDispatcher.runMappedAction with the entry's code,
 * and entries are hidden or shown by account level.
 */
public class HistoryFragment extends Fragment implements View.OnClickListener {

    private HomeMenuBinding binding;
    private FormViewModel sessionModel;
    private ArrayList menuItems;
    private Handler mainHandler,hideHandler;

    WrapperDrawable visibleIcon,visibleOffIcon,infoVisibleIcon,infoVisibleOffIcon,ewalletVisibleIcon,ewalletVisibleOffIcon;

    String memberId = "";
    private String level;
    private int screenWidth,itemWidth,homeMenu,density;
    private boolean resumed = false,pendingRefresh = false;

    private AccountState session = new AccountState();

    private boolean showBalance = true;

    private String  placeholderText1 ="",placeholderText2 ="",placeholderText3 ="",placeholderText4 ="",placeholderText5 ="",placeholderText6 ="";

    private AccountViewModel accountModel;

    // newInstance constructor for creating fragment with arguments
    public static HistoryFragment newInstance(int home, String memberId, String level) {
        // These argument keys must match the keys read back in onCreate.
        HistoryFragment fragmentFirst = new HistoryFragment();
        Bundle args = new Bundle();
        args.putInt("home", home);
        args.putString("idmem", memberId);
        args.putString("level", level);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    /**
     * An entry is hidden when AppUtils.contains(code, "|" + level + "|") holds, and shown
     * otherwise. A level change can therefore bring entries back. With an empty list nothing
     * happens.
     */
    private void applyMenuFilter(String level) {
        if (!menuItems.isEmpty()) {
            for (int i = 0; i < menuItems.size(); i++) {
                MenuEntry mn = (MenuEntry) menuItems.get(i);
                if (AppUtils.contains(mn.getCode(), "|" + level + "|")) {
                    mn.getView().setVisibility(View.GONE);
                } else {
                    mn.getView().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * getMemoryClass is in megabytes, so this needs a heap limit of at least 128 MB on a device
     * not flagged as low-RAM.
     */
    boolean isHighMemoryDevice() {
        ActivityManager activityManager = (ActivityManager) requireActivity().getSystemService(Context.ACTIVITY_SERVICE);
        return !activityManager.isLowRamDevice() && activityManager.getMemoryClass() >= 128;
    }

    // Inflate the view for the fragment based on layout XML

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = HomeMenuBinding.inflate(inflater, container, false);

        // The int cast truncates the density, e.g. 2.75 becomes 2, so "density*30" gives 60 px
        // rather than 82.
        density = (int) Resources.getSystem().getDisplayMetrics().density;

        // In landscape each side gets a quarter of the width as padding, e.g. 2400 px gives 600 px
        // per side, leaving the middle half for content. The bottom padding is dp110 when the
        // bottom nav is shown, else 30 times the truncated density. onConfigurationChanged applies
        // the same rules and must stay in step.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            int width = AppUtils.getScreenWidth(requireActivity());

            if("yes".equals(setting.showBottomNav)){
                binding.contentLayout.setPadding(width/4,0,width/4,getResources().getDimensionPixelSize(R.dimen.dp110));
            }else{
                binding.contentLayout.setPadding(width/4,0,width/4,density*30);
            }

        }else{

            if("yes".equals(setting.showBottomNav)){
                binding.contentLayout.setPadding(0,0,0,getResources().getDimensionPixelSize(R.dimen.dp110));
            }else{
                binding.contentLayout.setPadding(0,0,0,density*30);
            }

        }

        return binding.getRoot();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        resumed = false;

        // A null token removes every pending callback and message on mainHandler.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        if(binding != null){
            mainHandler.removeCallbacksAndMessages(null);
        }
        binding = null;
    }

    @Override
    public void onPause(){
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        if (session.getMemberId() != null) {
        }
    }

    @Override
    public void onStop(){
        super.onStop();
        resumed = false;
    }

    @Override
    public void onClick(View v){}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        resumed = true;

        sessionModel = new ViewModelProvider(requireActivity()).get(FormViewModel.class);

        mainHandler = new Handler(Looper.getMainLooper());

        MenuDispatcher mp = new MenuDispatcher(requireActivity(), session);
        menuItems = new ArrayList<MenuEntry>();

        Drawable open = ResourcesCompat.getDrawable(getResources(), R.drawable.visible, null);
        Drawable closed = ResourcesCompat.getDrawable(getResources(), R.drawable.visible_off, null);
        Drawable oinfo = ResourcesCompat.getDrawable(getResources(), R.drawable.visible, null);
        Drawable cinfo = ResourcesCompat.getDrawable(getResources(), R.drawable.visible_off, null);
        Drawable owallet = ResourcesCompat.getDrawable(getResources(), R.drawable.visible, null);
        Drawable cwallet = ResourcesCompat.getDrawable(getResources(), R.drawable.visible_off, null);


        // mutate() comes before tinting so the tint does not spread to other drawables that share
        // the same resource state. A pair is built only when both drawables load; otherwise both
        // fields stay null.
        if (open != null && closed != null) {
            // beri warna tint sesuai kebutuhan
            DrawableCompat.setTint(open.mutate(), getResources().getColor(R.color.textsaldo));
            DrawableCompat.setTint(closed.mutate(), getResources().getColor(R.color.textsaldo));
            // bungkus sebagai WrapperDrawable baru
            visibleIcon = new WrapperDrawable(open);
            visibleOffIcon = new WrapperDrawable(closed);
            // Both icons of a pair get the same 15dp square bounds so swapping them keeps the
            // layout in place.
            visibleIcon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp15));
            visibleOffIcon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp15));
        }

        if (oinfo != null && cinfo != null) {
            // beri warna tint sesuai kebutuhan
            DrawableCompat.setTint(oinfo.mutate(), getResources().getColor(R.color.textinfokodeagen));
            DrawableCompat.setTint(cinfo.mutate(), getResources().getColor(R.color.textinfokodeagen));
            // bungkus sebagai WrapperDrawable baru
            infoVisibleIcon = new WrapperDrawable(oinfo);
            infoVisibleOffIcon = new WrapperDrawable(cinfo);
            infoVisibleIcon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp15));
            infoVisibleOffIcon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp15));
        }
        if (owallet != null && cwallet != null) {
            // beri warna tint sesuai kebutuhan
            DrawableCompat.setTint(owallet.mutate(), getResources().getColor(R.color.saldoewallet));
            DrawableCompat.setTint(cwallet.mutate(), getResources().getColor(R.color.saldoewallet));
            // bungkus sebagai WrapperDrawable baru
            ewalletVisibleIcon = new WrapperDrawable(owallet);
            ewalletVisibleOffIcon = new WrapperDrawable(cwallet);
            ewalletVisibleIcon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp15));
            ewalletVisibleOffIcon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp15));
        }

        ReportViewModel reportModel = new ViewModelProvider(requireActivity()).get(ReportViewModel.class);

        // The code passed to runMappedAction and the code given to MenuEntry must match, since the
        // level filter works on the MenuEntry code.
        binding.menuItem2418.setOnClickListener(v -> { mp.runMappedAction("2418"); });
        menuItems.add(new MenuEntry("2418", "",binding.menuItem2418));

        binding.menuItem2419.setOnClickListener(v -> { mp.runMappedAction("2419"); });
        menuItems.add(new MenuEntry("2419", "",binding.menuItem2419));

        binding.menuItem2414.setOnClickListener(v -> { mp.runMappedAction("2414"); });
        menuItems.add(new MenuEntry("2414", "",binding.menuItem2414));

        mainHandler.postDelayed(() -> {

            Drawable ldr = ResourcesCompat.getDrawable(requireActivity().getResources(), R.mipmap.karvelopulsaiconmainmenu1661143058, requireActivity().getTheme());

            Glide.with(requireActivity())
                    .load(ldr)
                    .into(binding.primaryMenuIcon);
        }, 90);

        binding.menuItem289903.setOnClickListener(v -> { mp.runMappedAction("289903"); });
        menuItems.add(new MenuEntry("289903", "",binding.menuItem289903));

        mainHandler.postDelayed(() -> {

            Drawable ldr = ResourcesCompat.getDrawable(requireActivity().getResources(), R.mipmap.karvelopulsaiconmainmenu1781411415, requireActivity().getTheme());

            Glide.with(requireActivity())
                    .load(ldr)
                    .into(binding.secondaryMenuIcon);
        }, 120);

        binding.menuItem526009.setOnClickListener(v -> { mp.runMappedAction("526009"); });
        menuItems.add(new MenuEntry("526009", "",binding.menuItem526009));

        // Apply the initial level filter to the menu entries
        applyMenuFilter(level);

        // Observe account (session) changes and re-filter the menu for the new level
        accountModel.getUserPhone().observe(getViewLifecycleOwner(), s -> {
            // Sessions with a null or empty id are ignored, so the menu keeps its last level until
            // a real account arrives.
            if (s.getMemberId() != null && !s.getMemberId().isEmpty()) {
                session = s;
                this.level = s.getLevel();
                applyMenuFilter(this.level);
            }
        });

        sessionModel.getText().observe(getViewLifecycleOwner(), input -> {
        if (input != null && !input.isEmpty()) {

            // The text is cleared before dispatching, so a later delivery of the same value comes
            // as an empty string. The check above skips it, and the action runs once per input.
            sessionModel.setText("");

            mp.runMappedAction(input);

        }
      });

        // While disabled, one re-enable is queued after 3000 ms. The null check stops repeated
        // disables from stacking timers, and enabling cancels the queued one.
        sessionModel.getEnabled().observe(getViewLifecycleOwner(), enabled -> {
            if (enabled) {
                resumed = true;
                if(hideHandler != null){
                hideHandler.removeCallbacksAndMessages(null);
                hideHandler = null;
                }
            } else {
                resumed = false;
                if(hideHandler == null) {
                    // Re-enable automatically after three seconds
                    hideHandler = new Handler(Looper.getMainLooper());
                    hideHandler.postDelayed(()->{

                        sessionModel.setEnabled(true);

                    },3000);
                }

            }
        });

    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Do something for landscape orientation

            int width = AppUtils.getScreenWidth(requireActivity());

            if("yes".equals(setting.showBottomNav)){
                binding.contentLayout.setPadding(width/4,0,width/4,getResources().getDimensionPixelSize(R.dimen.dp110));
            }else{
                binding.contentLayout.setPadding(width/4,0,width/4,density*30);
            }
        } else {
            // Do something for portrait orientation

            if("yes".equals(setting.showBottomNav)){
                binding.contentLayout.setPadding(0,0,0,getResources().getDimensionPixelSize(R.dimen.dp110));
            }else{
                binding.contentLayout.setPadding(0,0,0,density*30);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.homeMenu = getArguments().getInt("home");
        this.memberId = getArguments().getString("idmem");
        this.level = getArguments().getString("level");
        this.screenWidth = AppUtils.getScreenWidth(requireActivity());

        // On a high-memory device itemWidth is half the screen, e.g. 1080 gives 540. Otherwise
        // screenWidth itself is halved first, so 1080 gives a screenWidth of 540 and an itemWidth
        // of 270.
        if (isHighMemoryDevice()) {
            this.itemWidth = this.screenWidth / 2;
        } else {
            this.screenWidth = this.screenWidth / 2;
            this.itemWidth = this.screenWidth / 2;
        }

        accountModel = new ViewModelProvider(requireActivity()).get(AccountViewModel.class);
    }
}
