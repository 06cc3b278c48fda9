package app.launcher;

/**
 * Hears of the game-park downloads a BodyDispatcher starts.
 */
public interface ParkEventListener {
}
