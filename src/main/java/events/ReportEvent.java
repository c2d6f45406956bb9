package events;

import evmenix.com.evmenix.model.Report;

/**
 * Reply to reporting a user: the stored report, null on failure.
 */
public class ReportEvent {
    public final Report result;

    public ReportEvent(Report result) {
        this.result = result;
    }
}
