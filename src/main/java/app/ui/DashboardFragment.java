/*
 * Builds a dashboard of menu tiles. Each tile click sends its code to a MenuDispatcher, and every
 * tile is kept as a MenuEntry so applyFilter can hide tiles by user level. onCreate reads the
 * arguments set by newInstance and gets the activity-scoped AccountViewModel. onViewCreated wires
 * the tiles and observes three activity-scoped LiveData streams: account data, a pending action
 * code and an enabled flag. Content padding depends on orientation and is computed both on view
 * creation and on configuration change.
 */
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.quasarix.otoreport.library.AccountState;
import com.quasarix.otoreport.library.MenuEntry;
import com.quasarix.otoreport.library.setting;
import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.library.WrapperDrawable;
import com.otoreport.karvppob.R;

import java.util.ArrayList;

import app.ui.tab1.DashboardBinding;

import zendesk.chat.Chat;
import zendesk.chat.ChatEngine;
import zendesk.classic.messaging.MessagingActivity;

public class DashboardFragment extends Fragment implements View.OnClickListener {
    /**
     * balanceVisible, refreshing and the pending* strings are only initialised in this class.
     */
    private boolean balanceVisible=true;
    /**
     * Set to true in onViewCreated, onResume and when the enabled flag turns true. Set to false on
     * pause, stop, destroy and when the flag turns false.
     */
    private boolean resumed = false;
    private boolean refreshing = false;
    private ArrayList rowItems;
    /**
     * Set in onCreate. density holds the display density truncated to a whole number.
     */
    private int screenWidth,columnWidth,density;
    private int homeType;
    private Handler delayHandler,mainHandler;
    private DashboardBinding binding;
    /**
     * Each pair holds open and closed eye icons tinted for one section; a pair stays null if
     * either drawable fails to load.
     */
    WrapperDrawable saldoEyeIcon,saldoEyeOffIcon,infoEyeIcon,infoEyeOffIcon,walletEyeIcon,walletEyeOffIcon;
    private FormViewModel productViewModel;
    private AccountViewModel balanceViewModel;
    private TextView nameView,levelView;
    private String levelCode;
    /**
     * Starts as an empty AccountState. It is replaced only when the account observer delivers a
     * non-empty name.
     */
    private com.quasarix.otoreport.library.AccountState userInfo = new com.quasarix.otoreport.library.AccountState();
    private String pendingCode="",pendingNote="",pendingTitle="",pendingStatus="",pendingDate="",pendingAmount="";
    String memberId="";

    // Hides every menu entry whose level filter contains the given level
    private void applyFilter(String role) {
        if (!rowItems.isEmpty()) {
            for (int i = 0; i < rowItems.size(); i++) {
                com.quasarix.otoreport.library.MenuEntry item = (com.quasarix.otoreport.library.MenuEntry)rowItems.get(i);
                // The role is wrapped in pipes before matching, e.g. "|A|" for role "A". A null
                // role becomes "|null|" through string concatenation.
                if (com.quasarix.otoreport.library.AppUtils.contains(item.getLevels(), "|"+role+"|")) {
                    item.getView().setVisibility(View.GONE);
                } else {
                    item.getView().setVisibility(View.VISIBLE);

                }
            }
        }
    }

    /**
     * Use this to create the fragment. onCreate reads these three argument keys without a null
     * check, so an instance created any other way fails there.
     */
    public static DashboardFragment newInstance(int home,String memberid,String levelcode) {

        DashboardFragment fragment = new DashboardFragment();
        Bundle args = new Bundle();
        args.putInt("home", home);
        args.putString("idmem", memberid);
        args.putString("level", levelcode);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DashboardBinding.inflate(inflater, container, false);

        // The cast truncates, e.g. a density of 2.75 becomes 2, so the 30 dp fallback padding is
        // 60 px, not 82.
        density  = (int) Resources.getSystem().getDisplayMetrics().density;
        // The same padding rules are repeated in onConfigurationChanged. A change to one should be
        // made in the other as well.
        boolean isLandscape = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        if (isLandscape) {
            int screenWidth = com.quasarix.otoreport.library.AppUtils.getScreenWidth(requireActivity());
            int horizontalPadding;
            if ("yes".equals(com.quasarix.otoreport.library.setting.largeBottomPadding)) {
                // Both landscape branches use a quarter of the screen width on each side, e.g.
                // 2400 px gives 600 px per side and leaves the middle half for content. The
                // branches differ only in bottom padding.
                horizontalPadding = screenWidth/4;
                binding.contentLayout.setPadding(horizontalPadding, 0, horizontalPadding, getResources().getDimensionPixelSize(R.dimen.dp110));
            } else {
                horizontalPadding = screenWidth/4;
                binding.contentLayout.setPadding(horizontalPadding, 0, horizontalPadding, (density * 30));
            }

        } else {
            // In portrait there is no side padding, and only the bottom padding depends on the
            // largeBottomPadding setting.
            if ("yes".equals(com.quasarix.otoreport.library.setting.largeBottomPadding)) {
                binding.contentLayout.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dp110));
            } else {
                binding.contentLayout.setPadding(0, 0, 0, (density * 30));
            }

        }
        return binding.getRoot();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        resumed = false;
        // mainHandler is created in onViewCreated, so this call relies on the view having been
        // created first.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding != null) {
            binding.getRoot().removeCallbacks(null);
        }
        // The binding is valid only between onCreateView and onDestroyView.
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // onResume runs after onViewCreated, so nameView and levelView are already assigned.
        // Account data delivered earlier is shown again here.
        if(userInfo.getNama() != null && !userInfo.getNama().isEmpty()) {
            nameView.setText(userInfo.getNama());
            levelView.setText(userInfo.getLevelName());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        resumed = true;
        // Scoped to the activity, so any component that gets FormViewModel from the same activity
        // shares its text and enabled LiveData.
        productViewModel = new ViewModelProvider(requireActivity()).get(FormViewModel.class);

        mainHandler = new Handler(Looper.getMainLooper());

        // Receives the AccountState object that userInfo points to at this moment.
        final MenuDispatcher menuDispatcher = new MenuDispatcher(requireActivity(), userInfo);

        rowItems = new ArrayList();
        Drawable vEye = ResourcesCompat.getDrawable(getResources(), R.drawable.visible, null);
        Drawable vhEye = ResourcesCompat.getDrawable(getResources(), R.drawable.visible_off, null);

        Drawable iEye = ResourcesCompat.getDrawable(getResources(), R.drawable.visible, null);
        Drawable vihEye = ResourcesCompat.getDrawable(getResources(), R.drawable.visible_off, null);

        Drawable ewallet = ResourcesCompat.getDrawable(getResources(), R.drawable.visible, null);
        Drawable ewalletv = ResourcesCompat.getDrawable(getResources(), R.drawable.visible_off, null);

        // mutate() gives each drawable its own state, so the tint does not reach other users of
        // the same resource. A pair is built only when both drawables loaded.
        if ((vEye != null) && (vhEye != null)) {
            DrawableCompat.setTint(vEye.mutate(), getResources().getColor(R.color.textsaldo));
            DrawableCompat.setTint(vhEye.mutate(), getResources().getColor(R.color.textsaldo));
            saldoEyeIcon = new WrapperDrawable(vEye);
            saldoEyeOffIcon = new WrapperDrawable(vhEye);
            saldoEyeIcon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp15));
            saldoEyeOffIcon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp15));
        }

        if ((iEye != null) && (vihEye != null)) {
            DrawableCompat.setTint(iEye.mutate(), getResources().getColor(R.color.textinfokodeagen));
            DrawableCompat.setTint(vihEye.mutate(), getResources().getColor(R.color.textinfokodeagen));
            infoEyeIcon = new WrapperDrawable(iEye);
            infoEyeOffIcon = new WrapperDrawable(vihEye);
            infoEyeIcon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp15));
            infoEyeOffIcon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp15));
        }

        if ((ewallet != null) && (ewalletv != null)) {
            DrawableCompat.setTint(ewallet.mutate(), getResources().getColor(R.color.saldoewallet));
            DrawableCompat.setTint(ewalletv.mutate(), getResources().getColor(R.color.saldoewallet));
            walletEyeIcon = new WrapperDrawable(ewallet);
            walletEyeOffIcon = new WrapperDrawable(ewalletv);
            walletEyeIcon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp15));
            walletEyeOffIcon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp15));
        }

        ReportViewModel reportModel = new ViewModelProvider(requireActivity()).get(ReportViewModel.class);
        LinearLayout itemLayout1 = binding.menu2403;
        // Each tile follows the same pattern: its click passes the tile's code to the dispatcher,
        // and the tile is registered with an empty level string for applyFilter.
        itemLayout1.setOnClickListener(v -> menuDispatcher.runMappedAction("2403"));
        rowItems.add(new com.quasarix.otoreport.library.MenuEntry("2403", "", itemLayout1));
        LinearLayout itemLayout1b = binding.menu276312;
        itemLayout1b.setOnClickListener(v -> menuDispatcher.runMappedAction("276312"));
        rowItems.add(new com.quasarix.otoreport.library.MenuEntry("276312", "", itemLayout1b));
        LinearLayout itemLayout1c = binding.menu121260;
        itemLayout1c.setOnClickListener(v -> menuDispatcher.runMappedAction("121260"));
        rowItems.add(new com.quasarix.otoreport.library.MenuEntry("121260", "", itemLayout1c));
        LinearLayout itemLayout1d = binding.menu261493;
        itemLayout1d.setOnClickListener(v -> menuDispatcher.runMappedAction("261493"));
        rowItems.add(new com.quasarix.otoreport.library.MenuEntry("261493", "", itemLayout1d));
        LinearLayout itemLayout1e = binding.menu2401;
        itemLayout1e.setOnClickListener(v -> menuDispatcher.runMappedAction("2401"));
        rowItems.add(new com.quasarix.otoreport.library.MenuEntry("2401", "", itemLayout1e));
        LinearLayout itemLayout2f = binding.menu2411;
        itemLayout2f.setOnClickListener(v -> menuDispatcher.runMappedAction("2411"));
        rowItems.add(new com.quasarix.otoreport.library.MenuEntry("2411", "", itemLayout2f));
        LinearLayout itemLayout2ef = binding.menu412983;
        itemLayout2ef.setOnClickListener(v -> menuDispatcher.runMappedAction("412983"));
        rowItems.add(new com.quasarix.otoreport.library.MenuEntry("412983", "", itemLayout2ef));
        LinearLayout itemLayout2g = binding.menu276004;
        itemLayout2g.setOnClickListener(v -> menuDispatcher.runMappedAction("276004"));
        rowItems.add(new com.quasarix.otoreport.library.MenuEntry("276004", "", itemLayout2g));
        LinearLayout itemLayout2h = binding.menu276005;
        itemLayout2h.setOnClickListener(v -> menuDispatcher.runMappedAction("276005"));
        rowItems.add(new com.quasarix.otoreport.library.MenuEntry("276005", "", itemLayout2h));
        LinearLayout itemLayout3b = binding.menu2407;
        itemLayout3b.setOnClickListener(v -> menuDispatcher.runMappedAction("2407"));
        rowItems.add(new com.quasarix.otoreport.library.MenuEntry("2407", "", itemLayout3b));
        LinearLayout itemLayout3c = binding.menu276006;
        itemLayout3c.setOnClickListener(v -> menuDispatcher.runMappedAction("276006"));
        rowItems.add(new com.quasarix.otoreport.library.MenuEntry("276006", "", itemLayout3c));
        LinearLayout itemLayout3ba = binding.menu533869;
        itemLayout3ba.setOnClickListener(v -> menuDispatcher.runMappedAction("533869"));
        rowItems.add(new com.quasarix.otoreport.library.MenuEntry("533869", "", itemLayout3ba));
        LinearLayout itemLayout3d= binding.menu2405;
        itemLayout3d.setOnClickListener(v -> menuDispatcher.runMappedAction("2405"));
        rowItems.add(new com.quasarix.otoreport.library.MenuEntry("2405", "", itemLayout3d));
        LinearLayout itemLayout3e= binding.menu2408;
        itemLayout3e.setOnClickListener(v -> menuDispatcher.runMappedAction("2408"));
        rowItems.add(new com.quasarix.otoreport.library.MenuEntry("2408", "", itemLayout3e));
        LinearLayout itemLayout3f= binding.menu2412;
        itemLayout3f.setOnClickListener(v -> menuDispatcher.runMappedAction("2412"));
        rowItems.add(new com.quasarix.otoreport.library.MenuEntry("2412", "", itemLayout3f));
        LinearLayout itemLayout3g= binding.menu2410;
        // This tile does not use the dispatcher. Each click initialises the Zendesk Chat SDK and
        // then opens its messaging screen with the chat engine.
        itemLayout3g.setOnClickListener(v -> {
            // Initialize Zendesk Chat SDK
            final String zendeskAccountKey = "YOUR_ZENDESK_ACCOUNT_KEY";
            Chat.INSTANCE.init(requireActivity(), zendeskAccountKey);

            // Open the chat screen
            MessagingActivity.builder()
                    .withEngines(ChatEngine.engine())
                    .show(v.getContext());

        });
        rowItems.add(new com.quasarix.otoreport.library.MenuEntry("2410", "", itemLayout3g));
        LinearLayout itemLayout4 = binding.menu229760;
        itemLayout4.setOnClickListener(v -> menuDispatcher.runMappedAction("229760"));
        rowItems.add(new com.quasarix.otoreport.library.MenuEntry("229760", "", itemLayout4));
        LinearLayout itemLayout5 = binding.menu276471;
        itemLayout5.setOnClickListener(v -> menuDispatcher.runMappedAction("276471"));
        rowItems.add(new com.quasarix.otoreport.library.MenuEntry("276471", "", itemLayout5));
        LinearLayout itemLayout6 = binding.menu2406;
        itemLayout6.setOnClickListener(v -> menuDispatcher.runMappedAction("2406"));
        rowItems.add(new com.quasarix.otoreport.library.MenuEntry("2406", "", itemLayout6));

        // First filter uses the level from the fragment arguments. The account observer filters
        // again once real account data arrives.
        applyFilter(levelCode);
        nameView = binding.nameText;
        levelView = binding.levelText;
        balanceViewModel.getUserName().observe(getViewLifecycleOwner(), data -> {
            com.quasarix.otoreport.library.AccountState account = data;
            // Updates whose name is null or empty are ignored, so the name, the level and the
            // filter keep their previous values.
            if((account.getNama() != null) && !account.getNama().isEmpty()) {
                userInfo = account;
                levelCode = account.getLevel();
                nameView.setText(account.getNama());
                levelView.setText(account.getLevelName());
                applyFilter(levelCode);
            }
        });

        productViewModel.getText().observe(getViewLifecycleOwner(), s -> {
            if ((s != null) && !s.isEmpty()) {
                // The code is cleared before dispatch. LiveData gives its latest value to every
                // new observer, so this stops a recreated view from running the same action again.
                productViewModel.setText("");
                menuDispatcher.runMappedAction(s);
            }
        });

        productViewModel.getEnabled().observe(getViewLifecycleOwner(), enable -> {
            // Turning the flag on cancels any pending re-enable and drops the handler, so the next
            // false value schedules a new one.
            if (enable) {
                resumed = true;
                if(delayHandler != null) {
                    delayHandler.removeCallbacksAndMessages(null);
                    delayHandler = null;
                }
            } else {
                resumed = false;
                // The null check keeps at most one timer. For example, two false values within
                // three seconds still give a single setEnabled(TRUE) after 3000 ms, which then
                // goes through the true branch above.
                if(delayHandler == null) {
                    delayHandler = new Handler(Looper.getMainLooper());
                    delayHandler.postDelayed(() -> productViewModel.setEnabled(Boolean.TRUE),3000);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * This runs only when the configuration change does not recreate the fragment. It reads the
     * orientation from newConfig rather than from the current resources.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isLandscape = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);

        if (isLandscape) {
            // Landscape mode
            int screenWidth = com.quasarix.otoreport.library.AppUtils.getScreenWidth(requireActivity());
            int horizontalPadding;
            if ("yes".equals(com.quasarix.otoreport.library.setting.largeBottomPadding)) {
                horizontalPadding = screenWidth/4;
                binding.contentLayout.setPadding(horizontalPadding, 0, horizontalPadding, getResources().getDimensionPixelSize(R.dimen.dp110));
            } else {
                horizontalPadding = screenWidth/4;
                binding.contentLayout.setPadding(horizontalPadding, 0, horizontalPadding, (density * 30));
            }

        } else {
            // Portrait mode
            if ("yes".equals(setting.largeBottomPadding)) {
                binding.contentLayout.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dp110));
            } else {
                binding.contentLayout.setPadding(0, 0, 0, (density * 30));
            }

        }
    }
    /**
     * A low-RAM device always returns false. Otherwise a memory class of 128 MB or more returns
     * true, e.g. 96 gives false.
     */
    boolean hasEnoughMemory() {
        ActivityManager activityManager =
                (ActivityManager) requireActivity().getSystemService(Context.ACTIVITY_SERVICE);

        // First check if it's a low RAM device
        if (activityManager.isLowRamDevice()) {
            return false;
        }

        // Then check the per-app memory class
        int memoryClass = activityManager.getMemoryClass(); // in MB
        return memoryClass >= 128; // Require at least 128MB
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeType = getArguments().getInt("home");
        memberId = getArguments().getString("idmem");
        levelCode = getArguments().getString("level");
        // This local screen width is the one used for columnWidth, not the one computed in
        // onCreateView.
        screenWidth  = com.quasarix.otoreport.library.AppUtils.getScreenWidth(requireActivity());
        if(hasEnoughMemory()) {
            columnWidth = screenWidth/2;
        } else {
            // On devices with little memory the width is halved first, e.g. 1080 becomes 540 and
            // the column 270, against 540 otherwise.
            screenWidth /= 2;
            columnWidth = screenWidth/2;
        }
        // Obtained here because onViewCreated observes it and runs after onCreate.
        balanceViewModel = new ViewModelProvider(requireActivity()).get(AccountViewModel.class);
    }

}
