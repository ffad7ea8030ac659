/*
 * Displays the text passed in the "originaljson" intent extra in an EditText and offers a button
 * that opens ContactUsActivity.
 */
package com.garlara.www.novanilla.LFU_JavaFiles;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garlara.www.novanilla.R;

public class DummyActivity extends AppCompatActivity {
    EditText etOriginal,etResponse;
    Button emailUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dummy);
        etOriginal = (EditText) findViewById(R.id.etOriginalJson);
        emailUs = (Button)findViewById(R.id.emailUsButton);
        Intent i = getIntent();
        // Concatenating with an empty string turns a missing extra into the literal text "null"
        // rather than passing null to setText.
        etOriginal.setText(""+ i.getStringExtra("originaljson"));
        emailUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This Intent shadows the outer i and carries no extras; it only names the contact
                // screen.
                Intent i = new Intent(DummyActivity.this,ContactUsActivity.class);
                startActivity(i);
            }
        });
    }
}
