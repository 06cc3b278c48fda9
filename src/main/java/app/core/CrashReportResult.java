package app.core;

import app.launcher.HttpResult;

/**
 * The server's answer to a report: head and body.
 */
public class CrashReportResult extends HttpResult {
}
