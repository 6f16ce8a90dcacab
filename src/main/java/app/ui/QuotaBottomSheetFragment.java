/*
 * Shows six radio options inside a parent sheet and keeps the choice in the activity-scoped
 * MessageViewModel. A stored message such as "2-4" selects option 4 when the view opens. Pressing
 * apply writes "2-" plus the chosen number back, then closes the parent only if it is a
 * BottomSheetDialogFragment.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.otoreport.karvppob.R;

public class QuotaBottomSheetFragment extends Fragment {
    /**
     * Defaults to "1", so applying without touching the radio group sends "2-1".
     */
    String selectedQuota = "1";
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.bottomsheet_kuota, container, false);

        MessageViewModel msgViewModel = new ViewModelProvider(requireActivity()).get(MessageViewModel.class);
        // Ambil RadioGroup
        RadioGroup radioGroup = view.findViewById(R.id.radioGroup);

        // Listener untuk menyimpan pilihan
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb1) {
                selectedQuota = "1";
            } else if (checkedId == R.id.rb2) {
                selectedQuota = "2";
            } else if (checkedId == R.id.rb3) {
                selectedQuota = "3";
            } else if (checkedId == R.id.rb4) {
                selectedQuota = "4";
            } else if (checkedId == R.id.rb5) {
                selectedQuota = "5";
            } else if (checkedId == R.id.rb6) {
                selectedQuota = "6";
            }
        });

        int[] ids = new int[]{R.id.rb1, R.id.rb2, R.id.rb3, R.id.rb4, R.id.rb5, R.id.rb6};
        String saved = msgViewModel.getLiveData().getValue();
        if (saved != null) {
            // Only messages with the prefix "2" are restored. For "2-4", the index is 4 - 1 = 3,
            // which checks rb4. A "2" prefix without a numeric second part throws.
            String[] parts = saved.split("-");

            if ("2".equals(parts[0])) {
                int selectedIndex = Integer.parseInt(parts[1]) - 1;
                // Out-of-range numbers such as "2-0" or "2-7" leave the group unchecked.
                if (selectedIndex >= 0 && selectedIndex < ids.length) {
                    radioGroup.check(ids[selectedIndex]); // langsung centang sesuai index
                }
            }
        }

        // Tombol Terapkan
        Button btnTerapkan = view.findViewById(R.id.btnTerapkan);
        btnTerapkan.setOnClickListener(v -> {
            // Kirim data
            msgViewModel.setMessage("2-"+selectedQuota);

            // Only a BottomSheetDialogFragment parent gets the dismiss call. With any other parent,
            // only the message is sent.
            Fragment parent = getParentFragment();

            if (parent instanceof BottomSheetDialogFragment) {
                ((BottomSheetDialogFragment) parent).dismiss();
            }


        });

        return view;
    }
}
