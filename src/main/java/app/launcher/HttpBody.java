package app.launcher;

/**
 * The body of a plain server answer, which carries no fields the app reads.
 */
public class HttpBody {
}
