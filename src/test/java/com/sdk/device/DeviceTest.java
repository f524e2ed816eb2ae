package com.sdk.device;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    /** An example for the device: a field, and a button that toasts the field and opens a dialog. */
    public static class Form {
        public static void run(final Activity host) {
            LinearLayout layout = new LinearLayout(host);
            final EditText field = new EditText(host);
            field.setId(android.R.id.edit);
            layout.addView(field);
            Button send = new Button(host);
            send.setId(android.R.id.button1);
            send.setText("Send");
            send.setOnClickListener(v -> {
                Toast.makeText(host, "sent " + field.getText(), Toast.LENGTH_SHORT).show();
                new AlertDialog.Builder(host).setMessage("done").show();
            });
            layout.addView(send);
            host.setContentView(layout);
        }
    }

    @Test
    public void followsCommandsOnAnExample() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new Device().run(new StringReader("type edit hello\ntap button1\nback\nback\nscreen\n"),
                new PrintStream(bytes, true, "UTF-8"), Form.class.getName());
        String[] steps = bytes.toString(StandardCharsets.UTF_8.name()).split("\n> ");

        assertTrue(steps[0], steps[0].startsWith("== android.app.Activity") && steps[0].contains("button1 Button \"Send\""));
        assertTrue(steps[1], steps[1].contains("edit EditText \"hello\""));
        // The dialog is the top window now; the button under it is not listed.
        assertTrue(steps[2], steps[2].contains("== window over android.app.Activity") && steps[2].contains("message TextView \"done\"")
                && !steps[2].contains("\"Send\"") && steps[2].contains("toast: sent hello"));
        // Back closes the dialog, then finishes the activity, and nothing reads the last command.
        assertTrue(steps[3], steps[3].contains("button1 Button \"Send\""));
        assertTrue(steps[4], steps[4].contains("== (no window)\n") && steps[4].endsWith("(no activity is left)\n"));
        assertTrue(steps.length == 5);
    }
}
