/*
 * Shows six radio buttons and writes the chosen option as a message of the form "3-n", with n from
 * 1 to 6, to a view model shared with the hosting activity. On creation it reads the current
 * message and re-checks the matching button when that message starts with "3". The apply button
 * sends the message, then dismisses the parent fragment when the parent is a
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

public class MasaAktifSheetFragment extends Fragment {
    /**
     * Defaults to "1", so applying without touching the group sends "3-1".
     */
    String selectedRange = "1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottomsheet_masaaktif, container, false);

        // Scoped to the activity, so other fragments in the same activity get the same view model
        // instance.
        MessageViewModel viewModel = new ViewModelProvider(requireActivity()).get(MessageViewModel.class);

        RadioGroup group = view.findViewById(R.id.radioGroup);
        // The listener is attached before the restore step below, so group.check there also fires
        // it and updates selectedRange.
        group.setOnCheckedChangeListener((group1, checkedId) -> {
            if (checkedId == R.id.rb1) {
                selectedRange = "1";
            } else if (checkedId == R.id.rb2) {
                selectedRange = "2";
            } else if (checkedId == R.id.rb3) {
                selectedRange = "3";
            } else if (checkedId == R.id.rb4) {
                selectedRange = "4";
            } else if (checkedId == R.id.rb5) {
                selectedRange = "5";
            } else if (checkedId == R.id.rb6) {
                selectedRange = "6";
            }
        });

        // Ordered so that index n-1 holds the button for value n.
        int[] radioButtonIds = new int[]{
                R.id.rb1, R.id.rb2, R.id.rb3, R.id.rb4, R.id.rb5, R.id.rb6
        };

        // Membuka kembali BottomSheet dan menandai radio button yang telah dipilih
        String message = viewModel.getLiveData().getValue();
        if (message != null) {
            // For example, "3-4" splits into ["3","4"] and checks rb4. A "3" message with no dash
            // throws ArrayIndexOutOfBoundsException at partss[1], and a non-numeric second part
            // throws NumberFormatException.
            String[] partss = message.split("-");
            // CEK APAKAH String DIAWALI DENGAN "3"
            if ("3".equals(partss[0])) {
                int index = Integer.parseInt(partss[1]) - 1;
                // Values outside 1 to 6 are ignored, leaving the group as it was inflated.
                if (index >= 0 && index < radioButtonIds.length) {
                    group.check(radioButtonIds[index]);
                }
            }
        }


        Button btnTerapkan = view.findViewById(R.id.btnTerapkan);
        btnTerapkan.setOnClickListener(v -> {
            viewModel.setMessage("3" + "-" + selectedRange);
            // Dismisses only when nested inside a BottomSheetDialogFragment; under any other
            // parent the message is still sent but the sheet stays open.
            Fragment parent = getParentFragment();
            if (parent instanceof BottomSheetDialogFragment) {
                ((BottomSheetDialogFragment) parent).dismiss();
            }
        });

        return view;
    }
}
