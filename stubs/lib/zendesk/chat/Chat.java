// Stand-in for the Zendesk Chat SDK (zendesk.chat:chat), which no registry here serves.
// There is no chat service behind it: init only takes the account key.
package zendesk.chat;

import android.content.Context;

public final class Chat {
    public static final Chat INSTANCE = new Chat();

    private Chat() {}

    public void init(Context context, String accountKey) {
    }
}
