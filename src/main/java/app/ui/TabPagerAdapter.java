/*
 * Supplies a ViewPager2 with fragments and titles kept in two parallel lists that addFragment
 * appends together, so index i in one always matches index i in the other. Fragments should be
 * added before the pager reads the adapter, since getItemCount and createFragment read the list
 * directly.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentStateAdapter {

    private final List fragments = new ArrayList();
    private final List titles = new ArrayList();

    public TabPagerAdapter(Fragment hf) {
        super(hf);
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance rather than building a new fragment.
        return (Fragment) this.fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return this.fragments.size();
    }

    public void addFragment(Fragment f, String name) {
        this.fragments.add(f);
        this.titles.add(name);
    }

    public String getTitle(int position) {
        return (String) this.titles.get(position);
    }
}
