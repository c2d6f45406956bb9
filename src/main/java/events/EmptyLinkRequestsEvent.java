package events;

/**
 * The link request list changed so that its empty or filled state must be shown again.
 */
public class EmptyLinkRequestsEvent {
}
