// Stand-in for the Zendesk Chat SDK's chat engine: a marker handed to MessagingActivity.
package zendesk.chat;

import zendesk.classic.messaging.Engine;

public final class ChatEngine implements Engine {
    private ChatEngine() {}

    public static Engine engine() {
        return new ChatEngine();
    }
}
