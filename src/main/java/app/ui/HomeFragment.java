/*
 * Builds the home screen for one account. It shows the member id, the balances, commission, points
 * and a scrolling news line, plus optional e-wallet rows, a grid of menu tiles and an
 * auto-scrolling banner list. onCreate reads the "home", "idmem" and "level" arguments and the
 * sizes. onCreateView inflates FragmentTab1Binding and sets padding for the orientation.
 * onViewCreated binds the views, routes tile clicks to MenuDispatcher and observes the
 * activity-scoped AccountViewModel, ReportViewModel and FormViewModel. Each accepted account
 * emission is kept in homeData for onResume to repaint from, and its level drives tile visibility;
 * the resumed flag and the main-thread handler gate and carry the banner auto-scroll.
 */
package app.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.TiketDepositActivity;
import com.quasarix.otoreport.TukarKomisiActivity;
import com.quasarix.otoreport.TukarPoinActivity;
import com.quasarix.otoreport.WebViewActivity;
import com.quasarix.otoreport.library.AccountState;
import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.library.EwalletConfig;
import com.quasarix.otoreport.library.MenuEntry;
import com.quasarix.otoreport.library.WrapperDrawable;
import com.quasarix.otoreport.library.setting;
import com.otoreport.karvppob.R;

import java.util.ArrayList;

import app.request.SliderRequestSender;
import app.ui.tab1.FragmentTab1Binding;

public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Read from the "home" argument in onCreate; it falls back to 0 when the fragment has no
     * arguments bundle.
     */
    private int homeMode;
    /**
     * Created in onCreateView and set to null in onDestroyView. Code that touches it, including
     * the observers and click listeners set up in onViewCreated and onConfigurationChanged, relies
     * on the view still existing.
     */
    private FragmentTab1Binding binding;
    /**
     * Main-looper handler created in onViewCreated. autoScrollBanner posts its repeating runnables
     * here, and onDestroy removes every callback and message on it, which is what ends those
     * chains.
     */
    Handler handler;
    /**
     * Raw list of MenuEntry objects. It is rebuilt empty in each onViewCreated and filled in the
     * same order the tiles are wired, and applyLevelVisibility casts each element back to
     * MenuEntry.
     */
    private ArrayList menuItems;
    /**
     * Holds the handler for a pending re-enable while FormViewModel's enabled flag is false. It is
     * non-null only between a false value and the next true value, so at most one delayed
     * re-enable is queued at a time.
     */
    private Handler retryHandler;
    /**
     * Created in onViewCreated. Each registered tile click, and each non-empty menu id arriving
     * through FormViewModel's text, is passed to its runMappedAction.
     */
    private MenuDispatcher navigator;
    /**
     * The open and closed eye icons for saldoAltView, tinted with the textsaldo color and given a
     * dp15 square as bounds. Both stay null if either drawable failed to load.
     */
    private WrapperDrawable visibleIcon;
    private WrapperDrawable hiddenIcon;
    /**
     * The same eye pair for saldoView, tinted with the textinfokodeagen color instead, so the two
     * balance views can show differently colored icons.
     */
    private WrapperDrawable infoIcon;
    private WrapperDrawable infoHiddenIcon;
    /**
     * Gates the banner auto-scroll. It is set true in onViewCreated, onResume and when the enabled flag
     * turns true. It is set false in onPause, onStop, onDestroy and when the enabled flag turns false.
     */
    private boolean resumed = false;
    /**
     * Starts as an empty AccountState so onResume has an object to read before any account data arrives.
     * It is replaced only by data whose member id is non-null and non-empty.
     */
    private AccountState homeData = new AccountState();
    /**
     * Activity-scoped and obtained in onCreate, so that onViewCreated can observe its getUser()
     * data.
     */
    private AccountViewModel dataViewModel;
    /**
     * Overwritten from the "idmem" argument in onCreate. Banners are requested only when this value is
     * non-null and non-empty.
     */
    private String memberId = "";
    /**
     * Eye pair for the e-wallet balance rows, tinted with the saldoewallet color and drawn at the
     * right end of each balance text rather than the left.
     */
    private WrapperDrawable saldoEwalletIcon;
    private WrapperDrawable saldoEwalletHiddenIcon;
    private String extraText1 = "", extraText2 = "", extraText3 = "", extraText4 = "", extraText5 = "", extraText6 = "";
    /**
     * Both are set in onCreate. On a device that is not high-memory, screenWidth itself is halved before
     * itemWidth is taken from it.
     */
    private int screenWidth,itemWidth;
    private boolean extraFlag1 = false;
    private boolean extraFlag2 = true;
    /**
     * Starts as the "level" argument and is replaced by the level carried in accepted account
     * data. Before each visibility check it is wrapped as "|" + level + "|", so a null level is
     * checked as "|null|".
     */
    private String level;
    public HomeFragment() {
    }
    private TextView idMemberView;
    /**
     * Shows the saldo next to the textinfokodeagen-tinted eye; a tap on it can toggle balance
     * visibility.
     */
    private TextView saldoView;
    /**
     * Shows the same saldo as saldoView, but with the textsaldo-tinted eye pair.
     */
    private TextView saldoAltView;
    private LinearLayout containerLayout;
    private TextView komisiView;
    private TextView poinView;
    /**
     * Display density truncated to a whole number and used for the bottom padding. For example, a
     * density of 2.75 becomes 2, so density*30 gives 60 px.
     */
    private int density;
    /**
     * Receives the flash-news text after its placeholders are filled in.
     */
    private TextView infoText;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned root
        // itself.
        binding = FragmentTab1Binding.inflate(inflater, container, false);
        density = (int) Resources.getSystem().getDisplayMetrics().density;
        // In landscape the list gets a quarter of the screen width as padding on each side,
        // leaving the middle half for content. With a width of 2000 px that is 500 px left, 500 px
        // right and 1000 px of content. The bottom padding is the dp110 dimension when
        // setting.bottomMenu is "yes", otherwise density*30.
        if (getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
            int lebarLayar= AppUtils.getScreenWidth(requireActivity());
            // The constant is on the left of equals, so a null setting.bottomMenu takes the else
            // branch instead of throwing.
            if ("yes".equals(setting.bottomMenu)) {
                binding.linearview.setPadding(lebarLayar / 4, 0, lebarLayar / 4, getResources().getDimensionPixelSize(R.dimen.dp110));
            }else{
                binding.linearview.setPadding(lebarLayar / 4, 0, lebarLayar / 4, density*30);
            }
        }else{
            // Portrait uses no side padding; only the bottom padding changes with the bottom-menu
            // setting, as in landscape.
            if ("yes".equals(setting.bottomMenu)) {
                binding.linearview.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dp110));
            }else{
                binding.linearview.setPadding(0, 0, 0, density*30);
            }
        }

        // Every block below passes identical arguments, the empty string and "|" + level + "|", so
        // the blocks differ only in which tile view they set. The level is still the argument
        // value read in onCreate. Once the tiles are registered, applyLevelVisibility sets each
        // entry's visibility again.
        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu2389.setVisibility(View.GONE);
        }else{
            binding.menu2389.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu236384.setVisibility(View.GONE);
        }else{
            binding.menu236384.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu2390.setVisibility(View.GONE);
        }else{
            binding.menu2390.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu13034.setVisibility(View.GONE);
        }else{
            binding.menu13034.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu2391.setVisibility(View.GONE);
        }else{
            binding.menu2391.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu2393.setVisibility(View.GONE);
        }else{
            binding.menu2393.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu286821.setVisibility(View.GONE);
        }else{
            binding.menu286821.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu277091.setVisibility(View.GONE);
        }else{
            binding.menu277091.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu385153.setVisibility(View.GONE);
        }else{
            binding.menu385153.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu244530.setVisibility(View.GONE);
        }else{
            binding.menu244530.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu398863.setVisibility(View.GONE);
        }else{
            binding.menu398863.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu356116.setVisibility(View.GONE);
        }else{
            binding.menu356116.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu236037.setVisibility(View.GONE);
        }else{
            binding.menu236037.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu412127.setVisibility(View.GONE);
        }else{
            binding.menu412127.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu470157.setVisibility(View.GONE);
        }else{
            binding.menu470157.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu239241.setVisibility(View.GONE);
        }else{
            binding.menu239241.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu244528.setVisibility(View.GONE);
        }else{
            binding.menu244528.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu13044.setVisibility(View.GONE);
        }else{
            binding.menu13044.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu120087.setVisibility(View.GONE);
        }else{
            binding.menu120087.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu45910.setVisibility(View.GONE);
        }else{
            binding.menu45910.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu274062.setVisibility(View.GONE);
        }else{
            binding.menu274062.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu242251.setVisibility(View.GONE);
        }else{
            binding.menu242251.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu239236.setVisibility(View.GONE);
        }else{
            binding.menu239236.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu2392.setVisibility(View.GONE);
        }else{
            binding.menu2392.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu2395.setVisibility(View.GONE);
        }else{
            binding.menu2395.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu2396.setVisibility(View.GONE);
        }else{
            binding.menu2396.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu5720.setVisibility(View.GONE);
        }else{
            binding.menu5720.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu2394.setVisibility(View.GONE);
        }else{
            binding.menu2394.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu532249.setVisibility(View.GONE);
        }else{
            binding.menu532249.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu279282.setVisibility(View.GONE);
        }else{
            binding.menu279282.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu532397.setVisibility(View.GONE);
        }else{
            binding.menu532397.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu532398.setVisibility(View.GONE);
        }else{
            binding.menu532398.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu266723.setVisibility(View.GONE);
        }else{
            binding.menu266723.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu278948.setVisibility(View.GONE);
        }else{
            binding.menu278948.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu14398.setVisibility(View.GONE);
        }else{
            binding.menu14398.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu58162.setVisibility(View.GONE);
        }else{
            binding.menu58162.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu5722.setVisibility(View.GONE);
        }else{
            binding.menu5722.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu58164.setVisibility(View.GONE);
        }else{
            binding.menu58164.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu6366.setVisibility(View.GONE);
        }else{
            binding.menu6366.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu6369.setVisibility(View.GONE);
        }else{
            binding.menu6369.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu7884.setVisibility(View.GONE);
        }else{
            binding.menu7884.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu268465.setVisibility(View.GONE);
        }else{
            binding.menu268465.setVisibility(View.VISIBLE);
        }

        if(AppUtils.containsText("", "|" + this.level + "|")){
            binding.menu13026.setVisibility(View.GONE);
        }else{
            binding.menu13026.setVisibility(View.VISIBLE);
        }

        // Only the root is returned here. View references, observers and click listeners are
        // attached in onViewCreated, which runs after this method.
        return binding.getRoot();
    }

    /**
     * Builds the fragment with its arguments. The keys "home", "idmem" and "level" must match the
     * ones onCreate reads.
     */
    public  static HomeFragment newInstance(int home,String idmem,String level) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("home", home); // simpan parameter
        args.putString("idmem", idmem);
        args.putString("level", level);
        // The framework restores a bundle set through setArguments when it recreates the fragment,
        // so onCreate can read the same keys again after a configuration change or process
        // restart.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the auto-scroll from moving banners while paused. The posted chains keep running
        // and skip the scroll step until resumed becomes true again.
        resumed=false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding != null) {
            binding.getRoot().removeCallbacks(null);
        }
        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // instance itself may live on, for example in the back stack.
        binding = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed=false;
    }

    @Override
    public void onResume() {
        // Repaints from homeData, which holds the last account data the observer in onViewCreated
        // accepted, so the screen shows those values again after returning from another screen.
        super.onResume();
        resumed =true;

        // Placeholders are replaced in the order written. Each token includes its closing bracket,
        // so "[saldoewallet]" does not match inside "[saldoewallet2]". For example, "ID
        // [idmember], saldo [saldo]" with member id "A1" and saldo "10.000" becomes "ID A1, saldo
        // 10.000".
        if (homeData.getMemberId()!=null && !homeData.getFlashNews().isEmpty()){
            String flashnews = homeData.getFlashNews().replace("[idmember]", homeData.getMemberId()).replace("[saldo]", homeData.getSaldo()).replace("[saldoewallet]", homeData.getSaldoEwallet1()).replace("[saldoewallet2]", homeData.getSaldoEwallet2()).replace("[saldoewallet3]", homeData.getSaldoEwallet3()).replace("[saldoewallet4]", homeData.getSaldoEwallet4()).replace("[saldoewallet5]", homeData.getSaldoEwallet5()).replace("[komisi]", homeData.getKomisi()).replace("[nama]", homeData.getNama()).replace("[poin]", homeData.getPoin());
            infoText.setText(flashnews);
            // Selecting the TextView is what lets a marquee-ellipsized TextView start scrolling
            // its text.
            infoText.setSelected(true);
            infoText.setText(flashnews);
            infoText.setSelected(true);
            // An empty level in the data leaves the current level in place rather than clearing
            // it.
            if(!homeData.getLevel().isEmpty()){
                this.level = homeData.getLevel();
            }
        }

        // Null is checked before isEmpty, so an absent member id skips this block instead of
        // throwing.
        if (!(homeData.getMemberId()==null) && !homeData.getMemberId().isEmpty()) {
            // Member id and saldo are shown as homeData holds them; a masked balance arrives as
            // the string "******" itself.
            idMemberView.setText(homeData.getMemberId());
            saldoView.setText(homeData.getSaldo());
            if(homeData.isSaldoToggleable()) {
                // "******" marks a masked balance. An unmasked balance gets the open-eye icon and
                // a masked one the closed-eye icon, so "******" selects infoHiddenIcon here and
                // hiddenIcon on saldoAltView below. The icon sits on the left with 20 px of
                // padding to the text.
                if (!homeData.getSaldo().equals("******")) {
                    saldoView.setCompoundDrawablesWithIntrinsicBounds(infoIcon, null, null, null);
                    saldoView.setCompoundDrawablePadding(20);
                }else{
                    saldoView.setCompoundDrawablesWithIntrinsicBounds(infoHiddenIcon, null, null, null);
                    saldoView.setCompoundDrawablePadding(20);
                }
            }else{
                // When the balance cannot be toggled, all four compound drawables are cleared, so
                // no eye icon remains from an earlier state.
                saldoView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // saldoAltView gets the same text, but with its own eye pair, visibleIcon and
            // hiddenIcon.
            saldoAltView.setText(homeData.getSaldo());
            if(homeData.isSaldoToggleable()) {
                if (!homeData.getSaldo().equals("******")) {
                    saldoAltView.setCompoundDrawablesWithIntrinsicBounds(visibleIcon, null, null, null);
                    saldoAltView.setCompoundDrawablePadding(20);
                }else{
                    saldoAltView.setCompoundDrawablesWithIntrinsicBounds(hiddenIcon, null, null, null);
                    saldoAltView.setCompoundDrawablePadding(20);
                }
            }else{
                saldoAltView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            komisiView.setText(homeData.getKomisi());
            poinView.setText(homeData.getPoin());
        }
    }
    /**
     * Activity-scoped model that this fragment reads a menu id from (its text) and an on/off value
     * from (its enabled flag).
     */
    FormViewModel viewModel;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // handler is the one autoScrollBanner posts to, so clearing all of its callbacks and
        // messages ends every banner chain this fragment started.
        resumed=false;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Lets the banners scroll as soon as the view exists, before onResume runs.
        resumed =true;

        // Scoping to the activity means the same FormViewModel instance is returned here and to
        // any other owner that asks with this activity.
        viewModel = new ViewModelProvider(requireActivity()).get(FormViewModel.class);
        handler = new Handler(Looper.getMainLooper());

        // The dispatcher receives the homeData object as it is at this moment. Later assignments
        // of a new object to homeData do not change the reference passed here.
        navigator = new MenuDispatcher(requireActivity(), homeData);

        menuItems = new ArrayList();

        // Six separate loads give each pair its own Drawable objects. Calling mutate() before
        // setTint keeps one tint from spreading to other users of the same resource, so the three
        // pairs can carry three colors.
        Drawable drawable = androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.visible, null);
        Drawable hidden = androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.visible_off, null);
        Drawable drawableuser = androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.visible, null);
        Drawable drawablehiddenuser = androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.visible_off, null);
        Drawable visibleewalletsaldo = androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.visible, null);
        Drawable hiddenewalletsaldo = androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.visible_off, null);
        // If either drawable of a pair is null, neither icon of that pair is built and both fields
        // stay null.
        if (drawable != null && hidden != null) {
            androidx.core.graphics.drawable.DrawableCompat.setTint(drawable.mutate(), getResources().getColor(R.color.textsaldo));
            androidx.core.graphics.drawable.DrawableCompat.setTint(hidden.mutate(), getResources().getColor(R.color.textsaldo));
            visibleIcon = new WrapperDrawable(drawable);
            hiddenIcon = new WrapperDrawable(hidden);
            visibleIcon.setBounds(
                    0,
                    0,
                    getResources().getDimensionPixelSize(R.dimen.dp15),
                    getResources().getDimensionPixelSize(R.dimen.dp15)
            );
            hiddenIcon.setBounds(
                    0,
                    0,
                    getResources().getDimensionPixelSize(R.dimen.dp15),
                    getResources().getDimensionPixelSize(R.dimen.dp15)
            );
        }
        if (drawableuser != null && drawablehiddenuser != null) {
            androidx.core.graphics.drawable.DrawableCompat.setTint(drawableuser.mutate(), getResources().getColor(R.color.textinfokodeagen));
            androidx.core.graphics.drawable.DrawableCompat.setTint(drawablehiddenuser.mutate(), getResources().getColor(R.color.textinfokodeagen));
            infoIcon = new WrapperDrawable(drawableuser);
            infoHiddenIcon = new WrapperDrawable(drawablehiddenuser);
            infoIcon.setBounds(
                    0,
                    0,
                    getResources().getDimensionPixelSize(R.dimen.dp15),
                    getResources().getDimensionPixelSize(R.dimen.dp15)
            );
            infoHiddenIcon.setBounds(
                    0,
                    0,
                    getResources().getDimensionPixelSize(R.dimen.dp15),
                    getResources().getDimensionPixelSize(R.dimen.dp15)
            );
        }
        if (visibleewalletsaldo != null && hiddenewalletsaldo != null) {
            androidx.core.graphics.drawable.DrawableCompat.setTint(visibleewalletsaldo.mutate(), getResources().getColor(R.color.saldoewallet));
            androidx.core.graphics.drawable.DrawableCompat.setTint(hiddenewalletsaldo.mutate(), getResources().getColor(R.color.saldoewallet));
            saldoEwalletIcon = new WrapperDrawable(visibleewalletsaldo);
            saldoEwalletHiddenIcon = new WrapperDrawable(hiddenewalletsaldo);
            saldoEwalletIcon.setBounds(
                    0,
                    0,
                    getResources().getDimensionPixelSize(R.dimen.dp15),
                    getResources().getDimensionPixelSize(R.dimen.dp15)
            );
            saldoEwalletHiddenIcon.setBounds(
                    0,
                    0,
                    getResources().getDimensionPixelSize(R.dimen.dp15),
                    getResources().getDimensionPixelSize(R.dimen.dp15)
            );
        }
        // Activity-scoped model that supplies the e-wallet configuration; the balance clicks below
        // call its toggleSaldoVisibility.
        ReportViewModel reportViewModel = new ViewModelProvider(requireActivity()).get(ReportViewModel.class);
        // menuItems has no entries yet, because the tiles are registered further down, so this
        // call returns at its empty check. The visibility that takes effect is applied again at
        // the end of each accepted account emission.
        applyLevelVisibility(this.level);

        // The view references are bound here because the account-data callback below and onResume both
        // use them.
        idMemberView=binding.infokodeagen;
        saldoView=binding.infonama;
        saldoAltView=binding.infosaldo;
        containerLayout=binding.viewsaldobiasa;
        komisiView=binding.infokomisi;
        poinView=binding.infopoin;
        // A LiveData observer tied to the view lifecycle gets values only once that lifecycle is
        // started, which is after this method has registered all tiles. Data whose member id is
        // null or empty is ignored entirely, so the screen keeps the last accepted values.
        dataViewModel.getUser().observe(getViewLifecycleOwner(), data -> {
            if (!(data.getMemberId()==null) && !data.getMemberId().isEmpty()){
                // Kept so onResume can repaint the same values later.
                homeData = data;
                this.level = data.getLevel();
                // The visibility of banner 20499 uses the same empty-first-argument check as the
                // tiles in onCreateView, now with the level taken from the data.
                if(AppUtils.containsText("", "|" + this.level + "|")){
                    view.findViewById(R.id.banner20499).setVisibility(View.GONE);
                }else{
                    view.findViewById(R.id.banner20499).setVisibility(View.VISIBLE);
                }
                // Each accepted emission repaints every field before its click listeners are
                // attached.
                idMemberView.setText(data.getMemberId());
                saldoView.setText(data.getSaldo());
                if(data.isSaldoToggleable()) {
                    if (!data.getSaldo().equals("******")) {
                        saldoView.setCompoundDrawablesWithIntrinsicBounds(infoIcon, null, null, null);
                        saldoView.setCompoundDrawablePadding(20);
                    }else{
                        saldoView.setCompoundDrawablesWithIntrinsicBounds(infoHiddenIcon, null, null, null);
                        saldoView.setCompoundDrawablePadding(20);
                    }
                }else{
                    saldoView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                // Installed anew on every accepted emission, replacing the earlier listener. On a
                // tap, toggleable balances call toggleSaldoVisibility, and the text and icon are
                // then set from the data object this listener captured, not from any newer one.
                saldoView.setOnClickListener(v -> {
                    saldoView.setText(data.getSaldo());
                    if(data.isSaldoToggleable()) {
                        reportViewModel.toggleSaldoVisibility();
                        if (visibleIcon != null && hiddenIcon != null) {
                            if (!data.getSaldo().equals("******")) {
                                saldoView.setCompoundDrawablesWithIntrinsicBounds(infoIcon, null, null, null);
                                saldoView.setCompoundDrawablePadding(20);
                            } else {
                                saldoView.setCompoundDrawablesWithIntrinsicBounds(infoHiddenIcon, null, null, null);
                                saldoView.setCompoundDrawablePadding(20);
                            }
                        }
                    }else{
                        saldoView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                });
                // saldoAltView repeats the saldoView logic with the textsaldo-tinted pair.
                saldoAltView.setText(data.getSaldo());
                if(data.isSaldoToggleable()) {
                    if (!data.getSaldo().equals("******")) {
                        saldoAltView.setCompoundDrawablesWithIntrinsicBounds(visibleIcon, null, null, null);
                        saldoAltView.setCompoundDrawablePadding(20);
                    }else{
                        saldoAltView.setCompoundDrawablesWithIntrinsicBounds(hiddenIcon, null, null, null);
                        saldoAltView.setCompoundDrawablePadding(20);
                    }
                }else{
                    saldoAltView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                // Same tap path as saldoView, with visibleIcon and hiddenIcon for this view.
                saldoAltView.setOnClickListener(v -> {
                    saldoAltView.setText(data.getSaldo());
                    if(data.isSaldoToggleable()) {
                        reportViewModel.toggleSaldoVisibility();
                        if (visibleIcon != null && hiddenIcon != null) {
                            if (!data.getSaldo().equals("******")) {
                                saldoAltView.setCompoundDrawablesWithIntrinsicBounds(visibleIcon, null, null, null);
                                saldoAltView.setCompoundDrawablePadding(20);
                            } else {
                                saldoAltView.setCompoundDrawablesWithIntrinsicBounds(hiddenIcon, null, null, null);
                                saldoAltView.setCompoundDrawablePadding(20);
                            }
                        }
                    }else{
                        saldoAltView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                });

                // Commission and points are shown as given, with no eye icon or toggle.
                komisiView.setText(data.getKomisi());
                poinView.setText(data.getPoin());
                // infoText is first assigned here. onResume depends on this having happened.
                infoText = binding.flashnews1;
                // Same placeholder substitution as in onResume, except that "[poin]" comes before
                // "[nama]". The tokens do not overlap, so the order does not change the result. An
                // empty flash news leaves infoText as it was.
                if (!data.getFlashNews().isEmpty()){
                    String flashnews = data.getFlashNews().replace("[idmember]", data.getMemberId()).replace("[saldo]", data.getSaldo()).replace("[saldoewallet]", data.getSaldoEwallet1()).replace("[saldoewallet2]", data.getSaldoEwallet2()).replace("[saldoewallet3]", data.getSaldoEwallet3()).replace("[saldoewallet4]", data.getSaldoEwallet4()).replace("[saldoewallet5]", data.getSaldoEwallet5()).replace("[komisi]", data.getKomisi()).replace("[poin]", data.getPoin()).replace("[nama]", data.getNama());
                    infoText.setText(flashnews);
                    infoText.setSelected(true);
                    if(!data.getLevel().isEmpty()){
                        this.level = data.getLevel();
                    }
                }
                // The configuration is read on every emission, so it is applied again with each
                // account update.
                EwalletConfig menu = reportViewModel.getEwalletConfig();
                // The section appears only when the data enables e-wallets and at least one of the
                // five codes is non-empty. For example, with only code 3 set, the section and row
                // 3 are shown. Rows whose code is empty are not touched, so they keep whatever
                // visibility they already had.
                if (data.isEwalletEnabled() && (
                        !menu.getEwalletCode1().isEmpty() ||
                        !menu.getEwalletCode2().isEmpty()||
                        !menu.getEwalletCode3().isEmpty()||
                        !menu.getEwalletCode4().isEmpty()||
                        !menu.getEwalletCode5().isEmpty()
                )){
                    // The container is shown first; each row becomes visible only in its own block
                    // below.
                    binding.viewsaldoewallet.setVisibility(View.VISIBLE);
                    // Row 1 setup. Rows 2 to 5 repeat the same steps with their own config fields
                    // and balance getters.
                    if (!menu.getEwalletCode1().isEmpty()) {
                        binding.ewallet1.setVisibility(View.VISIBLE);
                        // The name comes from the config and the balance from the account data;
                        // the two are matched only by slot number.
                        binding.textnamaewallet1.setText(menu.getEwalletName1());
                        binding.saldoewallet1.setText(data.getSaldoEwallet1());
                        if(data.isSaldoToggleable()) {
                            if (!data.getSaldoEwallet1().equals("******")) {
                                // The arguments are left, top, right and bottom, so the e-wallet
                                // eye sits at the right end of the balance, unlike the left-side
                                // icons on the main balance.
                                binding.saldoewallet1.setCompoundDrawablesWithIntrinsicBounds(null, null, saldoEwalletIcon, null);
                                binding.saldoewallet1.setCompoundDrawablePadding(20);
                            }else{
                                binding.saldoewallet1.setCompoundDrawablesWithIntrinsicBounds(null, null, saldoEwalletHiddenIcon, null);
                                binding.saldoewallet1.setCompoundDrawablePadding(20);
                            }
                        }else{
                            binding.saldoewallet1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                        // A tap toggles visibility through ReportViewModel only for toggleable
                        // balances; otherwise it just clears the icon. Text and icon come from the
                        // data object captured with this listener.
                        binding.saldoewallet1.setOnClickListener(v -> {
                            if(data.isSaldoToggleable()) {
                                reportViewModel.toggleSaldoVisibility();
                                binding.saldoewallet1.setText(data.getSaldoEwallet1());
                                // When the e-wallet icons failed to load, only the text is
                                // refreshed.
                                if (saldoEwalletIcon != null && saldoEwalletHiddenIcon != null) {
                                    if (!data.getSaldoEwallet1().equals("******")) {
                                        binding.saldoewallet1.setCompoundDrawablesWithIntrinsicBounds(null, null, saldoEwalletIcon, null);
                                        binding.saldoewallet1.setCompoundDrawablePadding(20);
                                    } else {
                                        binding.saldoewallet1.setCompoundDrawablesWithIntrinsicBounds(null, null, saldoEwalletHiddenIcon, null);
                                        binding.saldoewallet1.setCompoundDrawablePadding(20);
                                    }
                                }
                            }else{
                                binding.saldoewallet1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            }
                        });
                        // A value containing "http" anywhere, in any case, is loaded as a URL, as
                        // it is.
                        if (menu.getEwalletImage1().toLowerCase().contains("http")){
                            String imageUrl = menu.getEwalletImage1();
                            // Glide is tied to the activity here, so the request follows the
                            // activity's lifecycle rather than this fragment's view.
                            Glide.with(requireActivity())
                                    .load(imageUrl)  // URL biasa
                                    .into(binding.imageewallet1);                }else{
                            // Any other value is lowercased and looked up as a mipmap resource
                            // name in this package, so "WalletA" looks for a mipmap named
                            // "walleta". getIdentifier returns 0 when no such resource exists, and
                            // then a null Drawable is handed to Glide.
                            int imageResId = requireActivity().getResources().getIdentifier(menu.getEwalletImage1().toLowerCase(), "mipmap", requireActivity().getPackageName());
                            Drawable drawableewallet1 = imageResId == 0 ? null : androidx.core.content.res.ResourcesCompat.getDrawable(requireActivity().getResources(), imageResId, requireActivity().getTheme());
                            // fitCenter is applied on the resource path only; the URL path above
                            // sets no transformation.
                            Glide.with(requireActivity())
                                    .load(drawableewallet1)   // boleh langsung Drawable
                                    .fitCenter()
                                    .into(binding.imageewallet1);
                        }
                        // Link type "2" opens the link through ACTION_VIEW in whatever app handles
                        // it, and "3" opens it in WebViewActivity. "4" and "5" do the same with
                        // "modekhusus" set to "3" and "5". Any other value, empty included, does
                        // nothing.
                        binding.imageewallet1.setOnClickListener(v -> {
                            if (!menu.getEwalletLinkType1().isEmpty() && menu.getEwalletLinkType1().equals("2")){
                                Intent ii =  new Intent(Intent.ACTION_VIEW);
                                ii.setData(Uri.parse(menu.getEwalletLink1()));
                                startActivity(ii);
                            }else if (!menu.getEwalletLinkType1().isEmpty() && menu.getEwalletLinkType1().equals("3")){
                                // The link travels in the "target" extra, which is the only extra
                                // sent for type "3".
                                Intent ii =  new Intent(requireActivity(), WebViewActivity.class);
                                ii.putExtra("target",menu.getEwalletLink1());
                                startActivity(ii);
                            }else if (!menu.getEwalletLinkType1().isEmpty() && menu.getEwalletLinkType1().equals("4")){
                                Intent ii =  new Intent(requireActivity(), WebViewActivity.class);
                                ii.putExtra("target",menu.getEwalletLink1());
                                ii.putExtra("modekhusus","3");
                                startActivity(ii);
                            }else if (!menu.getEwalletLinkType1().isEmpty() && menu.getEwalletLinkType1().equals("5")){
                                Intent ii =  new Intent(requireActivity(), WebViewActivity.class);
                                ii.putExtra("target",menu.getEwalletLink1());
                                ii.putExtra("modekhusus","5");
                                startActivity(ii);
                            }
                        });
                        // The whole row routes taps the same way as its image, so both targets
                        // behave alike.
                        binding.ewallet1.setOnClickListener(v -> {
                            if (!menu.getEwalletLinkType1().isEmpty() && menu.getEwalletLinkType1().equals("2")){
                                Intent ii =  new Intent(Intent.ACTION_VIEW);
                                ii.setData(Uri.parse(menu.getEwalletLink1()));
                                startActivity(ii);
                            }else if (!menu.getEwalletLinkType1().isEmpty() && menu.getEwalletLinkType1().equals("3")){
                                Intent ii =  new Intent(requireActivity(), WebViewActivity.class);
                                ii.putExtra("target",menu.getEwalletLink1());
                                startActivity(ii);
                            }else if (!menu.getEwalletLinkType1().isEmpty() && menu.getEwalletLinkType1().equals("4")){
                                Intent ii =  new Intent(requireActivity(), WebViewActivity.class);
                                ii.putExtra("target",menu.getEwalletLink1());
                                ii.putExtra("modekhusus","3");
                                startActivity(ii);
                            }else if (!menu.getEwalletLinkType1().isEmpty() && menu.getEwalletLinkType1().equals("5")){
                                Intent ii =  new Intent(requireActivity(), WebViewActivity.class);
                                ii.putExtra("target",menu.getEwalletLink1());
                                ii.putExtra("modekhusus","5");
                                startActivity(ii);
                            }
                        });
                    }

                    // Row 2, the same steps as row 1 with the second set of config fields and
                    // getSaldoEwallet2.
                    if (!menu.getEwalletCode2().isEmpty()) {
                        binding.ewallet2.setVisibility(View.VISIBLE);
                        binding.textnamaewallet2.setText(menu.getEwalletName2());
                        binding.saldoewallet2.setText(data.getSaldoEwallet2());
                        if(data.isSaldoToggleable()) {
                            if (!data.getSaldoEwallet2().equals("******")) {
                                binding.saldoewallet2.setCompoundDrawablesWithIntrinsicBounds(null, null, saldoEwalletIcon, null);
                                binding.saldoewallet2.setCompoundDrawablePadding(20);
                            }else{
                                binding.saldoewallet2.setCompoundDrawablesWithIntrinsicBounds(null, null, saldoEwalletHiddenIcon, null);
                                binding.saldoewallet2.setCompoundDrawablePadding(20);
                            }
                        }else{
                            binding.saldoewallet2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                        binding.saldoewallet2.setOnClickListener(v -> {
                            if(data.isSaldoToggleable()) {
                                reportViewModel.toggleSaldoVisibility();
                                binding.saldoewallet2.setText(data.getSaldoEwallet2());
                                if (saldoEwalletIcon != null && saldoEwalletHiddenIcon != null) {
                                    if (!data.getSaldoEwallet2().equals("******")) {
                                        binding.saldoewallet2.setCompoundDrawablesWithIntrinsicBounds(null, null, saldoEwalletIcon, null);
                                        binding.saldoewallet2.setCompoundDrawablePadding(20);
                                    } else {
                                        binding.saldoewallet2.setCompoundDrawablesWithIntrinsicBounds(null, null, saldoEwalletHiddenIcon, null);
                                        binding.saldoewallet2.setCompoundDrawablePadding(20);
                                    }
                                }
                            }else{
                                binding.saldoewallet2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            }
                        });
                        if (menu.getEwalletImage2().toLowerCase().contains("http")){
                            String imageUrl = menu.getEwalletImage2();
                            Glide.with(requireActivity())
                                    .load(imageUrl)  // URL biasa
                                    .into(binding.imageewallet2);                }else{
                            int imageResId = requireActivity().getResources().getIdentifier(menu.getEwalletImage2().toLowerCase(), "mipmap", requireActivity().getPackageName());
                            Drawable drawableewallet1 = imageResId == 0 ? null : androidx.core.content.res.ResourcesCompat.getDrawable(requireActivity().getResources(), imageResId, requireActivity().getTheme());
                            Glide.with(requireActivity())
                                    .load(drawableewallet1)   // boleh langsung Drawable
                                    .fitCenter()
                                    .into(binding.imageewallet2);
                        }

                        // Same link-type routing as row 1, reading getEwalletLinkType2 and
                        // getEwalletLink2.
                        binding.imageewallet2.setOnClickListener(v -> {
                            if (!menu.getEwalletLinkType2().isEmpty() && menu.getEwalletLinkType2().equals("2")){
                                Intent ii =  new Intent(Intent.ACTION_VIEW);
                                ii.setData(Uri.parse(menu.getEwalletLink2()));
                                startActivity(ii);
                            }else if (!menu.getEwalletLinkType2().isEmpty() && menu.getEwalletLinkType2().equals("3")){
                                Intent ii =  new Intent(requireActivity(), WebViewActivity.class);
                                ii.putExtra("target",menu.getEwalletLink2());
                                startActivity(ii);
                            }else if (!menu.getEwalletLinkType2().isEmpty() && menu.getEwalletLinkType2().equals("4")){
                                Intent ii =  new Intent(requireActivity(), WebViewActivity.class);
                                ii.putExtra("target",menu.getEwalletLink2());
                                ii.putExtra("modekhusus","3");
                                startActivity(ii);
                            }else if (!menu.getEwalletLinkType2().isEmpty() && menu.getEwalletLinkType2().equals("5")){
                                Intent ii =  new Intent(requireActivity(), WebViewActivity.class);
                                ii.putExtra("target",menu.getEwalletLink2());
                                ii.putExtra("modekhusus","5");
                                startActivity(ii);
                            }
                        });
                        binding.ewallet2.setOnClickListener(v -> {
                            if (!menu.getEwalletLinkType2().isEmpty() && menu.getEwalletLinkType2().equals("2")){
                                Intent ii =  new Intent(Intent.ACTION_VIEW);
                                ii.setData(Uri.parse(menu.getEwalletLink2()));
                                startActivity(ii);
                            }else if (!menu.getEwalletLinkType2().isEmpty() && menu.getEwalletLinkType2().equals("3")){
                                Intent ii =  new Intent(requireActivity(), WebViewActivity.class);
                                ii.putExtra("target",menu.getEwalletLink2());
                                startActivity(ii);
                            }else if (!menu.getEwalletLinkType2().isEmpty() && menu.getEwalletLinkType2().equals("4")){
                                Intent ii =  new Intent(requireActivity(), WebViewActivity.class);
                                ii.putExtra("target",menu.getEwalletLink2());
                                ii.putExtra("modekhusus","3");
                                startActivity(ii);
                            }else if (!menu.getEwalletLinkType2().isEmpty() && menu.getEwalletLinkType2().equals("5")){
                                Intent ii =  new Intent(requireActivity(), WebViewActivity.class);
                                ii.putExtra("target",menu.getEwalletLink2());
                                ii.putExtra("modekhusus","5");
                                startActivity(ii);
                            }
                        });
                    }
                    // Row 3, the same steps with the third set of config fields and
                    // getSaldoEwallet3.
                    if (!menu.getEwalletCode3().isEmpty()) {
                        binding.ewallet3.setVisibility(View.VISIBLE);
                        binding.textnamaewallet3.setText(menu.getEwalletName3());
                        binding.saldoewallet3.setText(data.getSaldoEwallet3());
                        if(data.isSaldoToggleable()) {
                            if (!data.getSaldoEwallet3().equals("******")) {
                                binding.saldoewallet3.setCompoundDrawablesWithIntrinsicBounds(null, null, saldoEwalletIcon, null);
                                binding.saldoewallet3.setCompoundDrawablePadding(20);
                            }else{
                                binding.saldoewallet3.setCompoundDrawablesWithIntrinsicBounds(null, null, saldoEwalletHiddenIcon, null);
                                binding.saldoewallet3.setCompoundDrawablePadding(20);
                            }
                        }else{
                            binding.saldoewallet3.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                        binding.saldoewallet3.setOnClickListener(v -> {
                            if(data.isSaldoToggleable()) {
                                reportViewModel.toggleSaldoVisibility();
                                binding.saldoewallet3.setText(data.getSaldoEwallet3());
                                if (saldoEwalletIcon != null && saldoEwalletHiddenIcon != null) {
                                    if (!data.getSaldoEwallet3().equals("******")) {
                                        binding.saldoewallet3.setCompoundDrawablesWithIntrinsicBounds(null, null, saldoEwalletIcon, null);
                                        binding.saldoewallet3.setCompoundDrawablePadding(20);
                                    } else {
                                        binding.saldoewallet3.setCompoundDrawablesWithIntrinsicBounds(null, null, saldoEwalletHiddenIcon, null);
                                        binding.saldoewallet3.setCompoundDrawablePadding(20);
                                    }
                                }
                            }else{
                                binding.saldoewallet3.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            }
                        });
                        if (menu.getEwalletImage3().toLowerCase().contains("http")){
                            String imageUrl = menu.getEwalletImage3();
                            Glide.with(requireActivity())
                                    .load(imageUrl)  // URL biasa
                                    .into(binding.imageewallet3);                }else{
                            int imageResId = requireActivity().getResources().getIdentifier(menu.getEwalletImage3().toLowerCase(), "mipmap", requireActivity().getPackageName());
                            Drawable drawableewallet1 = imageResId == 0 ? null : androidx.core.content.res.ResourcesCompat.getDrawable(requireActivity().getResources(), imageResId, requireActivity().getTheme());
                            Glide.with(requireActivity())
                                    .load(drawableewallet1)   // boleh langsung Drawable
                                    .fitCenter()
                                    .into(binding.imageewallet3);
                        }
                        binding.imageewallet3.setOnClickListener(v -> {
                            if (!menu.getEwalletLinkType3().isEmpty() && menu.getEwalletLinkType3().equals("2")){
                                Intent ii =  new Intent(Intent.ACTION_VIEW);
                                ii.setData(Uri.parse(menu.getEwalletLink3()));
                                startActivity(ii);
                            }else if (!menu.getEwalletLinkType3().isEmpty() && menu.getEwalletLinkType3().equals("3")){
                                Intent ii =  new Intent(requireActivity(), WebViewActivity.class);
                                ii.putExtra("target",menu.getEwalletLink3());
                                startActivity(ii);
                            }else if (!menu.getEwalletLinkType3().isEmpty() && menu.getEwalletLinkType3().equals("4")){
                                Intent ii =  new Intent(requireActivity(), WebViewActivity.class);
                                ii.putExtra("target",menu.getEwalletLink3());
                                ii.putExtra("modekhusus","3");
                                startActivity(ii);
                            }else if (!menu.getEwalletLinkType3().isEmpty() && menu.getEwalletLinkType3().equals("5")){
                                Intent ii =  new Intent(requireActivity(), WebViewActivity.class);
                                ii.putExtra("target",menu.getEwalletLink3());
                                ii.putExtra("modekhusus","5");
                                startActivity(ii);
                            }
                        });
                        binding.ewallet3.setOnClickListener(v -> {
                            if (!menu.getEwalletLinkType3().isEmpty() && menu.getEwalletLinkType3().equals("2")){
                                Intent ii =  new Intent(Intent.ACTION_VIEW);
                                ii.setData(Uri.parse(menu.getEwalletLink3()));
                                startActivity(ii);
                            }else if (!menu.getEwalletLinkType3().isEmpty() && menu.getEwalletLinkType3().equals("3")){
                                Intent ii =  new Intent(requireActivity(), WebViewActivity.class);
                                ii.putExtra("target",menu.getEwalletLink3());
                                startActivity(ii);
                            }else if (!menu.getEwalletLinkType3().isEmpty() && menu.getEwalletLinkType3().equals("4")){
                                Intent ii =  new Intent(requireActivity(), WebViewActivity.class);
                                ii.putExtra("target",menu.getEwalletLink3());
                                ii.putExtra("modekhusus","3");
                                startActivity(ii);
                            }else if (!menu.getEwalletLinkType3().isEmpty() && menu.getEwalletLinkType3().equals("5")){
                                Intent ii =  new Intent(requireActivity(), WebViewActivity.class);
                                ii.putExtra("target",menu.getEwalletLink3());
                                ii.putExtra("modekhusus","5");
                                startActivity(ii);
                            }
                        });
                    }
                    // Row 4, the same steps with the fourth set of config fields and
                    // getSaldoEwallet4.
                    if (!menu.getEwalletCode4().isEmpty()) {
                        binding.ewallet4.setVisibility(View.VISIBLE);
                        binding.textnamaewallet4.setText(menu.getEwalletName4());
                        binding.saldoewallet4.setText(data.getSaldoEwallet4());
                        if(data.isSaldoToggleable()) {
                            if (!data.getSaldoEwallet4().equals("******")) {
                                binding.saldoewallet4.setCompoundDrawablesWithIntrinsicBounds(null, null, saldoEwalletIcon, null);
                                binding.saldoewallet4.setCompoundDrawablePadding(20);
                            }else{
                                binding.saldoewallet4.setCompoundDrawablesWithIntrinsicBounds(null, null, saldoEwalletHiddenIcon, null);
                                binding.saldoewallet4.setCompoundDrawablePadding(20);
                            }
                        }else{
                            binding.saldoewallet4.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                        binding.saldoewallet4.setOnClickListener(v -> {
                            if(data.isSaldoToggleable()) {
                                reportViewModel.toggleSaldoVisibility();
                                binding.saldoewallet4.setText(data.getSaldoEwallet4());
                                if (saldoEwalletIcon != null && saldoEwalletHiddenIcon != null) {
                                    if (!data.getSaldoEwallet4().equals("******")) {
                                        binding.saldoewallet4.setCompoundDrawablesWithIntrinsicBounds(null, null, saldoEwalletIcon, null);
                                        binding.saldoewallet4.setCompoundDrawablePadding(20);
                                    } else {
                                        binding.saldoewallet4.setCompoundDrawablesWithIntrinsicBounds(null, null, saldoEwalletHiddenIcon, null);
                                        binding.saldoewallet4.setCompoundDrawablePadding(20);
                                    }
                                }
                            }else{
                                binding.saldoewallet4.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            }
                        });
                        if (menu.getEwalletImage4().toLowerCase().contains("http")){
                            String imageUrl = menu.getEwalletImage4();
                            Glide.with(requireActivity())
                                    .load(imageUrl)  // URL biasa
                                    .into(binding.imageewallet4);                }else{
                            int imageResId = requireActivity().getResources().getIdentifier(menu.getEwalletImage4().toLowerCase(), "mipmap", requireActivity().getPackageName());
                            Drawable drawableewallet1 = imageResId == 0 ? null : androidx.core.content.res.ResourcesCompat.getDrawable(requireActivity().getResources(), imageResId, requireActivity().getTheme());
                            Glide.with(requireActivity())
                                    .load(drawableewallet1)   // boleh langsung Drawable
                                    .fitCenter()
                                    .into(binding.imageewallet4);
                        }
                        binding.imageewallet4.setOnClickListener(v -> {
                            if (!menu.getEwalletLinkType4().isEmpty() && menu.getEwalletLinkType4().equals("2")){
                                Intent ii =  new Intent(Intent.ACTION_VIEW);
                                ii.setData(Uri.parse(menu.getEwalletLink4()));
                                startActivity(ii);
                            }else if (!menu.getEwalletLinkType4().isEmpty() && menu.getEwalletLinkType4().equals("3")){
                                Intent ii =  new Intent(requireActivity(), WebViewActivity.class);
                                ii.putExtra("target",menu.getEwalletLink4());
                                startActivity(ii);
                            }else if (!menu.getEwalletLinkType4().isEmpty() && menu.getEwalletLinkType4().equals("4")){
                                Intent ii =  new Intent(requireActivity(), WebViewActivity.class);
                                ii.putExtra("target",menu.getEwalletLink4());
                                ii.putExtra("modekhusus","3");
                                startActivity(ii);
                            }else if (!menu.getEwalletLinkType4().isEmpty() && menu.getEwalletLinkType4().equals("5")){
                                Intent ii =  new Intent(requireActivity(), WebViewActivity.class);
                                ii.putExtra("target",menu.getEwalletLink4());
                                ii.putExtra("modekhusus","5");
                                startActivity(ii);
                            }
                        });
                        binding.ewallet4.setOnClickListener(v -> {
                            if (!menu.getEwalletLinkType4().isEmpty() && menu.getEwalletLinkType4().equals("2")){
                                Intent ii =  new Intent(Intent.ACTION_VIEW);
                                ii.setData(Uri.parse(menu.getEwalletLink4()));
                                startActivity(ii);
                            }else if (!menu.getEwalletLinkType4().isEmpty() && menu.getEwalletLinkType4().equals("3")){
                                Intent ii =  new Intent(requireActivity(), WebViewActivity.class);
                                ii.putExtra("target",menu.getEwalletLink4());
                                startActivity(ii);
                            }else if (!menu.getEwalletLinkType4().isEmpty() && menu.getEwalletLinkType4().equals("4")){
                                Intent ii =  new Intent(requireActivity(), WebViewActivity.class);
                                ii.putExtra("target",menu.getEwalletLink4());
                                ii.putExtra("modekhusus","3");
                                startActivity(ii);
                            }else if (!menu.getEwalletLinkType4().isEmpty() && menu.getEwalletLinkType4().equals("5")){
                                Intent ii =  new Intent(requireActivity(), WebViewActivity.class);
                                ii.putExtra("target",menu.getEwalletLink4());
                                ii.putExtra("modekhusus","5");
                                startActivity(ii);
                            }
                        });
                    }
                    // Row 5, the same steps with the fifth set of config fields and
                    // getSaldoEwallet5.
                    if (!menu.getEwalletCode5().isEmpty()) {
                        binding.ewallet5.setVisibility(View.VISIBLE);
                        binding.textnamaewallet5.setText(menu.getEwalletName5());
                        binding.saldoewallet5.setText(data.getSaldoEwallet5());
                        if(data.isSaldoToggleable()) {
                            if (!data.getSaldoEwallet5().equals("******")) {
                                binding.saldoewallet5.setCompoundDrawablesWithIntrinsicBounds(null, null, saldoEwalletIcon, null);
                                binding.saldoewallet5.setCompoundDrawablePadding(20);
                            }else{
                                binding.saldoewallet5.setCompoundDrawablesWithIntrinsicBounds(null, null, saldoEwalletHiddenIcon, null);
                                binding.saldoewallet5.setCompoundDrawablePadding(20);
                            }
                        }else{
                            binding.saldoewallet5.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                        binding.saldoewallet5.setOnClickListener(v -> {
                            if(data.isSaldoToggleable()) {
                                reportViewModel.toggleSaldoVisibility();
                                binding.saldoewallet5.setText(data.getSaldoEwallet5());
                                if (saldoEwalletIcon != null && saldoEwalletHiddenIcon != null) {
                                    if (!data.getSaldoEwallet5().equals("******")) {
                                        binding.saldoewallet5.setCompoundDrawablesWithIntrinsicBounds(null, null, saldoEwalletIcon, null);
                                        binding.saldoewallet5.setCompoundDrawablePadding(20);
                                    } else {
                                        binding.saldoewallet5.setCompoundDrawablesWithIntrinsicBounds(null, null, saldoEwalletHiddenIcon, null);
                                        binding.saldoewallet5.setCompoundDrawablePadding(20);
                                    }
                                }
                            }else{
                                binding.saldoewallet5.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            }
                        });
                        if (menu.getEwalletImage5().toLowerCase().contains("http")){
                            String imageUrl = menu.getEwalletImage5();
                            Glide.with(requireActivity())
                                    .load(imageUrl)  // URL biasa
                                    .into(binding.imageewallet5);                }else{
                            int imageResId = requireActivity().getResources().getIdentifier(menu.getEwalletImage5().toLowerCase(), "mipmap", requireActivity().getPackageName());
                            Drawable drawableewallet1 = imageResId == 0 ? null : androidx.core.content.res.ResourcesCompat.getDrawable(requireActivity().getResources(), imageResId, requireActivity().getTheme());
                            Glide.with(requireActivity())
                                    .load(drawableewallet1)   // boleh langsung Drawable
                                    .fitCenter()
                                    .into(binding.imageewallet5);
                        }
                        binding.imageewallet5.setOnClickListener(v -> {
                            if (!menu.getEwalletLinkType5().isEmpty() && menu.getEwalletLinkType5().equals("2")){
                                Intent ii =  new Intent(Intent.ACTION_VIEW);
                                ii.setData(Uri.parse(menu.getEwalletLink5()));
                                startActivity(ii);
                            }else if (!menu.getEwalletLinkType5().isEmpty() && menu.getEwalletLinkType5().equals("3")){
                                Intent ii =  new Intent(requireActivity(), WebViewActivity.class);
                                ii.putExtra("target",menu.getEwalletLink5());
                                startActivity(ii);
                            }else if (!menu.getEwalletLinkType5().isEmpty() && menu.getEwalletLinkType5().equals("4")){
                                Intent ii =  new Intent(requireActivity(), WebViewActivity.class);
                                ii.putExtra("target",menu.getEwalletLink5());
                                ii.putExtra("modekhusus","3");
                                startActivity(ii);
                            }else if (!menu.getEwalletLinkType5().isEmpty() && menu.getEwalletLinkType5().equals("5")){
                                Intent ii =  new Intent(requireActivity(), WebViewActivity.class);
                                ii.putExtra("target",menu.getEwalletLink5());
                                ii.putExtra("modekhusus","5");
                                startActivity(ii);
                            }
                        });
                        binding.ewallet5.setOnClickListener(v -> {
                            if (!menu.getEwalletLinkType5().isEmpty() && menu.getEwalletLinkType5().equals("2")){
                                Intent ii =  new Intent(Intent.ACTION_VIEW);
                                ii.setData(Uri.parse(menu.getEwalletLink5()));
                                startActivity(ii);
                            }else if (!menu.getEwalletLinkType5().isEmpty() && menu.getEwalletLinkType5().equals("3")){
                                Intent ii =  new Intent(requireActivity(), WebViewActivity.class);
                                ii.putExtra("target",menu.getEwalletLink5());
                                startActivity(ii);
                            }else if (!menu.getEwalletLinkType5().isEmpty() && menu.getEwalletLinkType5().equals("4")){
                                Intent ii =  new Intent(requireActivity(), WebViewActivity.class);
                                ii.putExtra("target",menu.getEwalletLink5());
                                ii.putExtra("modekhusus","3");
                                startActivity(ii);
                            }else if (!menu.getEwalletLinkType5().isEmpty() && menu.getEwalletLinkType5().equals("5")){
                                Intent ii =  new Intent(requireActivity(), WebViewActivity.class);
                                ii.putExtra("target",menu.getEwalletLink5());
                                ii.putExtra("modekhusus","5");
                                startActivity(ii);
                            }
                        });
                    }
                    // The section labels come from the config rather than from string resources.
                    binding.textsaldoewallet.setText(menu.getSaldoEwalletLabel());
                    binding.textewalletselengkapnya.setText(menu.getSelengkapnyaLabel());
                    binding.texttentangewallet.setText(menu.getTentangEwalletLabel());
                    // The "more" link opens in WebViewActivity without a "modekhusus" extra, as
                    // link type "3" does.
                    binding.ewalletselengkapnya.setOnClickListener(v -> {
                        Intent ii =  new Intent(requireActivity(), WebViewActivity.class);
                        ii.putExtra("target", menu.getSelengkapnyaLink());
                        startActivity(ii);
                    });
                }else{
                    // Covers both a disabled e-wallet flag and a config whose five codes are all
                    // empty.
                    binding.viewsaldoewallet.setVisibility(View.GONE);
                }
                // Reapplies tile visibility with the level just taken from the data; by now
                // menuItems holds every tile entry.
                applyLevelVisibility(this.level);
            }
        });
        // Banners are requested for position "1" with type "3", looping, a 10000 ms auto-scroll
        // delay and a height of 130, which loadBanners passes on to BannerCallback.
        String memberId = this.memberId;
        if (memberId!=null && !memberId.isEmpty()) {
            RecyclerView recyclerView20499 = binding.recyclerBanner20499;
            if(recyclerView20499!= null) {
                loadBanners("1", recyclerView20499, "3", true, 10000, 130);
            }
        }
        // These three tiles open fixed screens directly. They are not added to menuItems, so level
        // filtering does not apply to them.
        binding.menutukarkomisi.setOnClickListener(v -> {                        startActivity(new Intent(requireActivity(),TukarKomisiActivity.class));
        });

        binding.menutambahsaldo.setOnClickListener(v -> {                        startActivity(new Intent(requireActivity(),TiketDepositActivity.class));
        });

        binding.menutukarpoin.setOnClickListener(v -> {                        startActivity(new Intent(requireActivity(),TukarPoinActivity.class));
        });

        // Each tile sends its own id to the dispatcher and is registered with an empty levels
        // string, which applyLevelVisibility checks against the current level. The remaining tiles
        // follow the same pattern with their own ids.
        LinearLayout menu2389 = binding.menu2389;
        menu2389.setOnClickListener(v -> navigator.runMappedAction("2389"));
        menuItems.add(new MenuEntry("2389", "", menu2389));

        LinearLayout menu236384 = binding.menu236384;
        menu236384.setOnClickListener(v -> navigator.runMappedAction("236384"));
        menuItems.add(new MenuEntry("236384", "", menu236384));

        LinearLayout menu2390 = binding.menu2390;
        menu2390.setOnClickListener(v -> navigator.runMappedAction("2390"));
        menuItems.add(new MenuEntry("2390", "", menu2390));

        LinearLayout menu13034 = binding.menu13034;
        menu13034.setOnClickListener(v -> navigator.runMappedAction("13034"));
        menuItems.add(new MenuEntry("13034", "", menu13034));

        LinearLayout menu2391 = binding.menu2391;
        menu2391.setOnClickListener(v -> navigator.runMappedAction("2391"));
        menuItems.add(new MenuEntry("2391", "", menu2391));

        LinearLayout menu2393 = binding.menu2393;
        menu2393.setOnClickListener(v -> navigator.runMappedAction("2393"));
        menuItems.add(new MenuEntry("2393", "", menu2393));

        LinearLayout menu286821 = binding.menu286821;
        menu286821.setOnClickListener(v -> navigator.runMappedAction("286821"));
        menuItems.add(new MenuEntry("286821", "", menu286821));

        LinearLayout menu277091 = binding.menu277091;
        menu277091.setOnClickListener(v -> navigator.runMappedAction("277091"));
        menuItems.add(new MenuEntry("277091", "", menu277091));

        LinearLayout menu385153 = binding.menu385153;
        menu385153.setOnClickListener(v -> navigator.runMappedAction("385153"));
        menuItems.add(new MenuEntry("385153", "", menu385153));

        LinearLayout menu244530 = binding.menu244530;
        menu244530.setOnClickListener(v -> navigator.runMappedAction("244530"));
        menuItems.add(new MenuEntry("244530", "", menu244530));

        LinearLayout menu398863 = binding.menu398863;
        menu398863.setOnClickListener(v -> navigator.runMappedAction("398863"));
        menuItems.add(new MenuEntry("398863", "", menu398863));

        LinearLayout menu356116 = binding.menu356116;
        menu356116.setOnClickListener(v -> navigator.runMappedAction("356116"));
        menuItems.add(new MenuEntry("356116", "", menu356116));

        LinearLayout menu236037 = binding.menu236037;
        menu236037.setOnClickListener(v -> navigator.runMappedAction("236037"));
        menuItems.add(new MenuEntry("236037", "", menu236037));

        LinearLayout menu412127 = binding.menu412127;
        menu412127.setOnClickListener(v -> navigator.runMappedAction("412127"));
        menuItems.add(new MenuEntry("412127", "", menu412127));

        LinearLayout menu470157 = binding.menu470157;
        menu470157.setOnClickListener(v -> navigator.runMappedAction("470157"));
        menuItems.add(new MenuEntry("470157", "", menu470157));

        LinearLayout menu239241 = binding.menu239241;
        menu239241.setOnClickListener(v -> navigator.runMappedAction("239241"));
        menuItems.add(new MenuEntry("239241", "", menu239241));

        LinearLayout menu244528 = binding.menu244528;
        menu244528.setOnClickListener(v -> navigator.runMappedAction("244528"));
        menuItems.add(new MenuEntry("244528", "", menu244528));

        LinearLayout menu13044 = binding.menu13044;
        menu13044.setOnClickListener(v -> navigator.runMappedAction("13044"));
        menuItems.add(new MenuEntry("13044", "", menu13044));

        LinearLayout menu120087 = binding.menu120087;
        menu120087.setOnClickListener(v -> navigator.runMappedAction("120087"));
        menuItems.add(new MenuEntry("120087", "", menu120087));

        LinearLayout menu45910 = binding.menu45910;
        menu45910.setOnClickListener(v -> navigator.runMappedAction("45910"));
        menuItems.add(new MenuEntry("45910", "", menu45910));

        LinearLayout menu274062 = binding.menu274062;
        menu274062.setOnClickListener(v -> navigator.runMappedAction("274062"));
        menuItems.add(new MenuEntry("274062", "", menu274062));

        LinearLayout menu242251 = binding.menu242251;
        menu242251.setOnClickListener(v -> navigator.runMappedAction("242251"));
        menuItems.add(new MenuEntry("242251", "", menu242251));

        LinearLayout menu239236 = binding.menu239236;
        menu239236.setOnClickListener(v -> navigator.runMappedAction("239236"));
        menuItems.add(new MenuEntry("239236", "", menu239236));

        LinearLayout menu2392 = binding.menu2392;
        menu2392.setOnClickListener(v -> navigator.runMappedAction("2392"));
        menuItems.add(new MenuEntry("2392", "", menu2392));

        LinearLayout menu2395 = binding.menu2395;
        menu2395.setOnClickListener(v -> navigator.runMappedAction("2395"));
        menuItems.add(new MenuEntry("2395", "", menu2395));

        LinearLayout menu2396 = binding.menu2396;
        menu2396.setOnClickListener(v -> navigator.runMappedAction("2396"));
        menuItems.add(new MenuEntry("2396", "", menu2396));

        LinearLayout menu5720 = binding.menu5720;
        menu5720.setOnClickListener(v -> navigator.runMappedAction("5720"));
        menuItems.add(new MenuEntry("5720", "", menu5720));

        LinearLayout menu2394 = binding.menu2394;
        menu2394.setOnClickListener(v -> navigator.runMappedAction("2394"));
        menuItems.add(new MenuEntry("2394", "", menu2394));

        LinearLayout menu532249 = binding.menu532249;
        menu532249.setOnClickListener(v -> navigator.runMappedAction("532249"));
        menuItems.add(new MenuEntry("532249", "", menu532249));

        LinearLayout menu279282 = binding.menu279282;
        menu279282.setOnClickListener(v -> navigator.runMappedAction("279282"));
        menuItems.add(new MenuEntry("279282", "", menu279282));

        LinearLayout menu532397 = binding.menu532397;
        menu532397.setOnClickListener(v -> navigator.runMappedAction("532397"));
        menuItems.add(new MenuEntry("532397", "", menu532397));

        LinearLayout menu532398 = binding.menu532398;
        menu532398.setOnClickListener(v -> navigator.runMappedAction("532398"));
        menuItems.add(new MenuEntry("532398", "", menu532398));

        LinearLayout menu266723 = binding.menu266723;
        menu266723.setOnClickListener(v -> navigator.runMappedAction("266723"));
        menuItems.add(new MenuEntry("266723", "", menu266723));

        LinearLayout menu278948 = binding.menu278948;
        menu278948.setOnClickListener(v -> navigator.runMappedAction("278948"));
        menuItems.add(new MenuEntry("278948", "", menu278948));

        LinearLayout menu14398 = binding.menu14398;
        menu14398.setOnClickListener(v -> navigator.runMappedAction("14398"));
        menuItems.add(new MenuEntry("14398", "", menu14398));

        LinearLayout menu58162 = binding.menu58162;
        menu58162.setOnClickListener(v -> navigator.runMappedAction("58162"));
        menuItems.add(new MenuEntry("58162", "", menu58162));

        LinearLayout menu5722 = binding.menu5722;
        menu5722.setOnClickListener(v -> navigator.runMappedAction("5722"));
        menuItems.add(new MenuEntry("5722", "", menu5722));

        LinearLayout menu58164 = binding.menu58164;
        menu58164.setOnClickListener(v -> navigator.runMappedAction("58164"));
        menuItems.add(new MenuEntry("58164", "", menu58164));

        LinearLayout menu6366 = binding.menu6366;
        menu6366.setOnClickListener(v -> navigator.runMappedAction("6366"));
        menuItems.add(new MenuEntry("6366", "", menu6366));

        LinearLayout menu6369 = binding.menu6369;
        menu6369.setOnClickListener(v -> navigator.runMappedAction("6369"));
        menuItems.add(new MenuEntry("6369", "", menu6369));

        LinearLayout menu7884 = binding.menu7884;
        menu7884.setOnClickListener(v -> navigator.runMappedAction("7884"));
        menuItems.add(new MenuEntry("7884", "", menu7884));

        LinearLayout menu268465 = binding.menu268465;
        menu268465.setOnClickListener(v -> navigator.runMappedAction("268465"));
        menuItems.add(new MenuEntry("268465", "", menu268465));

        LinearLayout menu13026 = binding.menu13026;
        menu13026.setOnClickListener(v -> navigator.runMappedAction("13026"));
        menuItems.add(new MenuEntry("13026", "", menu13026));

        // Observe viewModel.getText() perubahan value untuk klick menu
        viewModel.getText().observe(getViewLifecycleOwner(), text -> {
            // The id is cleared before dispatch, so when LiveData delivers the latest value again
            // to a new observer, the value is empty and nothing runs twice. Clearing also calls
            // this observer again with "", which this check ignores.
            if (text != null && !text.isEmpty()) {
                viewModel.setText("");
                navigator.runMappedAction(text);
            }
        });
        // A false value pauses banner scrolling and schedules setEnabled(true) after 3000 ms; the
        // resulting true value resumes scrolling and drops the retry handler. For example, false
        // at 0 ms leads to true at 3000 ms, and a second false in between finds retryHandler set
        // and queues nothing more.
        viewModel.getEnabled().observe(getViewLifecycleOwner(), enabled -> {
            if (enabled) {
                // Bisa langsung aktifkan lagi
                resumed=true;
                // Kalau ada Handler retry lama, stop dulu
                if (retryHandler != null) {
                    // Cancels a pending re-enable when the flag turned true some other way before
                    // the 3000 ms passed.
                    retryHandler.removeCallbacksAndMessages(null);
                    retryHandler = null;
                }
            } else {
                // Disable dulu
                resumed=false;
                if (retryHandler == null) {
                    // Posts on the main looper, so setEnabled runs on the UI thread.
                    retryHandler = new Handler(Looper.getMainLooper());
                    retryHandler.postDelayed(() -> {
                        viewModel.setEnabled(true);
                    }, 3000); // 3 detik
                }
            }
        });
    }

    /**
     * Hides each registered tile when AppUtils.containsText(entry levels, "|" + level + "|")
     * returns true and shows it otherwise. The level is wrapped in "|" on both sides, so level "5"
     * is checked as "|5|".
     */
    private void applyLevelVisibility(String level) {
        // With no tiles registered yet there is nothing to update.
        if (menuItems.isEmpty()) return;

        for (int i = 0; i < menuItems.size(); i++) {
            // The list is raw, so each element is cast; onViewCreated adds only MenuEntry objects
            // to it.
            MenuEntry entry = (MenuEntry)menuItems.get(i);
            if (AppUtils.containsText(entry.getLevels(), "|" + level + "|")) {
                entry.getView().setVisibility(View.GONE);
            } else {
                entry.getView().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
    /**
     * Reposts itself every interval for as long as recyclerView is non-null, and scrolls only
     * while resumed is true. currentFirst from findFirstVisibleItemPosition() moves forward by one while it is below
     * adapter.getItemCount() - 1 and goes back to 0 when it equals that value. Larger values are left alone.
     * Each call starts its own chain; only clearing handler stops them.
     */
    final void autoScrollBanner(int interval,SliderAdapter adapter,RecyclerView recyclerView) {
        handler.postDelayed(() -> {
            // Each chain captures its own recyclerView and reads resumed again on every tick.
            if (resumed && recyclerView != null) {
                // A null layout manager skips the scroll step for this tick, but the chain still
                // reposts below.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int currentFirst = layoutManager.findFirstVisibleItemPosition();
                    // With 4 items, a first visible position of 1 scrolls to 2, while 3 equals 4 -
                    // 1 and scrolls back to 0. When nothing is visible,
                    // findFirstVisibleItemPosition returns -1, and either branch then targets
                    // position 0.
                    if (currentFirst < adapter.getItemCount() - 1) {
                        layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), currentFirst + 1);
                    } else if (currentFirst == adapter.getItemCount() - 1) {
                        layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), 0);
                    }
                }
            }
            // The repost does not depend on resumed, so a paused chain keeps ticking and scrolls
            // again once resumed is true, without being started anew.
            if (recyclerView != null) {
                autoScrollBanner(interval,adapter,recyclerView);
            }
        }, interval);
    }

    /**
     * Sends the request for this fragment with the memberId field. BannerCallback receives the
     * remaining values in a different order from this method's parameters (type, height, loop,
     * recyclerView, delay), so a change to either signature must keep them matched.
     */
    private void loadBanners(String idposisi, RecyclerView recyclerView, String type, Boolean loop, int delay, int height) {
        SliderRequestSender.send(this, memberId, idposisi, new BannerCallback(
                this,type,height,loop,recyclerView,delay
        ));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Same quarter-width side padding as in onCreateView; the width is read again because it
        // changes with rotation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int lebarLayar= AppUtils.getScreenWidth(requireActivity());
            if ("yes".equals(setting.bottomMenu)) {
                binding.linearview.setPadding(lebarLayar / 4, 0, lebarLayar / 4, getResources().getDimensionPixelSize(R.dimen.dp110));
            }else{
                binding.linearview.setPadding(lebarLayar / 4, 0, lebarLayar / 4, density*30);
            }
    } else {
            if ("yes".equals(setting.bottomMenu)) {
                binding.linearview.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dp110));
            }else{
                binding.linearview.setPadding(0, 0, 0, density*30);
            }
        }
    }
    /**
     * True only when the system does not report a low-RAM device and the per-app memory class is
     * at least 128 MB. A class of 192 gives true, and 96 gives false.
     */
    boolean isHighMemoryDevice() {
        ActivityManager activityManager = (ActivityManager) requireActivity().getSystemService(Context.ACTIVITY_SERVICE);
        boolean isLowRam = activityManager.isLowRamDevice();
        // getMemoryClass reports the approximate heap limit for this app in megabytes.
        int memoryClass = activityManager.getMemoryClass();  // dalam MB
        return !isLowRam && memoryClass >= 128; // Anggap >=128MB sebagai heavy
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 0 when no arguments bundle is set.
        this.homeMode = getArguments() != null ? getArguments().getInt("home") : 0;
        this.memberId = getArguments().getString("idmem");
        this.level = getArguments().getString("level");
        // On a high-memory device, a 1080 px screen keeps screenWidth 1080 and gets itemWidth 540;
        // otherwise screenWidth becomes 540 and itemWidth 270.
        screenWidth = AppUtils.getScreenWidth(requireActivity());
        if (isHighMemoryDevice()) {
            itemWidth = screenWidth/2;
        } else {
            screenWidth = screenWidth/2;
            itemWidth = screenWidth/2;
        }
        // Scoped to the activity, so this fragment observes the same AccountViewModel instance as
        // any other owner using this activity.
        dataViewModel = new ViewModelProvider(requireActivity()).get(AccountViewModel.class);
    }
}
