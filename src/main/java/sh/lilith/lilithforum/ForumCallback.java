package sh.lilith.lilithforum;

/** The forum's event callback, set by the game through LilithForum.setCallback. */
public interface ForumCallback {
}
