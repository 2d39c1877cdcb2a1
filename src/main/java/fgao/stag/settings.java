/*
 * Lets the user edit indicator settings: a switch plus number fields for three SMA periods, the
 * Bollinger period, the PSAR start and maximum, and three MACD periods. The form is filled from
 * common.indi when created; OK parses the fields into it, Reset refills the form with indicators
 * defaults, Cancel closes, and New game closes after a confirmation dialog.
 */
package fgao.stag;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import java.util.Locale;

import fgao.stag.model.common;
import fgao.stag.model.indicators;

/**
 * Edits the shared settings in common.indi. Only OK writes them back. Every exit returns
 * RESULT_OK, and the "btn" extra says which way it closed: "OK", "Cancel" or "newgame".
 */
public class settings extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Fields are filled from common.indi. Periods are shown as integers and the PSAR factors
        // with two decimals and a decimal point in every locale, as Float.parseFloat reads them, so
        // 0.2 shows as "0.20".
        ((Switch) findViewById(R.id.swsma)).setChecked(common.indi.sma);
        ((EditText) findViewById(R.id.txtsma1)).setText(String.format("%d", common.indi.sma1));
        ((EditText) findViewById(R.id.txtsma2)).setText(String.format("%d", common.indi.sma2));
        ((EditText) findViewById(R.id.txtsma3)).setText(String.format("%d", common.indi.sma3));

        ((Switch) findViewById(R.id.swbb)).setChecked(common.indi.bol);
        ((EditText) findViewById(R.id.txtbb1)).setText(String.format("%d", common.indi.bol1));

        ((Switch) findViewById(R.id.swps)).setChecked(common.indi.psar);
        ((EditText) findViewById(R.id.txtps1)).setText(String.format(Locale.US, "%.2f", common.indi.psar1));
        ((EditText) findViewById(R.id.txtps2)).setText(String.format(Locale.US, "%.2f", common.indi.psar2));

        ((Switch) findViewById(R.id.swmacd)).setChecked(common.indi.macd);
        ((EditText) findViewById(R.id.txtmacd1)).setText(String.format("%d", common.indi.macd1));
        ((EditText) findViewById(R.id.txtmacd2)).setText(String.format("%d", common.indi.macd2));
        ((EditText) findViewById(R.id.txtmacd3)).setText(String.format("%d", common.indi.macd3));

        Button btnok = findViewById(R.id.btnok);
        // Each field is parsed on its own, and any text that does not parse, such as an empty
        // field, letters, or 12.5 in a period field, stores 0 instead of keeping the old value.
        // quote.getindi skips an SMA line or Bollinger with period 0, and MACD unless all three
        // periods are above 0, so clearing a field turns that line, or all of MACD, off.
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                common.indi.sma = ((Switch) findViewById(R.id.swsma)).isChecked();
                // i and f are reset to 0 before every field so a failed parse cannot carry over
                // the previous field's value.
                int i = 0;
                try {
                    i = Integer.parseInt(((EditText) findViewById(R.id.txtsma1)).getText().toString());
                }
                catch(Exception e){}
                common.indi.sma1 = i;
                i = 0;
                try {
                    i = Integer.parseInt(((EditText) findViewById(R.id.txtsma2)).getText().toString());
                }
                catch(Exception e){}
                common.indi.sma2 = i;
                i = 0;
                try {
                    i = Integer.parseInt(((EditText) findViewById(R.id.txtsma3)).getText().toString());
                }
                catch(Exception e){}
                common.indi.sma3 = i;

                common.indi.bol = ((Switch) findViewById(R.id.swbb)).isChecked();
                i = 0;
                try {
                    i = Integer.parseInt(((EditText) findViewById(R.id.txtbb1)).getText().toString());
                }
                catch(Exception e){}
                common.indi.bol1 = i;

                common.indi.psar = ((Switch) findViewById(R.id.swps)).isChecked();
                // Float.parseFloat takes only a dot as decimal point, so "0,02" throws and stores
                // 0; getindi has no zero check for PSAR, and a start of 0 leaves its step at 0.
                float f = 0;
                try {
                    f = Float.parseFloat(((EditText) findViewById(R.id.txtps1)).getText().toString());
                }
                catch(Exception e){}
                common.indi.psar1 = f;
                f= 0;
                try {
                    f = Float.parseFloat(((EditText) findViewById(R.id.txtps2)).getText().toString());
                }
                catch(Exception e){}
                common.indi.psar2 = f;

                common.indi.macd = ((Switch) findViewById(R.id.swmacd)).isChecked();
                i = 0;
                try {
                    i = Integer.parseInt(((EditText) findViewById(R.id.txtmacd1)).getText().toString());
                }catch(Exception e){}
                common.indi.macd1 = i;
                i = 0;
                try {
                    i = Integer.parseInt(((EditText) findViewById(R.id.txtmacd2)).getText().toString());
                }
                catch(Exception e){}
                common.indi.macd2 = i;
                i = 0;
                try {
                    i = Integer.parseInt(((EditText) findViewById(R.id.txtmacd3)).getText().toString());
                }
                catch(Exception e){}
                common.indi.macd3 = i;

                // Hides the soft keyboard, found through the clicked button's window token, before
                // the activity finishes.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // The result is the launching intent itself with "btn" added, so any extras the
                // caller sent come back with it.
                Intent intent = getIntent();
                intent.putExtra("btn", "OK");
                setResult(RESULT_OK, intent);
                finish();

            }
        });
        Button btnreset = findViewById(R.id.btnreset);
        btnreset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh indicators object supplies the defaults; only the form changes here, and
                // common.indi stays as it was unless OK is pressed afterwards.
                indicators indi = new indicators();
                ((Switch) findViewById(R.id.swsma)).setChecked(indi.sma);
                ((EditText) findViewById(R.id.txtsma1)).setText(String.format("%d", indi.sma1));
                ((EditText) findViewById(R.id.txtsma2)).setText(String.format("%d", indi.sma2));
                ((EditText) findViewById(R.id.txtsma3)).setText(String.format("%d", indi.sma3));

                ((Switch) findViewById(R.id.swbb)).setChecked(indi.bol);
                ((EditText) findViewById(R.id.txtbb1)).setText(String.format("%d", indi.bol1));

                ((Switch) findViewById(R.id.swps)).setChecked(indi.psar);
                ((EditText) findViewById(R.id.txtps1)).setText(String.format(Locale.US, "%.2f", indi.psar1));
                ((EditText) findViewById(R.id.txtps2)).setText(String.format(Locale.US, "%.2f", indi.psar2));

                ((Switch) findViewById(R.id.swmacd)).setChecked(indi.macd);
                ((EditText) findViewById(R.id.txtmacd1)).setText(String.format("%d", indi.macd1));
                ((EditText) findViewById(R.id.txtmacd2)).setText(String.format("%d", indi.macd2));
                ((EditText) findViewById(R.id.txtmacd3)).setText(String.format("%d", indi.macd3));
            }
        });

        Button btncancel = findViewById(R.id.btncancel);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also returns RESULT_OK, so the caller must read "btn" to tell it from OK.
                Intent intent = getIntent();
                intent.putExtra("btn", "Cancel");
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        Button btnnewgame = findViewById(R.id.btnnewgame);
        btnnewgame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                // The positive listener is attached after show because getButton returns null
                // before the dialog is shown. Set on the button rather than through
                // setPositiveButton, it stops the dialog from dismissing itself, hence the
                // explicit dismiss; Cancel, with no listener, only closes the dialog and leaves
                // settings open.
                AlertDialog.Builder builder = new AlertDialog.Builder(settings.this);
                builder.setMessage("Start new game?").setPositiveButton("OK", null)
                        .setNegativeButton("Cancel", null);
                final AlertDialog dialog = builder.create();
                dialog.show();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing before finish keeps the dialog's window from outliving the
                        // activity.
                        dialog.dismiss();
                        Intent intent = getIntent();
                        // Edits in the form are not stored on this path; only "newgame" is
                        // returned.
                        intent.putExtra("btn", "newgame");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

            }
        });
    }


}
