/*
 * Checks the transfer presenter's input rules with no screen. A dynamic proxy plays TransferView
 * and records every call it gets in the shared shown list, which each test compares with the calls
 * it expects. The cases are the amount range, blank fields, a missing sender and a server refusal
 * for a short balance.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.transfer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.udin.mvp.Wallet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TransferRulesTest {
    private static final String SITI = "6281200000002";
    /**
     * JUnit builds a new instance for each test, so the list starts empty in each, and every
     * presenter a test makes writes to it.
     */
    private final List<String> shown = new ArrayList<>();

    /** The presenter as the transfer screen attaches it, with a view that notes what it is told to show. */
    private TransferInterface.TransferPresenter presenter(String sender) {
        // A call is noted as its name followed by Arrays.toString of its arguments, such as
        // onShowDialog[true, id]; the handler returns null either way.
        TransferInterface.TransferView view = (TransferInterface.TransferView) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{TransferInterface.TransferView.class},
                (proxy, method, args) -> shown.add(method.getName() + Arrays.toString(args)) ? null : null);
        TransferImpPresenter presenter = new TransferImpPresenter();
        presenter.onAttach(view, sender, null, null);
        return presenter;
    }

    private static String error(int message) {
        return "onShowDialog[true, " + message + "]";
    }

    @Test
    public void amountMustLieFromOneThousandToOneHundredMillionRupiah() throws Exception {
        TransferInterface.TransferPresenter p = presenter(Wallet.newPhone());
        for (String amount : new String[]{"999", "1000", "100000000", "100000001", "99999999999"}) {
            p.onClickTransfer(SITI, amount, "Ani");
        }
        Wallet.until(() -> shown.size() == 5);
        List<String> confirmed = new ArrayList<>();
        for (String s : shown) {
            // Turns an entry like showConfirmTransfer[..., 1000] into its last argument 1000;
            // error entries don't match and stay whole.
            confirmed.add(s.replaceAll("^showConfirmTransfer\\[.*, (\\d+)]$", "$1"));
        }
        // Sorting drops arrival order: digit strings come before onShowDialog, and 1000 comes
        // before 100000000 because it is its prefix.
        Collections.sort(confirmed);
        assertEquals(asList("1000", "100000000", error(R.string.error_invalid_ammount), error(R.string.error_invalid_ammount),
                error(R.string.error_invalid_ammount)), confirmed);
    }

    @Test
    public void emptyFieldsAndAnUnknownSenderAreRefusedBeforeAnyRequest() {
        // These three refusals are asserted without waiting, so they are shown at once, and blank
        // input counts as empty.
        presenter(Wallet.newPhone()).onClickTransfer(" ", "5000", "Ani");
        presenter(Wallet.newPhone()).onClickTransfer(SITI, " ", "Ani");
        presenter(null).onClickTransfer(SITI, "5000", "Ani");
        assertEquals(asList(error(R.string.error_empty_receiver_account), error(R.string.error_empty_ammount),
                error(R.string.error_unknown)), shown);
    }

    @Test
    public void theServerRefusesMoreThanTheBalanceAndTheScreenSaysWhy() throws Exception {
        String sender = Wallet.newPhone();
        Wallet.account(sender, "Ani Lestari", "1010", 20000);
        presenter(sender).onConfirmTransfer(sender, SITI, "Siti Aminah", "20001");
        Wallet.until(() -> shown.contains("onShowDialogString[Balance Anda tidak cukup]"));
    }
}
