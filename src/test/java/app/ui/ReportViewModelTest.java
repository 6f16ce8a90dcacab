/*
 * Checks that ReportViewModel.updateUserIfChanged stores the balances, name and level, and that a
 * call with an empty saldo leaves the stored user as it was.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quasarix.otoreport.library.AccountState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportViewModelTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void updateUserIfChangedWritesABalanceUnlessSaldoIsEmpty() {
        ReportViewModel vm = new ReportViewModel(app);
        vm.createUser("M001", "agen1", "0812", "REK1", "BCA", "123", "a@b.c", "Budi", "Jl. A",
                "UP1", "R1", "", "tok", "d1", "c1");
        vm.updateUserIfChanged("GOLD", "150.000", "5.000", "", "", "", "", "10", "7", "Bu'di", "hi");
        // A new view model reads the user back, so the values must have been stored and not only
        // held in memory.
        AccountState stored = new ReportViewModel(app).getUser();
        assertEquals("150.000", stored.getSaldo());
        assertEquals("5.000", stored.getSaldoEwallet1());
        // The apostrophe in the name is stored unchanged.
        assertEquals("Bu'di", stored.getNama());
        assertEquals("GOLD", stored.getLevel());

        vm.updateUserIfChanged("SILVER", "", "", "", "", "", "", "", "", "", "");
        // Because saldo was empty, the "SILVER" level was not written.
        assertEquals("GOLD", new ReportViewModel(app).getUser().getLevel());
    }
}
