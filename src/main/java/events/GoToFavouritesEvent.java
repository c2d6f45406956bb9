package events;

/**
 * Switch the chat tab to its favourites list.
 */
public class GoToFavouritesEvent {
}
