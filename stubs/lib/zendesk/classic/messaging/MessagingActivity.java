// Stand-in for the Zendesk messaging screen (zendesk.messaging:messaging is not served here).
// builder().withEngines(...).show(context) opens this screen, which only says that live chat
// is not available in this build.
package zendesk.classic.messaging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class MessagingActivity extends AppCompatActivity {
    public static final String NOT_AVAILABLE = "Live chat tidak tersedia di sini.";

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setPadding(48, 48, 48, 48);
        text.setText(NOT_AVAILABLE);
        setContentView(text);
    }

    public static class Builder {
        public Builder withEngines(Engine... engines) {
            return this;
        }

        public void show(Context context) {
            Intent intent = new Intent(context, MessagingActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
