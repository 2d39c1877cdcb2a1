/*
 * Shows the instructions screen, whose title and single button text depend on the launch intent's
 * "action" extra, and closes with RESULT_OK when the button is pressed.
 */
package fgao.stag;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class InstActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inst);

        // The caller must supply "action": getStringExtra returns null without it, and
        // equalsIgnoreCase on null throws. Any value other than "new", in any letter case, gives
        // the Exit form.
        String action = getIntent().getStringExtra("action");
        if (action.equalsIgnoreCase("new")) {
            setTitle("Welcome to Stock TA Game!");
            ((Button) findViewById(R.id.btnstart)).setText("Start");
        } else {
            setTitle("Stock TA Game!");
            ((Button) findViewById(R.id.btnstart)).setText("Exit");
        }

        Button btnstart = findViewById(R.id.btnstart);

        btnstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start and Exit both return RESULT_OK with the launching intent, so the result
                // does not tell them apart.
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });


    }
}
