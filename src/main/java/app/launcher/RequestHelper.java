package app.launcher;

/**
 * Held by ApiClient for its requests; the requests need nothing from it yet.
 */
class RequestHelper {
}
