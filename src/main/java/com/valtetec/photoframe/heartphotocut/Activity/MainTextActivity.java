/*
 * Turns typed text into a sticker image for the editor. Back closes the screen and changes
 * nothing. Done passes the field's text to saveText, which measures the text with one Paint, draws
 * it onto a transparent bitmap of that size and writes it as a PNG to a fixed file in external
 * storage. Only after the write succeeds does it raise Main_EditActivity.hasPendingCutout and
 * finish. The editor reads both the file and the flag when it resumes, so the file must exist
 * before this screen closes.
 */
package com.valtetec.photoframe.heartphotocut.Activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valtetec.photoframe.heartphotocut.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Typed text for the editor. Done draws the text onto a transparent bitmap just large enough for
 * it and writes it where Main_EditActivity picks it up as a sticker on resume.
 */
public class MainTextActivity extends Activity {

    private EditText textInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_text);
        textInput = findViewById(R.id.text_input);

        findViewById(R.id.text_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.text_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveText(textInput.getText().toString());
            }
        });
    }

    private void saveText(String text) {
        // Blank or whitespace-only text writes no file and keeps the screen open, so the editor's
        // flag stays unset.
        if (text.trim().isEmpty()) {
            Toast.makeText(this, "Please type some text", Toast.LENGTH_SHORT).show();
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(96);
        paint.setColor(Color.rgb(200, 0, 60));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The width is the measured text plus a 4-pixel margin on each side, and the height spans
        // ascent to descent, where ascent is negative. For example, a text measuring 210.3 wide
        // gives ceil 211 + 8 = 219 pixels.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)) + 8,
                (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
        // Drawing at y = -ascent places the baseline so the tallest glyph reaches the top edge,
        // and x = 4 leaves the left margin.
        new Canvas(bitmap).drawText(text, 4, -metrics.ascent, paint);
        try (FileOutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/temporary_new_cut_out_text_tai.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the text", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set only after the PNG is written; a failed write returns above and leaves the flag as
        // it was.
        Main_EditActivity.hasPendingCutout = true;
        finish();
    }
}
