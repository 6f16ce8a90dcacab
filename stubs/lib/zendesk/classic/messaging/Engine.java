// Stand-in for the Zendesk messaging SDK's Engine type (zendesk.messaging:messaging is not served here).
package zendesk.classic.messaging;

public interface Engine {
}
