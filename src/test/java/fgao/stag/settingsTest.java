/*
 * Checks the settings screen against common.indi. Fields open with the current values. OK stores
 * them, with empty or non-numeric text stored as 0, and hides the keyboard. Reset refills the
 * fields with defaults without storing anything. Cancel stores nothing, and New game confirms in a
 * dialog first. Each result comes back with RESULT_OK and a "btn" extra.
 */
package fgao.stag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Switch;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import fgao.stag.model.common;
import fgao.stag.model.indicators;

@RunWith(RobolectricTestRunner.class)
public class settingsTest {
    private settings s;

    @Before
    public void open() {
        // A fresh indicators with sma1 set to 10 lets the tests tell the stored value apart from
        // the default of 20.
        common.indi = new indicators();
        common.indi.sma1 = 10;
        s = Robolectric.buildActivity(settings.class).setup().get();
    }

    private EditText field(int id) {
        return s.findViewById(id);
    }

    private String btn() {
        assertTrue(s.isFinishing());
        // Every button returns -1, RESULT_OK, so only the "btn" extra tells them apart.
        assertEquals(-1, shadowOf(s).getResultCode());
        return shadowOf(s).getResultIntent().getStringExtra("btn");
    }

    @Test
    public void okStoresTheFieldsAndEmptyOrNonNumericAsZero() {
        assertEquals("10", field(R.id.txtsma1).getText().toString());
        // The psar2 factor is shown with two decimals.
        assertEquals("0.20", field(R.id.txtps2).getText().toString());
        ((Switch) s.findViewById(R.id.swmacd)).setChecked(true);
        field(R.id.txtsma2).setText("30");
        field(R.id.txtps1).setText("0.05");
        field(R.id.txtsma3).setText("");
        field(R.id.txtmacd1).setText("x");
        InputMethodManager imm = (InputMethodManager) s.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(field(R.id.txtmacd1), 0);
        s.findViewById(R.id.btnok).performClick();
        assertEquals("OK", btn());
        // The keyboard opened on a field is hidden by OK.
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertTrue(common.indi.macd);
        assertEquals(30, common.indi.sma2);
        assertEquals(0.05f, common.indi.psar1, 1e-6);
        assertEquals(0, common.indi.sma3);
        assertEquals(0, common.indi.macd1);
        // Fields left alone keep their values: macd2 stays at its default of 26.
        assertEquals(26, common.indi.macd2);
    }

    @Test
    public void okKeepsThePsarFactorsWhereTheLocaleWritesDecimalCommas() {
        Locale locale = Locale.getDefault();
        // Under a German locale the fields may show decimal commas, yet OK must read back 0.02 and
        // 0.2. The finally block restores the locale so later tests are unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            s = Robolectric.buildActivity(settings.class).setup().get();
            s.findViewById(R.id.btnok).performClick();
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(0.02f, common.indi.psar1, 1e-6);
        assertEquals(0.2f, common.indi.psar2, 1e-6);
    }

    @Test
    public void resetRefillsTheFieldsAndStoresNothing() {
        field(R.id.txtbb1).setText("7");
        s.findViewById(R.id.btnreset).performClick();
        assertEquals("20", field(R.id.txtsma1).getText().toString());
        assertEquals("20", field(R.id.txtbb1).getText().toString());
        // Reset changes only the fields; the stored value is still 10 and the screen stays open.
        assertEquals(10, common.indi.sma1);
        assertFalse(s.isFinishing());
    }

    @Test
    public void cancelStoresNothing() {
        field(R.id.txtsma1).setText("99");
        s.findViewById(R.id.btncancel).performClick();
        assertEquals("Cancel", btn());
        assertEquals(10, common.indi.sma1);
    }

    @Test
    public void newGameAsksFirst() {
        s.findViewById(R.id.btnnewgame).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog, not the button itself, finishes with "newgame".
        assertEquals("Start new game?", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("newgame", btn());
    }
}
