/*
 * MainActivity builds this fragment through newInstance, which packs the member id and level into
 * the arguments so they survive the fragment being recreated. onViewCreated reads them back and
 * gives each of the four pages its position index (0 to 3) along with both values. The adapter,
 * the pager and the tab bar are wired together there. The tab bar is then moved to the other end
 * of the layout when needed.
 */
package com.quasarix.otoreport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.otoreport.karvppob.R;
import com.quasarix.otoreport.library.setting;

import app.ui.DashboardFragment;
import app.ui.HistoryFragment;
import app.ui.HomeFragment;
import app.ui.NewsFragment;
import app.ui.TabPagerAdapter;

/**
 * The signed-in screen: the four tabs in a ViewPager2 with their TabLayout, below the pages when
 * setting.bottomMenu is "yes", above them otherwise.
 */
public class MainTabsFragment extends Fragment {

    /**
     * Both values go into the arguments bundle rather than fields, because the system rebuilds a
     * fragment from its arguments after recreation.
     */
    public static MainTabsFragment newInstance(String idmem, String level) {
        MainTabsFragment fragment = new MainTabsFragment();
        Bundle args = new Bundle();
        args.putString("idmem", idmem);
        args.putString("level", level);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_tabs, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // An empty string stands in for a missing argument, so the pages never receive null.
        String idmem = requireArguments().getString("idmem", "");
        String level = requireArguments().getString("level", "");
        TabPagerAdapter adapter = new TabPagerAdapter(this);
        adapter.addFragment(HomeFragment.newInstance(0, idmem, level), getString(R.string.tab_home));
        adapter.addFragment(HistoryFragment.newInstance(1, idmem, level), getString(R.string.tab_history));
        adapter.addFragment(DashboardFragment.newInstance(2, idmem, level), getString(R.string.tab_account));
        adapter.addFragment(NewsFragment.newInstance(3, idmem, level), getString(R.string.tab_news));

        ViewPager2 pager = view.findViewById(R.id.tabs_pager);
        TabLayout tabs = view.findViewById(R.id.tabs_bar);
        pager.setAdapter(adapter);
        // The limit equals the page count (4), so every tab stays alive while the others are
        // shown.
        pager.setOffscreenPageLimit(adapter.getItemCount());
        // attach() links the bar to the pager; each tab's text is the title passed to addFragment
        // for that position.
        new TabLayoutMediator(tabs, pager, (tab, position) -> tab.setText(adapter.getTitle(position))).attach();
        if (!"yes".equals(setting.bottomMenu)) {
            // The cast requires the layout's root to be a LinearLayout. Moving the bar to index 0
            // puts it before the pager, so it shows above the pages.
            LinearLayout root = (LinearLayout) view;
            root.removeView(tabs);
            root.addView(tabs, 0);
        }
    }
}
