/*
 * Shows a bottom-sheet dialog with three filter pages in a swipeable pager and matching tabs, and
 * can open on a chosen page. newInstanceWithTab stores a tab key in the fragment arguments.
 * onViewCreated reads that key back after onCreateView has inflated the layout. It then fills the
 * pager adapter in a fixed order, links the tabs to the pages, and jumps to the page the key
 * names.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.otoreport.karvppob.R;

public class FilterBottomSheet extends BottomSheetDialogFragment {

    /**
     * Arguments are restored when the fragment is recreated, so the key set here can still be read
     * in onViewCreated; the keys acted on are harga, kuota and masaaktif.
     */
    public static FilterBottomSheet newInstanceWithTab(String paramTab) {
        FilterBottomSheet fragment = new FilterBottomSheet();
        Bundle args = new Bundle();
        args.putString("tab", paramTab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottomsheetfilter, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Starts empty so that a sheet created without arguments keeps the pager's default first
        // page; neither an empty nor a null key matches the checks below.
        String paramTab = "";
        if (getArguments() != null) {
            paramTab = getArguments().getString("tab");
        }

        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        ViewPager2 viewPager = view.findViewById(R.id.viewPager);
        TabPagerAdapter adapter = new TabPagerAdapter(this);

        // The order of these three calls fixes the page positions 0, 1 and 2 that the tab key
        // checks below rely on, so reordering them means changing those indices too.
        adapter.addFragment(new PriceFilterFragment(), requireActivity().getString(R.string.filterharga));
        adapter.addFragment(new QuotaBottomSheetFragment(), requireActivity().getString(R.string.filterkuota));
        adapter.addFragment(new MasaAktifSheetFragment(), requireActivity().getString(R.string.filtermasaaktif));
        viewPager.setAdapter(adapter);

        // attach needs the pager's adapter to be set already; each tab takes its title from the
        // adapter at the same position.
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> tab.setText(adapter.getTitle(position))
        ).attach();

        // For example, newInstanceWithTab("kuota") selects position 1, the second page added
        // above; an unknown key leaves the pager where it is.
        if ("harga".equals(paramTab)) {
            viewPager.setCurrentItem(0, true);
        } else if ("kuota".equals(paramTab)) {
            viewPager.setCurrentItem(1, true);
        } else if ("masaaktif".equals(paramTab)) {
            viewPager.setCurrentItem(2, true);
        }
    }
}
