/*
 * Lets the user pick one of six price filter options with radio buttons and pass the choice to a
 * ViewModel shared with the host activity. The choice is encoded as "1-n", where 1 marks this
 * price page and n is the button number. When the page is created it restores its checked button
 * from the stored value, if that value carries this prefix. Pressing the apply button sends the
 * current choice and closes the enclosing bottom sheet.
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

public class PriceFilterFragment extends Fragment {

    /**
     * Defaults to option 1, so applying without touching the buttons sends "1-1".
     */
    String selectedOption = "1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottomsheet_harga, container, false);
        MessageViewModel viewModel = new ViewModelProvider(requireActivity()).get(MessageViewModel.class);
        // Inisialisasi
        RadioGroup radioGroup = view.findViewById(R.id.radioGroup);

        // Maps each button to its number; any other id leaves the previous choice in place.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb1) {
                selectedOption = "1";
            } else if (checkedId == R.id.rb2) {
                selectedOption = "2";
            } else if (checkedId == R.id.rb3) {
                selectedOption = "3";
            } else if (checkedId == R.id.rb4) {
                selectedOption = "4";
            } else if (checkedId == R.id.rb5) {
                selectedOption = "5";
            } else if (checkedId == R.id.rb6) {
                selectedOption = "6";
            }
        });

        int[] radioButtonIds = new int[]{
                R.id.rb1,
                R.id.rb2,
                R.id.rb3,
                R.id.rb4,
                R.id.rb5,
                R.id.rb6
        };

        // Restores the button from a stored value such as "1-3", which checks rb3; the listener is
        // registered before this so that check also updates selectedOption.
        String value = viewModel.getLiveData().getValue();
        if (value != null) {
            // A value starting with "1" must have a number after the dash, or the indexing or
            // parseInt throws; other prefixes are ignored, and an out-of-range number such as
            // "1-9" checks nothing.
            String[] numbers = value.split("-");
            if ("1".equals(numbers[0])) {
                int index = Integer.parseInt(numbers[1]) - 1;
                if (index >= 0 && index < radioButtonIds.length) {
                    radioGroup.check(radioButtonIds[index]);
                }
            }
        }

        Button btnSubmit = view.findViewById(R.id.btnTerapkan);
        btnSubmit.setOnClickListener(v -> {
            viewModel.setMessage("1" + "-" + selectedOption);
            // Tutup bottom sheet setelah "submit"
            Fragment parent = getParentFragment();
            if (parent instanceof BottomSheetDialogFragment) {
                ((BottomSheetDialogFragment) parent).dismiss();
            }
        });

        return view;
    }
}
