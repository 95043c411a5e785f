/* Stand-in for the orchestration server (the host of the web application), not the real product: where a conversion runs. */
package ch.dunes.model.type;

public enum ConvertorContext {
    REMOTE_CONTEXT, SERVER_CONTEXT
}
